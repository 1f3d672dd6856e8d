/*
 * Runs one auto-login request for the current MSSP id and app, then reports the outcome to the
 * handler through message codes and entries in SessionBase.tempObjectValues. The constructor shows
 * a progress dialog, and run closes it in its finally block, including on early returns. run
 * builds the request from config, the user store and device info, and posts it as JSON. It then
 * branches on the response status and on the REQ_CODE value in the shared session map. Some
 * outcomes store user data and the app policy, some write error fields and send 2110, and the rest
 * throw a SignetException that is passed to CossUtils.reportError.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo2;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.params.CossAppPolicy;
import cn.org.bjca.signet.coss.protocol.CossAutoLoginRequest;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class LoginTask implements ApiPaths, Runnable {

    private Context context;
    private Handler handler;

    private LoginTask() {
    }

    /**
     * The dialog opens on whichever thread builds the task, not on the one that later runs it.
     */
    public LoginTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            // Every user-store read and write below is keyed by this MSSP id together with the app
            // id from SignetCossApiCore.
            String mssp_Id = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            CossResponseBase response;
            CossAutoLoginRequest request = new CossAutoLoginRequest();
            request.setAppId(SignetCossApiCore.getInstance().getAppId());
            request.setAppVersion("1.0.1");
            request.setDeviceName(DeviceInfo2.getDeviceModel());
            request.setImei(DeviceInfo2.getImei(context));
            // The key id comes from the stored record for this MSSP id and app, under the field
            // name "_KEY_ID".
            request.setKeyId(UserInfoStore.getInstance(context).getUserField(mssp_Id, SignetCossApiCore.getInstance().getAppId(), "_KEY_ID"));
            request.setMobileID("");
            request.setMsspId(mssp_Id);
            request.setOsVersion(DeviceInfo2.getOsVersion());
            // Transport or parse failures surface as SignetException and go straight to the catch
            // below, skipping all status handling.
            response = HttpRequestUtil.postDataAs(context, "/mobile/v1/userlogin", JsonUtil.toJson2(request), CossResponseBase.class);

            // REQ_CODE must already hold a value whose string form is an integer; for example, a
            // stored Integer 1080 becomes "1080" and then 1080.
            int reqCode = Integer.parseInt(String.valueOf(SessionBase.tempObjectValues.get("REQ_CODE")));
            String countSignCert = null;
            if (null != response.getData())
                countSignCert = (String) response.getData().get("certStatus");

            // Any status other than 200 is handled here, and no user data is stored on this path.
            if (response.getStatus() != 200) {
                // With REQ_CODE 1080, every non-200 status takes this branch. With other request
                // codes only 89000001 does. It writes a fixed error code and message plus the raw
                // status, then sends 2110 instead of throwing.
                if (reqCode == 1080
                        || response.getStatus() == 89000001) {
                    SessionBase.tempObjectValues.put("ERR_CODE", "0x14300001");
                    SessionBase.tempObjectValues.put("ERR_MSG", "\u672c\u5730\u65e0\u8bc1\u4e66");
                    SessionBase.tempObjectValues.put("USER_STATE_CODE", response.getStatus());
                    CossUtils.sendMessage(2110, null, handler);
                    return;
                } else if (response.getStatus() == 89000001) {
                    SessionBase.tempObjectValues.put("ERR_CODE", "0x14300001");
                    SessionBase.tempObjectValues.put("ERR_MSG", "\u672c\u5730\u65e0\u8bc1\u4e66");
                    SessionBase.tempObjectValues.put("USER_STATE_CODE", response.getStatus());
                    CossUtils.sendMessage(2110, null, handler);
                    return;
                } else if (response.getStatus() == 89004041
                        || response.getStatus() == 89004042) {
                    // For 89004041 or 89004042, a certificate update still in progress is reported
                    // as code 0x81400007 through 2110. Otherwise the status falls through to the
                    // throw below.
                    if (ConfigPrefs.isCertUpdating(context)) {
                        SessionBase.tempObjectValues.put("ERR_CODE", "0x81400007");
                        SessionBase.tempObjectValues.put("ERR_MSG", "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bc1\u4e66\u672a\u5bfc\u5165\uff0c\u8bf7\u7b49\u5f85\u8bc1\u4e66\u5bfc\u5165");
                        SessionBase.tempObjectValues.put("USER_STATE_CODE", response.getStatus());
                        CossUtils.sendMessage(2110, null, handler);
                        return;
                    }
                    throw new SignetException(response.getMessage());
                } else {
                    // The server message becomes the exception text that reportError hands on.
                    throw new SignetException(response.getMessage());
                }
            }

            // A 200 response with REQ_CODE 1080 only reports success. Any other request code also
            // saves the login data.
            if (reqCode != 1080) {
                // The response data must be present here, and its accessToken, name and mobile
                // values are cast to String before they are stored.
                UserInfoStore.getInstance(context).updateUserInfo(ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID"), SignetCossApiCore.getInstance().getAppId(), "_TOKEN", (String) response.getData().get("accessToken"));
                UserInfoStore.getInstance(context).updateUserInfo(ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID"), SignetCossApiCore.getInstance().getAppId(), "_USER_NAME", (String) response.getData().get("name"));
                UserInfoStore.getInstance(context).updateUserInfo(ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID"), SignetCossApiCore.getInstance().getAppId(), "_USER_PHONE", (String) response.getData().get("mobile"));
                AppPolicy appPolicy = new AppPolicy();
                // The policy arrives as a JSON string inside the data map. Only its cert policies
                // are copied into AppPolicy, which is then serialized again and saved under
                // APP_POLICY.
                appPolicy.setCertPolicys(JsonUtil.fromJson2((String) response.getData().get("policy"),
                        CossAppPolicy.class).getCertPolicys());
                ConfigPrefs.putConfig(context, "APP_POLICY", JsonUtil.toJson2(appPolicy));
                // Code 2117 reports a completed login without writing any error fields to the
                // session map.
                CossUtils.sendMessage(2117, null, handler);
            } else {
                if (UserInfoStore.getInstance(context).hasNoCerts(ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID"), SignetCossApiCore.getInstance().getAppId())) {
                    if (String.valueOf(response.getStatus()) != null)
                        {}
                }
                // The 1080 success path uses the same 2110 channel as the failures above, with a
                // zero error code and the response status.
                SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                SessionBase.tempObjectValues.put("ERR_MSG", "\u6210\u529f");
                SessionBase.tempObjectValues.put("USER_STATE_CODE", response.getStatus());
                CossUtils.sendMessage(2110, null, handler);
            }
        } catch (SignetException ce) {
            // Only SignetException is caught here. Other exceptions leave run after the finally
            // block has closed the dialog.
            CossUtils.reportError(ce, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
