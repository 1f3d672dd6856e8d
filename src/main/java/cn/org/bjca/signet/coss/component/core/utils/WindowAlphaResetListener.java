/*
 * Dismiss listener that sets the activity window's alpha straight back to 1f on the calling
 * thread, unlike DismissUiListener, which posts the change to the UI thread. The context must be
 * an Activity.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;

final class WindowAlphaResetListener implements PopupWindow.OnDismissListener {
    final Context context;
   WindowAlphaResetListener(Context context){
       this.context = context;
   }

    @Override
    public void onDismiss() {
            WindowManager.LayoutParams lp1 = ((Activity) context).getWindow().getAttributes();
            lp1.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp1);
    }
}
