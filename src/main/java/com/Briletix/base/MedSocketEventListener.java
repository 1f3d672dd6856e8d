/*
 * Receivers get a command id with its text content from socket events.
 */
package com.briletix.base;

//定义Gui回调事件
public interface MedSocketEventListener {
	void OnSocketCommandEvent(int CMDID, String content);
}
