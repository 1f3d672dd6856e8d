/*
 * Member record with ID, nickname and audio and video status; two members are the same when their
 * userId strings match.
 */
package com.qualerex.cloudroomvideosdk.model;

public class MemberInfo {
    /**
     * 成员标识
     */
    public String userId;
    /**
     * 成员昵称
     */
    public String nickName;
    /**
     * 音频状态
     */
    public ASTATUS audioStatus;
    /**
     * 视频状态
     */
    public VSTATUS videoStatus;

    /**
     * The index wraps modulo the constant count, so one past the last constant selects the first;
     * a negative index still throws ArrayIndexOutOfBoundsException.
     */
    private void setAudioStatus(int i) {
        audioStatus = ASTATUS.values()[i % ASTATUS.values().length];
    }

    /**
     * Same wrapping rule as setAudioStatus, applied to VSTATUS.
     */
    private void setVideoStatus(int i) {
        videoStatus = VSTATUS.values()[i % VSTATUS.values().length];
    }

    private void MemberInfo_setUserId(String userId) {
        this.userId = userId;
    }

    private String MemberInfo_getUserId() {
        return userId;
    }

    private void MemberInfo_setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String MemberInfo_getNickName() {
        return nickName;
    }

    @Override
    public boolean equals(Object o) {
        // Null and other types are never equal; the userId check below applies only to MemberInfo
        // objects.
        if (o == null) {
            return false;
        }
        if (!(o instanceof MemberInfo)) {
            return false;
        }
        MemberInfo mi = (MemberInfo) o;
        // Throws when this member's userId is null. hashCode also rests on userId, so hash-based
        // collections treat equal members as one.
        return userId.equals(mi.userId);
    }

    @Override
    public int hashCode() {
        // A null userId hashes to 0.
        return userId == null ? 0 : userId.hashCode();
    }

}
