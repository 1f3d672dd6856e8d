/*
 * Uploads the user's handwritten seal image, given as Base64, to the collectSignImage endpoint
 * together with the stored access token. On a 200 status it stores the image in the user's record
 * under _HANDWRITE_IMG, puts it with a success code and message into SessionBase.tempObjectValues,
 * and sends 2020 to the Handler. Any SignetException, including one raised for a non-200 status,
 * is printed and reported through the Handler instead.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.UpdateUserSealRequest;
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

public class UpdateSealImageTask implements SossConstants.ErrorCodes, SossConstants.ErrorMessages, SossConstants.LiveCodes, SossConstants.ApiPaths, Runnable {
    private Context context;
    private Handler handler;
    private String imageBase64;

    /**
     * The dialog is shown here and dismissed in run's finally block.
     */
    public UpdateSealImageTask(Context context, Handler handler, String imageBase64) {
        this.context = context;
        this.handler = handler;
        this.imageBase64 = imageBase64;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");

            UpdateUserSealRequest usnr = new UpdateUserSealRequest();
            String token = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
            usnr.setAccessToken(token);
            // re-encode the image without line breaks
            imageBase64 = Base64.encodeToString(Base64.decode(imageBase64, Base64.DEFAULT), Base64.NO_WRAP);

            usnr.setImage(imageBase64);

            CossResponseBase cossResponseBase = HttpRequestUtil.postDataAs(context, "/mobile/v1/collectSignImage", JsonUtil.toJson2(usnr), CossResponseBase.class);
            // Success is judged by the status field of the response body; any other value becomes
            // an error carrying the server's message.
            if (cossResponseBase.getStatus() != 200){
                throw new SignetException(cossResponseBase.getMessage());
            }
            // The record is updated only after the server has accepted the image, so a rejected
            // upload leaves the previous image in place.
            UserInfoStore.getInstance(context).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), "_HANDWRITE_IMG", imageBase64);

            SessionBase.tempObjectValues.put("USER_SIGN_IMAGE", imageBase64);
            SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
            SessionBase.tempObjectValues.put("ERR_MSG", "成功");
            CossUtils.sendMessage(2020, null, handler);
            Log.e("","");


        } catch (SignetException e) {
            e.printStackTrace();
            CossUtils.reportError(e, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }

    }
}
