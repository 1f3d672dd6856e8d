/*
 * Writes the two ID card photos, held as Base64 in SessionBase.tempExtraValues, to JPEG files in
 * the app's files directory. It compresses each file with BitmapUtil.compressFileToLimit, uploads
 * the info-side file to the uploadfile endpoint and parses the reply as an UploadIDPicResponse.
 * Any exception, not only SignetException, is wrapped in a SignetException carrying its message
 * and reported through the Handler. As the activation task does, it prepares a Looper on its
 * worker thread and quits it at the end.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.coss.component.core.bean.protocols.UploadIDPicResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.BitmapUtil;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.FileUtil;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class UploadIdCardTask implements SossConstants.BundleKeys, SossConstants.CityCodes, SossConstants.LiveCodes, SossConstants.ApiPaths, Runnable {
    private Context context;
    private Handler handler;

    private UploadIdCardTask() {
    }

    public UploadIdCardTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        // Prepares a Looper on this worker thread so code that needs one can run here; loop() at
        // the end handles the pending messages and then the looper quits.
        Looper.prepare();
        try {
            // The file names are fixed, so each run overwrites the previous run's images.
            final String path = context.getFilesDir().getPath();
            final String infosidePath = path + "/TEMP_USER_IDCARD_INFOSIDE.jpg";
            final String flagSidePath = path + "/TEMP_USER_IDCARD_FLAGSIDE.jpg";
            String infoSideBase64 = SessionBase.tempExtraValues.get("USER_ID_CARD_INFOSIDE_IMGBASE64");
            String flagSideBase64 = SessionBase.tempExtraValues.get("USER_ID_CARD_FLAGSIDE_IMGBASE64");

            // The images are written to disk before compression because compressFileToLimit takes
            // a file path.
            FileUtil.writeFile(ByteUtil.decodeBase64(infoSideBase64), infosidePath);
            FileUtil.writeFile(ByteUtil.decodeBase64(flagSideBase64), flagSidePath);
            BitmapUtil.compressFileToLimit(infosidePath);
            BitmapUtil.compressFileToLimit(flagSidePath);
            String response = HttpRequestUtil.uploadFile(context, "m2/uploadfile", infosidePath);
            UploadIDPicResponse idPicResponse = JsonUtil.fromJson2(response, UploadIDPicResponse.class);
        } catch (Exception e) {
            // Only the message is passed on; the original exception type and stack trace are
            // dropped.
            CossUtils.reportError(new SignetException(e.getMessage()), handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
