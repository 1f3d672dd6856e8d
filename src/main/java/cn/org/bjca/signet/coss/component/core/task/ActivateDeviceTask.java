/*
 * Registers this device for a user with the server on a worker thread. It builds an activation
 * request from collected device info and the user fields in the Bundle, posts it, and records the
 * returned id, mobile number and access token. These results go to three places: config prefs, the
 * shared SessionBase.tempObjectValues map, and a UserInfoStore record keyed by the returned id and
 * the app id. Success or failure is signalled to the caller's Handler, and the progress dialog
 * opened in the constructor is closed in the finally block.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.EnterpriseInfo;
import cn.org.bjca.signet.coss.component.core.bean.params.UserInfo;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ActiveDeviceRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ActiveDeviceResponse;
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

/**
 * Runs once per instance on a background thread; the Bundle supplies the user name, ID number,
 * card type and an optional organisation.
 */
public class ActivateDeviceTask implements SossConstants.BundleKeys, SossConstants.ApiPaths, SossConstants.AccountType, Runnable {
    private Context context;
    private Handler handler;
    private Bundle bundle;

    private ActivateDeviceTask() {
    }

    /**
     * The progress dialog is shown here, on the creating thread and before run starts, and run
     * dismisses it in its finally block.
     */
    public ActivateDeviceTask(Context context, Handler handler, Bundle bundle) {
        this.bundle = bundle;
        this.context = context;
        this.handler = handler;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        // Prepares a Looper on this worker thread; loop() below handles the messages already queued
        // once activation has finished, and then returns.
        Looper.prepare();
        try {
            ActiveDeviceRequest activeDeviceRequest = new ActiveDeviceRequest();
            activeDeviceRequest.setDeviceInfo(CossUtils.collectDeviceInfo(context));
            UserInfo userInfo = new UserInfo();
            userInfo.setName(bundle.getString("BUNDLE_KEY_USER_NAME"));
            userInfo.setIdCard(bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
            userInfo.setIdCardType(bundle.getString("BUNDLE_KEY_CARD_TYPE"));
            activeDeviceRequest.setUserInfo(userInfo);

            // no organisation means a personal account
            String org = bundle.getString("BUNDLE_KEY_ENTER_ORG");
            if (ByteUtil.isEmpty(org)) {
                activeDeviceRequest.setUserType("PERSONAL");
            } else {
                // Only enterprise requests carry an EnterpriseInfo; personal requests leave it
                // unset.
                activeDeviceRequest.setUserType("ENTERPRISE");
                EnterpriseInfo enterpriseInfo = new EnterpriseInfo();
                enterpriseInfo.setORG(org);
                activeDeviceRequest.setEnterpriseInfo(enterpriseInfo);
            }
            // The request is serialised to JSON before posting. A SignetException thrown anywhere
            // in this block skips the remaining stores and is reported through the handler instead
            // of the success message.
            ActiveDeviceResponse activeDeviceResponse = HttpRequestUtil.postDataAs(context, "m2/activedevice", JsonUtil.toJson2(activeDeviceRequest), ActiveDeviceResponse.class);


            // The other tasks look up the user's token with the value stored under
            // CURRENT_MSSP_ID, so this key ties later calls to this activation.
            ConfigPrefs.putConfig(context, "APP_POLICY", activeDeviceResponse.getAppPolicy());
            ConfigPrefs.putConfig(context, "CURRENT_MSSP_ID", activeDeviceResponse.getMsspID());

            SessionBase.tempObjectValues.put("USER_MSSPID", activeDeviceResponse.getMsspID());
            SessionBase.tempObjectValues.put("USER_MOBILE", activeDeviceResponse.getMobile());

            // The record is saved before the field updates, and every call is keyed by the
            // returned id plus the app id. The _TOKEN field written last is what the signing and
            // upload tasks read as their access token.
            UserInfoStore.getInstance(context).saveUserInfo(activeDeviceResponse.getMsspID(), SignetCossApiCore.getInstance().getAppId());
            UserInfoStore.getInstance(context).updateUserInfo(activeDeviceResponse.getMsspID(), SignetCossApiCore.getInstance().getAppId(), "_USER_PHONE", activeDeviceResponse.getMobile());
            UserInfoStore.getInstance(context).updateUserInfo(activeDeviceResponse.getMsspID(), SignetCossApiCore.getInstance().getAppId(), "_USER_NAME", bundle.getString("BUNDLE_KEY_USER_NAME"));
            UserInfoStore.getInstance(context).updateUserInfo(activeDeviceResponse.getMsspID(), SignetCossApiCore.getInstance().getAppId(), "_ID_CARD_NUM", bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
            UserInfoStore.getInstance(context).updateUserInfo(activeDeviceResponse.getMsspID(), SignetCossApiCore.getInstance().getAppId(), "_TOKEN", activeDeviceResponse.getAccessToken());
            // Message 2021 is sent only after every store above has completed.
            CossUtils.sendMessage(2021, null, handler);
        } catch (SignetException e) {
            CossUtils.reportError(e, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
        // Reached after success or a caught SignetException; other exception types leave run
        // before the looper is quit.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
