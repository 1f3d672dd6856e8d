/*
 * Registers an anonymous account. It sends the authorization code and anonymous id from the
 * bundle, plus collected device info, to the registration endpoint. The returned user id becomes
 * CURRENT_MSSP_ID and the app policy is stored in config. A new user store record is then given
 * the access token and phone number. The user id and mobile are also put into session values, and
 * message 2114 is sent. The constructor shows a progress dialog, and the finally block dismisses
 * it.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.RegWithUserAccountRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.RegWithUserAccountResponse;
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

import java.util.HashMap;
import java.util.Map;

public class RegisterUserAccountTask implements BundleKeys, ApiPaths, Runnable {

    private Context context;

    private Handler handler;

    /**
     * Must hold the strings BUNDLE_KEY_ANONYMOUS_AUTHCODE and BUNDLE_KEY_ANONYMOUS_ID; a missing
     * key puts null into the request.
     */
    private Bundle bundle;

    /**
     * The map key under which the anonymous id goes inside the request's user info.
     */
    private final String userAccountKey = "USER_ACCOUNT";

    private RegisterUserAccountTask(){

    }

    public RegisterUserAccountTask(Context context,Handler handler,Bundle bundle){
        this.context = context;
        this.handler = handler;
        this.bundle  = bundle;
        PopupDialogs.showProgress(context);
    }

    public void run(){
        try{
            RegWithUserAccountRequest request = new RegWithUserAccountRequest();
            request.setAuthCode(bundle.getString("BUNDLE_KEY_ANONYMOUS_AUTHCODE"));
            request.setVersion("2.0");
            Map<String,String> userInfo = new HashMap<>();
            userInfo.put(userAccountKey,bundle.getString("BUNDLE_KEY_ANONYMOUS_ID"));
            request.setUserInfo(userInfo);
            request.setDeviceInfo(CossUtils.collectDeviceInfo(context));
            RegWithUserAccountResponse response = HttpRequestUtil.postDataAs(this.context,"m2/regwithuseraccount",
                    JsonUtil.toJson2(request),RegWithUserAccountResponse.class);
            // The other tasks read this value as the current user, so after this line they act on
            // the new account.
            ConfigPrefs.putConfig(this.context,"CURRENT_MSSP_ID",response.getUserId());
            ConfigPrefs.putConfig(this.context,"APP_POLICY",response.getAppPolicy());
            SessionBase.tempObjectValues.put("USER_MSSPID",response.getUserId());
            SessionBase.tempObjectValues.put("USER_MOBILE",response.getMobile());
            // The record is created first, then the token and phone are written into it as
            // separate fields.
            UserInfoStore.getInstance(this.context).saveUserInfo(response.getUserId(),SignetCossApiCore.getInstance().getAppId());
            UserInfoStore.getInstance(this.context).updateUserInfo(response.getUserId(),SignetCossApiCore.getInstance().getAppId(),"_TOKEN",response.getAccessToken());
            UserInfoStore.getInstance(this.context).updateUserInfo(response.getUserId(),SignetCossApiCore.getInstance().getAppId(),"_USER_PHONE",response.getMobile());
            // Message 2114 is sent only after config, session values and the user store are all
            // written.
            CossUtils.sendMessage(2114,null,handler);
        }catch (SignetException e){
            CossUtils.reportError(e,handler);
        }finally {
            PopupDialogs.dismissProgress();
        }
    }
}
