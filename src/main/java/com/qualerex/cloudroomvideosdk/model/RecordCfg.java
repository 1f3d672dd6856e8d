package com.qualerex.cloudroomvideosdk.model;

/**
 * 录制配置
 */
public class RecordCfg {
}
