/*
 * Handles the best-face image from a live check. For request 1064 the Base64 text is returned
 * directly: it is stored with a success code in SessionBase and 2110 is posted. For other requests
 * the image is decoded and written as a JPEG under a timestamped folder in external storage, its
 * path is saved in SessionBase, and an upload task starts on the shared activity thread. Messages
 * -1, -2 and -3 each map to a fixed error code, keep msg.obj as the message text and post 2110.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.task.UploadLiveImageTask;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class BestFaceHandler extends Handler {

    final SignetCossApiActivity activity;

    BestFaceHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // msg.obj is read as the Base64 text of the image.
            String stringBestFaceImage = String.valueOf(msg.obj);
            if (activity.reqCode == 1064) {
                SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                SessionBase.tempObjectValues.put("ERR_MSG", "成功");
                SessionBase.tempObjectValues.put("LIVECHECK_BEST_FACE_IMAGE", stringBestFaceImage);
                // 2110 is the code ResultHandler treats as report through the callback and finish.
                CossUtils.sendMessage(2110, null, activity.handler);
            } else {
                // The pattern gives a ten-digit folder name of year, month, day, hour and minute.
                // Two captures within the same minute share a folder, and the second overwrites
                // bestface.jpg.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyMMddHHmm");
                String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "cloudwalk";
                String outPath = basePath + File.separator + sDateFormat.format(new Date());
                FileUtil.makeDirs(outPath);
                String bestfacePath = outPath + "/bestface.jpg";
                try {
                    FileUtil.writeFile(ByteUtil.decodeBase64(stringBestFaceImage), bestfacePath);
                } catch (Exception ex) {
                    CossUtils.reportError(new SignetException(ex.getMessage()), activity.handler);
                }
                // The path is stored before the upload thread is created, so it is already in
                // SessionBase when the task runs.
                SessionBase.tempStringValues.put("TEMP_BESTFACE_PATH", bestfacePath);
                SignetCossApiActivity.thread = new Thread(new UploadLiveImageTask(activity, activity.handler));
                SignetCossApiActivity.thread.start();
            }

        } else if (msg.what == -1) {
            // -1 reuses the code that ActivityMessageHandler maps to a user cancel, but keeps the
            // text sent with the message.
            SessionBase.tempObjectValues.put("ERR_CODE", "0x11000001");
            SessionBase.tempObjectValues.put("ERR_MSG", String.valueOf(msg.obj));
            CossUtils.sendMessage(2110, null, activity.handler);
        } else if (msg.what == -2) {
            SessionBase.tempObjectValues.put("ERR_CODE", "0x12200000");
            SessionBase.tempObjectValues.put("ERR_MSG", String.valueOf(msg.obj));
            CossUtils.sendMessage(2110, null, activity.handler);
        } else if (msg.what == -3) {
            SessionBase.tempObjectValues.put("ERR_CODE", "0x14100001");
            SessionBase.tempObjectValues.put("ERR_MSG", String.valueOf(msg.obj));
            CossUtils.sendMessage(2110, null, activity.handler);
        }
    }
}
