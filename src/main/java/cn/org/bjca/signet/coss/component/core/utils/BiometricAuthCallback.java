/*
 * Receives BiometricPrompt results for the flow started by
 * FingerprintAuth.authenticateWithBiometricPrompt. On success it uses the cipher that the prompt
 * has unlocked, already set to decrypt with the stored IV, to recover the value kept in the user's
 * _FINGER_ENC_RESULT field, and posts it with code 2119. Lockout switches to keyboard entry, and
 * other errors post 2115, the same code as the cancel button.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Handler;
import android.widget.Toast;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;

import javax.crypto.Cipher;

final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    final Handler handler;
    final String alias;
    final Context context;
    final Cipher cipher;

    BiometricAuthCallback(Context context, Handler resultHandler, Cipher cipher, String userName) {
        this.context = context;
        this.handler = resultHandler;
        this.cipher = cipher;
        this.alias = userName;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // 7 is the platform lockout error, so the user is moved to keyboard entry instead of
        // ending the flow; the reset option is shown only if KEYBOARD_RESET_SHOW matches the true
        // flag.
        if (errorCode == 7) {//密码输入次数超过限制采用密钥输入
            Context context = this.context;
            PopupDialogs.showKeyboard(context, ConfigPrefs.getScopedConfig(context, "KEYBOARD_RESET_SHOW").equalsIgnoreCase(CodeMapTables.trueFlag), handler);
        } else {
            CossUtils.sendMessage(2115, null,
                    handler);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        Toast.makeText(context, helpString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        byte[] src = null;
        // Any exception from the lookup, the decoding or doFinal is wrapped and reported through
        // the handler, and no 2119 message is sent.
        try {
            src = cipher.doFinal(ByteUtil.decode(UserInfoStore.getInstance(context).
                    getUserField(alias, SignetCossApiCore.getInstance().getAppId(), "_FINGER_ENC_RESULT")
            ));
        } catch (Exception e) {
            CossUtils.reportError(new SignetException(e.getMessage()), handler);
            return;
        }
        // new String uses the platform default charset to turn the decrypted bytes into the
        // result.
        CossUtils.sendMessage(2119, new String(src), handler);
    }

    /**
     * A rejected finger sends nothing; only success or an error produce a message from this
     * callback.
     */
    @Override
    public void onAuthenticationFailed() {
    }
}
