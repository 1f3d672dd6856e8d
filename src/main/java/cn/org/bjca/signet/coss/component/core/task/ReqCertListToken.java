/*
 * Gson type token that gives the generic element type for the reqcert response list.
 */
package cn.org.bjca.signet.coss.component.core.task;

import cn.org.bjca.signet.coss.params.GenKeyParams;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ReqCertListToken extends TypeToken<List<GenKeyParams>> {
}
