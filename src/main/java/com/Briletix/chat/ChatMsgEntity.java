/*
 * Holds a single chat message. Its equality is based only on MsgID, and ChatListUtils relies on
 * that in contains() to drop duplicate messages. MsgID defaults to -1, so any two entities whose
 * ID was never set count as equal. getMesMiniType does not return the stored string; it returns a
 * ChatURLMsgType label.
 */
package com.briletix.chat;

public class ChatMsgEntity
{
	private String PhotoUrl;
	private String UserName;
	private String SendDate;
	private String MesContent;
	/**
	 * ChatListUtils sets this to the negation of the JSON field IsMyself.
	 */
	private boolean MessOut=true;
	private String MesType="";
	private Boolean IsShowDate=false;
	private String CME1;
	private int MsgID=-1;
	private String MesMiniType="";
	private String MesTitle="";
	private String UrlContent="";
	private String SuffixName="";
	public ChatMsgEntity()
	{
		
	}
	public String getPhotoUrl()
	{
		return PhotoUrl;
	}
	public void setPhotoUrl(String photourl)
	{
		this.PhotoUrl=photourl;
	}
	public void setUserName(String username)
	{
		this.UserName=username;
	}
	public void setSendDate(String senddate)
	{
		this.SendDate=senddate;
	}
	public void setMesContent(String mescontent)
	{
		this.MesContent=mescontent;
	}
	public void setMessOut(boolean messout)
	{
		this.MessOut=messout;
	}
	public void setMesType(String mestype)
	{
		this.MesType=mestype;
	}
	public String getUserName()
	{
		return this.UserName;
	}
	public String getSendDate()
	{
		return this.SendDate;
	}
	public String getMesContent()
	{
		return this.MesContent;
	}
	public boolean isMessOut()
	{
		return this.MessOut;
	}
	public String getMesType()
	{
		return this.MesType;
	}
	public Boolean getShowDate()
	{
		return this.IsShowDate;
	}
	public void setShowDate(Boolean isshowdate)
	{
		this.IsShowDate=isshowdate;
	}
	public void setCME1(String cme1)
	{
		this.CME1=cme1;
	}
	public String getCME1()
	{
		return this.CME1;
	}
	
	public int getMsgID()
	{
		return this.MsgID;
	}
	public void setMsgID(int msgid)
	{
		this.MsgID=msgid;
	}
	public String getMesMiniType()
	{
		// The raw key is mapped to its label. Any unknown key, including the default empty string,
		// falls back to ChatURLMsgType.Url.
		switch(MesMiniType)
		{
			case "WeeklyUrl":
				return ChatURLMsgType.WeeklyUrl;
			case "MonthlyUrl":
				return ChatURLMsgType.MonthlyUrl;
			case "VideoUrl":
				return ChatURLMsgType.VideoUrl;
			case "LiveUrl":
				return ChatURLMsgType.LiveUrl;
			case "PatientUrl":
				return ChatURLMsgType.PatientUrl;
			case "ExamineUrl":
				return ChatURLMsgType.ExamineUrl;
			case "JoinYunWuMeeting":
				return ChatURLMsgType.JoinYunWuMeeting;
			default:
				return ChatURLMsgType.Url;
		}
	}
	public void setMesMiniType(String mesminitype)
	{
		this.MesMiniType=mesminitype;
	}
	
	public String getMesTitle()
	{
		return this.MesTitle;
	}
	public void setMesTitle(String mestitle)
	{
		this.MesTitle=mestitle;
	}
	@Override
	public boolean equals(Object obj)
	{
		try
		{
			// If obj is not a ChatMsgEntity, the cast throws. If obj is null, reading item.MsgID
			// throws. Both are caught and return false.
			ChatMsgEntity item=(ChatMsgEntity)obj;
			if(this.MsgID==item.MsgID)
			{
				// A line is printed on every match, so each duplicate rejected in ChatListUtils
				// logs once.
				System.out.println("发现重复数据！");
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(Exception ex)
		{
			return false;
		}
	}
	public String getUrlContent()
	{
		return this.UrlContent;
	}
	public void setUrlContent(String content)
	{
		this.UrlContent=content;
	}
	public String getSuffixName()
	{
		return this.SuffixName;
	}
	public void setSuffixName(String suffixname)
	{
		this.SuffixName=suffixname;
	}
}
