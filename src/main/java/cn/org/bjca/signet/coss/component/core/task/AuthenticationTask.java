/*
 * Starts a certificate update. It sets CERT_UPDATE_STATUS to UPDATING, then posts the user id, the
 * stored key id and device details to the authentication endpoint. On success, the signing job
 * details returned are saved into session temporary values for the next step. TEMP_SIGN_JOB_ID is
 * the value BatchSignTask later sends as its challenge pin id. The constructor shows a progress
 * dialog, and the finally block in run dismisses it.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AuthenticationRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AuthenticationResponse;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo2;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class AuthenticationTask implements Runnable {
    private Context context;
    private Handler handler;

    private AuthenticationTask() {

    }

    public AuthenticationTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        PopupDialogs.showProgress(this.context);
    }

    @Override
    public void run() {

        try {
            String msspId = ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID");

            // The status is set before any lookup or request, so it already reads UPDATING if a
            // later step throws.
            ConfigPrefs.putConfig(this.context, "CERT_UPDATE_STATUS", "UPDATING");

            AuthenticationRequest authenticationRequest = new AuthenticationRequest();
            authenticationRequest.setMsspId(msspId);
            // If the key id lookup throws, control jumps straight to the catch: no request is sent
            // and the status stays UPDATING.
            authenticationRequest.setKeyId(UserInfoStore.getInstance(this.context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_KEY_ID"));
            authenticationRequest.setImei(DeviceInfo2.getImei(this.context));
            authenticationRequest.setOsVersion(DeviceInfo2.getOsVersion());
            authenticationRequest.setAppVersion("1.0");
            authenticationRequest.setDeviceName(DeviceInfo2.getDeviceModel());
            authenticationRequest.setAppId(SignetCossApiCore.getInstance().getAppId());

            CossResponseBase response = HttpRequestUtil.postDataAs(this.context, "/mobile/v1/authentication",
                    JsonUtil.toJson2(authenticationRequest), CossResponseBase.class);
            if (response.getStatus() == 200) {
                // Selected fields are copied out of the untyped data map into a typed response,
                // which is then kept as JSON in session values.
                AuthenticationResponse authenticationResponse = new AuthenticationResponse();

                authenticationResponse.setSignJobId((String) response.getData().get("signJobId"));
                authenticationResponse.setWaitSignJobHash((String) response.getData().get("waitSignJobHash"));
                authenticationResponse.setAlgoPolicy((String) response.getData().get("algoPolicy"));
                authenticationResponse.setSignType((String) response.getData().get("signType"));
                authenticationResponse.setMemo((String) response.getData().get("memo"));
                authenticationResponse.setDataType((String) response.getData().get("dataType"));
                authenticationResponse.setSignParame((String) response.getData().get("signParame"));

                SessionBase.tempStringValues.put("TEMP_AUTHENTICATION_RESULT", JsonUtil.toJson2(authenticationResponse));
                SessionBase.tempStringValues.put("TEMP_SIGN_JOB_ID", authenticationResponse.getSignJobId());
                // Message 4001 is sent only after both session values are stored, so the next step
                // can read them.
                CossUtils.sendMessage(4001, null, this.handler);
            } else {
                // Only a server status other than 200 marks UPDATING_FAILED. Exceptions thrown
                // from the store or the HTTP call leave the status at UPDATING.
                ConfigPrefs.putConfig(this.context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
                throw new SignetException(response.getMessage());
            }
        } catch (SignetException e) {
            CossUtils.reportError(e, this.handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
