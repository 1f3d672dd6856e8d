/*
 * Signs the pending job hash with the user's locally stored key, confirms it with the server, and
 * then saves the server's new access token. run takes its inputs from the session: the JSON in
 * TEMP_AUTHENTICATION_RESULT gives the algorithm, sign type and data to sign, and TEMP_SIGN_JOB_ID
 * names the job. Both must have been filled by an earlier authentication step. The signature from
 * SignHelper.signConfirm is posted with the user's key id. On success the confirm result is stored
 * as JSON in TEMP_CONFIRM_RESULT and message 2033 is sent; otherwise the error goes to
 * reportError. The progress dialog opened in the constructor is closed in finally.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AuthenticationResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ConfirmRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ConfirmResponse;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

/**
 * 手机验证证书更新
 *
 */
public class SignConfirmTask implements Runnable {

    private Context context;
    private Handler handler;
    /**
     * Client information forwarded as the last argument of SignHelper.signConfirm.
     */
    private String clientInfo;

    private SignConfirmTask() {
    }

    public SignConfirmTask(Context context, String clientInfo, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.clientInfo = clientInfo;
        PopupDialogs.showProgress(this.context);
    }

    @Override
    public void run() {
        try {
            String signData = "";
            String certParamsKey = "";
            AuthenticationResponse authenticationResponse = new AuthenticationResponse();
            authenticationResponse = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_AUTHENTICATION_RESULT"), AuthenticationResponse.class);
            // The algorithm text is upper-cased and trimmed before a substring test, so both " rsa
            // " and "SHA256WITHRSA" select RSA, and RSA is tested before SM2. With sign type
            // "auth" this gives _RSA_AUTH_CERT and _RSA_AUTH_RANDOM, and any other sign type gives
            // the SIGN names. If neither RSA nor SM2 appears, both key names stay empty.
            if (authenticationResponse.getAlgoPolicy().toUpperCase().trim().contains("RSA")) {
                certParamsKey = authenticationResponse.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                signData = authenticationResponse.getSignType().equalsIgnoreCase("AUTH") ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
            } else if (authenticationResponse.getAlgoPolicy().toUpperCase().trim().contains("SM2")) {
                certParamsKey = authenticationResponse.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
                signData = authenticationResponse.getSignType().equalsIgnoreCase("AUTH") ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
            }
            //签名
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            // The two key names tell SignHelper which stored certificate and which random entry to
            // use for the current MSSP id.
            String authSig = SignHelper.signConfirm(context, certParamsKey, signData, authenticationResponse.getAlgoPolicy(), authenticationResponse.getDataType(),
                    authenticationResponse.getWaitSignJobHash(), authenticationResponse.getSignParame(), msspId, clientInfo);

            ConfirmRequest confirmRequest = new ConfirmRequest();
            String signJobId = SessionBase.tempStringValues.get("TEMP_SIGN_JOB_ID");
            confirmRequest.setKeyId(UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_KEY_ID"));
            confirmRequest.setSignature(authSig);
            confirmRequest.setSignJobId(signJobId);
            confirmRequest.setVersion("2.0");
            CossResponseBase ret = HttpRequestUtil.postDataAs(context, "/mobile/v1/signConfirm", JsonUtil.toJson2(confirmRequest), CossResponseBase.class);
            // A non-200 status records UPDATING_FAILED under CERT_UPDATE_STATUS before throwing.
            // The failure therefore stays in config after the exception is reported below, and
            // 2033 is skipped.
            if (ret.getStatus() != 200) {
                ConfigPrefs.putConfig(context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
                throw new SignetException(ret.getMessage());
            } else {
                ConfirmResponse confirmResponse = new ConfirmResponse();
                // Each field is cast from the response data map. A value that is not a String
                // makes the cast throw ClassCastException, which the SignetException catch does
                // not handle.
                confirmResponse.setMsspId((String) ret.getData().get("msspId"));
                confirmResponse.setName((String) ret.getData().get("name"));
                confirmResponse.setMobile((String) ret.getData().get("mobile"));
                confirmResponse.setAccessToken((String) ret.getData().get("accessToken"));
                confirmResponse.setPolicy((String) ret.getData().get("policy"));
                SessionBase.tempStringValues.put("TEMP_CONFIRM_RESULT", JsonUtil.toJson2(confirmResponse));
                // The new access token replaces the stored _TOKEN, so later tasks that read _TOKEN
                // for this user send the new value.
                UserInfoStore.getInstance(context).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN", confirmResponse.getAccessToken());
            }
            CossUtils.sendMessage(2033, null, this.handler);
        } catch (SignetException se) {
            CossUtils.reportError(se, this.handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
