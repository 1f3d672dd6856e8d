/*
 * Clickable text span that opens the closeable popup with index 1; FirstLinkSpan uses index 0.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

final class SecondLinkSpan extends ClickableSpan{
final Context context;
    SecondLinkSpan(Context context){
        this.context = context;
    }
    @Override
    public void onClick(View widget) {
        PopupDialogs.showCloseablePopup(context, 1);
    }
}
