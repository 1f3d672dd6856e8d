/*
 * Shows a full-width web page without a title bar and keeps its cookies between launches. Before
 * the page loads, setCookies puts the cookie string saved in the "cookie" preferences file into
 * CookieManager for the URL's host; finish calls saveCookies to write that host's current cookies
 * back. The url field links the two, so both work on the same host. Page messages are parsed as in
 * the titled variant, but Parameters may be left out. Back handling steps back in the web history
 * and finishes only when no history is left.
 */
package com.briletix.kq.zhihuizhenduan.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.LogUtil;
import com.briletix.kq.zhihuizhenduan.common.UIHelper;
import com.briletix.kq.zhihuizhenduan.medview.MedWebView;
import com.briletix.medview.OnJsCallListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonWebNoTitleBarActivity extends BaseActivity implements OnJsCallListener {

	MedWebView view_web;
	private String ImgPath;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 InitWindow();
		 setContentView(R.layout.activity_common_web_no_title_layout);
		 initIntentData();
	}
	
	
	/**
	 * Must run after setContentView because it looks up view_web; it also does all the setup that
	 * initView does in the titled variant.
	 */
	private void initIntentData() {
		Window w = this.getWindow();
		WindowManager.LayoutParams lp =w.getAttributes();
		lp.width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);


		view_web = (MedWebView) findViewById(R.id.view_web);
		view_web.clearCache(true);
		view_web.SetJsCallListener(this);
		url = getIntent().getStringExtra("webview_url");
		// Cookies are installed before loadUrl so the first request already carries them.
		setCookies(url);
		view_web.loadUrl(url);
	}


	public void onJsCall(String Message) {
		try {
			LogUtil.Println("Message="+Message);
			JSONObject jsObject = new JSONObject(Message);
			String MethodName = jsObject.getString("MethodName");
			// Parameters is optional here, so a bare ClosePage message works; the other methods
			// read url and title from it.
			JSONObject Parameters = null;
			if(jsObject.has("Parameters")){
				Parameters = new JSONObject(jsObject.getString("Parameters"));
			}
			// Names not listed, including ClearWebCache, do nothing in this activity.
			switch (MethodName) {
				case "ClosePage":
					UIHelper.ClosePage(CommonWebNoTitleBarActivity.this);
					break;
				case "OpenUrl":
					UIHelper.OpenUrl(CommonWebNoTitleBarActivity.this, Parameters.getString("url"), Parameters.getString("title"));
					break;
				case "OpenBrowser":
					UIHelper.OpenBrowser(CommonWebNoTitleBarActivity.this, Parameters.getString("url"));
					break;
				case "OpenUrlNoTitle":
					UIHelper.OpenUrlNoTitle(CommonWebNoTitleBarActivity.this, Parameters.getString("url"));
					break;
			}
		} catch (Exception ex) {
			LogUtil.SystemPrintln("onJsCall__ex=" + ex.toString());
		}
	}

	@Override
	public void onBackPressed() {
		if(view_web.canGoBack()){
			view_web.goBack();
		}else{
			finish();
		}
	}

	/**
	 * Every close that goes through finish, including back with no history left, saves the host's
	 * cookies first.
	 */
	@Override
	public void finish() {
		saveCookies(url);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.Println("keycode=------------"+keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();// 网页可后退则后退，否则关闭页面
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * Reads a string like "sid=a=b; lang=en", splits it on ';' and sets each pair on the URL's
	 * host. A missing or empty saved value sets nothing.
	 */
	public void setCookies(String url){
		Map<String, String> headers = new HashMap<>();
		SharedPreferences preferences = getSharedPreferences("cookie", Context.MODE_PRIVATE);
		String cookies = preferences.getString("cookies","");
		if(!TextUtils.isEmpty(cookies)){
			String[] cookie = cookies.split(";");
			for (int i = 0; i < cookie.length; i++) {
				int index = cookie[i].indexOf("=");
				// Splits at the first '=' and joins the two parts again, so "sid=a=b" stays
				// "sid=a=b" and the value keeps any further '='; the leading space of " lang=en"
				// is kept too.
				String keyValue = cookie[i].substring(0, index) + "=" + cookie[i].substring(index+1);
				Log.i("cookie",keyValue);
				CookieManager.getInstance().setCookie(getDomain(url), keyValue);
			}

		}
	}
	/**
	 * Replaces any previously saved string with what CookieManager now holds for the host. commit
	 * writes synchronously, so the value is stored before the activity goes away.
	 */
	public void saveCookies(String url){
		CookieManager cookieManager = CookieManager.getInstance();
		String cookies = cookieManager.getCookie(getDomain(url));
		SharedPreferences preferences = getSharedPreferences("cookie", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("cookies",cookies);
		editor.commit();
	}
	private String getDomain(String url){
		String domain = url.replace("http://", "").replace("https://", "");
		if(domain.contains("/")){
			domain = domain.substring(0, domain.indexOf('/'));
		}
		return domain;
	}
	public void clearWebViewCache(){

	}
	private void showExitDialog() {
	}

}
