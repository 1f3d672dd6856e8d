/*
 * Logs the current user in with the stored key id and device details, then branches on the server
 * status and the session's REQ_CODE. When REQ_CODE is 1080, it only records the outcome in session
 * values and sends message 2110, whatever the status. Otherwise, a success saves token, name,
 * phone and app policy, then signals whether the certificate is temporary. Two specific status
 * codes record certificate expiry state. loginMode decides whether a progress dialog is shown and
 * dismissed.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.config.SignetConfig;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo2;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.params.CossAppPolicy;
import cn.org.bjca.signet.coss.protocol.CossAutoLoginRequest;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class AutoLoginTask implements ApiPaths, Runnable {
    private Context context;

    private Handler handler;

    /**
     * Only checked against SignetConfig.reservedCodes, once at construction and once in finally,
     * so showing and dismissing the dialog use the same test.
     */
    private int loginMode;

    private AutoLoginTask() {
    }

    public AutoLoginTask(Context context, Handler handler, int loginMode) {
        this.context = context;
        this.handler = handler;
        this.loginMode = loginMode;
        if (!SignetConfig.reservedCodes.contains(loginMode))
            PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String msspId = ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID");

            CossAutoLoginRequest cossAutoLoginRequest = new CossAutoLoginRequest();
            cossAutoLoginRequest.setAppId(SignetCossApiCore.getInstance().getAppId());
            cossAutoLoginRequest.setAppVersion("1.0.1");
            cossAutoLoginRequest.setDeviceName(DeviceInfo2.getDeviceModel());
            cossAutoLoginRequest.setImei(DeviceInfo2.getImei(this.context));
            // A failed key id lookup throws SignetException and is reported without any request
            // being sent.
            cossAutoLoginRequest.setKeyId(UserInfoStore.getInstance(this.context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_KEY_ID"));
            cossAutoLoginRequest.setMobileID("");
            cossAutoLoginRequest.setMsspId(msspId);
            cossAutoLoginRequest.setOsVersion(DeviceInfo2.getOsVersion());
            CossResponseBase response = HttpRequestUtil.postDataAs(this.context, "/mobile/v1/userlogin",
                    JsonUtil.toJson2(cossAutoLoginRequest), CossResponseBase.class);
            // REQ_CODE is parsed from its string form after the request returns, so the stored
            // object must print as an integer. A missing value prints as "null" and throws
            // NumberFormatException, which this catch does not handle.
            int reqCode = Integer.parseInt(String.valueOf(SessionBase.tempObjectValues.get("REQ_CODE")));
            String certStatus = "";
            if (response.getData() != null) {
                certStatus = (String) response.getData().get("certStatus");
            }
            if (response.getStatus() == 200) {
                // With request code 1080, the login result is only recorded: ERR_CODE, ERR_MSG and
                // USER_STATE_CODE are set, and message 2110 carries them.
                if (reqCode == 1080) {//请求码
                    if (UserInfoStore.getInstance(this.context).hasNoCerts(ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID"), SignetCossApiCore.getInstance().getAppId())) {
                        String.valueOf(response.getStatus());
                    }

                    SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                    SessionBase.tempObjectValues.put("ERR_MSG", "成功");
                    SessionBase.tempObjectValues.put("USER_STATE_CODE", response.getStatus());
                    CossUtils.sendMessage(2110, null, this.handler);
                } else {
                    // Each update re-reads CURRENT_MSSP_ID from config, so all three fields go to
                    // the current user's record.
                    UserInfoStore.getInstance(this.context).updateUserInfo(ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID"), SignetCossApiCore.getInstance().getAppId(), "_TOKEN", (String) response.getData().get("accessToken"));
                    UserInfoStore.getInstance(this.context).updateUserInfo(ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID"), SignetCossApiCore.getInstance().getAppId(), "_USER_NAME", (String) response.getData().get("name"));
                    UserInfoStore.getInstance(this.context).updateUserInfo(ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID"), SignetCossApiCore.getInstance().getAppId(), "_USER_PHONE", (String) response.getData().get("mobile"));
                    AppPolicy appPolicy = new AppPolicy();
                    // The policy arrives as a JSON string. Its cert policies are copied into an
                    // AppPolicy, which is saved as APP_POLICY for AskForCertTask to read.
                    appPolicy.setCertPolicys(JsonUtil.fromJson2((String) response.getData().get("policy"), CossAppPolicy.class).getCertPolicys());
                    ConfigPrefs.putConfig(this.context, "APP_POLICY", JsonUtil.toJson2(appPolicy));
                    // A TEMPORARY certificate status is recorded as OLD_CERT_STATUS and signalled
                    // with message 2030; any other status sends 2117.
                    if (response.getStatus() == 200 & "TEMPORARY".equals(response.getData().get("certStatus"))) {
                        ConfigPrefs.putConfig(this.context, "OLD_CERT_STATUS", "TEMPORARY");
                        CossUtils.sendMessage(2030, null, this.handler);
                    } else {
                        CossUtils.sendMessage(2117, null, this.handler);
                    }
                }
            } else if (reqCode == 1080) {
                SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                SessionBase.tempObjectValues.put("ERR_MSG", "成功");
                SessionBase.tempObjectValues.put("USER_STATE_CODE", response.getStatus());
                CossUtils.sendMessage(2110, null, this.handler);
            } else if (response.getStatus() == 89004041) {
                SessionBase.tempObjectValues.put("ERR_CODE", "0x81400005");
                SessionBase.tempObjectValues.put("ERR_MSG", "证书过期超过一个月，请去重新下载证书");
                SessionBase.tempObjectValues.put("USER_STATE_CODE", response.getStatus());
                CossUtils.sendMessage(2110, null, this.handler);
            } else if (response.getStatus() == 89004042) {
                ConfigPrefs.putConfig(this.context, "OLD_CERT_STATUS", "EXPERIED_LESS_THAN_ONE_MONTH");
                CossUtils.sendMessage(2029, null, this.handler);
            } else {
                // Every other status is thrown so the catch reports it through the handler.
                throw new SignetException(response.getMessage());
            }
        } catch (SignetException e) {
            CossUtils.reportError(e, this.handler);
        } finally {
            if (!SignetConfig.reservedCodes.contains(loginMode))
                PopupDialogs.dismissProgress();
        }
    }
}
