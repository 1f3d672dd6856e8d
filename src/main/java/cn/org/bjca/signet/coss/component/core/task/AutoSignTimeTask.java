/*
 * Sends the user's auto-sign time region to the server on a worker thread and reports the outcome
 * through a Handler. The constructor opens a progress dialog and the finally block of run closes
 * it, so one constructor call pairs with one run. Before message 2110 is sent, the outcome is
 * written to SessionBase.tempObjectValues under ERR_CODE and ERR_MSG. The receiver of 2110 reads
 * those entries to tell success from a server error.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AutoSignTimeRequest;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

/**
* 自动签名时间
*
*/
public class AutoSignTimeTask implements Runnable, SossConstants.ApiPaths {

    private Context context;
    private Handler handler;
    /**
     * Sent in the request as a decimal string: for example, 30 becomes "30".
     */
    private int timeRegion;

    public AutoSignTimeTask(Context context, int timeRegion, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.timeRegion = timeRegion;
        PopupDialogs.showProgress(this.context);
    }

    @Override
    public void run() {
        try {
            AutoSignTimeRequest autoSignTimeRequest;
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            autoSignTimeRequest = new AutoSignTimeRequest();
            // The access token is looked up by the current MSSP id, the app id and the "_TOKEN"
            // field. This step therefore depends on a token already being stored for that user.
            autoSignTimeRequest.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
            autoSignTimeRequest.setVersion("1.0");
            autoSignTimeRequest.setTimeRegion(timeRegion + "");
            CossResponseBase ret = HttpRequestUtil.postDataAs(context, "/mobile/v1/updatePerAutoSignRegion", JsonUtil.toJson2(autoSignTimeRequest), CossResponseBase.class);
            // A non-200 status stores the numeric status itself as ERR_CODE, while success stores
            // a string code, so readers of ERR_CODE see two different types. Message 2110 is sent
            // in both cases. Only a SignetException skips 2110 and goes to reportError.
            if (ret.getStatus() != 200) {
                SessionBase.tempObjectValues.put("ERR_CODE", ret.getStatus());
                SessionBase.tempObjectValues.put("ERR_MSG", ret.getMessage());
            } else {
                SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                SessionBase.tempObjectValues.put("ERR_MSG", "\u6210\u529f");
            }
            CossUtils.sendMessage(2110, null, handler);
        } catch (SignetException se) {
            CossUtils.reportError(se, this.handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
