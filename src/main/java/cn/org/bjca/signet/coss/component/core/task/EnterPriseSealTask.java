/*
 * Fetches the current user's enterprise name and seal list from the same endpoint as
 * EnterPriseSealResultTask. It stores them under the separate keys ENTERPRISE_NAME and
 * ENTERPRISE_SEAL_LIST in the session's object map. The access token is found by the saved
 * CURRENT_MSSP_ID and the app id. On a normal return it records the zero error code and success
 * message and posts 2110. On a SignetException it calls reportError. The progress dialog opened in
 * the constructor is closed in finally.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.EnterPriseSealRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.EnterPriseSealResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class EnterPriseSealTask implements SossConstants.ErrorCodes, SossConstants.ErrorMessages,
        SossConstants.LiveCodes, SossConstants.ApiMarker, Runnable {
    private Context context;
    private Handler handler;

    private EnterPriseSealTask(){};

    public EnterPriseSealTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            // CURRENT_MSSP_ID must already be saved, for example by RegisterTask, for the token
            // lookup below to find the user.
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            EnterPriseSealRequest request = new EnterPriseSealRequest();

            request.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId,
                    SignetCossApiCore.getInstance().getAppId(),
                    "_TOKEN"));
            request.setVersion("2.0");

            // The enterprise name and its seals go to the session, then 2110 to the handler.
            EnterPriseSealResponse response =
                    HttpRequestUtil.postDataAs(context,
                            "m2/getenterpriseseal",
                            JsonUtil.toJson2(request),
                            EnterPriseSealResponse.class);
            // Error code, message and data are all written before sendMessage, so the handler sees
            // a complete set when 2110 arrives.
            SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
            SessionBase.tempObjectValues.put("ERR_MSG", "成功");
            SessionBase.tempObjectValues.put("ENTERPRISE_NAME", response.getGongsiname());
            // The value list is stored exactly as the response returns it.
            SessionBase.tempObjectValues.put("ENTERPRISE_SEAL_LIST", response.getValue());
            CossUtils.sendMessage(2110, null, handler);

        }catch (SignetException e) {
            // A failure skips every put above, so the session's seal keys keep their earlier
            // contents.
            CossUtils.reportError(e, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
