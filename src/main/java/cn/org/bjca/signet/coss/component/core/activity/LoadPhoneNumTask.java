/*
 * Runnable posted by ResultHandler on message 2025. It loads the bundled phone-number input page
 * into the activity's WebView.
 */
package cn.org.bjca.signet.coss.component.core.activity;

class LoadPhoneNumTask implements Runnable {

    final ResultHandler handler;

    LoadPhoneNumTask(ResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.webView.loadUrl("file:///android_asset/CossPages/inputPhoneNum.html");
    }
}
