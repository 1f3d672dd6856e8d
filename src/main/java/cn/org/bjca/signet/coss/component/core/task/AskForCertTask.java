/*
 * Asks the server whether the current user's certificate has been issued. If the status is ACTIVE,
 * it stores the returned certificate in the user store, under one key per certificate policy. The
 * constructor shows a progress dialog on the caller's thread, and run, which is meant for a worker
 * thread, dismisses it in its finally block. During a certificate update, a success also copies
 * the staged key id and the per-policy random values from config into the user store, then marks
 * the update as UPDATED. The caller learns the outcome only through handler messages.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.AccountType;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.BundleKeys;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.params.GenKeyParams;
import cn.org.bjca.signet.coss.protocol.CossAskForCertRequest;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

import java.util.List;

public class AskForCertTask implements BundleKeys, ApiPaths, AccountType, Runnable {

    private Context context;

    private Handler handler;

    /**
     * The private constructor stops a task from being created without a context and handler.
     */
    private AskForCertTask() {
    }

    public AskForCertTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The dialog is shown at construction, so create the task on the UI thread; the finally
        // block in run is the only place that closes it.
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        // The current user id is both the request's user id and the config key under which the
        // returned certificate status is cached.
        String msspId = ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID");
        CossAskForCertRequest request = new CossAskForCertRequest();
        request.setUserId(msspId);
        request.setAppId(SignetCossApiCore.getInstance().getAppId());

        // While an update is in progress, the new key id staged in scoped config is sent.
        // Otherwise the session's temporary key id is sent, falling back to the user store when it
        // is empty.
        if (ConfigPrefs.isCertUpdating(this.context)) {
            request.setKeyId(ConfigPrefs.getScopedConfig(this.context, "_KEY_ID"));
        } else {
            String tempKeyId = SessionBase.tempStringValues.get("TEMP_KEY_ID");
            if (TextUtils.isEmpty(tempKeyId)) {
                try {
                    tempKeyId = UserInfoStore.getInstance(this.context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_KEY_ID");
                } catch (SignetException e) {
                    // A store failure is only printed, and the request is still sent with whatever
                    // tempKeyId holds.
                    e.printStackTrace();
                }
            }
            request.setKeyId(tempKeyId);
        }
        try {
            CossResponseBase response = HttpRequestUtil.postDataAs(this.context, "/mobile/v1/askForCert",
                    JsonUtil.toJson2(request), CossResponseBase.class);
            // Any status other than 200 becomes a SignetException, so the single catch below
            // reports both server and local failures.
            if (response.getStatus() == 200) {
                String certStatus = (String) response.getData().get("certStatus");
                if ("ACTIVE".equalsIgnoreCase(certStatus)) {
                    // The status is cached in config under the user's id, so the user id itself is
                    // the key.
                    ConfigPrefs.putConfig(this.context, msspId, String.valueOf(response.getData().get("certStatus")));
                    // For an update the steps run in this order: the store gets the staged key id,
                    // the staged entry is removed, the random values are moved, and only then is
                    // the status set to UPDATED.
                    if (ConfigPrefs.isCertUpdating(this.context)) {
                        UserInfoStore.getInstance(this.context).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), "_KEY_ID", ConfigPrefs.getScopedConfig(this.context, "_KEY_ID"));
                        ConfigPrefs.removeConfig(this.context, "_KEY_ID");
                        generateRandomKeys();
                        ConfigPrefs.putConfig(this.context, "CERT_UPDATE_STATUS", "UPDATED");
                    }
                    // The policy is the JSON that AutoLoginTask or RegisterUserAccountTask saved
                    // under APP_POLICY.
                    AppPolicy appPolicy = JsonUtil.fromJson2(ConfigPrefs.getScopedConfig(this.context, "APP_POLICY"), AppPolicy.class);
                    List<CertPolicy> certPolicys = appPolicy.getCertPolicys();
                    // Each policy picks its store key from algorithm and sign type. For example,
                    // SM2 with SIGN maps to _SM2_SIGN_CERT, and RSA with any other sign type maps
                    // to _RSA_AUTH_CERT. The same returned cert string is written under every key.
                    for (CertPolicy certPolicy : certPolicys) {
                        String signCertKey = "";
                        if (certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
                            signCertKey = certPolicy.getSignType().equalsIgnoreCase("SIGN") ? "_SM2_SIGN_CERT" : "_SM2_AUTH_CERT";
                        } else if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
                            signCertKey = certPolicy.getSignType().equalsIgnoreCase("SIGN") ? "_RSA_SIGN_CERT" : "_RSA_AUTH_CERT";
                        }
                        UserInfoStore.getInstance(this.context).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), signCertKey, (String) response.getData().get("cert"));
                    }
                    UserInfoStore.getInstance(this.context).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), "_PRIVACY_READ_STATUS", "ACCEPTED");
                    // Message 2116 is sent only after the certificate and privacy status have been
                    // stored.
                    CossUtils.sendMessage(2116, null, this.handler);
                } else {
                    // Any status other than ACTIVE (compared case-insensitively) is still cached,
                    // then reported with message 2028 instead of an error.
                    ConfigPrefs.putConfig(this.context, msspId, String.valueOf(response.getData().get("certStatus")));
                    CossUtils.sendMessage(2028, null, this.handler);
                }
            } else {
                throw new SignetException(response.getMessage());
            }
        } catch (SignetException e) {
            // Only the message is kept; the error is rewrapped in a new exception before
            // reporting.
            CossUtils.reportError(new SignetException(e.getMessage()), this.handler);
        } finally {
            PopupDialogs.dismissProgress();
        }

    }

    /**
     * Handles only COORDINATION policies. For each one it builds the random key name the same way
     * certificates are named, for example RSA with SIGN maps to _RSA_SIGN_RANDOM. It then moves
     * that value from scoped config into the current user's record.
     */
    private void generateRandomKeys() {

        AppPolicy appPolicy = JsonUtil.fromJson2(ConfigPrefs.getScopedConfig(this.context, "APP_POLICY"), AppPolicy.class);
        List<CertPolicy> certPolicys = appPolicy.getCertPolicys();
        for (CertPolicy certPolicy : certPolicys) {
            if (certPolicy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                GenKeyParams genKeyParams = new GenKeyParams();
                genKeyParams.setId(certPolicy.getId());
                String random = "";
                if (certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
                    random = certPolicy.getSignType().equalsIgnoreCase("SIGN") ? "_SM2_SIGN_RANDOM" : "_SM2_AUTH_RANDOM";
                } else if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
                    random = certPolicy.getSignType().equalsIgnoreCase("SIGN") ? "_RSA_SIGN_RANDOM" : "_RSA_AUTH_RANDOM";
                }
                try {
                    UserInfoStore.getInstance(this.context).updateUserInfo(
                            ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID"),
                            SignetCossApiCore.getInstance().getAppId(),
                            random, ConfigPrefs.getScopedConfig(this.context, random));
                    // The config entry is removed only after the store update succeeds. If the
                    // update throws, the entry stays and the loop goes on to the next policy.
                    ConfigPrefs.removeConfig(this.context, random);
                } catch (SignetException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
