/*
 * Receives meeting SDK events through the QualerexVideoCallback interface and relays each one to
 * the listeners registered with a single CRCallBackMgr. getInstance creates one shared instance on
 * first use, and its constructor stores it in ScreenCaptureService.mCallback1 so that the screen
 * capture service's calls arrive here as well. Almost every method wraps the call and its
 * arguments in an anonymous PostHandler and passes it to postCallbackList, whose handle method
 * repeats the same call on the callback it is given. Three events get extra local work before
 * relaying: enterMeetingRslt, notifyVideoData and videoStatusChanged. Speaker-type broadcasts are
 * heard only after init has been called with a Context, and they are turned into
 * notifySpeakerChanged relays.
 */
package com.qualerex.cloudroomvideosdk;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.qualerex.screencapture.ScreenCaptureService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both the meeting callback and the screen capture callback, so one object serves the
 * SDK and the capture service. The class is final and its constructor is private, so getInstance
 * is the only way to obtain it.
 */
final class MeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback,ScreenCaptureService.ScreenCallback {
    /**
     * Serves two purposes: it is the tag handed to CRCallBackMgr, and it is the lock object in
     * getInstance.
     */
    private static final String TAG = "MeetingCallback";

    /**
     * Holds the registered listeners. It is built once in the constructor and never reassigned, so
     * every relay method in this class goes through this one manager.
     */
    private CRCallBackMgr<QualerexVideoMeeting.QualerexVideoCallback> mCallBackMgr;
    /**
     * Null until the first getInstance call and never reset afterwards, so once it is set it holds
     * the same object for the life of the process.
     */
    private static MeetingCallback mInstance = null;
    /**
     * Runs only from getInstance. Besides building the manager, it points the static
     * ScreenCaptureService.mCallback1 at this object, so that field refers to the singleton from
     * the moment it is created.
     */
    private MeetingCallback(){
        // The type argument ties the manager to QualerexVideoCallback, which is the type every
        // PostHandler below receives in handle.
        mCallBackMgr = new CRCallBackMgr<QualerexVideoMeeting.QualerexVideoCallback>(TAG);
        // Without this assignment, events raised by the screen capture service would not reach
        // this relay, because the service holds the callback in a static field rather than
        // receiving it through registerCallback.
        ScreenCaptureService.mCallback1 = this;
    }

    /**
     * Adds a listener by delegating to the manager. How null or repeated registrations are treated
     * is decided inside CRCallBackMgr, not here.
     */
    public void registerCallback(QualerexVideoMeeting.QualerexVideoCallback callback) {
        mCallBackMgr.registerCallback(callback);
    }

    /**
     * The counterpart of registerCallback, delegated to the same manager in the same way.
     */
    public void unregisterCallback(QualerexVideoMeeting.QualerexVideoCallback callback) {
        mCallBackMgr.unregisterCallback(callback);
    }

    /**
     * Lazily creates the single instance. The check and the construction both run inside the lock,
     * so two threads racing on the first call cannot both build an instance and both overwrite
     * ScreenCaptureService.mCallback1.
     */
    public static MeetingCallback getInstance(){
        synchronized (TAG){
            // This is the only place mInstance is assigned, so the constructor runs at most once.
            if (mInstance==null){
                mInstance= new MeetingCallback();
            }
        }
        // Returned after leaving the lock. Because nothing ever clears mInstance, every call after
        // the first returns the same object.
        return mInstance;
    }

    //----------------Receive broadcast from audioHelper---------------------
    void init(Context context) {
        // Listens for this action string on the given context. Until init runs, speaker-type
        // changes arrive only through direct notifySpeakerChanged calls from the SDK.
        IntentFilter intentFilter = new IntentFilter("CRAudioHelper.ACTION_SPEAKERTYPE_CHANGED");
        // Registers the receiver field declared just below. Field initializers run during
        // construction, so mBroadcastReceiver is already set by the time init can be called on the
        // instance.
        context.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Turns a speaker-type broadcast into a notifySpeakerChanged relay. The action string filtered
     * in init is the only intent this receiver is registered for.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {
            // If the intent has no NewSpeakerType extra, getIntExtra returns the default, 0.
            final int speakType = intent.getIntExtra("NewSpeakerType", 0);
            // Zero and negative values are dropped. For example, an intent with no extra yields 0
            // and an intent carrying -1 also stops here, while an intent carrying 2 goes on to
            // notifySpeakerChanged(2).
            if (speakType <= 0) {
                return;
            }
            // Reuses the public relay, so broadcast-driven changes reach listeners through the
            // same path as changes reported by the SDK.
            notifySpeakerChanged(speakType);
        }
    };

