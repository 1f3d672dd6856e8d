/*
 * Handles a tap on the fingerprint popup's confirm button: it cancels any pending fingerprint
 * signal, closes the popup and posts message 2115 to the builder's handler.
 */
package cn.org.bjca.signet.coss.component.core.popup;

import android.os.Message;
import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.FingerprintAuth;

class DismissClickListener implements View.OnClickListener{

    private final MessagePopup.Builder builder;

    private final MessagePopup popup;

    DismissClickListener(MessagePopup.Builder builder, MessagePopup popup) {
        this.builder = builder;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Cleared before dismiss, because DismissHandler runs during dismiss and would otherwise
        // post a second 2115; this way the handler gets only the one sent below.
        MessagePopup.dismissEnabled = false;
        if(FingerprintAuth.cancelSignal != null){
            FingerprintAuth.cancelSignal.cancel();
        }
        FingerprintAuth.cancelSignal = null;
        popup.dismiss();

        Message message = Message.obtain();
        message.what = 2115;
        this.builder.handler.sendMessage(message);

    }
}
