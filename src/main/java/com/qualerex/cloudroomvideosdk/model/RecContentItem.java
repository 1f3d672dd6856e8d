package com.qualerex.cloudroomvideosdk.model;

/**
 * 录制内容项
 */
public class RecContentItem {
}
