/*
 * Holds string tags that name the kind of a chat message. Note that WebURL holds "URL", not its
 * own name.
 */
package com.briletix.chat;

public class ChatMsgType {
	/**
	 * 普通消息
	 */
	public static final String MESSAGE="MESSAGE";
	/**
	 * 文件
	 */
	public static final String FILE="FILE";
	/**
	 * 语音消息
	 */
	public static final String SOUND="SOUND";
	/**
	 * 视频消息
	 */
	public static final String VIDEO="VIDEO";
	/**
	 * 图片消息
	 */
	public static final String PHOTO="PHOTO";
	/**
	 * 网页链接
	 */
	public static final String WebURL="URL";
}
