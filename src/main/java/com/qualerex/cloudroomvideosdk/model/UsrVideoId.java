package com.qualerex.cloudroomvideosdk.model;

/**
 * 用户视频标识
 */
public class UsrVideoId {
	/**
	 * 标记视频所属用户，字段填用户标示
     * PC客户端和mac客户端屏幕分享请填入此字段
	 */
	public String userId;

	/**
	 * 视频ID，用户同时只能有一路视频发送，此字段为1
	 * 电视墙，请请填入此字段
	 */
	public short videoID;

	public UsrVideoId() {

	}

	public UsrVideoId(String userId, short videoID) {
		this.userId = userId;
		this.videoID = videoID;
	}

	@Override
	public String toString() {
		// User "u1" with videoID 1 formats as "u1.1".
		return String.format("%s.%d", userId, videoID);
	}

	protected void UsrVideoId_setUserId(String userId) {
		this.userId = userId;
	}

	protected String UsrVideoId_getUserId() {
		return userId;
	}

	protected short UsrVideoId_getVideoID() {
		return videoID;
	}

	protected void UsrVideoId_setVideoID(short videoID) {
		this.videoID = videoID;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof UsrVideoId) {
			UsrVideoId oid = (UsrVideoId) obj;
			// A null userId on this side throws NullPointerException. hashCode is overridden
			// to match, so hash-based collections treat equal ids as the same key.
			return videoID == oid.videoID && userId.equals(oid.userId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * (userId == null ? 0 : userId.hashCode()) + videoID;
	}
}
