/*
 * Fetches the current user's registered devices and stores them as a List of DeviceInfo under
 * DEVICE_LIST in the session's object map. The request carries the token saved for CURRENT_MSSP_ID
 * and the app id. The raw response string is parsed with org.json, and only its list array is
 * mapped to DeviceInfo[]. The zero error code and success message are recorded only after that
 * parse succeeds, and then 2110 is posted. JSON errors are turned into SignetException so that
 * every failure goes to reportError. The progress dialog from the constructor is closed in
 * finally.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetDeviceRequest;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class GetDeviceListTask implements SossConstants.BundleKeys, SossConstants.ApiMarker, Runnable {
    private Context context;
    private Handler handler;

    private GetDeviceListTask(){};

    public GetDeviceListTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");

            GetDeviceRequest request = new GetDeviceRequest();

            String str_access = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(),
                    "_TOKEN");
            request.setAccessToken(str_access);

            request.setVersion("2.0");

            // The raw string is fetched, instead of a typed response, so that the list array alone
            // can be pulled out below.
            String responseString =
                    HttpRequestUtil.postData(context, "m2/getdevicelist",
                            (Object) JsonUtil.toJson2(request));

            JSONObject response = null;
            try {
                response = new JSONObject(responseString);
                // The list array is serialised again and mapped to DeviceInfo[]. Arrays.asList
                // wraps that array in a fixed-size List, so readers of DEVICE_LIST cannot add or
                // remove entries. A body with no list key makes getJSONArray throw JSONException.
                SessionBase.tempObjectValues.put("DEVICE_LIST", Arrays.asList(JsonUtil.fromJson2(
                        response.getJSONArray("list").toString(), DeviceInfo[].class)));

            } catch (JSONException e) {
                // Wrapping the error sends it to the outer catch, which reports it like any other
                // failure and skips the success fields below.
                throw new SignetException(e.getMessage());
            }
            SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
            SessionBase.tempObjectValues.put("ERR_MSG", "成功");
            CossUtils.sendMessage(2110, null, handler);

        } catch (SignetException e) {
            CossUtils.reportError(e, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
