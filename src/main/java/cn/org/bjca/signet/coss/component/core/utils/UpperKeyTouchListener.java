/*
 * Touch listener for a letter key. Pressing shades the key. Releasing hides the image view with id
 * 805306375 and restores the key; while the buffer holds under 12 characters, it also adds one
 * bullet to the field and the key's character from upperCaseMap to the buffer. When
 * CodeMapTables.shuffleDone is set, that character is upper-cased first. Once the buffer passes 5
 * characters, the keyboard is dismissed.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;

final class UpperKeyTouchListener implements View.OnTouchListener{
    final GradientDrawable gradient;
    final Button button;
    final View view;
    final EditText editText;
    final StringBuffer buffer;
    final View keyboardView;

    UpperKeyTouchListener(GradientDrawable gradient, Button button, View v, EditText numberTextView, StringBuffer reverseBuffer, View keyboardView) {
        this.gradient = gradient;
        this.button   = button;
        this.view     = v;
        this.editText = numberTextView;
        this.buffer   = reverseBuffer;
        this.keyboardView   = keyboardView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action is consumed by returning true, so the key's click listener does not run.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gradient.setColor(CodeMapTables.inputBackgroundColor);
                gradient.setCornerRadius(15);
                gradient.setStroke(1, Color.parseColor("#D2D2D2"));
                button.setBackground(gradient);
                break;
            case MotionEvent.ACTION_UP:
                ImageView textClear = (ImageView) view.findViewById(805306375);
                textClear.setVisibility(View.INVISIBLE);

                editText.setTextSize(15);

                gradient.setColor(Color.WHITE);
                gradient.setCornerRadius(15);
                gradient.setStroke(1, Color.parseColor("#D2D2D2"));
                button.setBackground(gradient);

                // Exactly one of these two blocks runs per release, because they test shuffleDone
                // and its negation; both append the bullet before the character.
                if (CodeMapTables.shuffleDone) {
                    if (buffer.length() < 12) {
                        editText.setText(editText.getText() + "●");
                        char ch = Character.toUpperCase(CodeMapTables.upperCaseMap.get(v.getId()));
                        buffer.append(ch);
                    }
                }

                if (!CodeMapTables.shuffleDone) {
                    if (buffer.length() < 12) {
                        editText.setText(editText.getText() + "●");
                        char ch = CodeMapTables.upperCaseMap.get(v.getId());
                        buffer.append(ch);
                    }
                }
                // Checked on every release: the 6th character, at length 6, dismisses the
                // keyboard, and so does any release after that, including at the 12 cap.
                if (buffer.length() > 5) {
                    PopupDialogs.dismissKeyboard();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
