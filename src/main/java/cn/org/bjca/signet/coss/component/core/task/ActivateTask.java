/*
 * Reduces an activation string from the bundle to an auth code, sends it with app and device
 * details to the registration endpoint, and records the account that comes back. On status 200 the
 * MSSP id, name, phone and token go into the SessionBase temp maps, and the cert policies and MSSP
 * id go into ConfigPrefs. Control then passes either to a CertApplyTask thread or to message 2114.
 * Any other status sends 2111 instead. run() must start on a thread that has no Looper yet,
 * because Looper.prepare() throws when a thread already has one.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.params.ActiveCodeBean;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.AccountType;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.BundleKeys;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ErrorCodes;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.OperationCodes;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.UserActiveType;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo2;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.params.CossAppPolicy;
import cn.org.bjca.signet.coss.params.CossQRContent;
import cn.org.bjca.signet.coss.params.CossQrIdContent;
import cn.org.bjca.signet.coss.protocol.CossRegwithAuthCodeRequest;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class ActivateTask implements BundleKeys,
        ErrorCodes,
        UserActiveType,
        OperationCodes,
        ApiPaths,
        AccountType,
        Runnable {
    private Context context;
    private Handler handler;
    private Bundle bundle;


    /**
     * This request is filled field by field in run() before it is serialised to JSON and posted.
     */
    private CossRegwithAuthCodeRequest regRequest = new CossRegwithAuthCodeRequest();
    private String authCode;
    /**
     * The server reply; its status and data map decide which branch of run() follows.
     */
    private CossResponseBase response;


    /**
     * The private no-argument constructor means a task can only be built with a context, handler
     * and bundle.
     */
    private ActivateTask() {
    }

    public ActivateTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        // The progress dialog opened here is closed only in the finally block of run(), so a task
        // that is built but never run leaves it showing.
        PopupDialogs.showProgress(this.context);
    }

    @Override
    public void run() {
        // Prepares a looper for this worker thread; Looper.loop() at the end handles the messages
        // already queued and then returns.
        Looper.prepare();
        try {
            // A null value here fails at length() with a NullPointerException, which the generic
            // catch reports under code 0x81200001.
            String authStr = bundle.getString("BUNDLE_KEY_ACTIVE_CODE");
            //激活码非8字节，则是二维码
            if (authStr.length() != 8) {
                // First the string is tried as CossQRContent JSON. When fromJson2 returns null,
                // the whole string is instead treated as an encoded code.
                CossQRContent content = JsonUtil.fromJson2(authStr, CossQRContent.class);
                if (null != content) {
                    // The value from getO() is decoded. A result of exactly eight characters is
                    // the code itself; any other length is read as CossQrIdContent JSON, and its
                    // data field supplies the code.
                    String activeStr = SignHelper.decodeBase64Xor(content.getO());


                    if (activeStr.length() == 8) {
                        authCode = activeStr;
                    } else {
                        CossQrIdContent content1 = JsonUtil.fromJson2(activeStr, CossQrIdContent.class);
                        if (null == content1) {
                            throw new Exception("激活码格式错误");
                        }
                        authCode = content1.getData();
                    }
                } else {
                    // Here the raw string is decoded. A result that is empty or not exactly eight
                    // characters is parsed once more, as ActiveCodeBean JSON.
                    authCode = SignHelper.decodeBase64Xor(authStr);
                    if (ByteUtil.isEmpty(authCode) || authCode.length() != 8) {
                        ActiveCodeBean activeCodeBean = JsonUtil.fromJson2(authCode, ActiveCodeBean.class);
                        if (null == activeCodeBean) {
                            throw new Exception("激活码格式错误");
                        }
                        authCode = activeCodeBean.getData();
                    }
                }
                // Every decoding path ends here. A code taken from a data field is sent at
                // whatever length it has.
                regRequest.setAuthCode(authCode);
            } else {
                // Example: an input of exactly eight characters, such as ABCD1234, is sent
                // unchanged with no decoding.
                regRequest.setAuthCode(authStr);
            }


            String appId = SignetCossApiCore.getInstance().getAppId();
            String imei = DeviceInfo2.getImei(context);

            regRequest.setAppId(appId);
            regRequest.setImei(imei);
            regRequest.setAppVersion("1.0.1");
            regRequest.setOsVersion(DeviceInfo2.getOsVersion());
            regRequest.setDeviceName(DeviceInfo2.getDeviceModel());
            regRequest.setMobileID("");


            response = HttpRequestUtil.postDataAs(context, "/mobile/v1/regwithauthcode"
                    , JsonUtil.toJson2(regRequest), CossResponseBase.class);

            // Only status 200 counts as success. For any other status, the error code and server
            // message are stored in tempObjectValues before message 2111 is sent, so they are in
            // place when it is handled.
            if (response.getStatus() != 200) {

                SessionBase.tempObjectValues.put("ERR_CODE", "0x81200001");
                SessionBase.tempObjectValues.put("ERR_MSG", response.getMessage());

                CossUtils.sendMessage(2111, null, handler);
            } else {
                // Each value is cast to String, so a data entry of another type throws
                // ClassCastException, which is reported through the generic catch.
                String msspId = (String) response.getData().get("msspId");
                String userName = (String) response.getData().get("name");
                String userPhone = (String) response.getData().get("mobile");
                String userToken = (String) response.getData().get("accessToken");
                String policy = (String) response.getData().get("policy");

                // The policy field is itself a JSON string. If it parses to null, the
                // getCertPolicys call below throws before anything is saved, and the error is
                // reported.
                CossAppPolicy macp = JsonUtil.fromJson2(policy,
                        CossAppPolicy.class);

                macp.getCertPolicys();

                Log.e("","");

                SessionBase.tempStringValues
                        .put("TEMP_MSSPID", msspId);      //mssp id
                SessionBase.tempStringValues
                        .put("TEMP_APPID", SignetCossApiCore.getInstance()
                                .getAppId());
                SessionBase.tempStringValues
                        .put("TEMP_USER_PHONE", userPhone);
                SessionBase.tempStringValues
                        .put("TEMP_USER_NAME", userName);
                SessionBase.tempStringValues
                        .put("TEMP_TOKEN", userToken);

                // Only the cert policies are carried over from the server policy into the
                // AppPolicy that is saved.
                AppPolicy ap = new AppPolicy();

                ap.setCertPolicys(macp.getCertPolicys());

                // ReqSignIdTask reads back APP_POLICY and CURRENT_MSSP_ID under these same key
                // names, and ReActiveTask reads CURRENT_MSSP_ID.
                ConfigPrefs.putConfig(context,
                        "APP_POLICY", JsonUtil.toJson2(ap));

                ConfigPrefs.putConfig(context, "CURRENT_MSSP_ID", msspId);

                SessionBase.tempObjectValues
                        .put("USER_MSSPID",
                                msspId);
                SessionBase.tempObjectValues
                        .put("USER_MOBILE", userPhone);
                SessionBase.tempObjectValues
                        .put("USER_NAME", userName);

                // Request codes 2201 and 1004 go straight on to certificate application, using the
                // PIN from the bundle. Every other code ends here with message 2114.
                if (2201 ==
                        bundle.getInt("BUNDLE_KEY_REQ_CODE") ||
                        1004 ==
                                bundle.getInt("BUNDLE_KEY_REQ_CODE")) {

                    // The thread is kept in a static field of SignetCossApiActivity. This task
                    // does not join it, so run() reaches its finally block as soon as the thread
                    // has started.
                    SignetCossApiActivity.thread = new Thread(new CertApplyTask(
                            context,
                            handler,
                            bundle.getString(
                                    "BUNDLE_KEY_GEN_CERT_PIN")));

                    SignetCossApiActivity.thread.start();

                } else {
                    CossUtils.sendMessage(2114, null, handler);
                }
            }
        } catch (Exception e) {
            // A SignetException is passed on as a new SignetException built from its message
            // alone. Any other exception is wrapped with code 0x81200001 and its message.
            if (e instanceof SignetException) {
                CossUtils.reportError(new SignetException(e.getMessage())
                        , handler);
            } else {
                CossUtils.reportError(new SignetException("0x81200001",
                        e.getMessage()), handler);

            }

        } finally {
            // This runs on success and on every failure, matching the showProgress call in the
            // constructor.
            PopupDialogs.dismissProgress();
        }

        Looper.myLooper().quitSafely();
        Looper.loop();
    }


}