    /**
     * Relays the result of entering a meeting, with err carrying the outcome code.
     */
    @Override
    public void enterMeetingRslt(final CRVIDEOSDK_ERR_DEF err) {
        // SDKUIHelper is told synchronously, before the relay is handed to the manager, so the
        // helper has already handled the result when postCallbackList is called.
        SDKUIHelper.getInstance().enterMeetingRslt(err);
        // The same pattern is used by every relay below. err is final so the anonymous PostHandler
        // can capture it, and handle repeats the call with the captured value on whichever
        // callback the manager passes in.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.enterMeetingRslt(err);
            }
        });
    }

    // not forwarded to the registered callbacks
    @Override
    @Deprecated
    public void stopMeetingRslt(final CRVIDEOSDK_ERR_DEF err) {
    }

    /**
     * Still relayed even though it is deprecated. The overload that takes a reason is a separate
     * relay, so which one listeners receive depends on which overload the SDK calls.
     */
    @Override
    @Deprecated
    public void meetingDropped() {
        // There are no arguments to capture, so the handler simply repeats the bare call.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.meetingDropped();
            }
        });
    }

    /**
     * Relays the meeting-stopped event. Unlike stopMeetingRslt above, this call does reach the
     * registered listeners.
     */
    @Override
    public void meetingStopped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.meetingStopped();
            }
        });
    }

    // notify the speaker type is changed for audio
    @Override
    public void notifySpeakerChanged(final int speakType) {
        // This relay is reached both from the SDK and from the broadcast receiver. Only the
        // receiver's path has already filtered out values of zero or less; a direct SDK call is
        // forwarded whatever its value.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifySpeakerChanged(speakType);
            }
        });
    }

    /**
     * Carries no arguments. Listeners learn only that the audio device changed, not which device.
     */
    @Override
    public void audioDevChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.audioDevChanged();
            }
        });
    }

    /**
     * Relays the current network level as the SDK reports it; this class does not check its range.
     */
    @Override
    public void netStateChanged(final int _curNetLvl) {
        // A copy of the parameter. Because _curNetLvl is itself final, the copy changes only the
        // name the handler captures, not the behaviour.
        final int curNetLvl = _curNetLvl;
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.netStateChanged(curNetLvl);
            }
        });
    }

    /**
     * Relays that all audio was closed, passing on the ID of the user who triggered it unchanged.
     */
    @Override
    public void notifyAllAudioClose(final String srcUserID) {

        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyAllAudioClose(srcUserID);
            }
        });

    }

    //Result of opening a video device
    @Override
    public void openVideoRslt(final String devID, final boolean bSuccess){
        // Both the device ID and the success flag are captured together, so a listener always
        // receives them as one consistent pair.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.openVideoRslt(devID, bSuccess);
            }
        });
    }

    //The audio status changed
    @Override
    public void audioStatusChanged(final String userID,final ASTATUS oldStatus,final ASTATUS newStatus) {

        // Passes both the old and the new ASTATUS, so listeners can tell which transition happened
        // without keeping their own record of the previous state.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.audioStatusChanged(userID,oldStatus,newStatus);
            }
        });

    }

    //The default video of the user is modified,Notify the current default user video ID
    @Override
    public void defVideoChanged(final String userID,final short videoID) {
        // videoID is a short and is relayed with the user ID exactly as received.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.defVideoChanged(userID,videoID);
            }
        });
    }

    //the response of nickname changing
    @Override
    public void setNickNameRsp(final CRVIDEOSDK_ERR_DEF sdkErr,final String userid, final String newname) {
        // The response to a nickname change request. The error code comes first, followed by the
        // user and the requested name, in the same order as the SDK call.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.setNickNameRsp(sdkErr,userid,newname);
            }
        });
    }

    //The nickname of the user changed
    @Override
    public void notifyNickNameChanged(final String userID,final String oldname,final String newname) {
        // Unlike setNickNameRsp, this relays a change notification that carries both the old name
        // and the new name.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyNickNameChanged(userID,oldname,newname);
            }
        });

    }

    /**
     * Passes the previous and current microphone energy levels untouched; any threshold or
     * smoothing is left to the listeners.
     */
    @Override
    public void micEnergyUpdate(final String userID,final int oldLevel,final int newLevel){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.micEnergyUpdate(userID,oldLevel,newLevel);
            }
        });

    }

    /**
     * Relays the room's new lock state as a boolean. lockRoomRslt below reports the result of a
     * lock request instead.
     */
    @Override
    public void notifyRoomStateChanged(final boolean lock){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyRoomStateChanged(lock);
            }
        });

    }

    /**
     * The result of a lock or unlock request: lock tells which operation was attempted and sdkErr
     * gives its outcome.
     */
    @Override
    public void lockRoomRslt(final boolean lock,final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.lockRoomRslt(lock,sdkErr);
            }
        });
    }


    /**
     * Forwards only the boolean for the operation that failed; no error code is available in this
     * path.
     */
    @Override
    public void notifyLockRoomFail(final boolean lock) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyLockRoomFail(lock);
            }
        });
    }

    /**
     * Relays only the user ID. Listeners must look up that user's video devices again if they need
     * the details.
     */
    @Override
    public void videoDevChanged(final String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.videoDevChanged(userID);
            }
        });
    }

    /**
     * Forwards the changed region and the full frame size of a shared screen frame; the Rect and
     * Size objects are passed through by reference.
     */
    @Override
    public void notifyScreenShareData(final String userID, final Rect changedRect, final Size frameSize) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyScreenShareData(userID, changedRect, frameSize);
            }
        });
    }

    /**
     * The result of starting a screen share. It is paired with stopScreenShareRslt, and both
     * follow the same capture-and-relay pattern.
     */
    @Override
    public void startScreenShareRslt(final CRVIDEOSDK_ERR_DEF sdkErr){

        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.startScreenShareRslt(sdkErr);
            }
        });
    }
    /**
     * The result of stopping a screen share, carrying only the error code.
     */
    @Override
    public void stopScreenShareRslt(final CRVIDEOSDK_ERR_DEF sdkErr){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.stopScreenShareRslt(sdkErr);
            }
        });
    }
    /**
     * The result of starting screen marking.
     */
    @Override
    public void startScreenMarkRslt(final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.startScreenMarkRslt(sdkErr);
            }
        });
    }
    /**
     * The result of stopping screen marking; it mirrors startScreenMarkRslt.
     */
    @Override
    public void stopScreenMarkRslt(final CRVIDEOSDK_ERR_DEF sdkErr){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.stopScreenMarkRslt(sdkErr);
            }
        });
    }

    /**
     * Relays a grant of control: operId is the user acting and targetId is the user receiving
     * control.
     */
    @Override
    public void notifyGiveCtrlRight(final String operId,final String targetId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyGiveCtrlRight(operId,targetId);
            }
        });

    }

    /**
     * The counterpart of notifyGiveCtrlRight, with the same argument order of operator first and
     * target second.
     */
    @Override
    public void notifyReleaseCtrlRight(final String operId, final String targetId) {

        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyReleaseCtrlRight(operId,targetId);
            }
        });
    }

    /**
     * A no-argument event. It is distinct from startScreenShareRslt, which reports the outcome of
     * this side's own request.
     */
    @Override
    public void notifyScreenShareStarted() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyScreenShareStarted();
            }
        });
    }

    /**
     * A no-argument event that mirrors notifyScreenShareStarted.
     */
    @Override
    public void notifyScreenShareStopped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyScreenShareStopped();
            }
        });
    }

    /**
     * Relays that a new video frame is available for one user video, together with the frame time.
     */
    @Override
    public void notifyVideoData(final UsrVideoId usrVideoID, final long frameTime){
        // The UI helper receives the frame notice synchronously, before listeners are queued, so
        // rendering logic in SDKUIHelper does not wait on the manager.
        SDKUIHelper.getInstance().notifyVideoData(usrVideoID, frameTime);
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyVideoData(usrVideoID, frameTime);
            }
        });

    }

    /**
     * A no-argument event for the start of screen marking.
     */
    @Override
    public void notifyScreenMarkStarted() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyScreenMarkStarted();
            }
        });
    }

    /**
     * A no-argument event for the end of screen marking.
     */
    @Override
    public void notifyScreenMarkStopped() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyScreenMarkStopped();
            }
        });
    }

    /**
     * Relays whether marking by other users is enabled, as a single flag.
     */
    @Override
    public void enableOtherMark(final boolean bEnable) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.enableOtherMark(bEnable);
            }
        });
    }

    /**
     * Relays one ScreenMarkData object. sendAllMarkData below handles the batch form.
     */
    @Override
    public void sendMarkData(final ScreenMarkData mkDat){

        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.sendMarkData(mkDat);
            }
        });
    }

    /**
     * Relays the whole list of marks in one call. This class passes the same ArrayList reference
     * through without copying it.
     */
    @Override
    public void sendAllMarkData(final ArrayList<ScreenMarkData> mkDatList){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.sendAllMarkData(mkDatList);
            }
        });
    }

    /**
     * A no-argument relay. Listeners are expected to drop all marks they hold, since no IDs are
     * given.
     */
    @Override
    public void clearAllMarks() {

        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.clearAllMarks();
            }
        });
    }

    /**
     * Relays the IDs of the marks to delete along with the user who deleted them; the list is
     * passed by reference.
     */
    @Override
    public void delMarkData(final List<String> markIDList, final String operatorID){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.delMarkData(markIDList,operatorID);
            }
        });
    }

    /**
     * Relays the ID of a user who entered the meeting.
     */
    @Override
    public void userEnterMeeting(final String userId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.userEnterMeeting(userId);
            }
        });
    }

    /**
     * The counterpart of userEnterMeeting, relaying the ID of the user who left.
     */
    @Override
    public void userLeftMeeting(final String userId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.userLeftMeeting(userId);
            }
        });
    }

    /**
     * Relays a user's video status change. It also clears that user's video view when the video
     * leaves the open and opening states.
     */
    @Override
    public void videoStatusChanged(final String userId, final VSTATUS oldStatus, final VSTATUS newStatus) {
        // The view is cleared only when the old status was VOPEN or VOPENING and the new status is
        // neither of those. For example, VOPEN to VOPENING does not clear the view, and VOPENING
        // to VOPEN does not clear it either; VOPEN to any other status does.
        if ((oldStatus== VSTATUS.VOPEN||oldStatus== VSTATUS.VOPENING)&& newStatus != VSTATUS.VOPEN
                && newStatus != VSTATUS.VOPENING){
            // Runs before the relay, so SDKUIHelper has already cleared the view when
            // postCallbackList is called.
            SDKUIHelper.getInstance().clearVideoUIView(userId);
        }
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.videoStatusChanged(userId,oldStatus,newStatus);
            }
        });
    }

    /**
     * Relays that media has been opened, with its total time and picture size passed as received.
     */
    @Override
    public void notifyMediaOpened(final int totalTime, final Size picSZ) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMediaOpened(totalTime, picSZ);
            }
        });
    }
    /**
     * bPause true means the media was paused and false means it was resumed, for the given user.
     */
    @Override
    public void notifyMediaPause(final String userid, final boolean bPause) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMediaPause(userid,bPause);
            }
        });
    }
    /**
     * Relays a media start for a user.
     */
    @Override
    public void notifyMediaStart(final String userid) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMediaStart(userid);
            }
        });
    }

    /**
     * Relays a media stop together with its reason. reason is not declared final; the anonymous
     * class can capture it only because it is never reassigned, so assigning to it inside this
     * method would stop the code from compiling.
     */
    @Override
    public void notifyMediaStop(final String userid, MEDIA_STOP_REASON reason) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMediaStop(userid,reason);
            }
        });
    }
    /**
     * Relays the current media position for a user.
     */
    @Override
    public void notifyMediaData(final String userid, final int curPos) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMediaData(userid,curPos);
            }
        });
    }

    /**
     * Deprecated but still relayed in full. It carries the sender, the text and an int send time.
     */
    @Override
    @Deprecated
    public void notifyIMmsg(final String fromUserID, final String text, final int sendTime) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyIMmsg(fromUserID,text,sendTime);
            }
        });
    }
    /**
     * Deprecated but still relayed. The cookie is handed back untouched, so a listener can match
     * this result to the send it made.
     */
    @Override
    @Deprecated
    public void sendIMmsgRlst(final String taskID, final CRVIDEOSDK_ERR_DEF sdkErr,final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.sendIMmsgRlst(taskID,sdkErr,cookie);
            }
        });
    }

    /**
     * Relays a page switch as a main page kind plus a SubPage. Both values are passed on
     * unchanged.
     */
    @Override
    public void notifySwitchToPage(final MAIN_PAGE main, final SubPage sub) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifySwitchToPage(main, sub);
            }
        });
    }

    /**
     * Relays the new video wall mode.
     */
    @Override
    public void notifyVideoWallMode(final VIDEO_WALL_MODE wallMode) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyVideoWallMode(wallMode);
            }
        });
    }

    /**
     * A no-argument relay. Listeners must query which video is now the main one.
     */
    @Override
    public void notifyMainVideoChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMainVideoChanged();
            }
        });
    }

    /**
     * Relays the failure code from starting the server mixer.
     */
    @Override
    public void startSvrMixerFailed(final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.startSvrMixerFailed(err);
            }
        });
    }

    /**
     * Relays the list of boards at initialization; the ArrayList reference is passed through
     * without copying.
     */
    @Override
    public void notifyInitBoards(final ArrayList<SubPageInfo> boards) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyInitBoards(boards);
            }
        });
    }
    /// notify initialize white board page data callback
    @Override
    public void notifyInitBoardPageDat(final SubPage boardID, final int boardPageNo, final String bkImgID, final String elementDatas, final String operatorID) {
        // Relays the initial data for one board page: the page number, a background image ID, the
        // element data as a single string, and the operator.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyInitBoardPageDat(boardID,boardPageNo,bkImgID,elementDatas,operatorID);
            }
        });
    }

    /// notify white board opened callback
    @Override
    public void notifyCreateBoard(final SubPageInfo board, final String operatorID) {
        // Relays a board's creation together with the operator who created it.
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyCreateBoard(board,operatorID);
            }
        });
    }

    /**
     * Relays a board's closure, identified by its SubPage.
     */
    @Override
    public void notifyCloseBoard(final SubPage boardID, final String operatorID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyCloseBoard(boardID,operatorID);
            }
        });
    }
    /**
     * Relays one added board element as a string, located by its board and page number.
     */
    @Override
    public void notifyAddBoardElement(final SubPage boardID, final int boardPageNo, final String elementData, final String operatorID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyAddBoardElement(boardID,boardPageNo,elementData,operatorID);
            }
        });
    }
    /**
     * It has the same shape as notifyAddBoardElement; the element string carries the modified
     * element.
     */
    @Override
    public void notifyModifyBoardElement(final SubPage boardID, final int boardPageNo, final String elementData, final String operatorID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyModifyBoardElement(boardID,boardPageNo,elementData,operatorID);
            }
        });

    }
    /**
     * Deletion is given as a list of element IDs, unlike add and modify, which carry a single
     * element string.
     */
    @Override
    public void notifyDelBoardElement(final SubPage boardID, final int boardPageNo, final ArrayList<String> elementIDs, final String operatorID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyDelBoardElement(boardID,boardPageNo,elementIDs,operatorID);
            }
        });
    }

    /**
     * Relays a pointer position on a board page as x and y coordinates, passed through unchanged.
     */
    @Override
    public void notifyMouseHotSpot(final SubPage boardID, final int boardPageNo, final int x, final int y, final String operatorID) {

        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMouseHotSpot(boardID,boardPageNo,x,y,operatorID);
            }
        });
    }

    /**
     * Relays a board's current page number together with two position values, passed in the same
     * order the SDK supplies them.
     */
    @Override
    public void notifyBoardCurPageNo(final SubPage boardID, final int boardPageNo, final int pos1, final int pos2, final String operatorID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyBoardCurPageNo(boardID,boardPageNo,pos1,pos2,operatorID);
            }
        });

    }
    /**
     * Relays a board creation described by WBDesc_V2, together with the operator ID.
     */
    @Override
    public void notifyWbCreate(final WBDesc_V2 desc, final String opId) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyWbCreate(desc,opId);
            }
        });
    }

    /**
     * Relays a recording error code.
     */
    @Override
    public void recordErr(final CRVIDEOSDK_ERR_DEF err){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.recordErr(err);
            }
        });
    }
    /**
     * The state arrives as a raw int, not as the RECORD_STATE enum used by svrRecordStateChanged,
     * and is relayed as an int.
     */
    @Override
    public void recordStateChanged(final int state){
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.recordStateChanged(state);
            }
        });
    }
    @Override  //Cancellation of recording file upload failed
    public void cancelUploadRecordFileErr(final int err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.cancelUploadRecordFileErr(err);
            }
        });
    }

    @Override  //Recording file status change notification
    public void notifyRecordFileStateChanged(final String fileName, final RECORD_FILE_STATE state) {

        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyRecordFileStateChanged(fileName,state);
            }
        });
    }
    @Override  //Upload local recording file successfully
    public void uploadRecordFileSuccess(final String fileName, String fileUrl) {

        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.uploadRecordFileSuccess(fileName,fileUrl);
            }
        });
    }
    @Override  //Upload local recording file progress notification
    public void notifyRecordFileUploadProgress(final String fileName, final int percent) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyRecordFileUploadProgress(fileName,percent);
            }
        });
    }
    @Override  //Local recording file upload error
    public void uploadRecordFileErr(final String fileName,final int err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.uploadRecordFileErr(fileName,err);
            }
        });
    }

    @Override  //Server recording status change notification
    public void svrRecordStateChanged(final RECORD_STATE state, final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.svrRecordStateChanged(state,err);
            }
        });
    }
    @Override  //record file summery info changed
    public void svrRecContentsChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.svrRecContentsChanged();
            }
        });
    }

    /**
     * Relays a PCM audio buffer together with its side value. The byte array reference is passed
     * on, not copied.
     */
    @Override
    public void notifyAudioPCMData(final int aSide, final byte[] audioDat) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyAudioPCMData(aSide,audioDat);
            }
        });
    }

    /**
     * Relays the network disk summary object.
     */
    @Override
    public void getNetDiskSummaryRslt(final DiskSummary statRs) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.getNetDiskSummaryRslt(statRs);
            }
        });
    }

    /**
     * Relays the network disk file list; the ArrayList itself is passed on.
     */
    @Override
    public void getNetDiskFileListRslt(final ArrayList<FileInfo> list) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.getNetDiskFileListRslt(list);
            }
        });
    }

    /**
     * Relays the result of a file delete as a boolean, with no error code.
     */
    @Override
    public void notifyNetDiskFileDeleteRslt(final String fileID, final boolean isSucceed) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyNetDiskFileDeleteRslt(fileID,isSucceed);
            }
        });
    }

    /**
     * A single progress relay serves both directions: isUpload tells listeners whether the
     * transfer is an upload or a download.
     */
    @Override
    public void notifyNetDiskTransforProgress(final String fileID, final int percent, final boolean isUpload) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyNetDiskTransforProgress(fileID,percent,isUpload);
            }
        });
    }

    /**
     * Relays a directory listing result. The directory, error and listing are captured together,
     * so a listener gets all three in one call.
     */
    @Override
    public void listNetDiskDocFileRslt(final String dir, final CRVIDEOSDK_ERR_DEF sdkERR, final NetDiskDocDir docDir) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.listNetDiskDocFileRslt(dir,sdkERR,docDir);
            }
        });
    }

    /**
     * Relays a document's page information along with the server path it belongs to and an error
     * code.
     */
    @Override
    public void getNetDiskDocFilePageInfoRslt(final String svrPathFileName, final CRVIDEOSDK_ERR_DEF sdkErr, final NetDiskDocFilePageInfo docFilePageInfo) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.getNetDiskDocFilePageInfoRslt(svrPathFileName,sdkErr,docFilePageInfo);
            }
        });
    }

    /**
     * Relays the result of deleting a network disk document.
     */
    @Override
    public void deleteNetDiskDocFileRslt(final String svrPathFileName, final CRVIDEOSDK_ERR_DEF sdkErr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.deleteNetDiskDocFileRslt(svrPathFileName,sdkErr);
            }
        });
    }

    /**
     * Relays a document transfer percentage keyed by its server path.
     */
    @Override
    public void notifyNetDiskDocFileTrsfProgress(final String svrPathFileName, final int percent) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyNetDiskDocFileTrsfProgress(svrPathFileName,percent);
            }
        });
    }

    /**
     * Relays output information for a local mixer, identified by mixerID and by a name or URL.
     */
    @Override
    public void locMixerOutputInfo(final String mixerID, final String nameOrUrl, final MixerOutputInfo info) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.locMixerOutputInfo(mixerID,nameOrUrl,info);
            }
        });
    }

    /**
     * Relays the new state of a local mixer.
     */
    @Override
    public void locMixerStateChanged(final String mixerID, final MIXER_STATE state) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.locMixerStateChanged(mixerID,state);
            }
        });
    }

    /**
     * Relays a server mixer state change along with the operator and an error code.
     */
    @Override
    public void svrMixerStateChanged(final String operatorID, final MIXER_STATE state, final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.svrMixerStateChanged(operatorID,state,err);
            }
        });
    }
    /**
     * A no-argument relay for a server mixer configuration change.
     */
    @Override
    public void svrMixerCfgChanged() {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.svrMixerCfgChanged();
            }
        });
    }

    /**
     * One of two overloads. This one relays a MixerOutputInfo object, and the overload below
     * relays a JSON string; each reaches listeners only through its own method.
     */
    @Override
    public void svrMixerOutputInfo(final MixerOutputInfo opInfo) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.svrMixerOutputInfo(opInfo);
            }
        });
    }

    /**
     * The string overload, relayed as it is; this class does no JSON parsing.
     */
    @Override
    public void svrMixerOutputInfo(final String jsonInfo) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.svrMixerOutputInfo(jsonInfo);
            }
        });
    }

    /**
     * Relays the result of sending a custom meeting message, returning the caller's cookie
     * unchanged.
     */
    @Override
    public void sendMeetingCustomMsgRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.sendMeetingCustomMsgRslt(sdkErr,cookie);
            }
        });
    }

    /**
     * Relays a custom message from another user as its sender and text.
     */
    @Override
    public void notifyMeetingCustomMsg(final String fromUserID, final String text) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMeetingCustomMsg(fromUserID,text);
            }
        });
    }

    /**
     * A single-map overload. The add, update and delete overload further down is a separate relay,
     * and neither one calls the other.
     */
    @Override
    public void notifyMeetingAttrsChanged(final HashMap<String, MeetingAttr> attrSeq) {

        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMeetingAttrsChanged(attrSeq);
            }
        });
    }
    /**
     * Relays the new media volume as an int.
     */
    @Override
    public void notifyMediaVolumeChanged(final int vol) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMediaVolumeChanged(vol);
            }
        });
    }

    /**
     * userID is not declared final, but it is never reassigned, so it can still be captured by the
     * handler.
     */
    @Override
    public void kickoutRslt(final CRVIDEOSDK_ERR_DEF sdkErr, String userID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.kickoutRslt(sdkErr,userID);
            }
        });
    }

    /**
     * The overload that carries a drop reason. It is relayed independently of the deprecated
     * no-argument meetingDropped.
     */
    @Override
    public void meetingDropped(final CRVIDEOSDK_MEETING_DROPPED_REASON reason) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.meetingDropped(reason);
            }
        });
    }

    /**
     * Relays all meeting attributes, keyed by attribute name, with the request cookie.
     */
    @Override
    public void getMeetingAllAttrsSuccess(final HashMap<String, MeetingAttr> attrSeq, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.getMeetingAllAttrsSuccess(attrSeq,cookie);
            }
        });
    }

    /**
     * The failure counterpart of getMeetingAllAttrsSuccess, carrying the same cookie so listeners
     * can pair the two.
     */
    @Override
    public void getMeetingAllAttrsFail(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.getMeetingAllAttrsFail(err,cookie);
            }
        });
    }

    /**
     * Same shape as getMeetingAllAttrsSuccess, but it answers a request for selected attributes.
     */
    @Override
    public void getMeetingAttrsSuccess(final HashMap<String, MeetingAttr> attrSeq, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.getMeetingAttrsSuccess(attrSeq,cookie);
            }
        });
    }

    /**
     * The failure counterpart of getMeetingAttrsSuccess.
     */
    @Override
    public void getMeetingAttrsFail(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.getMeetingAttrsFail(err,cookie);
            }
        });
    }

    /**
     * Relays the result of resetting the meeting attributes.
     */
    @Override
    public void resetMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.resetMeetingAttrsRslt(err,cookie);
            }
        });
    }

    /**
     * Relays the result of adding or updating meeting attributes.
     */
    @Override
    public void addOrUpdateMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.addOrUpdateMeetingAttrsRslt(err,cookie);
            }
        });
    }

    /**
     * Relays the result of deleting meeting attributes.
     */
    @Override
    public void delMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.delMeetingAttrsRslt(err,cookie);
            }
        });
    }

    /**
     * Relays the result of clearing the meeting attributes.
     */
    @Override
    public void clearMeetingAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.clearMeetingAttrsRslt(err,cookie);
            }
        });
    }

    /**
     * The map is two levels deep: the outer key selects a user and the inner map holds that user's
     * attributes by name.
     */
    @Override
    public void getUserAttrsSuccess(final HashMap<String, HashMap<String, MeetingAttr>> attrMap, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.getUserAttrsSuccess(attrMap,cookie);
            }
        });
    }

    /**
     * The failure counterpart of getUserAttrsSuccess.
     */
    @Override
    public void getUserAttrsFail(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.getUserAttrsFail(err,cookie);
            }
        });
    }

    /**
     * Relays the result of setting user attributes.
     */
    @Override
    public void setUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.setUserAttrsRslt(err,cookie);
            }
        });
    }

    /**
     * Relays the result of adding or updating user attributes.
     */
    @Override
    public void addOrUpdateUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.addOrUpdateUserAttrsRslt(err,cookie);
            }
        });
    }

    /**
     * Relays the result of deleting user attributes.
     */
    @Override
    public void delUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.delUserAttrsRslt(err,cookie);
            }
        });
    }

    /**
     * Relays the result of clearing the attributes of all users.
     */
    @Override
    public void clearAllUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.clearAllUserAttrsRslt(err,cookie);
            }
        });
    }

    /**
     * Unlike clearAllUserAttrsRslt, this relays the result of clearing attributes for the users in
     * the request.
     */
    @Override
    public void clearUserAttrsRslt(final CRVIDEOSDK_ERR_DEF err, final String cookie) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.clearUserAttrsRslt(err,cookie);
            }
        });
    }

    /**
     * A three-part overload: added entries, updated entries and deleted keys arrive separately,
     * and all three references are passed through unchanged.
     */
    @Override
    public void notifyMeetingAttrsChanged(final HashMap<String, MeetingAttr> add, final HashMap<String, MeetingAttr> updates, final List<String> delKeys) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyMeetingAttrsChanged(add,updates,delKeys);
            }
        });
    }

    /**
     * Same three-part shape as the meeting overload, with the ID of the user whose attributes
     * changed placed first.
     */
    @Override
    public void notifyUserAttrsChanged(final String uid, final HashMap<String, MeetingAttr> add, final HashMap<String, MeetingAttr> updates, final List<String> delKeys) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.notifyUserAttrsChanged(uid,add,updates,delKeys);
            }
        });
    }

    /**
     * Every listener receives the same Notification.Builder object, so changes made by one
     * listener are visible to those that see it afterwards.
     */
    @Override
    public void configNotification(final Notification.Builder notice) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.configNotification(notice);
            }
        });
    }

    /**
     * Relays a cloud mixer creation failure together with the mixer ID.
     */
    @Override
    public void createCloudMixerFailed(final String mixerID, final CRVIDEOSDK_ERR_DEF err) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.createCloudMixerFailed(mixerID,err);
            }
        });
    }

    /**
     * Relays a cloud mixer state change with its operator, mixer ID and an extra parameter string,
     * passed unchanged.
     */
    @Override
    public void cloudMixerStateChanged(final String operatorID, final String mixerID, final MIXER_STATE state, final String exParam) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.cloudMixerStateChanged(operatorID,mixerID,state,exParam);
            }
        });
    }

    /**
     * Relays only the mixer ID; listeners must query the new info themselves.
     */
    @Override
    public void cloudMixerInfoChanged(final String mixerID) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.cloudMixerInfoChanged(mixerID);
            }
        });
    }

    /**
     * Relays a cloud mixer's output info as a JSON string, without parsing it.
     */
    @Override
    public void cloudMixerOutputInfoChanged(final String mixerID, final String jsonStr) {
        mCallBackMgr.postCallbackList(new CRCallBackMgr.PostHandler<QualerexVideoMeeting.QualerexVideoCallback>() {
            @Override
            public void handle(QualerexVideoMeeting.QualerexVideoCallback cb) {
                cb.cloudMixerOutputInfoChanged(mixerID,jsonStr);
            }
        });
    }
}
