/*
 * Key listener for the password keyboard view. A back-key event dismisses the shared keyboard
 * window and is consumed; any other key returns false and passes on.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)//监听返回键
        {
            PopupDialogs.keyboardWindow.dismiss();
            return true;
        }
        return false;
    }
}
