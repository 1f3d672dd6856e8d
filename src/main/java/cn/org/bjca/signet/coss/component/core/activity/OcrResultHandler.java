/*
 * Takes the result map of an OCR step and keeps it as SessionBase.tempExtraValues. For request
 * 1015, and for any non-success message, it copies the map's error code and message into
 * SessionBase, tells the callback and finishes the activity. On success with other requests it
 * installs a WebViewClient and then posts the page load. That client fills the ID-confirmation
 * page with the config, the retry limit, the current attempt and any info bean.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.signet.coss.component.core.bean.params.OcrConfig;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;

import java.util.Map;

class OcrResultHandler extends Handler {

    final SignetCossApiActivity activity;

    OcrResultHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        Map<String, String> resultMap = (Map<String, String>) msg.obj;
        // Stored before any branch, so the map is kept even when the activity finishes right
        // after.
        SessionBase.tempExtraValues = resultMap;
        if(activity.reqCode == 1015){
            SessionBase.tempObjectValues.put("ERR_CODE", resultMap.get("ERR_CODE"));
            SessionBase.tempObjectValues.put("ERR_MSG", resultMap.get("ERR_MSG"));

            SignetCossApiActivity.callBack.onSignetResult();
            activity.finish();
        }else{
            if (msg.what == 1) {
                // TEMP_OCR_CONFIG and TEMP_OCR_CURRENT_TIME must already be in SessionBase. A
                // missing or non-numeric current time makes parseInt throw.
                OcrConfig ocrConfig = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_OCR_CONFIG"), OcrConfig.class);
                int ocrRetryTime = ocrConfig.getOcrRetryTime();
                int currentTime = Integer.parseInt(SessionBase.tempStringValues.get("TEMP_OCR_CURRENT_TIME"));

                // The client is set before the load is posted, so its onPageFinished fires for
                // confirmID.html.
                activity.webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (url.startsWith("file:///android_asset/CossPages/confirmID.html")) {
                            // The numbers are passed as quoted strings. With a retry limit of 3 on
                            // attempt 1 the call ends with "'3', '1')".
                            view.loadUrl("javascript:showSignSettingByConfig('" + JsonUtil.toJson2(activity.configBean) + "', '" + ocrRetryTime + "', '" + currentTime + "')");
                            // The info dialog is filled only when the activity has an
                            // informationBean.
                            if (activity.informationBean != null) {
                                view.loadUrl("javascript:showInfoModel('" + JsonUtil.toJson2(activity.informationBean) + "')");
                            }
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // Returning false lets the WebView load every URL itself.
                        return false;
                    }
                });
                activity.webView.post(new LoadConfirmIdTask(this));
            } else {
                SessionBase.tempObjectValues.put("ERR_CODE", resultMap.get("ERR_CODE"));
                SessionBase.tempObjectValues.put("ERR_MSG", resultMap.get("ERR_MSG"));
                SignetCossApiActivity.callBack.onSignetResult();
                activity.finish();
            }
        }

    }
}
