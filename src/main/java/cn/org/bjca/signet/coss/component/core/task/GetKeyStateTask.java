/*
 * Checks whether the user named by the Bundle's mssp id has a key usable now. It first checks
 * locally through UserInfoStore, then asks the server for the key state under that user's token.
 * Only when both checks pass does it record the zero error code and success message and post 2110.
 * Each failure is thrown as a SignetException and passed to reportError. This task shows no
 * progress dialog, and it takes the mssp id from the Bundle rather than from the saved
 * CURRENT_MSSP_ID.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;

public class GetKeyStateTask implements Runnable {
    private Bundle bundle;
    private Context context;
    private Handler handler;

    private GetKeyStateTask(){};

    /**
     * Takes the Bundle before the Handler, in a different order from the other tasks'
     * constructors.
     */
    public GetKeyStateTask(Context context, Bundle bundle, Handler handler) {
        this.context = context;
        this.bundle = bundle;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {

            String msspId = bundle.getString("BUNDLE_KEY_MSSP_ID");

            // The result must be true for the task to go on. When it is false, the task stops with
            // code 0x14300001 and the no-local-certificate message, before any network call.
            boolean hasCert = UserInfoStore.getInstance(context).hasNoCerts(msspId, SignetCossApiCore.getInstance().getAppId());

            if (!hasCert)
                throw new SignetException("0x14300001","本地无证书");

            String accessToken = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(),
                    "_TOKEN");

            GetKeyStateRequest request = new GetKeyStateRequest();
            request.setAccessToken(accessToken);

            // The request object itself is passed here, not a JSON string as in the other tasks.
            GetKeyStateResponse response =
                    HttpRequestUtil.postDataAs(context, "m2/getuserkeystate",
                            request, GetKeyStateResponse.class);

            // The state is compared ignoring case. Any state other than PIN_LOCKED lets the task
            // continue to success.
            if (response.getState().equalsIgnoreCase("PIN_LOCKED")) {
                // The lock time is formatted by CossUtils.formatDuration and placed inside the
                // message the handler receives.
                throw new SignetException("密钥已冻结,请 " + CossUtils.formatDuration(response.getLockTime()) + "后重试");
            }

            SessionBase.tempObjectValues.put("ERR_CODE","0x00000000");
            SessionBase.tempObjectValues.put("ERR_MSG","成功");

            CossUtils.sendMessage(2110, null, handler);
        } catch (SignetException e) {
            CossUtils.reportError(e, handler);
        }
    }
}
