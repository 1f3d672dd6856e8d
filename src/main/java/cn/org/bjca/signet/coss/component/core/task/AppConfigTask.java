/*
 * Fetches the app configuration from the server and stores it, as JSON, in the session's string
 * map under TEMP_OCR_CONFIG, then posts 2023 to the handler. The constructor opens the progress
 * dialog and run() closes it in its finally block, whether the request returns or throws. A
 * SignetException from the request goes to the handler through CossUtils.reportError instead of
 * the 2023 message.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.bean.protocols.GetAppConfigRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetAppConfigResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class AppConfigTask implements SossConstants.LiveCodes, SossConstants.ApiMarker, Runnable {
    private Context context;
    private Handler handler;

    private AppConfigTask(){};

    public AppConfigTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            GetAppConfigRequest request = new GetAppConfigRequest();

            // The config is kept for the OCR step; 2023 then opens the ID card page or OCR.
            GetAppConfigResponse response =
                    HttpRequestUtil.postDataAs(context,
                            "m2/getappconfig",
                            JsonUtil.toJson2(request),
                            GetAppConfigResponse.class);
            // The typed response is serialised back to JSON rather than stored as an object, so
            // readers of TEMP_OCR_CONFIG must parse it. The put comes before the 2023 message so
            // the config is in place when the handler acts.
            SessionBase.tempStringValues.put("TEMP_OCR_CONFIG", JsonUtil.toJson2(response));
            CossUtils.sendMessage(2023, null, handler);

        }catch (SignetException e) {

            // The exception is passed on unchanged, so any error code it carries reaches the
            // handler.
            CossUtils.reportError(e, handler);

        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
