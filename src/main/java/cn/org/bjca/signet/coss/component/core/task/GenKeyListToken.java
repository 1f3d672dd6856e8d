/*
 * Gson type token that gives the generic element type for the genkey response list.
 */
package cn.org.bjca.signet.coss.component.core.task;

import cn.org.bjca.signet.coss.params.GenKeyParams;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GenKeyListToken extends TypeToken<List<GenKeyParams>> {
}
