/*
 * Once the identity-confirmation asset has loaded, sends the page one script call. The call
 * carries the user's name, ID card number and validity period, read from the session's shared
 * temporary values, plus a flag telling whether the two code lengths given at construction agree.
 * The lengths are fixed when the client is built, and the session values are read only when the
 * page finishes. Both must therefore be in place before that page loads.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.signet.coss.component.core.bean.params.ConfirmIdPageInfoBean;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;

/**
 * Page client for the identity-confirmation page. It passes OCR results and whether the entered
 * code matched into page script.
 */
class ConfirmIdPageClient extends WebViewClient {

	final int matchCodeLength;

	final int inputCodeLength;

	final OcrResultHandler host;

	ConfirmIdPageClient(OcrResultHandler ocrResultHandler, int matchCodeLength, int inputCodeLength) {
		super();
		host = ocrResultHandler;
		this.matchCodeLength = matchCodeLength;
		this.inputCodeLength = inputCodeLength;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Only this exact asset URL triggers the callback, compared without regard to letter case;
		// any other page this client sees is left alone.
		if (url.equalsIgnoreCase("file:///android_asset/CossPages/confirmID.html")) {
			// The argument true clears the disk-based cache as well, and this happens every time
			// the confirmation page finishes.
			host.activity.webView.clearCache(true);
			boolean matchFlag = false;
			// A length of -1 never matches. A match length of 0 accepts any input, and otherwise
			// the lengths must be equal; for example, match 6 with input 6 matches, and match 6
			// with input 7 does not.
			if (matchCodeLength != -1 && inputCodeLength >= matchCodeLength && (matchCodeLength == 0 || inputCodeLength == matchCodeLength)) {
				matchFlag = true;
			}
			ConfirmIdPageInfoBean confirmIdPageInfoBean = new ConfirmIdPageInfoBean();
			// These values come from a static map shared across the session, so whatever set them
			// last is what the page shows.
			confirmIdPageInfoBean.setName(SessionBase.tempExtraValues.get("USER_NAME"));
			confirmIdPageInfoBean.setCardNum(SessionBase.tempExtraValues.get("USER_ID_CARD_NUMBER"));
			confirmIdPageInfoBean.setPeriod(SessionBase.tempExtraValues.get("USER_ID_CARD_PERIOD"));
			String pageInfoJson = JsonUtil.toJson2(confirmIdPageInfoBean);
			// The JSON is placed inside single quotes in script, so a quote in the name or card
			// fields would break the call.
			host.activity.webView.loadUrl("javascript:captureIdCardCallBack('" + pageInfoJson + "','" + matchFlag + "')");
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

	}
}
