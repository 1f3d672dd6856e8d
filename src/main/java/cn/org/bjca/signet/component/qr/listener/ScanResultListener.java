/*
 * Single callback receiving a decoded zxing Result and a barcode bitmap.
 */
package cn.org.bjca.signet.component.qr.listener;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * 解码成功时的提示（声音、震动）
 */
public interface ScanResultListener {

    void onDecode(Result rawResult, Bitmap barcode);
}
