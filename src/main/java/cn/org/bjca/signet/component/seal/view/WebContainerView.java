/*
 * Full-size LinearLayout that creates one WebView filling it; the WebView is held only as a child
 * view, not in a field.
 */
package cn.org.bjca.signet.component.seal.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class WebContainerView extends LinearLayout {
    public WebContainerView(Context context) {
        super(context);
        initView(context) ;
    }

    /**
     * Each call adds another WebView, so the constructor's single call gives exactly one child.
     */
    public void initView(Context context){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT) ;
        setLayoutParams(layoutParams); ;
        setBackgroundColor(0x1000000);

        WebView webView = new WebView(context) ;
        LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);

        addView(webView) ;

    }
}
