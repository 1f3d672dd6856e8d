package com.qualerex.cloudroomvideosdk.model;

/**
 * 混图器配置
 */
public class MixerCfg {
}
