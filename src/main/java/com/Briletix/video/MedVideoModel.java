/*
 * Plain holder for one video stream: its decoder ID, decoder, GL view, name, string ID and a
 * decoder-enabled flag. MedVideo reads the ID to route data and passes the decoder ID to the
 * decoder for initialising, decoding and release.
 */
package com.briletix.video;

import com.briletix.videodecoder.MedVideoDecoder;

///<summary>
/// 视频数据类
///</summary>
public class MedVideoModel {
    ///<summary>
    /// 视频解码器ID
    ///</summary>
 	private int DecoderID;
 	public int getDecoderID() {
		return DecoderID;
	}
	public void setDecoderID(int decoderID) {
		DecoderID = decoderID;
	}
	///<summary>
    /// 视频解码器
    ///</summary>
	private MedVideoDecoder VideoDecoder;
    
    public MedVideoDecoder getVideoDecoder() {
		return VideoDecoder;
	}
	/**
	 * MedVideo.AddVideo sets this, so getVideoDecoder returns null until the model has been added.
	 */
	public void setVideoDecoder(MedVideoDecoder videoDecoder) {
		VideoDecoder = videoDecoder;
	}
	///<summary>
    /// 视频播放控件
    ///</summary>
    private MedGLVideoView videoView;
    
    public MedGLVideoView getVideoView() {
		return videoView;
	}
	/**
	 * Must be set before MedVideo.AddVideo, which reaches the renderer through this view.
	 */
	public void setVideoView(MedGLVideoView videoView) {
		this.videoView = videoView;
	}
	///<summary>
    /// 视频名称
    ///</summary>
    private String videoName;
    
    public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	///<summary>
    /// 视频ID
    ///</summary>
    private String videoID;
    
    public String getVideoID() {
		return videoID;
	}
	/**
	 * MedVideo compares incoming data IDs with this one, by reference or with equals.
	 */
	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}
	///<summary>
    /// 解码线程是否启用
    ///</summary>
    private boolean IsDecoder;
    
    public boolean isIsDecoder() {
		return IsDecoder;
	}
	public void setIsDecoder(boolean isDecoder) {
		IsDecoder = isDecoder;
	}
}
