/*
 * Implementers get two callbacks, one when stopped and one when started.
 */
package com.briletix.CameraFocus;

/**
 * 实现这两个方法用来处理生命周期回调
 */
public interface IActivityLifiCycle {
    void onStop();
    void onStart();
}
