/*
 * Registers this device for a user with an activation code and identity details, then starts
 * certificate application. run() first turns the AUTH_CODE session value into an 8-character code.
 * It accepts the code raw, inside QR JSON, or encoded, and rejects other input with code
 * 0x12100000. It then posts the code, the device details, and the user's name and identity number
 * from the Bundle. On status 200 it saves the returned mssp id, access token and certificate
 * policy to ConfigPrefs, UserInfoStore and the session maps. Last, it starts CertApplyTask on a
 * new thread. Any exception along the way is reported to the handler through reportError.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.params.ActiveCodeBean;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo2;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import cn.org.bjca.signet.coss.params.CossAppPolicy;
import cn.org.bjca.signet.coss.params.CossQRContent;
import cn.org.bjca.signet.coss.params.CossQrIdContent;
import cn.org.bjca.signet.coss.protocol.CossRegWithUserInfoRequest;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class RegisterTask implements SossConstants, Runnable {
    public Context context;
    private Bundle bundle;
    public Handler handler;

    private RegisterTask(){};

    public RegisterTask(Context appContext, Handler mhandler, Bundle activebundle)
    {
        context = appContext;
        handler = mhandler;
        bundle = activebundle;

        PopupDialogs.showProgress(appContext);
    }

    @Override
    public void run() {
        try {

            String authCode ="";
            // Stays true unless an inner JSON parse below fails. The check after the branches
            // reads it.
            boolean int_authcode =true;

            // String.valueOf turns a missing AUTH_CODE into the four-character text "null". That
            // text is not 8 long, so it goes down the parsing branch.
            String auth_code = String.valueOf(SessionBase.tempObjectValues.get("AUTH_CODE"));

            // an 8-character code is used as it is; anything else is unpacked from QR or encoded content
            if (auth_code.length() ==8)
            {
                authCode = auth_code;
            }
            else
            {
                // The value is first tried as QR JSON. When it yields a CossQRContent, the encoded
                // code is taken from its O field. A null result sends the value down the
                // raw-encoded branch instead.
                CossQRContent response2 = JsonUtil.fromJson2(auth_code,CossQRContent.class);

                if (response2!=null) {
                    auth_code = response2.getO();
                    // The decoded text is either the 8-character code itself or a JSON object
                    // whose data field holds the code.
                    authCode = SignHelper.decodeBase64Xor(auth_code);

                    // For example, decoded text of exactly 8 characters is used directly. Text of
                    // any other length is parsed as CossQrIdContent, and its data becomes the
                    // code.
                    if (authCode.length() !=8)
                    {
                        CossQrIdContent response4 = JsonUtil.fromJson2(authCode,CossQrIdContent.class);
                        if(response4 !=null)
                        {
                            authCode = response4.getData();
                        }
                        else
                        {
                            // Only this failed inner parse marks the code invalid. The length of
                            // the data taken above is not checked again.
                            int_authcode =false;
                        }
                    }
                }
                else
                {
                    // Without a QR wrapper, the whole value is treated as encoded and decoded
                    // directly.
                    authCode = SignHelper.decodeBase64Xor(auth_code);

                    if (authCode.length() !=8)
                    {
                        // This is the same fallback as the QR branch, but it parses into
                        // ActiveCodeBean.
                        ActiveCodeBean response3 = JsonUtil.fromJson2(authCode,ActiveCodeBean.class);
                        if(response3 !=null)
                        {
                            authCode = response3.getData();
                        }
                        else
                        {
                            int_authcode =false;
                        }
                    }
                }

                // This check is reached only in the non-8-character branch, so a raw 8-character
                // code never fails it.
                if(!int_authcode)
                    throw new SignetException("0x12100000", "激活码格式错误");
            }

            CossRegWithUserInfoRequest request = new CossRegWithUserInfoRequest();
            request.setAuthCode(authCode);
            request.setAppId(SignetCossApiCore.getInstance().getAppId());
            // The device model, IMEI and OS version identify this device to the server alongside
            // the user's details.
            request.setDeviceName(DeviceInfo2.getDeviceModel());
            request.setImei(DeviceInfo2.getImei(context));
            request.setOsVersion(DeviceInfo2.getOsVersion());

            // Name, identity number and card type all come from the Bundle. Missing keys are sent
            // as null.
            request.setUserName(bundle.getString("BUNDLE_KEY_USER_NAME"));
            request.setIdNumber(bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
            request.setIdType(bundle.getString("BUNDLE_KEY_CARD_TYPE"));
            request.setAppVersion("1.0");

            CossResponseBase response =
                    HttpRequestUtil.postDataAs(context, "/mobile/v1/regWithAuthCodeWithIdenVerify",
                            JsonUtil.toJson2(request), CossResponseBase.class);

            // A parsed response with a status other than 200 is turned into an error carrying the
            // server's message.
            if (response.getStatus() != 200) {
                throw new SignetException(response.getMessage());
            }

            /*save msspId*/
            String msspId = (String) response.getData().get("msspId");
            // updateUserInfo below reads CURRENT_MSSP_ID back from ConfigPrefs, so this put must
            // come first.
            ConfigPrefs.putConfig(context, "CURRENT_MSSP_ID", msspId);

            SessionBase.tempObjectValues.put("USER_MSSPID", msspId);
            SessionBase.tempObjectValues.put("USER_NAME", bundle.getString("BUNDLE_KEY_USER_NAME"));
            // CertApplyTask sends the token and saves the certificates under these session values.
            SessionBase.tempStringValues.put("TEMP_MSSPID", msspId);
            SessionBase.tempStringValues.put("TEMP_APPID", SignetCossApiCore.getInstance().getAppId());
            SessionBase.tempStringValues.put("TEMP_TOKEN", (String) response.getData().get("accessToken"));
            SessionBase.tempStringValues.put("TEMP_USER_NAME", bundle.getString("BUNDLE_KEY_USER_NAME"));

            // saveUserInfo runs before updateUserInfo for the same mssp id and app id, so the
            // token is written to a user that has just been saved.
            UserInfoStore.getInstance(context).saveUserInfo(msspId, SignetCossApiCore.getInstance().getAppId());

            UserInfoStore.getInstance(context).updateUserInfo(
                    ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID"),
                    SignetCossApiCore.getInstance().getAppId(),
                    "_TOKEN",
                    (String) response.getData().get("accessToken"));

            // The policy arrives as a JSON string inside the data map and is parsed into
            // CossAppPolicy.
            String policy = (String) response.getData().get("policy");
            CossAppPolicy tempPolicy = JsonUtil.fromJson2(policy, CossAppPolicy.class);
            AppPolicy appPolicy = new AppPolicy();
            // Only the cert policies are copied into the AppPolicy that is saved under APP_POLICY.
            appPolicy.setCertPolicys(tempPolicy.getCertPolicys());
            ConfigPrefs.putConfig(context, "APP_POLICY", JsonUtil.toJson2(appPolicy));

            // The PIN is read from USER_PIN through String.valueOf, so a missing PIN becomes the
            // text "null". The thread is stored in SignetCossApiActivity.thread. This task's
            // finally runs as soon as the thread is started, without waiting for it.
            SignetCossApiActivity.thread = new Thread(new CertApplyTask(context, handler, String.valueOf(SessionBase.tempObjectValues.get("USER_PIN"))));
            SignetCossApiActivity.thread.start();

        } catch (Exception e) {
            // Every Exception is caught here, not only SignetException. Parse failures, casts and
            // null dereferences above all reach the handler, but as message text only.
            CossUtils.reportError(new SignetException(e.getMessage()), handler);
        }finally {
            PopupDialogs.dismissProgress();
        }
    }


}
