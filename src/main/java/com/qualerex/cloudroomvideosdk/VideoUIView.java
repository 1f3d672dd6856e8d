/*
 * Displays one user's video stream on a GL texture view and keeps SDKUIHelper informed about it.
 * Attaching, detaching, visibility changes and setUsrVideoId each prompt the helper to rebuild the
 * watch list. The quality level is folded into the camera id by makeBatVideoID, and that combined
 * id is both what the helper asks the meeting for and what incoming frame notices must match. When
 * a notice matches, notifyFrameReady leads to getFrame, which fetches the image from
 * QualerexVideoMeeting and skips frames whose time has not changed.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;

public class VideoUIView extends CRGLTextureView {

    private static final String CLASS_NAME = "VideoUIView";

    private UsrVideoId mUsrVideoId = null;
    /**
     * Quality level 1 leaves the camera id as it is; levels 2 and 3 change it in makeBatVideoID.
     */
    private int mQualityLevel = 1;
    /**
     * The camera id sent in watch requests and matched against incoming frames; -1 when no video
     * is set.
     */
    private short mBatVideoID = -1;
    private VideoFrame mVideoFrame = null;
    private VIDEO_FORMAT lastFramefmt = null;

    public VideoUIView(Context context) {
        super(context);
    }

    public VideoUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public VideoUIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView();
    }

    public VideoUIView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initVideoView();
    }

    private void initVideoView() {
        TAG = CLASS_NAME;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the helper's list limited to
        // views that are in a window.
        SDKUIHelper.getInstance().addVideoUIView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SDKUIHelper.getInstance().removeVideoUIView(this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Requests a frame at once when the view becomes visible, so it does not wait for the next
        // notice; the watch list is then rebuilt because only visible views count.
        if (visibility == View.VISIBLE && mUsrVideoId != null) {
            notifyFrameReady(mUsrVideoId);
        }
        SDKUIHelper.getInstance().updateWatchVideos();
    }

    @Override
    protected void onTextureVisibilityChanged(int visibility) {

    }

    @Override
    protected void onTextureLayoutChanged(int left, int top, int right, int bottom) {
    }

    @Override
    protected void onLayoutTureView(int left, int top, int right, int bottom) {

    }

    public UsrVideoId getUsrVideoId() {
        return mUsrVideoId;
    }

    public int getQualityLevel() {
        return mQualityLevel;
    }

    short getCamID() {
        return mBatVideoID;
    }

    public void setUsrVideoId(UsrVideoId v, int level) {
        // Returns early when both the level and the id are unchanged, with two nulls counting as
        // equal.
        if (mQualityLevel == level && (mUsrVideoId == null && v == null || mUsrVideoId != null && mUsrVideoId.equals(v))) {
            return;
        }

        if (v == null) {
            clear();
        } else {
            // The local user's own video is always shown at level 1, whatever level was requested.
            if (v.userId.equals(QualerexVideoMeeting.getInstance().getMyUserID())) {
                level = 1;
            }
            // The view is cleared only when a different user is set; switching to another camera
            // of the same user keeps the current picture until new frames come.
            if (v.equals(mUsrVideoId) == false && (mUsrVideoId == null || v.userId.equals(mUsrVideoId.userId) == false)) {
                clear();
            }
        }
        mUsrVideoId = v;
        mQualityLevel = level;
        // The combined id has to be recomputed after both fields are set, because makeBatVideoID
        // reads them.
        mBatVideoID = makeBatVideoID();

        if (mUsrVideoId != null) {
            UsrVideoId usrId = new UsrVideoId(mUsrVideoId.userId, mBatVideoID);
            TAG = CLASS_NAME + ":" + usrId.toString();
            notifyFrameReady(usrId);
        } else {
            TAG = CLASS_NAME;
        }
        SDKUIHelper.getInstance().updateWatchVideos();
    }

    // Encodes the quality level into the video id: levels 2 and 3 shift it by 100 per level.
    private short makeBatVideoID() {
        short camId = -1;
        if (mUsrVideoId != null) {
            camId = mUsrVideoId.videoID;
        }
        int quality = getQualityLevel();
        if (quality > 1 && quality <= 3) {
            if (camId >= 0) {
                camId += (quality - 1) * 100;
            } else {
                camId = (short) (-1 - (quality - 1) * 100);
            }
        }
        return camId;
    }

    public void setUsrVideoId(UsrVideoId id) {
        setUsrVideoId(id, mQualityLevel);
    }

    public void setQualityLevel(int quality) {
        setUsrVideoId(mUsrVideoId, quality);
    }

    @Override
    public Bitmap getShowPic() {
        if (mUsrVideoId == null) {
            return null;
        }
        // No bitmap is produced until the frame has a positive width and height.
        if (getPicWidth() <= 0 || getPicHeight() <= 0) {
            return null;
        }
        return getVideoBitmap(mUsrVideoId);
    }

    void notifyVideoData(UsrVideoId usrVideoId, long nFrameIdx) {
        if (mUsrVideoId == null || usrVideoId == null) {
            return;
        }
        // The notice must match both the user and the combined camera id, so a stream of the same
        // camera at another quality is ignored.
        boolean match = (usrVideoId != null && usrVideoId.userId.equals(mUsrVideoId.userId) && usrVideoId.videoID == mBatVideoID);
        if (!match) {
            return;
        }
        notifyFrameReady(usrVideoId);
    }

    @Override
    protected RawFrame getFrame(Object param) {
        // The previous frame's dat is handed to getVideoImg along with the new request; param is
        // cast to UsrVideoId, so callers must pass one.
        VideoFrame vdoFrameTmp = new VideoFrame();
        if (mVideoFrame != null) {
            vdoFrameTmp.dat = mVideoFrame.dat;
        }
        if (QualerexVideoMeeting.getInstance().getVideoImg((UsrVideoId) param, vdoFrameTmp) == false) {
            return null;
        }
        // A frame with the same frameTime as the last one returns null, so an unchanged image is
        // not drawn again.
        if (mVideoFrame != null && vdoFrameTmp.frameTime == mVideoFrame.frameTime) {
            return null;
        }
        mVideoFrame = vdoFrameTmp;
        return vdoFrameTmp;
    }

    @Override
    public void clear() {
        super.clear();
        // After H.264 frames, the texture view is reset as well while it is shown.
        if (lastFramefmt == VIDEO_FORMAT.VFMT_H264) {
            if (getVisibility() == View.VISIBLE) {
                resetTextureView();
            }
            lastFramefmt = null;
        }
    }

    private native Bitmap getVideoBitmap(UsrVideoId v);
}
