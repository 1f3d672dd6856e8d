/*
 * Dismiss callback for the password keyboard window. It clears CodeMapTables.shuffleDone and posts
 * a RestoreAlphaTask to the activity's UI thread to make the window opaque again. Unless
 * PopupDialogs.suppressDismissCallback is true, it also sends message 2115 to the handler passed
 * to showKeyboard.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.PopupWindow;

import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final Context context;
    final Handler handler;
    PopupDismissListener(Context context,Handler handler) {
        this.context=context;
        this.handler=handler;
    }

    @Override
    public void onDismiss() {
        CodeMapTables.shuffleDone=false;
        ((Activity) context).runOnUiThread(new RestoreAlphaTask(this));
        if(! PopupDialogs.suppressDismissCallback){
            CossUtils.sendMessage(2115,null,handler);
        }
    }

}
