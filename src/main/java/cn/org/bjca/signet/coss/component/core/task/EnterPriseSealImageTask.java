/*
 * Downloads one enterprise seal image, chosen by the image id in the Bundle, with the access token
 * stored for the current mssp id and app id. The image is placed in the session's object map under
 * ENTERPRISE_SEAL_IMAGE, next to the zero error code and success message, and 2110 is posted. A
 * SignetException goes to reportError instead. The progress dialog opened by the constructor is
 * closed in finally.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.EnterPriseSealImageRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.EnterPriseSealImageResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class EnterPriseSealImageTask implements SossConstants.BundleKeys, SossConstants.ApiMarker,
        Runnable {
    private Context context;
    private Handler handler;
    private Bundle bundle;

    private EnterPriseSealImageTask(){};

    public EnterPriseSealImageTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;

        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            // BUNDLE_KEY_IMAGEID selects the seal. A missing key gives a null id in the request.
            String imageid = bundle.getString("BUNDLE_KEY_IMAGEID");

            EnterPriseSealImageRequest request = new EnterPriseSealImageRequest();

            request.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId,
                    SignetCossApiCore.getInstance().getAppId(),
                    "_TOKEN"));
            // Version "2.0" is set on every m2 request built in these tasks.
            request.setVersion("2.0");
            request.setImageID(imageid);

            // The seal image goes to the session, then 2110 to the handler.
            EnterPriseSealImageResponse enterPriseSealImageResponse =
                    HttpRequestUtil.postDataAs(context,
                            "m2/getenterprisesealimage",
                            JsonUtil.toJson2(request),
                            EnterPriseSealImageResponse.class);
            SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
            SessionBase.tempObjectValues.put("ERR_MSG", "成功");
            // getImage's value is stored as returned. The message is sent with a null payload, so
            // the handler has to read the image back from the session after 2110.
            SessionBase.tempObjectValues.put("ENTERPRISE_SEAL_IMAGE", enterPriseSealImageResponse.getImage());
            CossUtils.sendMessage(2110, null, handler);

        }catch (SignetException e) {
            // Session values from an earlier run are left as they were on this path, because the
            // puts above are skipped.
            CossUtils.reportError(e, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
