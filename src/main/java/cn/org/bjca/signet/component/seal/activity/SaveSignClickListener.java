/*
 * Finishes the capture screen with the displayed signature as its result. The image view's bitmap
 * is PNG-encoded, then Base64-encoded, placed under KEY_SIGN_IMAGE and returned with result code
 * 18.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;

import cn.org.bjca.signet.component.seal.constant.Constants;

class SaveSignClickListener implements View.OnClickListener {
    final CaptureSignActivity activity;
    SaveSignClickListener(CaptureSignActivity activity) {
        this.activity = activity;
    }

    /**
     * The image view must hold a BitmapDrawable, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        // 获取图片，编码
        BitmapDrawable drawable = (BitmapDrawable) activity.signImageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect, and transparency in the bitmap
        // is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        String imageBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

        Intent intent = new Intent();
        intent.putExtra(Constants.KEY_SIGN_IMAGE, imageBase64);
        activity.setResult(Constants.RESULT_CODE_18, intent);
        activity.finish();
    }
}
