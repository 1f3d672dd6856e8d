/*
 * Defines the callbacks the chat list raises. ChatListUtils gives the same instance to both the
 * list view and its adapter.
 */
package com.briletix.chat;

import android.view.View;

public interface InChatListListener
{
	public void onViewClick(String type,String data);
	public void onSoundViewClick(String url,boolean isSendOut,View pannelView);
	public void onLoadMore();
	public void HandleDataChanged();
}
