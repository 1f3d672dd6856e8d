/*
 * Fetches one signature image by the id given to the constructor and reports back through 2110 in
 * both outcomes. On failure, ERR_CODE holds the numeric response status and ERR_MSG the server
 * message. On success, ERR_CODE holds the string "0x00000000", and the image is wrapped in
 * CossGetSignPicResponseReturn and stored as JSON under SIGN_PIC_IMAGE. Transport errors go to
 * reportError instead. A progress dialog opens in the constructor and closes in run's finally
 * block.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetSignImageRequest;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.protocol.CossGetSignPicResponseReturn;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;

public class SignImageTask implements ApiPaths, Runnable {

    private Context context;
    private Handler handler;
    /**
     * The image id is passed to the server as given, without checks here.
     */
    private String signImgId;

    public SignImageTask(Context context, Handler handler, String signImgId) {
        this.context = context;
        this.handler = handler;
        this.signImgId = signImgId;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String mssp_Id = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            CossResponseBase response;
            GetSignImageRequest request = new GetSignImageRequest();
            request.setAccessToken(UserInfoStore.getInstance(context).getUserField(mssp_Id, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
            request.setVersion("1.0");
            request.setSignImgId(signImgId);
            response = HttpRequestUtil.postDataAs(context, "/mobile/v1/getSignImage", JsonUtil.toJson2(request), CossResponseBase.class);
            // Non-200 statuses are not thrown, so the handler learns of them only through the
            // session fields that go with 2110.
            if (response.getStatus() != 200) {
                // The status is stored as an Integer, while the success branch stores a String, so
                // readers of ERR_CODE must accept both types.
                SessionBase.tempObjectValues.put("ERR_CODE", response.getStatus());
                SessionBase.tempObjectValues.put("ERR_MSG", response.getMessage());
                // A failure does not touch SIGN_PIC_IMAGE, so any value stored earlier stays in
                // the map.
                CossUtils.sendMessage(2110, null, handler);
            } else {
                CossGetSignPicResponseReturn ret = new CossGetSignPicResponseReturn();
                SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                SessionBase.tempObjectValues.put("ERR_MSG", "\u6210\u529f");
                // The response data must be present, and its signImage value must be a String, or
                // the cast fails.
                ret.setSignPic((String) response.getData().get("signImage"));
                SessionBase.tempObjectValues.put("SIGN_PIC_IMAGE", JsonUtil.toJson2(ret));
                CossUtils.sendMessage(2110, null, handler);
            }
        } catch (SignetException ce) {
            CossUtils.reportError(ce, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
