package com.qualerex.cloudroomvideosdk.model;

/**
 * 队列状态（由引擎填写）
 */
public class QueueStatus {
}
