/*
 * WebViewClient that keeps the Context given at construction and sends each SSL error, together
 * with its view and handler, to CossUtils.handleSslError. All other callbacks keep the
 * WebViewClient defaults.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK页面的WebViewClient：证书异常交给CossUtils.handleSslError按内置证书判断。
 */
final class AssetWebViewClient extends WebViewClient {

    private final Context context;

    AssetWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Whether the page load proceeds or is cancelled is decided inside handleSslError, not in
        // this override.
        CossUtils.handleSslError(context, view, handler, error);
    }
}
