/*
 * Runnable that, when run, loads the bundled active-PIN page into the activity's WebView.
 */
package cn.org.bjca.signet.coss.component.core.activity;

class LoadActivePinTask implements Runnable {

    final SignetCossApiActivity activity;

    LoadActivePinTask(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("file:///android_asset/CossPages/active_pin.html");
    }
}
