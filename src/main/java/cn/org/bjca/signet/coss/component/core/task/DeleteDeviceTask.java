/*
 * Asks the server to remove one device from the current user's account. The device id comes from
 * the Bundle, and the access token is the one stored for the current mssp id and app id. On a
 * normal return it records the zero error code and success message in the session's object map and
 * posts 2110 to the handler. On a SignetException it hands the error to reportError instead. The
 * progress dialog opened in the constructor is closed in run()'s finally block on both paths.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.DeleteDeviceRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.MsspResponseBase;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class DeleteDeviceTask implements Runnable {
    private Context context;
    private Handler handler;
    /**
     * Supplies BUNDLE_KEY_DEVICE_ID. If that key is missing, getString yields null and the request
     * carries a null device id.
     */
    private Bundle bundle;

    private DeleteDeviceTask(){};

    public DeleteDeviceTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;

        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            DeleteDeviceRequest request = new DeleteDeviceRequest();
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");

            request.setDeviceID(bundle.getString("BUNDLE_KEY_DEVICE_ID"));
            // The token lookup depends on CURRENT_MSSP_ID having been saved earlier, as
            // RegisterTask does after the server assigns the id.
            request.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId,
                    SignetCossApiCore.getInstance().getAppId(),
                    "_TOKEN"));
            request.setVersion("2.0");

            // A refused removal comes back as a SignetException; otherwise success goes to the
            // handler with 2110.
            MsspResponseBase response =
                    HttpRequestUtil.postDataAs(context, "m2/removeuserdevice",
                            JsonUtil.toJson2(request),
                            MsspResponseBase.class);
            // The response body is not inspected. Reaching this line only means postDataAs
            // returned without throwing.
            SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
            SessionBase.tempObjectValues.put("ERR_MSG", "成功");
            CossUtils.sendMessage(2110, null, handler);

        } catch (SignetException e) {
            CossUtils.reportError(e, handler);
        }finally {

            PopupDialogs.dismissProgress();
        }
    }
}
