/*
 * Supplies a SignDataResult to callers through its single getter.
 */
package cn.org.bjca.signet.coss.component.core.callback2;

import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;

public interface SignDataResultProvider {
    SignDataResult getSignDataResult();
}
