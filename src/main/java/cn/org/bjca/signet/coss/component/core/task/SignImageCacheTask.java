/*
 * Fetches the current user's handwritten signature image with the stored access token and caches
 * it in the user store under _HANDWRITE_IMG. A successful fetch and a not-found error both end by
 * sending 2039. The not-found case first sets the cached image to an empty string. Any other
 * SignetException goes to reportError. The constructor shows a progress dialog, and run always
 * dismisses it.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetSignImageRequest;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class SignImageCacheTask implements ApiPaths, Runnable {

    private Context context;
    private Handler handler;

    public SignImageCacheTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String mssp_Id = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            CossResponseBase response;
            GetSignImageRequest request = new GetSignImageRequest();
            // The token saved by a successful login for this MSSP id and app authorizes the
            // request.
            request.setAccessToken(UserInfoStore.getInstance(context).getUserField(mssp_Id, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
            request.setVersion("1.0");
            // An empty image id is sent, unlike SignImageTask, which passes the id given by its
            // caller.
            request.setSignImgId("");
            response = HttpRequestUtil.postDataAs(context, "/mobile/v1/getSignImage", JsonUtil.toJson2(request), CossResponseBase.class);
            // A status other than 200 leaves the cached image unchanged, yet 2039 is still sent
            // below, so the handler cannot tell the two cases apart.
            if (response.getStatus() == 200)
                UserInfoStore.getInstance(context).updateUserInfo(mssp_Id, SignetCossApiCore.getInstance().getAppId(), "_HANDWRITE_IMG", (String) response.getData().get("signImage"));
            CossUtils.sendMessage(2039, null, handler);
        } catch (SignetException ce) {
            // The MSSP id is read again because the one from the try block is out of scope here.
            String mssp_id = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            // No stored image on the server: clear the cached one
            if (ce.getMessage().equals("ERR_404_NOT_FOUND")) {
                try {
                    UserInfoStore.getInstance(context).updateUserInfo(mssp_id, SignetCossApiCore.getInstance().getAppId(), "_HANDWRITE_IMG", "");
                } catch (SignetException ex) {
                    ex.printStackTrace();
                }
                CossUtils.sendMessage(2039, null, handler);
            } else {
                CossUtils.reportError(ce, handler);
            }

        } finally {
            PopupDialogs.dismissProgress();
        }

    }

}
