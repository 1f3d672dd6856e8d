/*
 * A click listener that flips the static CodeMapTables.shuffleDone flag and updates the toggle
 * button to match. It shows onImage when the flag becomes true and offImage when it becomes false.
 * It then redraws the key buttons through PopupDialogs.updateKeyLabels using the new value.
 * Because the flag is static, ModeResetListener can force it off and the next click here turns it
 * back on.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;

final class ModeToggleListener implements View.OnClickListener {

    final ImageButton toggleButton;
    final GradientDrawable background;
    final Drawable onImage;
    final Drawable offImage;
    final Button[] keyButtons;

    ModeToggleListener(ImageButton toggleButton, GradientDrawable background, Drawable onImage, Drawable offImage,
                       Button[] keyButtons) {
        this.toggleButton = toggleButton;
        this.background = background;
        this.onImage = onImage;
        this.offImage = offImage;
        this.keyButtons = keyButtons;
    }

    @Override
    public void onClick(View v) {

        if (!CodeMapTables.shuffleDone) {
            CodeMapTables.shuffleDone = true;
            toggleButton.setBackground(background);
            toggleButton.setImageDrawable(onImage);
        } else {
            CodeMapTables.shuffleDone = false;
            toggleButton.setBackground(background);
            toggleButton.setImageDrawable(offImage);
        }

        // This runs after the flag changes, so the labels always follow the state just set. For
        // example, a click that moves false to true redraws the keys with true.
        PopupDialogs.updateKeyLabels(keyButtons, CodeMapTables.shuffleDone);

    }
}
