package com.qualerex.cloudroomvideosdk.model;

/**
 * 网盘概要（由引擎填写）
 */
public class DiskSummary {
}
