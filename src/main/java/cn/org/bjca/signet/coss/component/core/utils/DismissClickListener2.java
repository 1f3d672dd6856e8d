/*
 * Click listener for the keyboard's hide control that dismisses whatever window
 * PopupDialogs.keyboardWindow holds.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        PopupDialogs.keyboardWindow.dismiss();
    }
}
