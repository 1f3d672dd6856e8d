/*
 * Touch listener for a digit key on the PIN pad. Pressing shades the key; releasing restores it
 * and appends the key's mapped character to the shared PIN buffer, up to 12 characters. The text
 * field then shows either the buffer itself or one bullet per character, depending on
 * CodeMapTables.fixedDone.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;

final class DigitKeyTouchListener implements View.OnTouchListener {
    final GradientDrawable gradient;
    final Button button;

    final EditText editText;
    final StringBuffer buffer;

    DigitKeyTouchListener(GradientDrawable gradient, Button button,  EditText numberTextView, StringBuffer pinBuffer) {
        this.gradient = gradient;
        this.button = button;

        this.editText = numberTextView;
        this.buffer = pinBuffer;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for every action consumes the whole gesture, so the key's click listener
        // does not run and all input happens here on ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gradient.setColor(CodeMapTables.inputBackgroundColor);
                gradient.setCornerRadius(15);
                gradient.setStroke(1, Color.parseColor("#D2D2D2"));
                button.setBackground(gradient);
                break;
            case MotionEvent.ACTION_UP:

                gradient.setColor(Color.WHITE);
                gradient.setCornerRadius(15);
                gradient.setStroke(1, Color.parseColor("#D2D2D2"));
                button.setBackground(gradient);

                editText.setTextSize(15);

                // Caps input at 12 characters: at length 11 one more is added, and at 12 the
                // release only restores the key's look.
                if(buffer.length() < 12 ) {
                    // The character comes from digitMap keyed by the pressed view's id, not from
                    // the button label.
                    char ch = CodeMapTables.digitMap.get(v.getId());
                    buffer.append(ch);

                    if (CodeMapTables.fixedDone) {
                        editText.setText(buffer);
                    } else {
                        editText.setText(editText.getText() + "●");
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
