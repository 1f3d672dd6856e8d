/*
 * Receives FingerprintManager scan results for the popup flow in
 * FingerprintAuth.authenticateWithFingerprint. Popup changes are sent as what codes 0, 1 and -1 to
 * the AuthMessageHandler passed in as handler. The decrypted result goes to resultHandler as 2119,
 * and a decryption failure is reported there as a SignetException.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.popup.MessagePopup;

import javax.crypto.Cipher;

final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    final Handler handler;
    final MessagePopup dialog;
    final Context context;
    final Cipher cipher;
    final String alias;
    final Handler resultHandler;

    FingerprintAuthCallback(Handler handler, MessagePopup dialog, Context context, Cipher cipher, String userName, Handler resultHandler) {
        this.handler = handler;
        this.dialog = dialog;
        this.context = context;
        this.cipher = cipher;
        this.alias = userName;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Lockout (7) is handed off: -1 makes the handler close the popup and open keyboard entry.
        if (errMsgId == 7) {//密码输入次数超过限制采用密钥输入
            Message message = new Message();
            message.what = -1;
            handler.sendMessage(message);
        } else {
            // Any other error closes the popup directly with dismissEnabled set to true, unlike
            // the handler's dismiss paths, which set it to false, and sends nothing to
            // resultHandler.
            MessagePopup.dismissEnabled = true;
            dialog.dismiss();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Toast.makeText(context, helpString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        //关闭指纹弹窗
        Message message = new Message();
        // The close message is queued before decrypting, so the popup closes even when decryption
        // then fails.
        message.what = 1;
        handler.sendMessage(message);

        byte[] src = null;
        try {
            // Decrypts the stored _FINGER_ENC_RESULT with the cipher unlocked by this scan; any
            // exception is reported to resultHandler and no 2119 follows.
            src = cipher.doFinal(ByteUtil.decode(UserInfoStore.getInstance(context).getUserField(alias, SignetCossApiCore.getInstance().getAppId(), "_FINGER_ENC_RESULT")));
        } catch (Exception e) {
            CossUtils.reportError(new SignetException(e.getMessage()), resultHandler);
            return;
        }
        // new String uses the platform default charset for the decrypted bytes.
        CossUtils.sendMessage(2119, new String(src), resultHandler);
    }

    @Override
    public void onAuthenticationFailed() {
        // A rejected finger does not end the scan; what 0 only asks the handler to show the
        // failure view.
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }
}
