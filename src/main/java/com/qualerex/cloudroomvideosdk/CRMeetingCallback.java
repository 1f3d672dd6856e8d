/*
 * Gives QualerexVideoMeeting.QualerexVideoCallback a concrete base covering devices, users,
 * meeting and user attributes, whiteboards, screen marks, media, mixers, recording, net disk and
 * screen sharing. Because the class is not abstract, it can be used as-is as a callback that drops
 * every event, or an anonymous subclass can override just a few handlers. Every method carries
 * @Override, so if the interface renames a method or changes its parameter types, this class stops
 * compiling instead of keeping an unused stray method.
 */
package com.qualerex.cloudroomvideosdk;

import android.app.Notification;
import android.graphics.Rect;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.whiteboard.WBDesc_V2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A do-nothing implementation of QualerexVideoCallback. Every method has an empty body, so a
 * subclass overrides only the events it cares about and all other events are ignored. The class
 * keeps no state.
 */
public class CRMeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback {
    @Override
    public void videoDevChanged(String devname) {

    }

    @Override
    public void audioDevChanged() {

    }

    /**
     * Entering and leaving arrive as separate calls, so a subclass that keeps its own list of
     * present users must override both to keep that list consistent.
     */
    @Override
    public void userEnterMeeting(String userId) {

    }

    @Override
    public void userLeftMeeting(String userId) {

    }

    @Override
    public void netStateChanged(int state) {

    }

    @Override
    public void defVideoChanged(String userId, short index) {

    }

    @Override
    public void micEnergyUpdate(String userId, int energy, int k) {

    }

