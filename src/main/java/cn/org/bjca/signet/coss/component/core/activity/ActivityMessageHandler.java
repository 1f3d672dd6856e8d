/*
 * Continues the activity's flow after a step posts what 1 with a value or what -1 with an error
 * code. On success the value goes into the activity's bundle, and the request code picks either an
 * activation task or a login task, started on the shared SignetCossApiActivity.thread. Login
 * request codes are rewritten before the task starts. On failure the error is stored in
 * SessionBase, the static callback is told and the activity finishes.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.task.ActivateTask;
import cn.org.bjca.signet.coss.component.core.task.AutoLoginTask;
import cn.org.bjca.signet.coss.component.core.task.LoginTask;

class ActivityMessageHandler extends Handler {

    final SignetCossApiActivity activity;

    ActivityMessageHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String signID = String.valueOf(msg.obj);
            // Both 1003 and 1004 take the activation path, with the value stored as the active
            // code.
            if (activity.reqCode == 1003 ||
                    activity.reqCode == 1004) {
                activity.bundle.putString("BUNDLE_KEY_ACTIVE_CODE", signID);
                SignetCossApiActivity.thread = new Thread(new ActivateTask(activity, activity.handler, activity.bundle));
                SignetCossApiActivity.thread.start();
            } else if (activity.reqCode == 1009 || activity.reqCode == 1008 || activity.reqCode == 3002) {
                // Login codes are rewritten first, 1008 or 1009 to 3001 and 3002 to 3003, so later
                // handling sees the new code. Any other code matches no branch and does nothing.
                if (activity.reqCode == 1009 || activity.reqCode == 1008) {
                    activity.reqCode = 3001;
                }
                if (activity.reqCode == 3002) {
                    activity.reqCode = 3003;
                }
                // updateStatus must be non-null here. When no update was chosen, auto-login runs
                // with the original request code; otherwise the plain login task runs.
                if (activity.updateStatus.equals("NO_UPDATE_STATUS")) {
                    activity.bundle.putString("BUNDLE_KEY_SIGN_ID", signID);
                    SignetCossApiActivity.thread = new Thread(new AutoLoginTask(activity, activity.handler, activity.initialReqCode));
                    SignetCossApiActivity.thread.start();
                } else {
                    activity.bundle.putString("BUNDLE_KEY_SIGN_ID", signID);
                    SignetCossApiActivity.thread = new Thread(new LoginTask(activity, activity.handler));
                    SignetCossApiActivity.thread.start();
                }

            }
        } else if (msg.what == -1) {
            SessionBase.tempObjectValues.put("ERR_CODE", msg.obj);
            String errorMsg = String.valueOf(msg.obj);
            // Only 0x11000001 gets the user-cancel text; every other code gets the camera or
            // permission text.
            SessionBase.tempObjectValues.put("ERR_MSG", errorMsg.equalsIgnoreCase("0x11000001") ? "用户取消操作" : "请保证相机功能正常且权限开启");
            SignetCossApiActivity.callBack.onSignetResult();
            activity.finish();
        }
    }
}
