/*
 * One raw video frame: its size, format, pixel bytes and timestamp.
 */
package com.qualerex.cloudroomvideosdk.model;

public class RawFrame {
	public int frameWidth;
	public int frameHeight;
	/**
	 * 帧格式
	 */
	public VIDEO_FORMAT fmt;
	public byte[] dat;
	
	/**
	 * Reuses the current buffer when its length already equals size; otherwise replaces it,
	 * dropping the earlier contents.
	 */
	protected byte[] getDat(int size){
		if(dat == null || dat.length != size){
            dat = new byte[size];
		}
		return dat;
	}
	
	protected int getFmt(){
		return fmt.value();
	}
	
	protected void RawFrame_setFmt(int value){
		fmt = VIDEO_FORMAT.valueOf(value);
	}

    public long  frameTime;
}
