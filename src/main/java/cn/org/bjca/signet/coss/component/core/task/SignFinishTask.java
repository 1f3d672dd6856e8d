/*
 * Completes a sign job: it signs the data prepared by the sign-init step, posts the client
 * signature to the server, and publishes the result in SessionBase for the receiver of the handler
 * message. The algorithm and key names come from the JSON in TEMP_SIGNINIT_RESULT, and the job id
 * comes from TEMP_SIGN_JOB_ID; earlier steps fill both. After a successful finish, the session
 * REQ_CODE decides the follow-up. For 1031 and 1033, this.data is also encrypted with an Android
 * Keystore AES key and stored, and for 4005, 2038 is sent instead of the usual 2020. Any
 * SignetException is passed to reportError, and the progress dialog is dismissed in finally.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.config.SignetConfig;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;
import cn.org.bjca.signet.coss.protocol.CossSignFinishRequest;
import cn.org.bjca.signet.coss.protocol.CossSignInitResponse;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/**
 * 签名完成
 *
 */
public class SignFinishTask implements Runnable, SossConstants.CertPolicyNames, SossConstants.OperationCodes, SossConstants.ApiPaths {

    private Context context;
    private Handler handler;
    /**
     * Passed to SignHelper.signConfirm as its last argument. For REQ_CODE 1031 or 1033 it is also
     * encrypted and stored.
     */
    private String data;
    /**
     * Used only in the constructor to decide whether to show the progress dialog. The switch in
     * run reads REQ_CODE from the session instead.
     */
    private int reqCode;

    //Prohibit calls to default
    private SignFinishTask() {
    }


    public SignFinishTask(Context context, String data, Handler handler, int reqCode) {
        this.context = context;
        this.data = data;
        this.handler = handler;
        this.reqCode = reqCode;
        // Codes in SignetConfig.reservedCodes run without a progress dialog, but dismissProgress
        // is still called in finally.
        if (!SignetConfig.reservedCodes.contains(reqCode)) {
            PopupDialogs.showProgress(context);
        }
    }

    @Override
    public void run() {
        try {
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            String token = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
            CossSignInitResponse cossSignInitResponse = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_SIGNINIT_RESULT"),CossSignInitResponse.class);
            String signData = "";
            String certParamsKey = "";
            // Key selection works as in SignConfirmTask: for example, algorithm "sm2" with sign
            // type "SIGN" gives _SM2_SIGN_CERT and _SM2_SIGN_RANDOM. If neither RSA nor SM2
            // appears, both names stay empty.
            if (cossSignInitResponse.getAlgoPolicy().toUpperCase().trim().contains("RSA")) {
                certParamsKey = cossSignInitResponse.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                signData = cossSignInitResponse.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
            } else if (cossSignInitResponse.getAlgoPolicy().toUpperCase().trim().contains("SM2")) {
                certParamsKey = cossSignInitResponse.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
                signData = cossSignInitResponse.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
            }
            //签名
            String clientSignature = SignHelper.signConfirm(context, certParamsKey, signData, cossSignInitResponse.getAlgoPolicy(), cossSignInitResponse.getDataType(),
                    cossSignInitResponse.getData(), cossSignInitResponse.getSignParame(), msspId, this.data);
            String signJobId = SessionBase.tempStringValues.get("TEMP_SIGN_JOB_ID");
            CossSignFinishRequest cossSignFinishRequest = new CossSignFinishRequest();
            cossSignFinishRequest.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
            cossSignFinishRequest.setClientSignature(clientSignature);
            cossSignFinishRequest.setSignJobId(signJobId);
            CossResponseBase ret = HttpRequestUtil.postDataAs(context, "/mobile/v1/signfinish", JsonUtil.toJson2(cossSignFinishRequest), CossResponseBase.class);
            // On failure the dialog is dismissed here and again in finally, and neither 2020 nor
            // 2038 is sent.
            if (ret.getStatus() != 200) {
                PopupDialogs.dismissProgress();
                throw new SignetException(ret.getMessage());
            } else {
                // USER_CERT is read with the certificate key name chosen above, so it matches the
                // key that produced the signature.
                SessionBase.tempObjectValues.put("USER_CERT", UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), certParamsKey));
                SessionBase.tempObjectValues.put("SIGN_DATA_JOB_ID", signJobId);
                // The list holds exactly one entry, which carries only the server's signature
                // field.
                List<SignDataInfos> listInfos = new ArrayList<SignDataInfos>();
                SignDataInfos signDataInfos = new SignDataInfos();
                signDataInfos.setSignature((String) ret.getData().get("signature"));
                listInfos.add(signDataInfos);
                SessionBase.tempObjectValues.put("SIGN_DATA_LIST", listInfos);
                SessionBase.tempObjectValues.put("USER_TOKEN", UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
                // 如果是指纹相关操作成功则记录指纹成功信息
                int reqCode = Integer.parseInt(String.valueOf(SessionBase.tempObjectValues.get("REQ_CODE")));
                switch (reqCode) {
                    case 1031:
                    case 1033:
                        try {
                            // The key is generated first so that getKey below finds the alias
                            // built from the MSSP id.
                            SignHelper.generateKeyStoreKey(this.handler, msspId);
                            java.security.KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                            keyStore.load(null);
                            javax.crypto.SecretKey secretKey = (javax.crypto.SecretKey) keyStore.getKey("mytestkey" + msspId, null);
                            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                            // Initialising in encrypt mode without an IV makes the cipher create a
                            // random one. That IV is read and stored next to the ciphertext
                            // because CBC decryption needs the same IV.
                            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                            byte[] iv = cipher.getIV();
                            // 保存iv
                            UserInfoStore.getInstance(context).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV", ByteUtil.encode(iv));
                            // 加密密码
                            String encryptedData = ByteUtil.encode(cipher.doFinal(this.data.getBytes()));
                            UserInfoStore.getInstance(context).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), "_FINGER_ENC_RESULT", encryptedData);
                        } catch (Exception e) {
                            PopupDialogs.dismissProgress();
                            throw new SignetException(e.getMessage());
                        }
                        // After break, 1031 and 1033 go on to the 2020 message, the same as any
                        // other code.
                        break;
                    case 4005:
                        CossUtils.sendMessage(2038, null, this.handler);
                        // Returning here skips 2020, and the finally block still dismisses the
                        // dialog.
                        return;
                }
            }
            // Reached on success for every REQ_CODE except 4005.
            CossUtils.sendMessage(2020, null, this.handler);
        } catch (SignetException se) {
            CossUtils.reportError(se, this.handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
