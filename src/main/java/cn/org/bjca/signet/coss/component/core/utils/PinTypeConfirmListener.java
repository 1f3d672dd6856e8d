/*
 * Confirm handler for a tip dialog. It always closes the tip window with the dismiss callback
 * suppressed. For TYPE_CONFIRM it also reads the stored random PIN for the current MSSP id and app
 * id and sends it with message 2119. Any other type only closes the window and sends nothing.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;

final class PinTypeConfirmListener implements View.OnClickListener{
     final PopupDialogs.DialogType type;
     final Context context;
     final Handler handler;
     PinTypeConfirmListener(PopupDialogs.DialogType type,Context context,Handler handler){
         this.type = type;
         this.context = context;
         this.handler = handler;
     }
    @Override
    public void onClick(View v) {
        PopupDialogs.suppressDismissCallback = true;
        PopupDialogs.dismissTipWindow();

        if (type == PopupDialogs.DialogType.TYPE_CONFIRM) {
            // A SignetException from any of the three lookups is reported to the same handler, and
            // 2119 is not sent.
            try {
                String mMsspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
                String mAppId = SignetCossApiCore.getInstance().getAppId();
                String randomPin = UserInfoStore.getInstance(context).getUserField(mMsspId, mAppId, "_RANDOM_PIN");

                CossUtils.sendMessage(2119, randomPin, handler);
            } catch (SignetException e) {
                CossUtils.reportError(e, handler);

            }
        }
    }
}
