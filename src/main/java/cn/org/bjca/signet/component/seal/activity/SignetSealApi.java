/*
 * Static entry points that give a SealResultCallback a SignMode and call its start:
 * SET_HANDWRITING for a signature drawn on the page, PICTURE_HANDWRITING for a photographed one.
 * The two private helpers build callback objects from a Context and a Handler and pass them to
 * these entry points.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.seal.callback.SealResultCallback;
import cn.org.bjca.signet.component.seal.mode.SignMode;

public class SignetSealApi {

    /**
     * 在页面上手写签名
     */
    public static final void useSealFunc(SealResultCallback callback) {
        callback.start(SignMode.SET_HANDWRITING);
    }

    /**
     * 拍摄纸上的手写签名并裁剪
     */
    public static final void useSealPictureFunc(SealResultCallback callback) {
        callback.start(SignMode.PICTURE_HANDWRITING);
    }

    private final void useSealFuncInvoke(final Context context, final String appKey,
                                         final Handler handler) {
        // Wraps the Handler so results arrive as Messages; see SignResultWithKeyHandler.
        SignetSealApi.useSealFunc(new SignResultWithKeyHandler(this, context, appKey, handler));
    }

    private final void useSealPictureFuncInvoke(final Context context, final Handler handler) {
        SignetSealApi.useSealPictureFunc(new SignResultHandler(this, context, handler));
    }

}
