/*
 * Passes worker results back to the activity. Code 1 treats msg.obj as an ID-card string and
 * starts an UpdateSealImageTask on a new thread, which it keeps in the activity's static thread
 * field. Every other code is a failure: it records ERR_CODE and ERR_MSG in
 * SessionBase.tempObjectValues and then posts 2110 to the activity handler, so those values are in
 * place before that message is handled.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.task.UpdateSealImageTask;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;

class BackupTaskHandler extends Handler {

    final SignetCossApiActivity activity;

    BackupTaskHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String idCard = String.valueOf(msg.obj);
            SignetCossApiActivity.thread = new Thread(new UpdateSealImageTask(activity,activity.handler,idCard));
            SignetCossApiActivity.thread.start();

        } else if (msg.what == -2) {
            SessionBase.tempObjectValues.put("ERR_CODE", "0x11000001");
            SessionBase.tempObjectValues.put("ERR_MSG", String.valueOf(msg.obj));
            CossUtils.sendMessage(2110, null, activity.handler);
        } else {
            SessionBase.tempObjectValues.put("ERR_CODE", "0x12200000");
            SessionBase.tempObjectValues.put("ERR_MSG", String.valueOf(msg.obj));
            CossUtils.sendMessage(2110, null, activity.handler);
        }
    }
}
