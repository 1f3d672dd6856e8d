/*
 * Carries results from background work back onto the activity. What code 1 reads msg.obj as an
 * ID-card string and launches UpdateSealImageTask on a fresh thread, stored in the activity's
 * static thread field. Code -2 and all other codes are failures: each writes ERR_CODE (0x11000001
 * or 0x12200000) and ERR_MSG into SessionBase.tempObjectValues before posting 2110 to the activity
 * handler.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.task.UpdateSealImageTask;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;

class TaskHandler extends Handler {

    final SignetCossApiActivity activity;

    TaskHandler(SignetCossApiActivity activity) {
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
