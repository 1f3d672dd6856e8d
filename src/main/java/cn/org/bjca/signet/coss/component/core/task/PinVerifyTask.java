/*
 * Sends a PIN, encrypted by SymKeyUtil, to the checkpin endpoint along with the user's stored
 * access token for this app. It then keeps an encrypted copy of the plain PIN on the device. A
 * keystore key is created for the user, the PIN is encrypted with it under AES/CBC/PKCS7, and the
 * IV and ciphertext are saved as user fields before message 2022 is sent. No Looper is prepared,
 * unlike ActivateTask and PrecheckTask.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;
import android.security.keystore.KeyProperties;

import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.PinVerifyRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.PinVerifyResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * 证书pin管理
 */
public class PinVerifyTask implements ApiPaths, Runnable {
    private Context context;
    private Handler handler;

    private PinVerifyTask(){
    }

    public PinVerifyTask(Context context, Handler handler, String userId, String pin){
        this.context = context;
        this.handler = handler;
        this.userId = userId;
        this.pin = pin;
        // The dialog is closed in the finally block of run(), whatever the outcome.
        PopupDialogs.showProgress(this.context);
    }

    private String userId;
    private String pin;

    public void run(){

        try {
            String encPin = SymKeyUtil.encPin(pin);

            // The server checks the PIN before it is stored for fingerprint use, so a refused PIN
            // throws here and the stored value stays as it was.
            PinVerifyRequest req = new PinVerifyRequest();

            req.setPin(encPin);

            req.setAccessToken(UserInfoStore.getInstance(context)
                    .getUserField(userId,
                    SignetCossApiCore.getInstance().getAppId(),
                    "_TOKEN"));

            req.setVersion("1.0");
            PinVerifyResponse resp = HttpRequestUtil.postDataAs(context,
                    "m2/checkpin",
                    JsonUtil.toJson2(req),
                    PinVerifyResponse.class);

            // generateKeyStoreKey runs before the lookup below, which reads the key under an alias
            // built from the same userId.
            SignHelper.generateKeyStoreKey(handler, userId);

            KeyStore keyStore = null;
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore takes no stream or password, so load(null) only readies it for
            // lookups.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("mytestkey" + userId, null);

            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);

            // No IV is passed in, so the cipher produces a fresh one. It is saved because
            // decrypting CBC data later needs the same IV.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] IV = cipher.getIV();
            UserInfoStore.getInstance(context).updateUserInfo(userId,
                    SignetCossApiCore.getInstance().getAppId(),
                    "_FINGER_IV", ByteUtil.encodeBytes(IV));

            // getBytes() uses the platform default charset, which on Android is UTF-8.
            byte[] encryption = cipher.doFinal(pin.getBytes());

            // The ciphertext and the IV are stored as separate fields, both encoded by
            // ByteUtil.encodeBytes, and must be read back as a pair.
            String enc_result = ByteUtil.encodeBytes(encryption);
            UserInfoStore.getInstance(context).updateUserInfo(userId,
                    SignetCossApiCore.getInstance().getAppId(),
                    "_FINGER_ENC_RESULT",
                    enc_result);

            // Code 2022 is sent once the server has accepted the PIN and it has been stored.
            CossUtils.sendMessage(2022,null,handler);
        } catch (Exception e) {
            // Every exception, a SignetException included, is rewrapped from its message alone.
            CossUtils.reportError(new SignetException(e.getMessage()),handler);
        }
        finally {
            PopupDialogs.dismissProgress();
        }
    }
}
