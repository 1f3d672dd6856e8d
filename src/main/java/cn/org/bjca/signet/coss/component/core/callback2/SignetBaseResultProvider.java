/*
 * Supplies a SignetBaseResult; getBaseResult matches SignetBaseResultSupplier's, so one method can
 * implement both.
 */
package cn.org.bjca.signet.coss.component.core.callback2;

import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;

/**
 * 协同SDK回调结果钩子函数接口
 */

public interface SignetBaseResultProvider {

    SignetBaseResult getBaseResult();
}
