/*
 * Opens a document signing job on a worker thread. It first asks the server for the user's key
 * state and stops with an error if the key is locked; otherwise it posts the document id and
 * Base64 image to open the job. The server's init response is saved as JSON in
 * SessionBase.tempStringValues under two keys, together with the document id, which is where
 * SignDocuFinishTask picks them up. The Handler receives 2118 on success or an error report.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.UserSignDocuInitRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.UserSignDocuInitResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class SignDocuInitTask implements SossConstants.BundleKeys, SossConstants.ApiPaths, Runnable {
    private Context context;
    private Handler handler;
    private String msspId;
    private Bundle bundle;

    private SignDocuInitTask() {
    }

    /**
     * Compared case-insensitively with the state string the key state endpoint returns.
     */
    private final String lockState = "PIN_LOCKED";

    public SignDocuInitTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        // Read once at construction; the token lookup in run uses this value.
        msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String taskId = bundle.getString("BUNDLE_KEY_DOCU_ID");
            String base64Docu = bundle.getString("BUNDLE_KEY_DOCU_IMAGE");


            // The token comes from the user record that activation saved, keyed by the current id
            // and the app id.
            String token = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
            GetKeyStateRequest keyStateRequest = new GetKeyStateRequest();
            keyStateRequest.setAccessToken(token);
            GetKeyStateResponse keyStateResponse = HttpRequestUtil.postDataAs(context, "m2/getuserkeystate", keyStateRequest, GetKeyStateResponse.class);
            // A locked key ends the task here with a message that includes the lock time formatted
            // by CossUtils.formatDuration, and no init request is sent.
            if(keyStateResponse.getState().equalsIgnoreCase(lockState)){
                throw new SignetException("密钥已冻结,请 " + CossUtils.formatDuration(keyStateResponse.getLockTime()) + "后重试");
            }
            UserSignDocuInitRequest initRequest = new UserSignDocuInitRequest(token);
            initRequest.setId(taskId);
            initRequest.setImage(base64Docu);
            initRequest.setVersion("2.0");
            UserSignDocuInitResponse initResponse = HttpRequestUtil.postDataAs(context, "m2/signdocuinit", initRequest, UserSignDocuInitResponse.class);

            // TEMP_SIGNINIT_RESULT is also the key SignInitTask writes, so the most recent init of
            // either kind occupies it; the finish task reads TEMP_SIGNDOC_INIT_RESULT.
            SessionBase.tempStringValues.put("TEMP_SIGNINIT_RESULT", JsonUtil.toJson2(initResponse));
            SessionBase.tempStringValues.put("TEMP_SIGNDOC_INIT_RESULT", JsonUtil.toJson2(initResponse));
            SessionBase.tempStringValues.put("TEMP_DOCU_ID", taskId);
            CossUtils.sendMessage(2118, null, handler);

        } catch (SignetException e) {
            CossUtils.reportError(e, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }

    }
}
