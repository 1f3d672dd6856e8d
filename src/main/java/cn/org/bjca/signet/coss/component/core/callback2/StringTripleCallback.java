/*
 * Receives an error code, an error message and a data string in one callback.
 */
package cn.org.bjca.signet.coss.component.core.callback2;

/**
 * 协同SDK回调结果钩子函数接口
 */

public interface StringTripleCallback {

    void onComplete(String errorCode, String errorMessage, String data);
}
