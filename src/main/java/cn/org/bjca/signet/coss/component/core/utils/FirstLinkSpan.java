/*
 * Clickable text span that opens the closeable popup with index 0; SecondLinkSpan does the same
 * with index 1.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

final class FirstLinkSpan extends ClickableSpan {
    final Context context;

    FirstLinkSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        PopupDialogs.showCloseablePopup(context, 0);
    }
}
