/*
 * Supplies a DocuInfoResult through one no-argument hook method, so a lambda can implement it.
 */
package cn.org.bjca.signet.coss.component.core.callback2;

import cn.org.bjca.signet.coss.component.core.bean.results.DocuInfoResult;

/**
 * 协同SDK回调结果钩子函数接口
 */

public interface DocuInfoSupplier {

    DocuInfoResult getDocuInfo();
}
