/*
 * Relays manager events from one shared object to any number of listeners. getInstance lazily
 * creates the single MgrCallback, while registerCallback and unregisterCallback change the
 * listener set kept in its CRCallBackMgr. Each interface method, when invoked on that instance,
 * wraps its arguments in a handler and passes it to postCallbackList. The class keeps no record of
 * events; its only shared state is the singleton reference and the listener holder. Which
 * listeners see an event, and when, is decided by CRCallBackMgr at the moment it runs the handler,
 * not by this class.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.INVITE_STATUS;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;
import com.qualerex.cloudroomvideosdk.model.UserStatus;

import java.util.ArrayList;

/**
 * Fans every QualerexVideoMgrCallback event out to all callbacks held by mCallBackMgr. Each
 * override builds a handler that repeats the same call with the same arguments, so adding a method
 * to the interface means adding one more forwarding override here in the same shape.
 */
final class MgrCallback implements QualerexVideoMgr.QualerexVideoMgrCallback {
    /**
     * The same constant is both the name given to CRCallBackMgr and the monitor that getInstance
     * synchronizes on, so its value matters for locking as well as for naming.
     */
    private static final String TAG = "MgrCallback";

    /**
     * Null until the first getInstance call. Nothing in this class clears it, so once it is set,
     * every later call returns the same object and the same listener holder.
     */
    private static MgrCallback mInstance;

    /**
     * Holds the listeners. Every override hands its handler to this one object, so registration
     * covers the whole interface at once; there is no subscription to a single event kind.
     */
    private CRCallBackMgr<QualerexVideoMgr.QualerexVideoMgrCallback> mCallBackMgr = new CRCallBackMgr<>(TAG);

    /**
     * Private, so getInstance is the only way to get an instance and all registrations end up in
     * one listener holder.
     */
    private MgrCallback() {
    }

