/*
 * Gives QualerexVideoMgr listeners a stateless base: it declares no fields and every override
 * returns at once, so a subclass owns whatever state it keeps. Several parameters here are named
 * differently from the interface. Values arrive by position, so an override should read each
 * argument by the interface's name for that slot.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * Implements every QualerexVideoMgrCallback method with an empty body, so a subclass overrides
 * only the events it handles and every other event is dropped. An instance receives nothing until
 * it is passed to QualerexVideoMgr.registerCallback. A method added to the interface needs a
 * matching empty override here, or this class stops compiling.
 */
public class CRMgrCallback implements QualerexVideoMgr.QualerexVideoMgrCallback {

    /**
     * Paired with loginFail. A subclass that overrides only one of the two silently drops the
     * other login outcome.
     */
    @Override
    public void loginSuccess(String userId, String exData) {

    }

    @Override
    public void loginFail(CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void lineOff(CRVIDEOSDK_ERR_DEF err) {

    }

    /**
     * updateToken on QualerexVideoMgr accepts the replacement token.
     */
    @Override
    public void notifyTokenWillExpire() {

    }

    @Override
    public void notifyUserStatus(UserStatus userStatus) {

    }

    @Override
    public void getUserStatusRslt(CRVIDEOSDK_ERR_DEF err, ArrayList<UserStatus> userStatus, String exData) {

    }

    @Override
    public void startStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    /**
     * The first argument fills the slot the interface names callee.
     */
    @Override
    public void callFail(String remoteDevice, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void callSuccess(String remoteDevice, String exData) {

    }

    @Override
    public void createMeetingSuccess(MeetInfo meetInfo, String exData) {

    }

    @Override
    public void createMeetingFail(CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void getMeetingSuccess(ArrayList<MeetInfo> meetInfos, String exData) {

    }

    /**
     * Deprecated in the interface, like getMeetingSuccess. Both must stay here for as long as the
     * interface declares them.
     */
    @Override
    public void getMeetingFailed(CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    /**
     * The first argument fills the slot the interface names callId, not a device.
     */
    @Override
    public void notifyCallIn(String remoteDevice, MeetInfo meetInfo, String webrtcAppID, String exData) {

    }

    @Override
    public void acceptCallSuccess(String callId, String exData) {

    }

    @Override
    public void acceptCallFail(String callId, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void notifyCallAccepted(String devNO, MeetInfo meetInfo, String exData) {

    }

    /**
     * The first argument is the interface's callId slot.
     */
    @Override
    public void notifyCallRejected(String remoteDevice, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    /**
     * The first argument is the interface's callId slot, followed by webrtcAppID.
     */
    @Override
    public void notifyCallHungup(String remoteDevice, String webrtcAppID) {

    }

    /**
     * The first argument is the interface's requesterID slot.
     */
    @Override
    public void notifyCallMorePartyStatus(String remoteDevice, INVITE_STATUS status) {

    }

    @Override
    public void rejectCallSuccess(String callId, String exData) {

    }

    @Override
    public void rejectCallFail(String callId, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void hangupCallSuccess(String callId, String exData) {

    }

    @Override
    public void hangupCallFail(String callId, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    /**
     * The first argument is the interface's requesterID. The second, devNO, is documented there as
     * the meeting number.
     */
    @Override
    public void notifyInviteIn(String userID, String devNO, String webrtcAppID) {

    }

    @Override
    public void inviteSuccess(String peerId, String exData) {

    }

    @Override
    public void inviteFail(String peerId, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void notifyInviteAccepted(String remoteUserID, String devNO) {

    }

    @Override
    public void notifyInviteRejected(String remoteUserID, CRVIDEOSDK_ERR_DEF err, String extData) {

    }

    @Override
    public void acceptInviteSuccess(String reqUserID, String exData) {

    }

    @Override
    public void acceptInviteFail(String reqUserID, CRVIDEOSDK_ERR_DEF err, String extData) {

    }

    @Override
    public void rejectInviteSuccess(String reqUserID, String extData) {

    }

    @Override
    public void rejectInviteFail(String reqUserID, CRVIDEOSDK_ERR_DEF err, String extData) {

    }

    @Override
    public void cancelInviteSuccess(String remoteUserID, String extData) {

    }

    @Override
    public void cancelInviteFail(String remoteUserID, CRVIDEOSDK_ERR_DEF err, String extData) {

    }

    @Override
    public void notifyInviteCanceled(String requesterID, CRVIDEOSDK_ERR_DEF err, String extData) {

    }

    /**
     * The first two arguments fill the interface's taskId and strFile slots, not a file name and
     * path.
     */
    @Override
    public void sendFileRlst(String fileName, String filePath, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    /**
     * The third argument is the interface's taskId slot, despite the name filePath.
     */
    @Override
    public void notifyFileData(String peerId, String fileName, String filePath) {

    }

    /**
     * The two ints are swapped against the interface, which declares (taskId, iDone, iTotal). For
     * 40 done out of 100, this method receives total=40 and done=100, so progress must be computed
     * as total/done here.
     */
    @Override
    public void sendProgress(String fileName, int total, int done, String exData) {

    }

    @Override
    public void sendCmdRlst(String strCmd, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void notifyCmdData(String peerId, String strCmd) {

    }

    /**
     * The first argument is the interface's taskId slot, not the buffer contents.
     */
    @Override
    public void sendBufferRlst(String strBuffer, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void notifyBufferData(String peerId, String strBuffer) {

    }

    /**
     * strBuffer carries the interface's taskId for the cancelled file task.
     */
    @Override
    public void cancelSendRlst(String strBuffer, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void notifyCancelSend(String taskId) {

    }

    @Override
    public void callMorePartyRslt(String callId, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    @Override
    public void cancelCallMorePartyRslt(String callId, CRVIDEOSDK_ERR_DEF err, String exData) {

    }

    /**
     * Paired with setDNDStatusFail. Override both to learn the outcome of setDNDStatus.
     */
    @Override
    public void setDNDStatusSuccess(String exData) {

    }

    @Override
    public void setDNDStatusFail(CRVIDEOSDK_ERR_DEF err, String exData) {

    }
}
