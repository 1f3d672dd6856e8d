package com.qualerex.cloudroomvideosdk;

import android.os.Looper;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.LoginDat;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * Process-wide singleton for login, calls, invitations, meetings and peer data. Most methods are
 * native and return nothing. Their outcomes are reported through the registered
 * QualerexVideoMgrCallback methods, so a caller watches the matching success, fail or Rslt method
 * rather than a return value.
 */
public final class QualerexVideoMgr {

    /**
     * Every method must be implemented. Extend CRMgrCallback to override only some of them.
     */
    public interface QualerexVideoMgrCallback {
        /**
         * 登录结果回调
         *
         * @param userId  用户Id
         * @param exData  扩展字段
         */
        public void loginSuccess(String userId, String exData);

        /**
         * 登录失败回调
         *
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void loginFail(CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 掉线回调
         *
         * @param err 错误码
         */
        public void lineOff(CRVIDEOSDK_ERR_DEF err);

        /**
         * 令牌即将过期回调
         */
        public void notifyTokenWillExpire();

        /**
         * 获取用户状态结果回调
         *
         * @param err            错误码
         * @param userStatusList 用户状态列表
         * @param exData         扩展字段
         */
        public void getUserStatusRslt(CRVIDEOSDK_ERR_DEF err, ArrayList<UserStatus> userStatusList,
                                      String exData);

        /**
         * 用户状态通知
         *
         * @param userStatus 用户状态
         */
        public void notifyUserStatus(UserStatus userStatus);

        /**
         * 开启用户状态通知结果回调
         *
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void startStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 停止用户状态通知结果回调
         *
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void stopStatusPushRslt(CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 呼叫失败回调
         *
         * @param callee 对端呼叫Id
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void callFail(String callee, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 呼叫成功回调
         *
         * @param callee 对端呼叫Id
         * @param exData 扩展字段
         */
        public void callSuccess(String callee, String exData);

        /**
         * 创建会议成功回调
         *
         * @param meetInfo 会议信息
         * @param exData    扩展字段
         */
        public void createMeetingSuccess(MeetInfo meetInfo, String exData);

