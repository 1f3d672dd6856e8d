/*
 * Dismiss listener for the fingerprint popup. Unless DismissClickListener has already cleared
 * MessagePopup.dismissEnabled, it cancels the pending fingerprint signal and posts message 2115,
 * so a close by any other route still reaches the handler.
 */
package cn.org.bjca.signet.coss.component.core.popup;

import android.os.Message;
import android.widget.PopupWindow;

import cn.org.bjca.signet.coss.component.core.utils.FingerprintAuth;

class DismissHandler implements PopupWindow.OnDismissListener {

    private final MessagePopup.Builder builder;

    DismissHandler(MessagePopup.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onDismiss() {
        if (MessagePopup.dismissEnabled) {
            if(FingerprintAuth.cancelSignal != null){
                FingerprintAuth.cancelSignal.cancel();
            }
            // Nulled even when there was nothing to cancel, so a later close finds no stale
            // signal.
            FingerprintAuth.cancelSignal = null;
            Message message = Message.obtain();
            message.what = 2115;
            this.builder.handler.sendMessage(message);
        }
    }
}
