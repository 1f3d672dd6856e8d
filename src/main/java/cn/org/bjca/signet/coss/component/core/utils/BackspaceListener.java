/*
 * Removes the last character from both the shown text and the PIN buffer. With "●●●" shown and
 * buffer "123", a tap leaves "●●" and "12".
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;
import android.widget.EditText;

final class BackspaceListener implements View.OnClickListener{
    final EditText editText;
    final StringBuffer buffer;
    BackspaceListener(EditText editText,StringBuffer buffer ){
        this.editText = editText;
        this.buffer = buffer;
    }
    @Override
    public void onClick(View view) {
        StringBuffer tmp = new StringBuffer(editText.getText().toString());
        // Empty text is left alone, and the buffer is trimmed only when the text is, so the two
        // must grow together.
        if (tmp.length() != 0) {
            tmp.delete(tmp.length() - 1, tmp.length());
            editText.setText(tmp.toString());
            buffer.delete(buffer.length() - 1, buffer.length());
        }
    }
}
