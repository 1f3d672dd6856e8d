/*
 * Asks the server for a pending PIN challenge for the current user and stores it in the session
 * for the next step. The access token comes from UserInfoStore, keyed by the CURRENT_MSSP_ID saved
 * in ConfigPrefs and the app id. The untyped response is checked for status 200 and its data map
 * is copied into a CossChallengePinResponse. That response is saved as JSON along with its
 * challenge id, and then 2118 is posted. Every SignetException is reported to the handler, and the
 * progress dialog from the constructor is closed in finally on both paths.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.protocol.CossChallengePinResponse;
import cn.org.bjca.signet.coss.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class ChallengePinTask implements SossConstants.ApiMarker, Runnable {
    private Context context;
    private Handler handler;

    public ChallengePinTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {

        // Read before the try block, so this lookup runs outside the catch and finally below.
        String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");

        CossRequestBase request = new CossRequestBase();
        try {
            request.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));

            String url = "/mobile/v1/challengePin";

            CossResponseBase baseResponse = HttpRequestUtil.postDataAs(context, url, JsonUtil.toJson2(request), CossResponseBase.class);

            // A response can parse and still carry a status other than 200. That case becomes a
            // SignetException holding the server's message, so it takes the same reportError path
            // as a failed request.
            if (baseResponse.getStatus() != 200) {
                throw new SignetException(baseResponse.getMessage());
            }
            // Each of the eight fields is cast from the data map to String, so the server has to
            // send them as strings. A key absent from the map leaves that field null.
            CossChallengePinResponse response = new CossChallengePinResponse();
            response.setChalPinId((String) baseResponse.getData().get("chalPinId"));
            response.setSenderName((String) baseResponse.getData().get("senderName"));
            response.setAlgoPolicy((String) baseResponse.getData().get("algoPolicy"));
            response.setDataType((String) baseResponse.getData().get("dataType"));
            response.setSignType((String) baseResponse.getData().get("signType"));
            response.setMemo((String) baseResponse.getData().get("memo"));
            response.setData((String) baseResponse.getData().get("data"));
            response.setSignParame((String) baseResponse.getData().get("signParame"));

            SessionBase.tempStringValues.put("TEMP_SIGNINIT_RESULT", JsonUtil.toJson2(response));

            // The challenge id is also stored on its own under TEMP_SIGN_JOB_ID, for code that
            // reads the job id by that key.
            SessionBase.tempStringValues.put("TEMP_SIGN_JOB_ID", response.getChalPinId());
            CossUtils.sendMessage(2118, null, handler);

        } catch (SignetException e) {
            // A new exception is built from the message text alone, so only the message of the
            // caught exception is passed to reportError.
            CossUtils.reportError(new SignetException(e.getMessage()), handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
