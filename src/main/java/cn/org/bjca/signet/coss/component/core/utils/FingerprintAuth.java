/*
 * Starts fingerprint handling for a user through either BiometricPrompt or FingerprintManager, in
 * one of two modes chosen by the REQ_CODE session value. With code 1032 it initialises an
 * encrypting cipher, blanks the user's _FINGER_IV and _FINGER_ENC_RESULT fields and posts 2022
 * without scanning. Otherwise it builds a decrypting AES-CBC cipher from the per-user keystore key
 * and the stored IV, and hands it to the platform scan, whose callback decrypts the stored result.
 * Users with no enrolled fingerprints are sent to keyboard entry instead, and the caller learns
 * every outcome only through messages on resultHandler.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.popup.MessagePopup;

import java.security.KeyStore;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 类说明：指纹验证
 */
public class FingerprintAuth {
    /**
     * Public, static and shared by both methods; it is created on first use and then reused rather
     * than renewed per call, so cancelling it affects whichever scan holds it.
     */
    public static CancellationSignal cancelSignal;

    public static void authenticateWithBiometricPrompt(final Context context, final Handler resultHandler, String userName) {
        Executor mainExecutor;
        BiometricPrompt biometricPrompt;
        mainExecutor = context.getMainExecutor();
        // The negative button runs CancelListener on the main executor, which posts 2115 to the
        // caller.
        biometricPrompt = new BiometricPrompt.Builder(context)
                .setTitle("验证指纹")
                .setDescription("使用指纹来验证身份")
                .setNegativeButton("取消", mainExecutor, new CancelListener(resultHandler))
                .build();

        if (null == cancelSignal) {
            cancelSignal = new CancellationSignal();
        }

        // Parsed outside the try block, so a missing or non-numeric REQ_CODE throws
        // NumberFormatException to the caller instead of being reported through the handler.
        int fingerType = Integer.parseInt(String.valueOf(SessionBase.tempObjectValues.get("REQ_CODE")));
        Cipher cipher;

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // The secret key is fetched from the Android keystore under an alias made of a fixed
            // prefix plus the user name, with no password.
            SecretKey key = (SecretKey) keyStore.getKey("mytestkey" + userName, null);

            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            BiometricPrompt.CryptoObject cryptoObject = null;
            // Mode 1032 never shows the prompt; the cipher is only initialised before the method
            // returns.
            if (fingerType == 1032) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
                //保存的时候走明文，执行明文指纹保存逻辑
                try {
                    // If clearing a field fails, the error is reported and 2022 is still sent
                    // afterwards, so the handler can receive both.
                    UserInfoStore.getInstance(context).updateUserInfo(userName, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV", "");
                    UserInfoStore.getInstance(context).updateUserInfo(userName, SignetCossApiCore.getInstance().getAppId(), "_FINGER_ENC_RESULT", "");
                } catch (SignetException signetException) {
                    CossUtils.reportError(signetException, resultHandler);
                }
                CossUtils.sendMessage(2022, null, resultHandler);
                return;
            } else {
                // Decrypt mode takes its IV from the user's _FINGER_IV field, so the stored result
                // must have been encrypted with this key and that IV.
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ByteUtil.decode(UserInfoStore.getInstance(context).getUserField(userName, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV"))));
                cryptoObject = new BiometricPrompt.CryptoObject(cipher);
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

                // When the fingerprint service is missing, this check is skipped and the prompt is
                // shown; only a present service with no enrolled fingers diverts to the keyboard.
                if (null != fingerprintManager && !fingerprintManager.hasEnrolledFingerprints()) {
                    PopupDialogs.showKeyboard(context, ConfigPrefs.getScopedConfig(context, "KEYBOARD_RESET_SHOW").equalsIgnoreCase(CodeMapTables.trueFlag), resultHandler);
                    return;
                }
                // Success, help and error events go to BiometricAuthCallback on the main executor.
                biometricPrompt.authenticate(cryptoObject, cancelSignal, mainExecutor, new BiometricAuthCallback(context, resultHandler, cipher, userName));
            }

            return;
        } catch (Exception e) {
            // Keystore, cipher, IV and store failures are wrapped in SignetException and reported
            // through the handler.
            CossUtils.reportError(new SignetException(e.getMessage()), resultHandler);
            return;
        }
    }


    /**
     * 发起指纹验证
     */
    public static void authenticateWithFingerprint(final Context context, final Handler resultHandler, String userName) {
        Cipher cipher;

        // Uses the same mode choice as the BiometricPrompt method, but shows the app's own popup
        // and drives it through AuthMessageHandler.
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        FingerprintManager.AuthenticationCallback callback;
        if (null == cancelSignal) {
            cancelSignal = new CancellationSignal();
        }

        int fingerType = Integer.parseInt(String.valueOf(SessionBase.tempObjectValues.get("REQ_CODE")));
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("mytestkey" + userName, null);
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            if (fingerType == 1032) {
                cipher.init(Cipher.ENCRYPT_MODE, key);
                //保存的时候走明文，执行明文指纹保存逻辑
                try {
                    UserInfoStore.getInstance(context).updateUserInfo(userName, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV", "");
                    UserInfoStore.getInstance(context).updateUserInfo(userName, SignetCossApiCore.getInstance().getAppId(), "_FINGER_ENC_RESULT", "");
                } catch (SignetException signetException) {
                    CossUtils.reportError(signetException, resultHandler);
                }

                CossUtils.sendMessage(2022, null, resultHandler);
                return;
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(ByteUtil.decode(UserInfoStore.getInstance(context).getUserField(userName, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV"))));
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);

                if (fingerType == 1032) {
                    //保存的时候走明文，执行明文指纹保存逻辑
                    try {
                        UserInfoStore.getInstance(context).updateUserInfo(userName, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV", "");
                        UserInfoStore.getInstance(context).updateUserInfo(userName, SignetCossApiCore.getInstance().getAppId(), "_FINGER_ENC_RESULT", "");
                    } catch (SignetException signetException) {
                        CossUtils.reportError(signetException, resultHandler);
                    }

                    CossUtils.sendMessage(2022, null, resultHandler);
                } else {
                    // With no enrolled fingerprints, keyboard entry is shown and no popup or scan
                    // is started.
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        PopupDialogs.showKeyboard(context, ConfigPrefs.getScopedConfig(context, "KEYBOARD_RESET_SHOW").equalsIgnoreCase(CodeMapTables.trueFlag), resultHandler);
                        return;
                    }

                    //弹出指纹输入框，供用户操作
                    MessagePopup.Builder builder = new MessagePopup.Builder(context, resultHandler);
                    MessagePopup popup = builder.build();
                    PopupDialogs.showFingerprintPrompt(context, builder);


                    //处理消息
                    AuthMessageHandler authFailureHandler = new AuthMessageHandler(popup, context, resultHandler, builder);
                    callback = new FingerprintAuthCallback(authFailureHandler, popup, context, cipher, userName, resultHandler);
                    // Flags are 0, and the shared cancelSignal lets other code stop this scan.
                    fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, callback, authFailureHandler);
                }
            }
        } catch (Exception e) {
            // Keystore, cipher or IV failures are reported through the handler as SignetException.
            CossUtils.reportError(new SignetException(e.getMessage()), resultHandler);
            return;
        }
    }


}
