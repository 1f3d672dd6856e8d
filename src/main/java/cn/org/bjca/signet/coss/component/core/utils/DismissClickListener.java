/*
 * Click listener that only dismisses the given popup and leaves any messaging to that popup's
 * dismiss listener.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {
    final PopupWindow popup;

    DismissClickListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}
