/*
 * Fans queue events out to any number of listeners: a single shared instance implements the queue
 * callback interface itself, and each event method wraps its arguments in a PostHandler and gives
 * it to a CRCallBackMgr. Listeners join and leave through registerCallback and unregisterCallback,
 * and that manager is the only state they share. Each forwarded call keeps the event's arguments
 * unchanged, including the cookie that comes back with each result.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.CRCallBackMgr.PostHandler;
import com.qualerex.cloudroomvideosdk.QualerexQueue.QualerexQueueCallback;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;

final class QueueCallback implements QualerexQueueCallback {

    /**
     * Holds the registered listeners; created once in the constructor and never replaced, so every
     * event goes through the same list.
     */
    private CRCallBackMgr<QualerexQueueCallback> mCallBackMgr;

    private static QueueCallback mInstance = null;

    private static final String TAG = "QueueCallback";

    /**
     * Private so that the only way to get an object is getInstance, which keeps all listeners in
     * one manager.
     */
    private QueueCallback() {
        mCallBackMgr = new CRCallBackMgr<QualerexQueueCallback>(TAG);
    }

    /**
     * Lazily creates the instance inside a block locked on the TAG string, so two threads calling
     * at once still get the same object.
     */
    public static QueueCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QueueCallback();
            }
        }
        return mInstance;
    }

    /**
     * A listener registered here receives every event posted after this call; passing it to
     * unregisterCallback stops further delivery.
     */
    public void registerCallback(QualerexQueueCallback cb) {
        mCallBackMgr.registerCallback(cb);
    }

    public void unregisterCallback(QualerexQueueCallback cb) {
        mCallBackMgr.unregisterCallback(cb);
    }

    @Override
    public void initQueueDatRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        // Each event builds a new handler whose handle method repeats the same call on a given
        // listener, so adding an event means adding one more method of this shape.
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.initQueueDatRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void queueStatusChanged(final QueueStatus queStatus) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.queueStatusChanged(queStatus);
            }
        });
    }

    @Override
    public void queuingInfoChanged(final QueuingInfo queuingInfo) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.queuingInfoChanged(queuingInfo);
            }
        });
    }

    @Override
    public void startQueuingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.startQueuingRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void stopQueuingRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.stopQueuingRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void startServiceRslt(final int queID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.startServiceRslt(queID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void stopServiceRslt(final int queID, final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.stopServiceRslt(queID, sdkErr, cookie);
            }
        });
    }

    @Override
    public void responseAssignUserRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final String cookie) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.responseAssignUserRslt(sdkErr, cookie);
            }
        });
    }

    @Override
    public void autoAssignUser(final UserInfo usr) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.autoAssignUser(usr);
            }
        });
    }

    @Override
    public void reqAssignUserRslt(final CRVIDEOSDK_ERR_DEF sdkErr, final UserInfo usr, final String cookie) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.reqAssignUserRslt(sdkErr, usr, cookie);
            }
        });
    }

    @Override
    public void cancelAssignUser(final int queID, final String usrID) {
        mCallBackMgr.postCallbackList(new PostHandler<QualerexQueueCallback>() {
            @Override
            public void handle(QualerexQueueCallback e) {
                e.cancelAssignUser(queID, usrID);
            }
        });
    }
}
