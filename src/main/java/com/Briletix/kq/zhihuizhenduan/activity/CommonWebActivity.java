/*
 * Hosts a full-width web page whose URL and title come from the launching intent, and lets that
 * page drive the activity through JSON messages. onCreate sets up the window and layout, then
 * initIntentData reads the extras and widens the window, then initView shows the title, clears the
 * web cache, registers this activity as the script listener and loads the URL. The back key, the
 * system back action and PageBack all share one rule: step back in the web history if possible,
 * otherwise close. onJsCall turns each page message into a UIHelper call.
 */
package com.briletix.kq.zhihuizhenduan.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.LogUtil;
import com.briletix.kq.zhihuizhenduan.common.UIHelper;
import com.briletix.kq.zhihuizhenduan.medview.MedWebView;
import com.briletix.medview.OnJsCallListener;

import org.json.JSONObject;

public class CommonWebActivity extends BaseActivity implements OnJsCallListener {

	MedWebView view_web;
	private TextView Txt_Title;
	private String ImgPath;
	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 InitWindow();
		 setContentView(R.layout.activity_common_web_layout);
		 initIntentData();
		 initView();
	}
	
	
	/**
	 * Runs after setContentView, so the window sizing is applied to a window that already has its
	 * layout: full display width in pixels and parent height.
	 */
	private void initIntentData() {
		url = getIntent().getStringExtra("webview_url");
		title = getIntent().getStringExtra("webview_TITLE");


		Window w = this.getWindow();
		WindowManager.LayoutParams lp =w.getAttributes();
		lp.width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
	}

	private void initView() {
		Txt_Title = (TextView)findViewById(R.id.Txt_Title);
		Txt_Title.setText(this.title);
		view_web = (MedWebView) findViewById(R.id.view_web);
		// Passing true also drops cached files on disk, so each launch fetches the page again.
		view_web.clearCache(true);
		// The listener is registered before loadUrl, so messages sent while the first page loads
		// still reach onJsCall.
		view_web.SetJsCallListener(this);
		
		view_web.loadUrl(url);
		
	}



	/**
	 * Only the Img_Cancel view closes the page; clicks from any other view id are ignored.
	 */
	public void OnViewClick(View v){
		switch (v.getId()) {
		case R.id.Img_Cancel:
			finish();
			break;	
	
		default:
			break;
		}
	}
	
	/**
	 * Same rule as onBackPressed, for callers outside the key handling.
	 */
	public void PageBack(){
		if(view_web.canGoBack()){
			view_web.goBack();
		}else{
			finish();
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
	 * Returning true consumes the back key so it is handled once, by onBackPressed; other keys
	 * return false and keep their default handling.
	 */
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
	
	private void showExitDialog() {
	}

	/**
	 * Expects a JSON object whose Parameters value is itself a JSON string, parsed a second time,
	 * e.g. {"MethodName":"OpenUrl","Parameters":"{\"url\":\"u\",\"title\":\"t\"}"}. Parameters is
	 * read before the switch, so it must be present even for ClosePage.
	 */
	public void onJsCall(String Message) {
		try {
			LogUtil.Println("Message="+Message);
			JSONObject jsObject = new JSONObject(Message);
			String MethodName = jsObject.getString("MethodName");
			JSONObject Parameters = new JSONObject(jsObject.getString("Parameters"));

			// Method names not listed here are ignored.
			switch (MethodName) {
				case "ClosePage":
					UIHelper.ClosePage(CommonWebActivity.this);
					break;
				case "ClearWebCache":
					if(view_web != null){
						view_web.clearCache(true);
					}
					break;
				case "OpenUrl":
					UIHelper.OpenUrl(CommonWebActivity.this, Parameters.getString("url"), Parameters.getString("title"));
					break;
				case "OpenBrowser":
					UIHelper.OpenBrowser(CommonWebActivity.this, Parameters.getString("url"));
					break;
				case "OpenUrlNoTitle":
					UIHelper.OpenUrlNoTitle(CommonWebActivity.this, Parameters.getString("url"));
					break;
			}
		} catch (Exception ex) {
			// Any parse or missing-key error is only logged, so a bad message leaves the page open
			// and unchanged.
			LogUtil.SystemPrintln("onJsCall__ex=" + ex.toString());
		}
	}
	
	@Override
	public void finish() {		
		super.finish();
	}
	
	

}
