/*
 * Turns the small message codes posted by FingerprintAuthCallback into actions on the fingerprint
 * popup. A rejected attempt shows the failure view, success closes the popup, and lockout closes
 * it and falls back to keyboard entry. The implicit super() binds this handler to the Looper of
 * the thread that constructs it, so it must be built on a thread that has one.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;
import cn.org.bjca.signet.coss.component.core.popup.MessagePopup;

final class AuthMessageHandler extends Handler {
    final MessagePopup dialog;
    final Context context;
    final Handler handler;
    final MessagePopup.Builder callback;

    AuthMessageHandler(MessagePopup dialog, Context context, Handler handler, MessagePopup.Builder callback) {
        this.dialog = dialog;
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // what 0 comes from onAuthenticationFailed, and the popup stays open while the failure
            // view is shown.
            case 0:
                PopupDialogs.showFingerprintFailure(context, callback);
                break;
            case 1:
                MessagePopup.dismissEnabled = false;
                dialog.dismiss();
                break;
            // -1 is posted on lockout; the keyboard's reset option is shown only when the
            // KEYBOARD_RESET_SHOW config equals the true flag, ignoring case.
            case -1:
                MessagePopup.dismissEnabled = false;
                dialog.dismiss();
                Context context = this.context;
                PopupDialogs.showKeyboard(context, ConfigPrefs.getScopedConfig(context, "KEYBOARD_RESET_SHOW").equalsIgnoreCase(CodeMapTables.trueFlag), handler);
                break;
        }
    }
}
