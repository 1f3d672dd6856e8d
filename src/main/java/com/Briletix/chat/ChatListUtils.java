/*
 * Connects a chat list view to an adapter that reads from the shared MessList, then fills that
 * list from JSON. The constructor has to run first because it creates the adapter that the other
 * methods notify. History arrives as a JSON array and each item is inserted at the top of the
 * list. New messages arrive as a single JSON object and are appended at the bottom. Both loaders
 * parse the content through MessageParseUtils, skip entries whose MsgID is already in the list,
 * decide whether to show a date header from time gaps, and then refresh the adapter.
 */
package com.briletix.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatListUtils
{
	/**
	 * The constructor assigns this, and the loaders write its LoadingEnable flag.
	 */
	public MedChatListView mMedListView=null;
	/**
	 * The adapter is built over this list, so any change here appears only after
	 * notifyDataSetChanged.
	 */
	public List<ChatMsgEntity> MessList=new ArrayList<ChatMsgEntity>();
	public MedListViewAdapter medListViewAdapter=null;
	public void ClearImageData()
	{
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
	public void ClearData()
	{
		this.MessList.clear();
		medListViewAdapter.notifyDataSetChanged();
	}
	/** 
	 * 加载历史消息 
	 * @param MessData  历史消息
	 */  
	public void AddHistory(String MessData)
	{
		try
		{
			if(MessData!=null&&MessData!="")
			{
				JSONArray jsonarray = new JSONArray(MessData); 
				if(jsonarray.length()>0)
				{
					// Each item goes in at index 0, so for items A, B, C the list ends up as C, B,
					// A above the existing rows.
					for(int i=0;i<jsonarray.length();i++)
					{
						ChatMsgEntity mychatentity=new ChatMsgEntity();
						JSONObject jsonobject =jsonarray.getJSONObject(i);
						mychatentity.setUserName(jsonobject.getString("UserName"));
						mychatentity.setPhotoUrl(jsonobject.getString("UserPhoto"));
						mychatentity.setSendDate(jsonobject.getString("MsgTime"));
						mychatentity.setMessOut(!jsonobject.getBoolean("IsMyself"));
						mychatentity.setMsgID(jsonobject.getInt("MsgID"));
						mychatentity=MessageParseUtils.ParseMessage(jsonobject.getString("MesContent"),mychatentity);
						if(mychatentity != null) {
							// Item i+1 will sit directly above item i, so a gap of more than 5
							// from GetDateminus gives item i its own date header.
							if(i+1 < jsonarray.length()) {
								JSONObject obj = jsonarray.getJSONObject(i+1);
								if(MessageTimeUtils.GetDateminus(mychatentity.getSendDate(), obj.getString("MsgTime"))>5) {
									mychatentity.setShowDate(true);
								}
							}
							// The contains check uses ChatMsgEntity.equals, which compares only
							// MsgID.
							if(!MessList.contains(mychatentity)) {
								MessList.add(0,mychatentity);
							}
						}
						mMedListView.LoadingEnable=true;
					}
					//判断是否还有历史消息
					if(jsonarray.length()<10) {
						if(MessList.size()>0) {
							MessList.get(0).setShowDate(true);
						}
						mMedListView.LoadingEnable=false;
					}
				}
				else {
					if(MessList.size()>0) {
						MessList.get(0).setShowDate(true);
					}
					mMedListView.LoadingEnable=false;
				}
			}
		}
		catch(Exception e)
		{
			// A bad item stops the loop, but the items added before it stay in the list. The
			// adapter is still refreshed below.
			System.out.println("加载数据失败ex="+e.toString());
		}
		medListViewAdapter.notifyDataSetChanged();
	}
	/** 
	 * 添加新消息 
	 * @param MessData  添加新消息
	 */  
	public void AddNewMessage(String MessData)
	{
		try
		{
			if(MessData!=null&&MessData!="")
			{
				ChatMsgEntity mychatentity=new ChatMsgEntity();
				JSONObject jsonobject = new JSONObject(MessData);
				mychatentity.setUserName(jsonobject.getString("UserName"));
				mychatentity.setPhotoUrl(jsonobject.getString("UserPhoto"));
				mychatentity.setSendDate(jsonobject.getString("MsgTime"));
				mychatentity.setMessOut(!jsonobject.getBoolean("IsMyself"));
				mychatentity.setMsgID(jsonobject.getInt("MsgID"));
				mychatentity=MessageParseUtils.ParseMessage(jsonobject.getString("MesContent"), mychatentity);
				if(mychatentity!=null)
				{
					if(MessList.size()>0)
					{
						//时间差
						if(MessageTimeUtils.GetDateminus(mychatentity.getSendDate(), MessList.get(MessList.size()-1).getSendDate())>5) {
							mychatentity.setShowDate(true);
						}
						else if(MessList.size()>1 ) {
							if(MessageTimeUtils.GetDateminus(mychatentity.getSendDate(), MessList.get(MessList.size()-2).getSendDate())>5) {
								// For example, a gap of 3 from the last row and 6 from the one
								// before it shows a date here only if the last row has none, so a
								// short burst gets a single header.
								if(!MessList.get(MessList.size()-1).getShowDate()) {
									mychatentity.setShowDate(true);
								}
							}
						}
					}
					if(!MessList.contains(mychatentity)) {
						MessList.add(mychatentity);
					}
				}
			}
		}catch(Exception ex) {}
		medListViewAdapter.notifyDataSetChanged();
	}
	/** 
	 * 构造方法 
	 * @param context  
	 * @param listView 
	 * @param eventlisten 点击事件侦听
	 */  
	public ChatListUtils(Context context,MedChatListView listView,InChatListListener eventlisten)
	{
		this.mMedListView=listView;
		mMedListView.mChatListListener=eventlisten;
		mMedListView.setCacheColorHint(Color.BLACK);
		mMedListView.setSelector(new ColorDrawable(0));
		mMedListView.setDivider(null);
		mMedListView.setDividerHeight(0);
		// The same listener is stored on the view and given to the adapter.
		medListViewAdapter=new MedListViewAdapter(context,MessList,eventlisten);
		//将设置好的adapter传入MedChatListView中完成后续的显示工作
		mMedListView.setAdapter(medListViewAdapter);
	}
}
