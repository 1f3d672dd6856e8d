package com.qualerex.cloudroomvideosdk.model;

/**
 * 队列信息（由引擎填写）
 */
public class QueueInfo {
}