        /**
         * 创建会议失败回调
         *
         * @param exData 扩展字段
         */
        public void createMeetingFail(CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 获取会议列表成功回调
         *
         * @param meetInfos 会议列表
         * @param exData    扩展字段
         * @deprecated
         */
        @Deprecated
        public void getMeetingSuccess(ArrayList<MeetInfo> meetInfos, String exData);

        /**
         * 查询会议列表失败回调
         *
         * @param exData 扩展字段
         * @deprecated
         */
        @Deprecated
        public void getMeetingFailed(CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 结束会议结果回调
         *
         * @param exData 扩展字段
         */
        public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 呼叫进入通知
         *
         * @param callId       呼叫Id
         * @param meetInfo     呼入会议信息
         * @param webrtcAppID  webRTC应用ID
         * @param exData       扩展字段
         */
        public void notifyCallIn(String callId, MeetInfo meetInfo, String webrtcAppID,
                                 String exData);

        /**
         * 接受呼叫成功回调
         *
         * @param callId 呼叫Id
         * @param exData 扩展字段
         */
        public void acceptCallSuccess(String callId, String exData);

        /**
         * 接受呼叫失败回调
         *
         * @param callId 呼叫Id
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void acceptCallFail(String callId, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 已接受对端呼叫通知
         *
         * @param devNO       呼叫者ID
         * @param meetInfo    呼入会议信息
         * @param exData      扩展字段
         */
        public void notifyCallAccepted(String devNO, MeetInfo meetInfo, String exData);

        /**
         * 对端拒接电话通知
         *
         * @param err    错误码
         * @param callId 呼叫Id
         * @param exData 扩展字段
         */
        public void notifyCallRejected(String callId, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 对端挂断电话通知
         *
         * @param callId      呼叫Id
         * @param webrtcAppID webRTC应用ID
         */
        public void notifyCallHungup(String callId, String webrtcAppID);

        /**
         * 同时呼叫多方通话时，被呼叫方的接收状态
         *
         * @param requesterID 对端用户Id
         * @param status      通话状态
         */
        public void notifyCallMorePartyStatus(String requesterID, INVITE_STATUS status);

        /**
         * 拒接电话结果回调
         *
         * @param callId 呼叫Id
         * @param exData 扩展字段
         */
        public void rejectCallSuccess(String callId, String exData);

        /**
         * 拒接电话失败结果回调
         *
         * @param callId 呼叫Id
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void rejectCallFail(String callId, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 挂断电话结果回调
         *
         * @param callId 呼叫Id
         * @param exData 扩展字段
         */
        public void hangupCallSuccess(String callId, String exData);

        /**
         * 挂断电话失败结果回调
         *
         * @param callId 呼叫Id
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void hangupCallFail(String callId, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 邀请入会通知
         *
         * @param requesterID 呼叫请求者ID
         * @param devNO       会议号
         * @param webrtcAppID webRTC应用ID
         */
        public void notifyInviteIn(String requesterID, String devNO, String webrtcAppID);

        /**
         * 邀请用户成功回调
         *
         * @param peerId  发起对象Id
         * @param exData 扩展字段
         */
        public void inviteSuccess(String peerId, String exData);

        /**
         * 邀请用户失败回调
         *
         * @param peerId  发起对象Id
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void inviteFail(String peerId, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 邀请用户接受通知回调
         *
         * @param requesterID 呼叫请求者ID
         * @param devNO       会议号
         */
        public void notifyInviteAccepted(String requesterID, String devNO);

        /**
         * 邀请用户拒接通知回调
         *
         * @param requesterID 呼叫请求者ID
         * @param err         呼叫验证回复
         * @param exData      扩展字段
         */
        public void notifyInviteRejected(String requesterID, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 接受用户邀请回调
         *
         * @param requesterID 呼叫请求者ID
         * @param exData      扩展字段
         */
        public void acceptInviteSuccess(String requesterID, String exData);

        /**
         * 接受用户邀请失败回调
         *
         * @param requesterID 呼叫请求者ID
         * @param err         错误码
         * @param exData      扩展字段
         */
        public void acceptInviteFail(String requesterID, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 拒接用户邀请回调
         *
         * @param requesterID 呼叫请求者ID
         * @param exData      扩展字段
         */
        public void rejectInviteSuccess(String requesterID, String exData);

        /**
         * 拒接用户邀请失败回调
         *
         * @param requesterID 呼叫请求者ID
         * @param err         错误码
         * @param exData      扩展字段
         */
        public void rejectInviteFail(String requesterID, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 接受邀请者取消邀请请求回调
         *
         * @param requesterID 呼叫接收者ID
         * @param exData      扩展字段
         */
        public void cancelInviteSuccess(String requesterID, String exData);

        /**
         * 取消邀请失败回调
         *
         * @param requesterID 呼叫接收者ID
         * @param err         错误码
         * @param exData      扩展字段
         */
        public void cancelInviteFail(String requesterID, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 发起者取消邀请通知回调
         *
         * @param requesterID 呼叫请求者ID
         * @param err         错误码
         * @param exData      扩展字段
         */
        public void notifyInviteCanceled(String requesterID, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 发送文件结果回调
         *
         * @param taskId  文件任务ID
         * @param strFile 文件路径
         * @param err     错误码
         * @param exData  扩展字段
         */
        public void sendFileRlst(String taskId, String strFile, CRVIDEOSDK_ERR_DEF err,
                                 String exData);

        /**
         * 接收文件通知回调
         *
         * @param strPeerID 呼叫请求者ID
         * @param strFile   文件名
         * @param taskId    文件路径
         */
        public void notifyFileData(String strPeerID, String strFile, String taskId);

        /**
         * 文件传输进度回调
         *
         * @param taskId 文件任务ID
         * @param iDone  已完成量
         * @param iTotal 总量
         * @param exData 扩展字段
         */
        public void sendProgress(String taskId, int iDone, int iTotal, String exData);

        /**
         * 发送指令数据结果回调
         *
         * @param strCmd 指令数据
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void sendCmdRlst(String strCmd, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 接收指令数据通知回调
         *
         * @param strPeerID 呼叫请求者ID
         * @param strCmd    指令数据
         */
        public void notifyCmdData(String strPeerID, String strCmd);

        /**
         * 发送透传数据回调
         *
         * @param taskId   透传数据ID
         * @param err      错误码
         * @param exData   扩展字段
         */
        public void sendBufferRlst(String taskId, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 接收透传数据通知回调
         *
         * @param strPeerID 呼叫请求者ID
         * @param buffer    透传数据
         */
        public void notifyBufferData(String strPeerID, String buffer);

        /**
         * 发取消发送文件信息
         *
         * @param taskId 文件任务ID
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void cancelSendRlst(String taskId, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 接取消发送文件信息
         *
         * @param taskId 文件任务ID
         */
        public void notifyCancelSend(String taskId);

        /**
         * 同时呼叫多方通话结果回调
         *
         * @param callId 呼叫Id
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void callMorePartyRslt(String callId, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 取消同时呼叫多方通话结果回调
         *
         * @param callId 呼叫Id
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void cancelCallMorePartyRslt(String callId, CRVIDEOSDK_ERR_DEF err, String exData);

        /**
         * 设置勿扰状态成功回调
         *
         * @param exData  扩展字段
         */
        public void setDNDStatusSuccess(String exData);

        /**
         * 设置勿扰状态失败回调
         *
         * @param err    错误码
         * @param exData 扩展字段
         */
        public void setDNDStatusFail(CRVIDEOSDK_ERR_DEF err, String exData);
    }

    /**
     * Also serves as the lock in getInstance.
     */
    private static String TAG = "QualerexMgr";

    private static QualerexVideoMgr mInstance = null;

    private QualerexVideoMgr() {
    }

    public static QualerexVideoMgr getInstance() {
        // The null check and the creation share one lock, so concurrent first calls create a
        // single instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoMgr();
            }
        }
        return mInstance;
    }

    /**
     * Holds only the callback set through setMgrCallBack. Callbacks added with registerCallback
     * are not tracked here.
     */
    private QualerexVideoMgrCallback mCallback = null;

    /**
     * 设置视频管理器回调
     *
     * @param callback 回调
     * @deprecated
     */
    @Deprecated
    public void setMgrCallBack(QualerexVideoMgrCallback callback) {
        // The previous callback is unregistered before the new one is registered, so repeated
        // calls keep at most one callback from this method, and null just removes it.
        if (mCallback != null) {
            unregisterCallback(mCallback);
        }
        if (callback != null) {
            registerCallback(callback);
        }
        mCallback = callback;
    }

    /**
     * Adds to the callbacks kept by MgrCallback. Unlike setMgrCallBack, it removes no earlier
     * callback.
     */
    public void registerCallback(QualerexVideoMgrCallback callback) {
        MgrCallback.getInstance().registerCallback(callback);
    }

    public void unregisterCallback(QualerexVideoMgrCallback callback) {
        MgrCallback.getInstance().unregisterCallback(callback);
    }

    native void setCallback(QualerexVideoMgrCallback cb);

    /**
     * 使用第三方应用授权码令牌登录
     *
     * @param token  第三方应用授权码令牌
     * @param userId uid
     * @param peerId 呼叫号码
     * @param userName 用户名
     * @param nickname 用户昵称
     */
    public native void loginByToken(String token, String userId, String peerId, String userName, String nickname);

    /**
     * 更新登录令牌
     *
     * @param token 第三方应用授权码令牌
     */
    public native void updateToken(String token);

    /**
     * 视频云账号登录(须在主线程调用)
     *
     * @param d      登录信息
     * @param exData 扩展字段
     */
    public void login(LoginDat d, String exData) {
        // Throws RuntimeException off the main thread before any native call is made, so no login
        // is attempted. A null d throws NullPointerException only after this check passes.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("sdk login not call in main thread!");
        // The LoginDat fields are passed in the order loginByAppID declares: authAcnt, authPswd,
        // nickName, privAcnt, privAuthCode.
        this.loginByAppID(d.authAcnt, d.authPswd, d.nickName, d.privAcnt, d.privAuthCode, exData);
    }

    public void login(LoginDat d) {
        // exData defaults to an empty string.
        this.login(d, "");
    }

    /**
     * 视频云账号登录(须在主线程调用)
     *
     * @param authAcnt     认证账号
     * @param authPswd     认证密码
     * @param nickName     用户昵称
     * @param privAcnt     私有账号
     * @param privAuthCode 私有认证码
     * @param exData       扩展字段
     */
    public void login(String authAcnt, String authPswd, String nickName,
            String privAcnt, String privAuthCode, String exData) {
        // Same main-thread check as the LoginDat overload. Both must keep it, because loginByAppID
        // is reached only through them.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("sdk login not call in main thread!");
        this.loginByAppID(authAcnt, authPswd, nickName, privAcnt,
                privAuthCode, exData);
    }

    /**
     * 登出
     */
    public native void logout();

    /**
     * 获得Login错误码
     *
     */
    public native int getUserAuthErrCode();

    /**
     * 获得Login错误描述
     *
     */
    public native String getUserAuthErrDesc();

    /**
     * Private, so every app-ID login passes the main-thread check in the public login methods.
     * loginByToken has no such check.
     */
    private native void loginByAppID(String authAcnt, String authPswd,
                                     String nickName, String privAcnt, String privAuthCode,
                                     String exData);

    public native String getAllMarks(String dat);

    public native void removeMarkText(String extDat, int markId);

    /**
     * The result is reported through setDNDStatusSuccess or setDNDStatusFail.
     */
    public native void setDNDStatus(int status, String exData);

    public void setDNDStatus(int status) {
        // Sends an empty exData. The status value goes to the native side unchanged.
        setDNDStatus(status, "");
    }

    public native void getUserStatus(String peerId, String exData);

    public void getUserStatus() {
        // Ends up as getUserStatus("", "") through the one-argument overload.
        getUserStatus("");
    }

    /**
     * The single argument is exData, not peerId. For example, getUserStatus("u1") sends peerId ""
     * and exData "u1".
     */
    public void getUserStatus(String exData) {
        getUserStatus("", exData);
    }

    public native void startUserStatusNotify(String dat);

    public void startUserStatusNotify() {
        // dat defaults to an empty string, as in stopUserStatusNotify().
        startUserStatusNotify("");
    }

    public native void stopUserStatusNotify(String dat);

    public void stopUserStatusNotify() {
        stopUserStatusNotify("");
    }

    /**
     * 保存图片缓存
     *
     * @param dat arrMarkText
     * @return 成功为目标文件地址，其他为空
     */
    public native String getVideoMarkFile(String dat);

    /**
     * 设置文字信息
     *
     * @param deviceNO 设备号
     * @param markType 类型
     * @param markText 显示文字
     */
    public native void setMarkText(String deviceNO, int markType,
                                   String markText);

    /**
     * 创建会议
     *
     * @param strPwd  密码
     * @param isAudio 是否声音会议
     * @param exData  扩展字段
     * @deprecated
     */
    @Deprecated
    public void createMeeting(String strPwd, boolean isAudio, String exData) {
        // strPwd and isAudio are not forwarded. Only exData reaches the native createMeeting.
        createMeeting(exData);
    }

    /**
     * 创建会议
     *
     * @param strPwd  密码
     * @param isAudio 是否声音会议
     * @deprecated
     */
    @Deprecated
    public void createMeeting(String strPwd, boolean isAudio) {
        // Both arguments are ignored, so this behaves like createMeeting().
        createMeeting("");
    }

    /**
     * 创建会议
     *
     * @param isAudio 是否声音会议
     * @param exData  扩展字段
     * @deprecated
     */
    @Deprecated
    public void createMeeting(boolean isAudio, String exData) {
        // isAudio is ignored.
        createMeeting(exData);
    }

    /**
     * The result is reported through createMeetingSuccess or createMeetingFail.
     */
    public native void createMeeting(String extData);

    public void createMeeting() {
        createMeeting("");
    }

    /**
     * 结束会议
     *
     * @param meetId 会议ID
     * @param exData 扩展字段
     */
    public native void destroyMeeting(int meetId, String exData);

    public void destroyMeeting(int meetId) {
        // exData defaults to empty. The result comes back through destroyMeetingRslt.
        destroyMeeting(meetId, "");
    }

    /**
     * 获取会议
     *
     * @param exData 扩展字段
     * @deprecated
     */
    @Deprecated
    public native void getMeetings(String exData);

    /**
     * Results come through getMeetingSuccess and getMeetingFailed, which are also deprecated.
     */
    @Deprecated
    public void getMeetings() {
        getMeetings("");
    }

    /**
     * 呼叫对方
     *
     * @param callee 对端呼叫者ID
     * @param extDat 扩展字段
     */
    public native String call(String callee, MeetInfo meetInfo, String webrtcAppID, String extDat);

    public String call(String callee, MeetInfo meetInfo, String webrtcAppID) {
        // Returns the String from the native call, with extDat empty.
        return call(callee, meetInfo, webrtcAppID, "");
    }

    /**
     * 接受呼叫处理方法
     *
     * @param devNO       呼叫者ID
     * @param meetInfo    呼叫会议信息
     * @param webrtcAppID webRTC应用ID
     * @param extDat      扩展字段
     */
    public native void acceptCall(String devNO, MeetInfo meetInfo, String webrtcAppID, String extDat);

    public void acceptCall(String devNO, MeetInfo meetInfo, String webrtcAppID) {
        // extDat defaults to an empty string.
        acceptCall(devNO, meetInfo, webrtcAppID, "");
    }

    public void acceptCall(String devNO, MeetInfo meetInfo) {
        // webrtcAppID and extDat both default to empty strings.
        acceptCall(devNO, meetInfo, "", "");
    }

    /**
     * 拒接来电话处理方法
     *
     * @param devNO  呼叫者ID
     * @param exData 扩展字段
     */
    public native void rejectCall(String devNO, String exData, String webrtcAppID);

    public void rejectCall(String devNO, String exData) {
        // The native order is devNO, exData, webrtcAppID, unlike acceptCall where webrtcAppID
        // comes before extDat. Keep these positions when adding overloads.
        rejectCall(devNO, exData, "");
    }

    public void rejectCall(String devNO) {
        // exData and webrtcAppID both default to empty strings.
        rejectCall(devNO, "", "");
    }

    /**
     * 向对端设备挂断电话
     *
     * @param remoteDevice 对端设备
     * @param extDat       扩展字段
     */
    public native void hangupCall(String remoteDevice, String extDat, String webrtcAppID);

    public void hangupCall(String remoteDevice, String extDat) {
        // Same order as rejectCall: extDat comes before webrtcAppID.
        hangupCall(remoteDevice, extDat, "");
    }

    public void hangupCall(String remoteDevice) {
        // extDat and webrtcAppID both default to empty strings.
        hangupCall(remoteDevice, "", "");
    }

    /**
     * 邀请用户
     *
     * @param peerId 对端呼叫者ID
     * @param extDat 验证消息( 例如：验证字符串、入会代码等)
     */
    public native String invite(String peerId, String webrtcAppID, String extDat);

    /**
     * 同意呼叫邀请
     *
     * @param requesterID 呼叫请求者ID
     * @param extDat      扩展字段
     */
    public native void acceptInvite(String requesterID, String webrtcAppID, String extDat);

    /**
     * 拒接呼叫邀请
     *
     * @param requesterID 呼叫邀请者ID
     * @param extDat      扩展字段
     */
    public native void rejectInvite(String requesterID, String reason, String extDat);

    /**
     * 取消邀请
     *
     * @param receiverID 被邀请者ID
     * @param extDat     扩展字段
     */
    public native void cancelInvite(String receiverID, String reason, String extDat);

    /**
     * 发取消发送文件信息
     *
     * @param taskId 文件任务ID
     */
    public native void cancelSend(String taskId);

    /**
     * 发送文件
     *
     * @param remoteDevice 对端Id
     * @param strFile      文件路径
     */
    public native String sendFile(String remoteDevice, String strFile);

    /**
     * 发送指令数据
     *
     * @param remoteDevice 对端Id
     * @param strCmd       指令数据
     */
    public native String sendCmd(String remoteDevice, String strCmd);

    /**
     * 发送透传数据
     *
     * @param remoteDevice 对端Id
     * @param buffer       透传数据
     */
    public native String sendBuffer(String remoteDevice, String buffer);

    /**
     * 同时呼叫多方通话
     *
     * @param callee 被呼叫者
     * @param info   会议信息
     * @param gpId   呼叫IDs
     */
    public native String callMoreParty(String callee, MeetInfo info, String truserid,String gpId);

    /**
     * 取消同时呼叫多方通话
     *
     * @param calleeId 呼叫ID
     * @param extDat   扩展字段
     */
    public native void cancelCallMoreParty(String calleeId, String extDat, String callid);
}
