/*
 * Uploads the best face image from liveness detection. It loads the file whose path is stored in
 * SessionBase.tempStringValues, corrects its rotation from the EXIF data, re-encodes it as JPEG
 * and posts it as Base64 with the user's access token. On success the Handler receives message
 * 2025; a SignetException is reported through the Handler instead.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.protocols.MsspResponseBase;
import cn.org.bjca.signet.coss.component.core.bean.protocols.UploadLiveImgRequest;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.BitmapUtil;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class UploadLiveImageTask implements SossConstants.LiveCodes, SossConstants.ApiPaths, Runnable {
    private Context context;
    private Handler handler;
    /**
     * JPEG quality on the 0 to 100 scale Bitmap compression uses; lower values give smaller,
     * lossier files.
     */
    private final int imageQuality = 70;

    private UploadLiveImageTask() {
    }

    public UploadLiveImageTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String bestFace = SessionBase.tempStringValues.get("TEMP_BESTFACE_PATH");
            // The orientation is read from the file before decoding because a decoded Bitmap
            // carries no EXIF data.
            int exifOrientation = BitmapUtil.readExifRotation(bestFace);
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1600 by 1200
            // image needs about 3.8 MB rather than 7.7 MB.
            Bitmap bestFaceBitmap = BitmapUtil.decodeBitmapWithConfig(bestFace, 1600, 1600, Bitmap.Config.RGB_565);
            bestFaceBitmap = BitmapUtil.rotateBitmap(exifOrientation, bestFaceBitmap);
            String base64Image  = ByteUtil.encodeBase64(BitmapUtil.bitmapToBytes(bestFaceBitmap, Bitmap.CompressFormat.JPEG, imageQuality));
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            String accessToken = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
            UploadLiveImgRequest uploadLiveImgRequest = new UploadLiveImgRequest();
            uploadLiveImgRequest.setImage(base64Image);
            uploadLiveImgRequest.setAccessToken(accessToken);
            // Reaching the next line means the post returned without throwing a SignetException;
            // the response body is not examined.
            MsspResponseBase msspResponseBase = HttpRequestUtil.postDataAs(context, "m2/uploadliveimage", uploadLiveImgRequest, MsspResponseBase.class);
            // 2025 opens the phone number page, the next step of self registration.
            CossUtils.sendMessage(2025, null, handler);
        } catch (SignetException e) {
            CossUtils.reportError(e, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
