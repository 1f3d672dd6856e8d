/*
 * A click listener that swaps two layouts, setting the first to GONE so it takes no space and the
 * second to VISIBLE.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.view.View;
import android.widget.LinearLayout;

final class LayoutSwapListener implements View.OnClickListener {

    final LinearLayout hideLayout;
    final LinearLayout showLayout;

    LayoutSwapListener(LinearLayout hideLayout, LinearLayout showLayout) {
        this.hideLayout = hideLayout;
        this.showLayout = showLayout;
    }

    @Override
    public void onClick(View v) {

        hideLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.VISIBLE);

    }
}
