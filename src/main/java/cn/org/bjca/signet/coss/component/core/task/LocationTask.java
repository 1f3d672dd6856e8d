/*
 * Requests the signing location for one document, identified by the Bundle's BUNDLE_KEY_DOCU_ID.
 * It sends the access token stored for the saved CURRENT_MSSP_ID and the app id. A SignetException
 * goes to the handler through reportError. The progress dialog opened in the constructor is closed
 * in finally on every path.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.LocationRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.LocationResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class LocationTask implements SossConstants.BundleKeys, SossConstants.ErrorCodes,
        SossConstants.ErrorMessages, SossConstants.LiveCodes, SossConstants.ApiMarker, Runnable {
    private Context context;
    private Handler handler;
    /**
     * Must carry BUNDLE_KEY_DOCU_ID. A missing key makes getString return null, which is then sent
     * as the document id.
     */
    private Bundle bundle;

    private LocationTask(){};

    public LocationTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;

        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {

            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            String id = bundle.getString("BUNDLE_KEY_DOCU_ID");

            LocationRequest request = new LocationRequest();
            // The token is looked up before the request fields are set. It is null-safe only as
            // far as UserInfoStore makes it.
            request.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId,
                    SignetCossApiCore.getInstance().getAppId(),
                    "_TOKEN"));
            request.setId(id);
            // Version "2.0" matches the other m2 requests in these tasks.
            request.setVersion("2.0");
            request.setImage("");

            LocationResponse response =
                    HttpRequestUtil.postDataAs(context,
                            "m2/getsignlocation",
                            JsonUtil.toJson2(request),
                            LocationResponse.class);


        }catch (SignetException e) {
            CossUtils.reportError(e, handler);
        } finally {
            // Runs after both a normal return and a reported error, so the dialog never stays
            // open.
            PopupDialogs.dismissProgress();
        }
    }
}
