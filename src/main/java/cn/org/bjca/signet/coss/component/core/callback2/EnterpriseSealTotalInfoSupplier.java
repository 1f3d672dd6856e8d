/*
 * Supplies EnterpriseSealTotalInfo through a single no-argument hook method that declares no
 * checked exceptions.
 */
package cn.org.bjca.signet.coss.component.core.callback2;

import cn.org.bjca.signet.coss.component.core.bean.results.EnterpriseSealTotalInfo;

/**
 * 协同SDK回调结果钩子函数接口
 */

public interface EnterpriseSealTotalInfoSupplier {

    EnterpriseSealTotalInfo getEnterpriseSealTotalInfo();
}
