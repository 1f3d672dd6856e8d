package com.tencent.wxop.stat;

/**
 * Stand-in for the Tencent MTA SDK's per-report settings, which override the app key, channel and
 * version of one report and may mark it important.
 */
public class StatSpecifyReportedInfo {
	private String appKey;
	private String installChannel;
	private String version;
	private boolean important;

	public String getAppKey ()
	{
		return appKey;
	}

	public void setAppKey (String appKey)
	{
		this.appKey = appKey;
	}

	public String getInstallChannel ()
	{
		return installChannel;
	}

	public void setInstallChannel (String installChannel)
	{
		this.installChannel = installChannel;
	}

	public String getVersion ()
	{
		return version;
	}

	public void setVersion (String version)
	{
		this.version = version;
	}

	public boolean isImportant ()
	{
		return important;
	}

	public void setImportant (boolean important)
	{
		this.important = important;
	}
}