    @Override
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF rslt) {

    }

    /**
     * This deprecated overload is kept because the interface still declares it. It is a separate
     * method from meetingDropped(reason), so overriding one does not cover the other.
     */
    @Override
    @Deprecated
    public void meetingDropped() {

    }

    @Override
    public void meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON reason) {

    }

    @Override
    public void meetingStopped() {

    }

    @Override
    public void notifyWbCreate(WBDesc_V2 info, String nickname) {

    }

    @Override
    public void notifyInitBoards(ArrayList<SubPageInfo> subPageInfos) {

    }

    @Override
    public void sendMarkData(ScreenMarkData data) {

    }

    @Override
    public void sendAllMarkData(ArrayList<ScreenMarkData> marks) {

    }

    @Override
    public void delMarkData(List<String> markIds, String operId) {

    }

    @Override
    public void recordStateChanged(int state) {

    }

    @Override
    public void recordErr(CRVIDEOSDK_ERR_DEF errorCode) {

    }

    @Override
    public void sendIMmsgRlst(String msgId, CRVIDEOSDK_ERR_DEF err, String toUserId) {

    }

    @Override
    public void notifyIMmsg(String fromUserId, String msg, int type) {

    }

    @Override
    public void notifyMeetingCustomMsg(String fromUserId, String msg) {

    }

    @Override
    public void sendMeetingCustomMsgRslt(CRVIDEOSDK_ERR_DEF result, String errMsg) {

    }

    @Override
    public void audioStatusChanged(String userId, ASTATUS newStatus, ASTATUS oldStatus) {

    }

    @Override
    public void videoStatusChanged(String userId, VSTATUS newStatus, VSTATUS oldStatus) {

    }

    @Override
    public void startSvrMixerFailed(CRVIDEOSDK_ERR_DEF result) {

    }

    /**
     * Each attribute query reports through a Success and a Fail method; a subclass that overrides
     * only the Success side silently ignores failures.
     */
    @Override
    public void getMeetingAttrsSuccess(HashMap<String, MeetingAttr> meetingAttrs, String opUserId) {

    }

    @Override
    public void getMeetingAttrsFail(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void getUserAttrsSuccess(HashMap<String, HashMap<String, MeetingAttr>> userAttrs, String opUserId) {

    }

    @Override
    public void getUserAttrsFail(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void setUserAttrsRslt(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void addOrUpdateUserAttrsRslt(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void delUserAttrsRslt(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void clearUserAttrsRslt(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void notifyUserAttrsChanged(String opUserId, HashMap<String, MeetingAttr> newUserAttrs, HashMap<String, MeetingAttr> updAttrs, List<String> delList) {

    }

    @Override
    public void addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void delMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void clearMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    /**
     * There are two notifyMeetingAttrsChanged overloads, and Java tells them apart by parameter
     * list, so each one needs its own override.
     */
    @Override
    public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> newAttrs, HashMap<String, MeetingAttr> updAttrs, List<String> delList) {

    }

    @Override
    public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> newAttrs) {

    }

    @Override
    public void resetMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    /**
     * The second parameter is named s here while the Fail twin names it opUserId; overriding
     * matches by parameter types only, so a subclass may use either name.
     */
    @Override
    public void getMeetingAllAttrsSuccess(HashMap<String, MeetingAttr> newAttrs, String s) {

    }

    @Override
    public void getMeetingAllAttrsFail(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void clearAllUserAttrsRslt(CRVIDEOSDK_ERR_DEF result, String opUserId) {

    }

    @Override
    public void notifyMediaStop(String nickName, MEDIA_STOP_REASON reason) {

    }

    @Override
    public void notifyMediaStart(String nickname) {

    }

    @Override
    public void notifyMediaPause(String nickname, boolean pause) {

    }

    @Override
    public void notifyMediaOpened(int len, Size sz) {

    }

    @Override
    public void notifyMediaData(String fromUserId, int userLen) {

    }

    @Override
    public void notifyMediaVolumeChanged(int volume) {

    }

    @Override
    public void notifyAllAudioClose(String nickname) {

    }

    @Override
    public void notifySpeakerChanged(int len) {

    }

    @Override
    public void notifyLockRoomFail(boolean flag) {

    }

    @Override
    public void notifyAddBoardElement(SubPage page, int roomId, String elementId, String data) {

    }

    @Override
    public void notifyBoardCurPageNo(SubPage page, int curPageNo, int pageSize, int pageStamp, String ownerId) {

    }

    @Override
    public void notifyCreateBoard(SubPageInfo subPageInfo, String userId) {

    }

    @Override
    public void notifyModifyBoardElement(SubPage page, int roomId, String elementId, String data) {

    }

    @Override
    public void notifyInitBoardPageDat(SubPage page, int roomId, String elementId, String data, String ownerId) {

    }

    @Override
    public void notifyMouseHotSpot(SubPage page, int pageNo, int x, int y, String userId) {

    }

    @Override
    public void notifyDelBoardElement(SubPage page, int curPageNo, ArrayList<String> elementIds, String ownerId) {

    }

    @Override
    public void notifyCloseBoard(SubPage subPage, String ownerId) {

    }

    @Override
    public void notifySwitchToPage(MAIN_PAGE curMainPage, SubPage curSubPage) {

    }

    /**
     * Receives a byte buffer with a length; this empty body drops it. An override runs inside the
     * caller's call, so slow work here delays the caller.
     */
    @Override
    public void notifyAudioPCMData(int len, byte[] buf) {

    }

    @Override
    public void notifyMainVideoChanged() {

    }

    @Override
    public void notifyGiveCtrlRight(String rightUserID,String message) {

    }

    @Override
    public void notifyReleaseCtrlRight(String userID,String message) {

    }

    @Override
    public void notifyScreenShareStarted() {

    }

    @Override
    public void notifyScreenShareStopped() {

    }

    /**
     * An override can set options on the builder it is handed; this empty body leaves the builder
     * exactly as received.
     */
    @Override
    public void configNotification(Notification.Builder notificationBuilder) {

    }

    @Override
    public void notifyScreenShareData(String usrid,Rect rect, Size size) {

    }

    @Override
    public void notifyVideoData(UsrVideoId id, long sz) {

    }

    @Override
    public void getNetDiskSummaryRslt(DiskSummary summary) {

    }

    @Override
    public void getNetDiskFileListRslt(ArrayList<FileInfo> files) {

    }

    @Override
    public void notifyNetDiskTransforProgress(String s, int i, boolean b) {

    }

    @Override
    public void notifyNickNameChanged(String userid, String novel, String s1) {

    }

    @Override
    public void svrMixerCfgChanged() {

    }

    @Override
    public void svrRecContentsChanged() {

    }

    @Override
    public void svrMixerStateChanged(String s, MIXER_STATE mixState, CRVIDEOSDK_ERR_DEF errorCode) {

    }

    /**
     * svrMixerOutputInfo has a String form and a MixerOutputInfo form; overriding one leaves the
     * other a no-op.
     */
    @Override
    public void svrMixerOutputInfo(String s) {

    }

    @Override
    public void locMixerStateChanged(String mixId, MIXER_STATE mixState) {

    }

    @Override
    public void locMixerOutputInfo(String mixId, String opId, MixerOutputInfo subAddrs) {

    }

    @Override
    public void cloudMixerInfoChanged(String s) {

    }

    @Override
    public void cloudMixerStateChanged(String mixId,String opId,MIXER_STATE mixState, String message) {

    }

    @Override
    public void cloudMixerOutputInfoChanged(String mixId,String opId) {

    }

    @Override
    public void notifyScreenMarkStarted() {

    }

    @Override
    public void notifyScreenMarkStopped() {

    }

    @Override
    public void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF e) {

    }

    @Override
    public void svrMixerOutputInfo(MixerOutputInfo info) {

    }

    @Override
    public void setNickNameRsp(CRVIDEOSDK_ERR_DEF result, String novelName, String newName) {

    }

    @Override
    public void createCloudMixerFailed(String cloudMixId, CRVIDEOSDK_ERR_DEF result) {

    }

    @Override
    public void uploadRecordFileSuccess(String fileId,String fileUrl) {

    }

    @Override
    public void uploadRecordFileErr(String fileId, int errCode) {

    }

    @Override
    public void cancelUploadRecordFileErr(int errCode) {

    }

    @Override
    public void notifyRecordFileUploadProgress(String fileId, int progress) {

    }

    @Override
    public void notifyRecordFileStateChanged(String fileId, RECORD_FILE_STATE state) {

    }

    @Override
    public void notifyNetDiskDocFileTrsfProgress(String path, int progress) {

    }

    @Override
    public void listNetDiskDocFileRslt(String path, CRVIDEOSDK_ERR_DEF rlst, NetDiskDocDir info) {

    }

    @Override
    public void notifyRoomStateChanged(boolean inRoom) {

    }

    @Override
    public void getNetDiskDocFilePageInfoRslt(String fileId, CRVIDEOSDK_ERR_DEF rlst, NetDiskDocFilePageInfo info) {

    }

    @Override
    public void enableOtherMark(boolean enable) {

    }

    @Override
    public void lockRoomRslt(boolean lock, CRVIDEOSDK_ERR_DEF result) {

    }

    @Override
    public void kickoutRslt(CRVIDEOSDK_ERR_DEF rlst, String target) {

    }

    @Override
    @Deprecated
    public void stopMeetingRslt(CRVIDEOSDK_ERR_DEF result) {

    }

    @Override
    public void deleteNetDiskDocFileRslt(String fileId, CRVIDEOSDK_ERR_DEF rlst) {

    }

    @Override
    public void notifyNetDiskFileDeleteRslt(String fileId, boolean success) {
    }

    @Override
    public void clearAllMarks() {

    }

    @Override
    public void notifyVideoWallMode(VIDEO_WALL_MODE mode) {
    }

    /**
     * Start and stop results for screen sharing are separate methods, so a subclass that shows
     * sharing state needs both overridden.
     */
    @Override
    public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF result) {
    }

    @Override
    public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF result) {

    }

    @Override
    public void openVideoRslt(String otherUserid,boolean accept){

    }

    /**
     * Screen mark start and stop results come as separate methods too, and like every method here
     * they return at once unless overridden.
     */
    @Override
    public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF result){
        
    }

    @Override
    public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF result){
        
    }

}
