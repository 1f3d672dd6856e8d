/*
 * Loads the signature-settings page from the app assets into the activity's WebView, packaged as a
 * Runnable so it can be posted to the view's thread.
 */
package cn.org.bjca.signet.component.seal.activity;

import cn.org.bjca.signet.component.seal.constant.Constants;

class LoadSignPageRunnable implements Runnable {
    final SignetSealApiActivity activity;
    LoadSignPageRunnable(SignetSealApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(Constants.SIGN_SETTING_PAGE_URL);
    }
}
