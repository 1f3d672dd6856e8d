/*
 * Asks the server for a challenge sign job for the current account. It reads the MSSP id and app
 * policy saved under CURRENT_MSSP_ID and APP_POLICY, the key names ActivateTask writes, looks up
 * that account's access token for this app id, and posts it. The progress dialog opened in the
 * constructor is closed in the finally block whether the call succeeds or fails.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ReqSignIdRequest;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.LiveCodes;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;

public class ReqSignIdTask implements LiveCodes, ApiPaths, Runnable {
    private Context context;
    private Handler handler;


    private ReqSignIdTask() {
    }

    public ReqSignIdTask(Context context
            , Handler handler
    ) {
        this.context = context;
        this.handler = handler;
        PopupDialogs.showProgress(this.context);
    }



    @Override
    public void run() {

        try {
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");

            AppPolicy ap = JsonUtil.fromJson2(ConfigPrefs.getScopedConfig(context, "APP_POLICY"),
                    AppPolicy.class);

            ReqSignIdRequest rge =
                    new ReqSignIdRequest();

            // The MSSP id serves as the user key for the token lookup, whereas PinVerifyTask
            // passes its userId in this position.
            rge.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId,
                    SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));

            final AddSignDataJobResponse resp =
                    HttpRequestUtil.postDataAs(context, "m2/reqchallengesign",
                            JsonUtil.toJson2(rge), AddSignDataJobResponse.class);
        } catch (SignetException e) {
            // Only SignetException is caught here. Any unchecked exception propagates out of run()
            // once the finally block has closed the dialog.
            CossUtils.reportError(e, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
