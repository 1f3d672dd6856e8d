/*
 * Click listener whose onClick only calls PopupDialogs.dismissTipWindow, whichever view was
 * clicked. The context and permission code are fixed when the listener is constructed.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.view.View;

/**
 * 权限提示框的确定按钮：关闭提示框。
 */
final class ErrorDialogListener implements View.OnClickListener {

    final Context context;
    final int permissionCode;

    ErrorDialogListener(Context context, int permissionCode) {
        this.context = context;
        this.permissionCode = permissionCode;
    }

    @Override
    public void onClick(View v) {
        PopupDialogs.dismissTipWindow();
    }
}
