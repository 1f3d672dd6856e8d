/*
 * Keeps a five-minute (300000 ms) timer on the main looper; when it fires, it passes a back-key
 * press to the activity's onKeyDown. The constructor starts the timer, onDecoded restarts it and
 * shutdown cancels it.
 */
package cn.org.bjca.signet.component.qr.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/**
 * 扫码超时控制：长时间未扫到二维码时按用户取消（返回键）关闭扫码界面
 */
public final class ScanController {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    };

    public ScanController(Activity activity) {
        this.activity = activity;
        onDecoded();
    }

    /**
     * 有扫码活动，重新计时
     */
    public void onDecoded() {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        // Must be called when the screen closes, or the pending timer still fires later.
        handler.removeCallbacks(timeout);
    }
}
