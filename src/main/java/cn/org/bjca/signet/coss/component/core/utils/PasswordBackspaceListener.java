/*
 * A click listener that removes the last character from both the shown password field and the
 * buffer that holds the real password. Both are cut together so the field and the buffer stay the
 * same length.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;
import android.widget.EditText;

final class PasswordBackspaceListener implements View.OnClickListener {

    final EditText passwordText;
    final StringBuffer passwordBuffer;

    PasswordBackspaceListener(EditText passwordText, StringBuffer passwordBuffer) {
        this.passwordText = passwordText;
        this.passwordBuffer = passwordBuffer;
    }

    @Override
    public void onClick(View v) {

        StringBuffer current = new StringBuffer(passwordText.getText().toString());

        // An empty field means nothing to delete, so the buffer is left alone too.
        if (current.length() == 0) {
            return;
        }

        current.delete(current.length() - 1, current.length());
        passwordText.setText(current.toString());

        // This assumes the buffer has at least as many characters as the field, which holds while
        // the two are only edited together.
        passwordBuffer.delete(passwordBuffer.length() - 1, passwordBuffer.length());
    }
}
