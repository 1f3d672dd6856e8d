/*
 * Holds display labels for link-message subtypes, as returned by ChatMsgEntity.getMesMiniType. Url
 * is the label returned for any key it does not recognize.
 */
package com.briletix.chat;

public class ChatURLMsgType {
	/**
	 * 链接URL
	 */
	public static final String Url="AnyMed";
	/**
	 * 音视频会议
	 */
	public static final String JoinYunWuMeeting="音视频会议";
	/**
	 * 质控周报
	 */
	public static final String WeeklyUrl="质控周报";
	/**
	 * 质控月报
	 */
	public static final String MonthlyUrl = "质控月报";
	/**
	 * 点播视频
	 */
	public static final String VideoUrl = "点播视频";
	/**
	 * 直播视频
	 */
	public static final String LiveUrl = "直播视频";
	/**
	 * 病例讨论
	 */
	public static final String PatientUrl = "病例讨论";
	/**
	 * 检查报告
	 */
	public static final String ExamineUrl = "检查报告";
	
}
