package com.serenegiant.usb.encoder;

/**
 * Stand-in for the UVC camera library's recording settings (com.serenegiant.usb, not on Maven
 * Central).
 */
public class RecordParams {
	private String recordPath;
	private int recordDuration;
	private boolean voiceClose;
	private boolean supportOverlay;

	public String getRecordPath ()
	{
		return recordPath;
	}

	public void setRecordPath (String recordPath)
	{
		this.recordPath = recordPath;
	}

	public int getRecordDuration ()
	{
		return recordDuration;
	}

	public void setRecordDuration (int recordDuration)
	{
		this.recordDuration = recordDuration;
	}

	public boolean isVoiceClose ()
	{
		return voiceClose;
	}

	public void setVoiceClose (boolean voiceClose)
	{
		this.voiceClose = voiceClose;
	}

	public boolean isSupportOverlay ()
	{
		return supportOverlay;
	}

	public void setSupportOverlay (boolean supportOverlay)
	{
		this.supportOverlay = supportOverlay;
	}
}
