/*
 * Decides how the user confirms after message 0 arrives. It reads the _FINGER_IV field for the
 * activity's msspId under the current app id. A non-empty value leads to PopupDialogs.sendRequest,
 * and an empty one opens the keyboard through PopupDialogs.showKeyboard. Other message codes are
 * ignored.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

/**
 * 用于检测设备指纹IV值， 是否存在数据库中
 */
class FingerprintCheckHandler extends Handler {


    final SignetCossApiActivity activity;


    FingerprintCheckHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            //check if _FINGER_IV in database
            String iv = "";
            try {
                iv = UserInfoStore.getInstance(activity)
                        .getUserField(activity.msspId,
                                      SignetCossApiCore.getInstance().getAppId(),
                                      "_FINGER_IV");
            } catch (SignetException e) {
                // The error is reported, but iv is still the empty string, so control also goes on
                // to the keyboard branch below.
                CossUtils.reportError(e, activity.handler);
            }
            if (!ByteUtil.isEmpty(iv)) {
                PopupDialogs.sendRequest(activity, activity.handler, activity.msspId);
            } else {
                PopupDialogs.showKeyboard(activity, true, activity.handler);
            }
        }
    }
}
