/*
 * Decides which remote videos the meeting should watch, based on the VideoUIView objects now
 * attached. Views register and unregister here, and changes are batched through a main-thread
 * Handler message that runs watchVideos about 10 ms later. watchVideos collects the ids of visible
 * views and sends them to QualerexVideoMeeting only when the list differs from the last one sent.
 * Incoming frame notices go the other way, passed on to every visible view. Entering a meeting
 * forces a fresh send, and leaving it drops pending requests and resets the views.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;

import java.util.ArrayList;
import java.util.LinkedList;

final class SDKUIHelper {

    private static final String TAG = "VideoWatchHelper";
    private static SDKUIHelper mInstance = null;
    private LinkedList<VideoUIView> mVideoUIViews;
    /**
     * The list last passed to QualerexVideoMeeting.watchVideos; comparing against it avoids
     * sending the same list twice.
     */
    private ArrayList<UsrVideoId> mWatchedVideoIDs;
    private static final int MSG_WATCH_VIDEOS = 10000;

    private SDKUIHelper() {
        mVideoUIViews = new LinkedList<VideoUIView>();
        mWatchedVideoIDs = new ArrayList<UsrVideoId>();
    }

    public static SDKUIHelper getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new SDKUIHelper();
            }
        }
        return mInstance;
    }

    /**
     * A view is added only once, and one without a video id triggers no update because it would
     * add nothing to the watch list.
     */
    void addVideoUIView(VideoUIView v) {
        if (v == null) {
            return;
        }
        synchronized (TAG) {
            if (mVideoUIViews.contains(v)) {
                return;
            }
            mVideoUIViews.add(v);
        }
        if (v.getUsrVideoId() == null) {
            return;
        }
        updateWatchVideos();
    }

    /**
     * Removal also skips the update when the view had no id, since it was never in the list.
     */
    void removeVideoUIView(VideoUIView v) {
        if (v == null) {
            return;
        }
        synchronized (TAG) {
            if (mVideoUIViews.contains(v) == false) {
                return;
            }
            mVideoUIViews.remove(v);
        }
        if (v.getUsrVideoId() == null) {
            return;
        }
        updateWatchVideos();
    }

    /**
     * Iterates over a copy taken under the lock that add and remove take.
     */
    void notifyVideoData(UsrVideoId usrVideoId, long nFrameIdx) {
        ArrayList<VideoUIView> views;
        synchronized (TAG) {
            views = new ArrayList<VideoUIView>(mVideoUIViews);
        }
        // Hidden views are skipped; each view then matches the id against its own, so every
        // visible view gets every notice.
        for (VideoUIView v : views) {
            if (v == null || v.getVisibility() != View.VISIBLE) {
                continue;
            }
            v.notifyVideoData(usrVideoId, nFrameIdx);
        }
    }

    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WATCH_VIDEOS: {
                    watchVideos();
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    // Coalesces watch requests so that several changes result in a single watchVideos() call.
    void updateWatchVideos() {
        if (mMainHandler.hasMessages(MSG_WATCH_VIDEOS)) {
            return;
        }
        // The 10 ms delay lets changes made together, such as three views attached in one layout
        // pass, end in a single watchVideos call.
        mMainHandler.sendEmptyMessageDelayed(MSG_WATCH_VIDEOS, 10);
    }

    private void watchVideos() {
        // Nothing is sent before the SDK has initialised successfully; the next updateWatchVideos
        // or enterMeetingRslt tries again.
        if (QualerexVideoSDK.getInstance().isInitSuccess() == false) {
            return;
        }

        ArrayList<UsrVideoId> watchedVideos = new ArrayList<UsrVideoId>();
        synchronized (TAG) {
            for (VideoUIView v : mVideoUIViews) {
                if (v == null || v.getVisibility() != View.VISIBLE) {
                    continue;
                }
                UsrVideoId usrVideoId = v.getUsrVideoId();
                if (usrVideoId == null) {
                    continue;
                }
                if (watchedVideos.contains(usrVideoId)) {
                    continue;
                }
                // The stored id uses the view's camera id, which includes the quality level, so
                // the meeting is asked for that specific stream.
                usrVideoId = new UsrVideoId(usrVideoId.userId, v.getCamID());
                watchedVideos.add(usrVideoId);
            }
        }

        // ArrayList.equals depends on order, so the same ids in a different order still cause a
        // new send.
        if (mWatchedVideoIDs.equals(watchedVideos)) {
            return;
        }
        QualerexVideoMeeting.getInstance().watchVideos(watchedVideos);
        mWatchedVideoIDs.clear();
        mWatchedVideoIDs.addAll(watchedVideos);
    }

    void clearMessage() {
        mMainHandler.removeMessages(MSG_WATCH_VIDEOS);
        for (VideoUIView v : mVideoUIViews) {
            if (v == null) {
                continue;
            }
            v.resetTextureView();
        }
    }

    /**
     * Clears every view showing the given user's video; a null or empty user id does nothing.
     */
    void clearVideoUIView(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        for (VideoUIView v : mVideoUIViews) {
            if (v == null) {
                continue;
            }
            UsrVideoId id = v.getUsrVideoId();
            if (id == null || userId.equals(id.userId) == false) {
                continue;
            }
            v.clear();
        }
    }

    void enterMeetingRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
        if (sdkErr != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
            return;
        }
        // Emptying the last-sent list first stops the equality check from suppressing the send, so
        // the new meeting gets the full list at once.
        mWatchedVideoIDs.clear();
        watchVideos();
    }

    void exitMeeting() {
        mWatchedVideoIDs.clear();
        clearMessage();
    }
}
