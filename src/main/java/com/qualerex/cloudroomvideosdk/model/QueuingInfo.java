package com.qualerex.cloudroomvideosdk.model;

/**
 * 排队信息（由引擎填写）
 */
public class QueuingInfo {
}
