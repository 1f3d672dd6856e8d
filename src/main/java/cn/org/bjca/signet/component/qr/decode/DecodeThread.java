/*
 * Builds zxing decode hints at construction. In run, it prepares a Looper, creates a DecodeHandler
 * on it, releases a one-count latch and then loops. getHandler blocks on that latch, so start must
 * be called before getHandler, or the caller waits forever.
 */
package cn.org.bjca.signet.component.qr.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import cn.org.bjca.signet.component.qr.activity.QRScanActivity;

/**
 * 解码线程：在自己的Looper上逐帧解码
 */
public final class DecodeThread extends Thread {

    private final QRScanActivity activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(QRScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                        ResultPointCallback resultPointCallback) {
        this.activity = activity;
        hints = new Hashtable<DecodeHintType, Object>(3);
        // Null or empty formats default to QR codes only.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Hashtable rejects null values, so resultPointCallback must not be null.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    /**
     * 等到线程的Looper就绪后返回它的Handler
     */
    public Handler getHandler() {
        try {
            // After an interrupt, the returned handler may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
