/*
 * Fetches the current user's enterprise name and seal list, and stores them together as one
 * EnterpriseResultInfo under ENTERPRISE_SEAL_TOTAL in the session's object map. The access token
 * is looked up by the saved CURRENT_MSSP_ID and the app id. After the zero error code and success
 * message are recorded, 2110 is posted. A SignetException is passed to reportError, and the
 * progress dialog from the constructor is closed in finally.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.EnterpriseResultInfo;
import cn.org.bjca.signet.coss.component.core.bean.protocols.EnterPriseSealRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.EnterPriseSealResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

import java.util.ArrayList;
import java.util.List;

public class EnterPriseSealResultTask implements SossConstants.BundleKeys, SossConstants.ErrorCodes,
        SossConstants.ErrorMessages, SossConstants.LiveCodes, SossConstants.ApiMarker, Runnable {
    private Context context;
    private Handler handler;
    private Bundle bundle;

    private EnterPriseSealResultTask(){};

    public EnterPriseSealResultTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;

        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            // The mssp id comes from ConfigPrefs, not from the Bundle held by this task.
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            EnterPriseSealRequest request = new EnterPriseSealRequest();

            request.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId,
                    SignetCossApiCore.getInstance().getAppId(),
                    "_TOKEN"));
            request.setVersion("2.0");

            // Filled from the response below: the enterprise name and its seals.
            EnterpriseResultInfo result_Info =new EnterpriseResultInfo();
            new ArrayList<>();

            EnterPriseSealResponse response =
                    HttpRequestUtil.postDataAs(context,
                            "m2/getenterpriseseal",
                            JsonUtil.toJson2(request),
                            EnterPriseSealResponse.class);
            // The enterprise name is copied from the response before the seal list.
            result_Info.setGongsiname(response.getGongsiname());
            // This is a raw List cast, so the element type is whatever the response's value holds.
            // Readers of ENTERPRISE_SEAL_TOTAL must cast the elements to that type.
            result_Info.setValue((List) response.getValue());

            SessionBase.tempObjectValues.put("ERR_CODE","0x00000000");
            SessionBase.tempObjectValues.put("ERR_MSG","成功");
            // EnterPriseSealTask posts the same name and list under two separate keys. This task
            // bundles both into one object under a single key.
            SessionBase.tempObjectValues.put("ENTERPRISE_SEAL_TOTAL",result_Info);


            // The payload is null, so the handler reads the result back from the session.
            CossUtils.sendMessage(2110, null, handler);

        }catch (SignetException e) {
            // The puts above are skipped on this path, so the session keeps whatever values it
            // held before.
            CossUtils.reportError(e, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
