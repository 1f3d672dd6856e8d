/*
 * Keeps a duplicate-free, null-free list of callbacks and delivers each event to every one on the
 * main thread. Delivery runs immediately when the caller is already on the main thread; otherwise
 * it is posted through a Handler. The caller supplies a PostHandler that calls the right method on
 * each callback.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回调管理：保存注册的回调，在主线程上逐个通知（已在主线程时立即通知）
 */
final class CRCallBackMgr<T> {

    /**
     * Per-callback action; handle runs on the main thread once for each registered callback.
     */
    interface PostHandler<T> {
        void handle(T cb);
    }

    // 日志用标签
    private final String mTag;
    private final CopyOnWriteArrayList<T> mCallbacks = new CopyOnWriteArrayList<T>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    CRCallBackMgr(String tag) {
        mTag = tag;
    }

    void registerCallback(T cb) {
        if (cb != null) {
            mCallbacks.addIfAbsent(cb);
        }
    }

    void unregisterCallback(T cb) {
        mCallbacks.remove(cb);
    }

    void postCallbackList(final PostHandler<T> handler) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callList(handler);
            return;
        }
        // A posted delivery reads the list only when it runs, so callbacks unregistered before
        // then are skipped.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callList(handler);
            }
        });
    }

    private void callList(PostHandler<T> handler) {
        // 通知期间注册/注销的回调不影响本次通知
        for (T cb : new ArrayList<T>(mCallbacks)) {
            handler.handle(cb);
        }
    }
}
