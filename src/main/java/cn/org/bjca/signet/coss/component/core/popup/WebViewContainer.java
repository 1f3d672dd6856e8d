/*
 * Full-size LinearLayout that holds one full-size WebView, with backgrounds chosen by whether
 * paintCode is in SignetConfig.errorCodeSet.
 */
package cn.org.bjca.signet.coss.component.core.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.coss.component.core.config.SignetConfig;

public class WebViewContainer extends LinearLayout{

    public WebViewContainer(Context context, int paintCode) {
        super(context);
        // setup is public and adds a new WebView on each call, so calling it again stacks a second
        // one.
        this.setup(context, paintCode);
    }

    public void setup(Context context, int paintCode) {

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(linearLayoutParams);
        // A code in the set makes the container fully transparent. Any other code gives
        // 0x01000000, which is black at alpha 1 of 255, and leaves the WebView with its default
        // background.
        if (SignetConfig.errorCodeSet.contains(paintCode)) {
            this.setBackgroundColor(Color.TRANSPARENT);
        }else {
            this.setBackgroundColor(0x01000000);
        }


        WebView webView = new WebView(context);
        LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewLayoutParams);

        if (SignetConfig.errorCodeSet.contains(paintCode)) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        this.addView(webView);

    }
}
