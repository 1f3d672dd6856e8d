package com.qualerex.cloudroomvideosdk.model;

/**
 * 混图器输出配置
 */
public class MixerOutPutCfg {
}
