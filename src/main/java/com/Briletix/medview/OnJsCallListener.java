package com.briletix.medview;

/**
 * 网页发给原生的消息（JSON：MethodName、Parameters），在UI线程回调
 */
public interface OnJsCallListener {
    void onJsCall(String Message);
}
