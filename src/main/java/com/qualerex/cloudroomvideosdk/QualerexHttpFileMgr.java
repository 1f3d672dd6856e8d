/*
 * Exposes an HTTP file-transfer manager as one lazily created instance whose transfer operations
 * are native. Listeners go into the HttpFileMgrCallback registry rather than being stored here.
 * Only the deprecated setter keeps a listener in mCallback, so that it can swap that listener out
 * later. Transfer lists are read by having native code fill a Java list that this class creates.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.FileTransInfo;
import com.qualerex.cloudroomvideosdk.model.HTTP_TRANSFER_STATE;
import com.qualerex.cloudroomvideosdk.model.HttpReqInfo;

import java.util.ArrayList;

public final class QualerexHttpFileMgr {

    public interface QualerexHttpFileMgrCallback {
        public void fileFinished(String fileId, int errNo);

        public void fileProgress(String fileId, int nDone, int nTotal);

        public void fileStateChanged(String fileId, HTTP_TRANSFER_STATE eNewState);
    }

    private static String TAG = "QualerexHttpFileMgr";

    private QualerexHttpFileMgrCallback mCallback = null;

    private static QualerexHttpFileMgr mInstance = null;

    private QualerexHttpFileMgr() {
    }

    public static QualerexHttpFileMgr getInstance() {
        // Locks on the static TAG string object. Because the null check and construction both
        // happen under the lock, two threads making the first call cannot each create an instance.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexHttpFileMgr();
            }
        }
        return mInstance;
    }

    /**
     * 启动http文件任务管理器
     */
    public native void startMgr();

    /**
     * 停止http文件任务管理器
     */
    public native void stopMgr();

    /**
     * 设置http文件管理器回调
     *
     * @param callback 回调
     * @deprecated
     */
    @Deprecated
    public void setHttpFileMgrCallback(QualerexHttpFileMgrCallback callback) {
        // Unregistering the previous listener first means repeated calls leave only the latest one
        // registered through this setter. Passing null just removes it.
        if (mCallback != null) {
            unregisterCallback(mCallback);
        }
        if (callback != null) {
            registerCallback(callback);
        }
        mCallback = callback;
    }

    public void registerCallback(QualerexHttpFileMgrCallback callback) {
        HttpFileMgrCallback.getInstance().registerCallback(callback);
    }

    public void unregisterCallback(QualerexHttpFileMgrCallback callback) {
        HttpFileMgrCallback.getInstance().unregisterCallback(callback);
    }

    /**
     * Package-private, so only code in this package can hand a callback to native code directly.
     */
    native void setCallback(QualerexHttpFileMgrCallback cb);

    /**
     * 获取所有文件传输任务信息
     *
     * @return 所有文件传输任务信息
     */
    public ArrayList<FileTransInfo> getAllTransferInfos() {
        // A new list is made on every call and filled by the private native overload. Callers
        // therefore get their own list, which is empty if native code adds nothing.
        ArrayList<FileTransInfo> transfers = new ArrayList<FileTransInfo>();
        getAllTransferInfos(transfers);
        return transfers;
    }

    private native void getAllTransferInfos(ArrayList<FileTransInfo> transfers);

    /**
     * 开始(继续)文件传输
     *
     * @param reqInfo 文件传输请求信息
     */
    public native void startTransferFile(HttpReqInfo reqInfo);

    /**
     * 取消文件传输
     *
     * @param transferId 文件传输Id
     */
    public native void cancelFileTransfer(String transferId);

    /**
     * 删除文件传输信息
     *
     * @param transferId   文件传输Id
     * @param rmFileOption 删除选项
     */
    public native void rmTransferInfo(String transferId, int rmFileOption);
}
