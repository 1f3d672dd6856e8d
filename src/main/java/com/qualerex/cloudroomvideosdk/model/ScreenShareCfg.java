/*
 * Screen-share encoding limits for frame rate, bit rate and quantizer, each with a default.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 屏幕共享参数
 */
public class ScreenShareCfg {
    public int maxFps = 8;
    public int maxBps = 800000;
    public int qp = 24;
}