    /**
     * The null check and the creation run under one lock, so two threads making the first call
     * together still end up with a single instance. Without the lock, each could see null and
     * build its own, splitting listeners between two holders.
     */
    public static MgrCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new MgrCallback();
            }
        }

        // Read after the lock is released, but this thread either saw a non-null value or assigned
        // one inside the block, so the result is never null.
        return mInstance;
    }

    /**
     * Delegates unchanged. How a null or already-registered callback is treated is up to
     * CRCallBackMgr, since this method adds no check of its own.
     */
    public void registerCallback(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
        mCallBackMgr.registerCallback(callback);
    }

    /**
     * Delegates unchanged. Removing a callback that was never registered is left to CRCallBackMgr,
     * since nothing here checks for it.
     */
    public void unregisterCallback(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
        mCallBackMgr.unregisterCallback(callback);
    }

    private interface PostHandler {
        void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback);
    }

    /**
     * This sets the shape for every override below. The parameters are final so the anonymous
     * handler can capture them, and a new handler is built for each event so each call carries its
     * own argument values.
     */
    @Override
    public void createMeetingFail(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                // The handler calls the listener through the interface with the arguments in
                // declared order and adds or drops nothing.
                callback.createMeetingFail(sdkErr, cookie);
            }
        });
    }

    @Override
    public void createMeetingSuccess(final MeetInfo meetInfo, final String cookie) {
        // meetInfo is captured by reference, not copied, so every listener receives the same
        // MeetInfo object, and a change one listener makes is visible to any listener that runs
        // after it.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.createMeetingSuccess(meetInfo, cookie);
            }
        });
    }

    /**
     * Unlike most events here, lineOff has no cookie, so the handler relays the error code alone.
     */
    @Override
    public void lineOff(final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.lineOff(sdkErr);
            }
        });
    }

    /**
     * The login failure carries the error code before the cookie, the same order that the other
     * failure results use.
     */
    @Override
    public void loginFail(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.loginFail(sdkErr, cookie);
            }
        });
    }

    @Override
    public void loginSuccess(final String usrID, final String cookie) {
        // usrID and cookie are both Strings, so swapping them here would still compile. Only
        // matching the interface declaration keeps them straight.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.loginSuccess(usrID, cookie);
            }
        });
    }

    /**
     * The error code leads and the cookie follows, the same shape as loginFail above.
     */
    @Override
    public void setDNDStatusFail(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.setDNDStatusFail(sdkErr, cookie);
            }
        });
    }

    /**
     * The success path carries only the cookie; its failure counterpart above puts the error code
     * in front of it.
     */
    @Override
    public void setDNDStatusSuccess(final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.setDNDStatusSuccess(cookie);
            }
        });
    }

    /**
     * A single result method covers both outcomes here, so listeners must inspect sdkErr rather
     * than rely on separate success and failure calls.
     */
    @Override
    public void destroyMeetingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.destroyMeetingRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void getMeetingSuccess(final ArrayList<MeetInfo> meetings, final String cookie) {
        // The list reference itself is relayed, so all listeners share one ArrayList. A listener
        // that modifies it changes what listeners running after it see during the same fan-out.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.getMeetingSuccess(meetings, cookie);
            }
        });
    }

    /**
     * The failure form mirrors getMeetingSuccess, with the error code in place of the list.
     */
    @Override
    public void getMeetingFailed(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.getMeetingFailed(sdkErr, cookie);
            }
        });
    }

    /**
     * In the call results, callID comes first and the error follows it. That is the reverse of
     * getUserStatusRslt, where the error leads, so each handler copies its own interface method's
     * order.
     */
    @Override
    public void acceptCallFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.acceptCallFail(callID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void acceptCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.acceptCallSuccess(callID, cookie);
            }
        });
    }

    @Override
    public void callFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.callFail(callID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void callSuccess(final String callID, final String cookie) {
        // For example, callSuccess("c1", "k") invoked on this object reaches every listener as
        // callSuccess("c1", "k"), with nothing changed.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.callSuccess(callID, cookie);
            }
        });
    }

    /**
     * This has the same id, error, cookie order as acceptCallFail and callFail. callID and cookie
     * are both Strings, so a swap would compile silently.
     */
    @Override
    public void hangupCallFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.hangupCallFail(callID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void hangupCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.hangupCallSuccess(callID, cookie);
            }
        });
    }

    @Override
    public void notifyCallAccepted(final String callID, final MeetInfo meetInfo, final String useExtDat) {
        // meetInfo is shared by reference among listeners, as in createMeetingSuccess, and
        // useExtDat is relayed as given.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyCallAccepted(callID, meetInfo, useExtDat);

            }
        });
    }

    @Override
    public void notifyCallHungup(final String callID, final String useExtDat) {
        // Notifications from the other party carry useExtDat in the last position where the result
        // methods carry a cookie.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyCallHungup(callID, useExtDat);
            }
        });
    }

    @Override
    public void notifyCallIn(final String callID, final MeetInfo meetInfo, final String callerID, final String param) {
        // callID, callerID and param are Strings, so a wrong order among them would compile
        // without error. Only the declared order keeps them apart.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyCallIn(callID, meetInfo, callerID, param);

            }
        });
    }

    @Override
    public void notifyCallRejected(final String callID, final CRVIDEOSDK_ERR_DEF reason, final String useExtDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyCallRejected(callID, reason, useExtDat);
            }
        });
    }

    /**
     * This follows the id, error, cookie order of the other call failures.
     */
    @Override
    public void rejectCallFail(final String callID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.rejectCallFail(callID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void rejectCallSuccess(final String callID, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.rejectCallSuccess(callID, cookie);
            }
        });
    }

    /**
     * The send results share one shape, with sendId first, then the error code, then the cookie,
     * and this handler keeps it.
     */
    @Override
    public void sendCmdRlst(final String sendId, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.sendCmdRlst(sendId, sdkErr, cookie);
            }
        });
    }

    @Override
    public void sendBufferRlst(final String sendId, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // This is identical in shape to sendCmdRlst. Only the listener method that is called
        // differs.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.sendBufferRlst(sendId, sdkErr, cookie);
            }
        });
    }

    @Override
    public void sendFileRlst(final String sendId, final String fileName, final CRVIDEOSDK_ERR_DEF sdkErr,
                             final String cookie) {
        // sendId and fileName are adjacent Strings, so keep them in declared order; the file name
        // is relayed as text, and no file is touched here.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.sendFileRlst(sendId, fileName, sdkErr, cookie);
            }
        });
    }

    @Override
    public void sendProgress(final String sendId, final int sendedLen, final int totalLen, final String cookie) {
        // Both lengths are relayed as received, with no range check. For example, 50 of 200
        // reaches every listener as sendedLen 50 and totalLen 200, and any percentage is the
        // listener's to compute.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.sendProgress(sendId, sendedLen, totalLen, cookie);
            }
        });
    }

    /**
     * The cancel result reuses the id, error, cookie order of the other send results.
     */
    @Override
    public void cancelSendRlst(final String sendId, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.cancelSendRlst(sendId, sdkErr, cookie);
            }
        });
    }

    @Override
    public void notifyCmdData(final String sourceUserId, final String data) {
        // Incoming data events put the sender's user id first and the payload second. Both are
        // Strings, so their order is not checked by the compiler.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyCmdData(sourceUserId, data);
            }
        });
    }

    @Override
    public void notifyBufferData(final String sourceUserId, final String data) {
        // This has the same two-String shape as notifyCmdData, with the buffer carried as a
        // String.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyBufferData(sourceUserId, data);
            }
        });
    }

    @Override
    public void notifyFileData(final String sourceUserId, final String tmpFile, final String orgFileName) {
        // tmpFile and orgFileName are both passed through as Strings; the handler does not open,
        // move or delete the file.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyFileData(sourceUserId, tmpFile, orgFileName);
            }
        });
    }

    @Override
    public void notifyCancelSend(final String sendId) {
        // This carries only the send id, with no error code or cookie.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyCancelSend(sendId);
            }
        });
    }

    @Override
    public void getUserStatusRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final ArrayList<UserStatus> userStatus,
                                  final String cookie) {
        // Here the error code leads and the list follows. userStatus is shared by reference, as in
        // getMeetingSuccess, so listeners see one ArrayList.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.getUserStatusRslt(sdkErr, userStatus, cookie);
            }
        });
    }

    @Override
    public void notifyUserStatus(final UserStatus uStatus) {
        // Pushed status updates carry a single UserStatus and no cookie, so there is no request to
        // pair them with.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyUserStatus(uStatus);
            }
        });
    }

    @Override
    public void startStatusPushRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // This is a result-only method, so listeners tell success from failure by sdkErr.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.startStatusPushRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void stopStatusPushRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // This has the same shape as startStatusPushRslt, and the two are relayed independently of
        // each other.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.stopStatusPushRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void callMorePartyRslt(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // inviteID leads as callID does in the call results, followed by the error and cookie.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.callMorePartyRslt(inviteID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void cancelCallMorePartyRslt(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.cancelCallMorePartyRslt(inviteID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void notifyCallMorePartyStatus(final String inviteID, final INVITE_STATUS status) {
        // status is an INVITE_STATUS value passed through without any mapping.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyCallMorePartyStatus(inviteID, status);
            }
        });
    }

    @Override
    public void notifyTokenWillExpire() {
        // There are no arguments, so the handler captures nothing and each listener receives the
        // bare notification.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyTokenWillExpire();
            }
        });
    }

    @Override
    public void inviteSuccess(final String inviteID, final String cookie) {
        // The invite results mirror the call results, with the id first, the error code when there
        // is one, and the cookie last.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.inviteSuccess(inviteID, cookie);
            }
        });
    }

    @Override
    public void inviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // inviteID and cookie are Strings on either side of the error code, so the enum between
        // them keeps a swap from compiling.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.inviteFail(inviteID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void cancelInviteSuccess(final String inviteID, final String cookie) {
        // inviteID and cookie are adjacent Strings, so only the declared order separates them.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.cancelInviteSuccess(inviteID, cookie);
            }
        });
    }

    @Override
    public void cancelInviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.cancelInviteFail(inviteID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void acceptInviteSuccess(final String inviteID, final String cookie) {
        // This has the same two-String shape as the other invite successes.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.acceptInviteSuccess(inviteID, cookie);
            }
        });
    }

    @Override
    public void acceptInviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // This keeps the id, error, cookie order used by every failure in this class.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.acceptInviteFail(inviteID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void rejectInviteSuccess(final String inviteID, final String cookie) {
        // inviteID and cookie are adjacent Strings, so a swap would compile silently.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.rejectInviteSuccess(inviteID, cookie);
            }
        });
    }

    @Override
    public void rejectInviteFail(final String inviteID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // This keeps the id, error, cookie order used by every failure in this class.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.rejectInviteFail(inviteID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void notifyInviteIn(final String inviteID, final String inviterUsrID, final String usrExtDat) {
        // inviteID, inviterUsrID and usrExtDat are three Strings in a row, so the compiler cannot
        // catch a reordering.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyInviteIn(inviteID, inviterUsrID, usrExtDat);
            }
        });
    }

    @Override
    public void notifyInviteAccepted(final String inviteID, final String usrExtDat) {
        // The extra data from the other party is relayed as given.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyInviteAccepted(inviteID, usrExtDat);
            }
        });
    }

    @Override
    public void notifyInviteRejected(final String inviteID, final CRVIDEOSDK_ERR_DEF reason, final String usrExtDat) {
        // The reason is an error code placed between the invite id and the extra data, as in
        // notifyCallRejected.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyInviteRejected(inviteID, reason, usrExtDat);
            }
        });
    }

    @Override
    public void notifyInviteCanceled(final String inviteID, final CRVIDEOSDK_ERR_DEF reason, final String usrExtDat) {
        // An abstract method added to QualerexVideoMgrCallback makes this class fail to compile
        // until a forwarding override is written. A default method would compile, but it would not
        // be fanned out to listeners.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMgr.QualerexVideoMgrCallback>() {
            @Override
            public void handle(QualerexVideoMgr.QualerexVideoMgrCallback callback) {
                callback.notifyInviteCanceled(inviteID, reason, usrExtDat);
            }
        });
    }
}
