/*
 * Keeps one shared HttpFileMgrCallback that receives HTTP file transfer events and passes each one
 * on to the listeners registered through it. Listeners are added and removed through the
 * CRCallBackMgr held in mCallBackMgr. Each event method wraps its arguments in a PostHandler and
 * gives it to postCallbackList, and the handler repeats the same call on whichever callback it is
 * handed.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;

final class HttpFileMgrCallback implements QualerexHttpFileMgr.QualerexHttpFileMgrCallback {
    private static final String TAG = "HttpFileMgrCallback";
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static HttpFileMgrCallback mInstance = null;

    private CRCallBackMgr<QualerexHttpFileMgr.QualerexHttpFileMgrCallback> mCallBackMgr =
            new CRCallBackMgr<QualerexHttpFileMgr.QualerexHttpFileMgrCallback>(TAG);

    private HttpFileMgrCallback()
    {
    }

    /**
     * Locking on the TAG constant makes sure only one instance is created even when several
     * threads call this before mInstance is set.
     */
    public static HttpFileMgrCallback getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new HttpFileMgrCallback();
            }

            return mInstance;
        }
    }

    public void registerCallback( QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback )
    {
        mCallBackMgr.registerCallback(callback);
    }

    public void unregisterCallback( QualerexHttpFileMgr.QualerexHttpFileMgrCallback callback )
    {
        mCallBackMgr.unregisterCallback(callback);
    }

    @Override
    public void fileStateChanged(final String fileName, final HTTP_TRANSFER_STATE state) {
        // The parameters are final so the anonymous handler can capture them and use them when it
        // runs, possibly later.
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexHttpFileMgr.QualerexHttpFileMgrCallback>() {
            @Override
            public void handle(QualerexHttpFileMgr.QualerexHttpFileMgrCallback cb) {
                cb.fileStateChanged(fileName ,state);
            }
        });
    }

    @Override
    public void fileProgress( final String fileName, final int finisedSize, final int totalSize ) {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexHttpFileMgr.QualerexHttpFileMgrCallback>() {
            @Override
            public void handle( QualerexHttpFileMgr.QualerexHttpFileMgrCallback cb ) {
                cb.fileProgress( fileName, finisedSize, totalSize );
            }
        } );
    }

    @Override
    public void fileFinished(final String fileName, final int rslt) {
        mCallBackMgr.postCallbackList( new CRCallBackMgr.PostHandler<QualerexHttpFileMgr.QualerexHttpFileMgrCallback>() {
            @Override
            public void handle(QualerexHttpFileMgr.QualerexHttpFileMgrCallback cb) {
                cb.fileFinished(fileName, rslt);
            }
        });
    }
}
