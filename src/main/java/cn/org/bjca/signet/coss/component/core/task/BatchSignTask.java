/*
 * Completes a batch signing job on the server. It sends the current user's stored access token,
 * the session's TEMP_SIGN_JOB_ID (which AuthenticationTask writes) and the caller's list of sign
 * job ids. On status 200 it puts a success code, a message and the returned signature list into
 * session values, then sends message 2110. The constructor shows a progress dialog, and the
 * finally block in run dismisses it.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.protocol.CossBatchSignRequest;
import cn.org.bjca.signet.coss.protocol.CossBatchSignResponse;

import java.util.ArrayList;

public class BatchSignTask implements ApiPaths, Runnable {
    private Context context;

    private Handler handler;

    /**
     * The caller's list is passed into the request as it is, so it should not change while run
     * executes.
     */
    private ArrayList<String> signJobIds;

    public BatchSignTask(Context context, Handler handler, ArrayList<String> signJobIds) {
        this.context = context;
        this.handler = handler;
        this.signJobIds = signJobIds;
        PopupDialogs.showProgress(this.context);
    }

    @Override
    public void run() {
        String msspId = ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID");

        CossBatchSignRequest request = new CossBatchSignRequest();
        try {
            request.setAccessToken(UserInfoStore.getInstance(this.context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
            // The session's sign job id is sent as the challenge pin id; if no earlier step stored
            // one, the lookup yields null.
            request.setChalPinId(SessionBase.tempStringValues.get("TEMP_SIGN_JOB_ID"));
            request.setSignJobList(this.signJobIds);

            CossBatchSignResponse response = HttpRequestUtil.postDataAs(this.context, "/mobile/v1/batchSignFinish",
                    JsonUtil.toJson2(request), CossBatchSignResponse.class);

            if (response.getStatus() == 200) {
                SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                SessionBase.tempObjectValues.put("ERR_MSG", "成功");
                // Results are read from session value BATCH_SIGN_RESULT_LIST after message 2110
                // arrives.
                SessionBase.tempObjectValues.put("BATCH_SIGN_RESULT_LIST", response.getData().getSignDataList());
                CossUtils.sendMessage(2110, null, this.handler);
            } else {
                throw new SignetException(response.getMessage());
            }
        } catch (SignetException e) {
            // Only the message survives; the error is rewrapped in a new SignetException before
            // reporting.
            CossUtils.reportError(new SignetException(e.getMessage()), this.handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
