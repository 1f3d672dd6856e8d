/*
 * Runnable posted by OcrResultHandler. It loads the bundled ID-confirmation page into the
 * activity's WebView, reached through that handler.
 */
package cn.org.bjca.signet.coss.component.core.activity;

class LoadConfirmIdTask implements Runnable {

    final OcrResultHandler handler;

    LoadConfirmIdTask(OcrResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.webView.loadUrl("file:///android_asset/CossPages/confirmID.html");
    }
}
