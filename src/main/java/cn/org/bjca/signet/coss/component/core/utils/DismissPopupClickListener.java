/*
 * Closes the tip window through PopupDialogs without setting suppressDismissCallback.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;

final class DismissPopupClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        PopupDialogs.dismissTipWindow();
    }
}
