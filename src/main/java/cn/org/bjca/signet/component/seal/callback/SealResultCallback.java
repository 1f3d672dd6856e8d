/*
 * Launches the signature capture screen and hands its outcome to a caller-supplied subclass.
 * start() packs the sign mode and the stored image string into an intent, registers this instance
 * in the activity's static field, and then launches the activity with the held context.
 */
package cn.org.bjca.signet.component.seal.callback;

import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.constant.Constants;
import cn.org.bjca.signet.component.seal.mode.SignMode;

/**
 * Base class for signature image callers. start() stores this instance in the activity's static
 * callback, so only the most recently started capture receives results.
 */
public abstract class SealResultCallback {

    /**
     * If null, start() builds no intent and leaves the static callback untouched, but still
     * returns true.
     */
    private Context context;
    /**
     * 当前已保存的签名图片，手写页面可显示它
     */
    private String appKey;

    /**
     * This constructor leaves appKey null, so start() then sends a null image extra.
     */
    public SealResultCallback(Context context) {
        this.context = context;
    }

    public SealResultCallback(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public final boolean start(SignMode mode) {
        if (context != null) {
            Intent sealIntent = new Intent();
            sealIntent.setClass(context, SignetSealApiActivity.class);
            sealIntent.putExtra(Constants.KEY_REQ_CODE, mode);
            sealIntent.putExtra(Constants.KEY_IMG_SRC, appKey);
            // Set before startActivity so the callback is already in place when the launched
            // activity runs.
            SignetSealApiActivity.callback = this;
            context.startActivity(sealIntent);
        }
        return true;
    }

    public abstract void onResult(SealResult result);

}
