/*
 * Shows media playback frames in a texture view, following whichever media stream the meeting
 * reports as started. While attached to a window it listens to QualerexVideoMeeting callbacks.
 * Start and stop events clear the view and set or reset mMediaUserID. Data events call
 * notifyFrameReady with the media ID. getFrame then reads a RawFrame for that ID from the meeting,
 * and getShowPic produces a Bitmap through native code.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.Size;

public class MediaUIView extends CRGLTextureView {
    /**
     * Null whenever no media is playing, so getShowPic returns null between a stop event and the
     * next start.
     */
    private String mMediaUserID = null;

    public MediaUIView(Context context) {
        // Unlike the other constructors this one does not call initMediaView, so TAG is left
        // unchanged.
        super(context);
    }

    public MediaUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMediaView();
    }

    public MediaUIView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMediaView();
    }

    public MediaUIView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMediaView();
    }

    private void initMediaView() {
        TAG = "MediaUIView";
    }

    @Override
    protected void onLayoutTureView(int l, int t, int r, int b) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means a view removed from the window no
        // longer receives media events.
        QualerexVideoMeeting.getInstance().registerCallback(mCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        QualerexVideoMeeting.getInstance().unregisterCallback(mCallback);
    }

    @Override
    protected void onTextureVisibilityChanged(int visibility) {

    }

    @Override
    protected void onTextureLayoutChanged(int left, int top, int right, int bottom) {

    }

    @Override
    public Bitmap getShowPic() {
        // For example, if a media ID is set but getPicWidth returns 0, no bitmap is made and null
        // is returned.
        if (TextUtils.isEmpty(mMediaUserID)) {
            return null;
        }

        if (getPicWidth() > 0 && getPicHeight() > 0) {
            return getMediaBitmap(mMediaUserID);
        }

        return null;
    }

    @Override
    protected RawFrame getFrame(Object id) {
        if (getVisibility() != VISIBLE) {
            return null;
        }

        // The id must be a String, since any other type makes this cast throw ClassCastException.
        String UserId = (String)id;
        RawFrame usrdata = new RawFrame();
        if (!QualerexVideoMeeting.getInstance().getMediaImg(UserId ,usrdata)) {
            return null;
        }

        // A frame whose data array is null or empty is treated the same as no frame.
        if( !(null != usrdata.dat && usrdata.dat.length > 0) )
            return null;

        return usrdata;
    }

    private native Bitmap getMediaBitmap(String mediaId);

    private CRMeetingCallback mCallback = new CRMeetingCallback() {
        @Override
        public void notifyMediaStart(String uid) {
            // The previous content is cleared before the new media ID is stored, so old frames are
            // not shown for the new stream.
            clear();
            mMediaUserID = uid;
        }

        @Override
        public void notifyMediaStop(String mediaId, MEDIA_STOP_REASON Reas) {
            clear();
            mMediaUserID = null;
        }

        @Override
        public void notifyMediaData(String mediaId, int MediaType) {
            notifyFrameReady(mediaId);
        }

        @Override
        public void notifyMediaOpened(int Succeed, Size argb32Size) {

        }

        @Override
        public void notifyMediaPause(String mediaId, boolean bPause) {

        }
    };
}
