/*
 * A click listener that switches the password field between plain and masked display. It inverts
 * the static CodeMapTables.fixedDone flag and picks the icon and text from the new value. The
 * shared StringBuffer always holds the real characters, so either view is rebuilt from it and the
 * buffer is never changed here.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;

final class PasswordMaskListener implements View.OnClickListener {

    final Drawable visibleIcon;
    final EditText passwordText;
    final StringBuffer passwordBuffer;
    final ImageButton toggleButton;
    final Drawable hiddenIcon;

    PasswordMaskListener(ImageButton toggleButton, Drawable visibleIcon, EditText passwordText, StringBuffer passwordBuffer, Drawable hiddenIcon) {
        this.toggleButton = toggleButton;
        this.visibleIcon = visibleIcon;
        this.passwordText = passwordText;
        this.passwordBuffer = passwordBuffer;
        this.hiddenIcon = hiddenIcon;
    }

    @Override
    public void onClick(View v) {

        // The flag is inverted first so that the branch below reflects the state the user has just
        // chosen.
        CodeMapTables.fixedDone = !CodeMapTables.fixedDone;

        if (CodeMapTables.fixedDone) {
            toggleButton.setBackground(visibleIcon);
            passwordText.setText(passwordBuffer);
        } else {
            toggleButton.setBackground(hiddenIcon);
            StringBuilder masked = new StringBuilder();
            // Each character in the buffer becomes one "●", so a 4-character password is shown as
            // "●●●●". The length is kept but the content is hidden.
            for (int i = 0; i < passwordBuffer.length(); i++) {
                masked.append("●");
            }
            passwordText.setText(masked);
        }

    }
}
