/*
 * Runs on DecodeThread's looper. A decode message carries a preview frame (obj holds the bytes,
 * arg1 the width, arg2 the height), which zxing's MultiFormatReader reads using the thread's
 * hints. Every frame gets exactly one reply to the delegate's handler: $avd_show_password__1 with
 * the Result, or $avd_show_password__0. The __picker_bg_material_item message quits the looper and
 * so ends the thread.
 */
package cn.org.bjca.signet.component.qr.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import anyMed.AnyMed.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * 解码一帧预览数据，结果以 decode succeeded（obj为Result）或 decode failed 发回扫码界面
 */
final class DecodeHandler extends Handler {

    private final ScanDelegate delegate;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(ScanDelegate delegate, Hashtable<DecodeHintType, Object> hints) {
        this.delegate = delegate;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.drawable.$avd_hide_password__2:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.drawable.__picker_bg_material_item:
                // Ends Looper.loop in DecodeThread.run, so the thread exits after this message.
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        try {
            // Uses the whole frame as the luminance area, with no horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 本帧无二维码
        } catch (IllegalArgumentException e) {
            // 帧数据与尺寸不符
        } finally {
            // Clears the reader's state in every case, so nothing from this frame carries over to
            // the next.
            multiFormatReader.reset();
        }

        Handler target = delegate.getHandler();
        // If the delegate has no handler, the result is dropped.
        if (target == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(target, R.drawable.$avd_show_password__1, rawResult).sendToTarget();
        } else {
            Message.obtain(target, R.drawable.$avd_show_password__0).sendToTarget();
        }
    }
}
