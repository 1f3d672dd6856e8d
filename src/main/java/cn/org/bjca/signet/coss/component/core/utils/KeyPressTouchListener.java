/*
 * Handles press and release the same way as DigitKeyTouchListener. In addition, each release hides
 * the image view with id 805306375 inside the given view before the character is recorded.
 * Characters come from digitMap by the pressed view's id, up to 12, and the field shows either the
 * buffer or bullets depending on CodeMapTables.fixedDone. Every action is consumed.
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

final class KeyPressTouchListener implements View.OnTouchListener{
    final GradientDrawable gradient;
    final Button button;
    final View view;
    final EditText editText;
    final StringBuffer buffer;

    KeyPressTouchListener(GradientDrawable gradient, Button button, View v, EditText numberTextView, StringBuffer pinBuffer) {
        this.gradient = gradient;
        this.button   = button;
        this.view     = v;
        this.editText = numberTextView;
        this.buffer   = pinBuffer;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gradient.setColor(CodeMapTables.inputBackgroundColor);
                gradient.setCornerRadius(15);
                gradient.setStroke(1, Color.parseColor("#D2D2D2"));
                button.setBackground(gradient);
                break;
            case MotionEvent.ACTION_UP:
                // The view is hidden on each release, whether or not a character is added.
                ImageView textClear = (ImageView) view.findViewById(805306375);
                textClear.setVisibility(View.INVISIBLE);
                gradient.setColor(Color.WHITE);
                gradient.setCornerRadius(15);
                gradient.setStroke(1, Color.parseColor("#D2D2D2"));
                button.setBackground(gradient);

                editText.setTextSize(15);

                // At length 12 the release still hides the view and restores the key, but adds
                // nothing.
                if(buffer.length() < 12 ) {
                    char ch = CodeMapTables.digitMap.get(v.getId());
                    buffer.append(ch);

                    // When fixedDone is true, the field shows the real buffer text. When it is
                    // false, one bullet is appended per accepted key, so the shown length tracks
                    // the buffer length.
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
