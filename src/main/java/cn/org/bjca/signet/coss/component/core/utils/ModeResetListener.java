/*
 * A click listener that turns the key-label mode off and switches layouts. It writes false to the
 * static CodeMapTables.shuffleDone, which ModeToggleListener also flips. It then redraws the key
 * labels for that flag, shows the off image on the toggle button, hides layoutA and shows layoutB.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;

final class ModeResetListener implements View.OnClickListener {

    final ImageButton toggleButton;
    final GradientDrawable background;
    final Drawable offImage;
    final Button[] keyButtons;
    final LinearLayout layoutA;
    final LinearLayout layoutB;

    ModeResetListener(Button[] keyButtons, ImageButton toggleButton, GradientDrawable background, Drawable offImage,
                      LinearLayout layoutA, LinearLayout layoutB) {
        this.keyButtons = keyButtons;
        this.toggleButton = toggleButton;
        this.background = background;
        this.offImage = offImage;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
    }

    @Override
    public void onClick(View v) {

        // The flag must be cleared before updateKeyLabels runs, because the labels are rebuilt
        // from its current value. This also means a later ModeToggleListener click starts from the
        // off state.
        CodeMapTables.shuffleDone = false;

        PopupDialogs.updateKeyLabels(keyButtons, CodeMapTables.shuffleDone);

        // The background is set again even though it does not change, matching what
        // ModeToggleListener does on every click.
        toggleButton.setBackground(background);
        toggleButton.setImageDrawable(offImage);

        layoutA.setVisibility(View.GONE);
        layoutB.setVisibility(View.VISIBLE);

    }
}
