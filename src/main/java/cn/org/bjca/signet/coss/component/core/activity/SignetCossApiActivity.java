/*
 * Runs one Signet COSS request as a full-screen Activity. onCreate reads the request code and its
 * parameters from the launch Intent, checks one device permission, and then checkAndStart either
 * starts a network-check task or goes straight to dispatchRequest. Each later stage is chosen by
 * switching on reqCode: most stages start a task on a new background Thread that shares one
 * ResultHandler, and package-private steps such as dispatchCertRequest, showPrivacyDialog,
 * dispatchSignRequest, handlePinInput and dispatchAction carry the request forward. OCR, QR, seal
 * and live-check plug-ins are loaded by reflection, and WebView pages call back through the
 * cossrequest JavaScript interface. Results go back by writing ERR_CODE, ERR_MSG and sometimes
 * extra entries into SessionBase.tempObjectValues, calling the static callBack's onSignetResult,
 * and then finishing the activity.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bridge.JsBridge;
import cn.org.bjca.signet.coss.component.core.config.SignetConfig;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.ConfirmIdPageInfoBean;
import cn.org.bjca.signet.coss.component.core.bean.params.CoreApiConfigBean;
import cn.org.bjca.signet.coss.component.core.bean.params.IdCardTypeInfo;
import cn.org.bjca.signet.coss.component.core.bean.params.PageIdCardType;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AuthenticationResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.UserSignDocuInitResponse;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.popup.WebViewContainer;
import cn.org.bjca.signet.coss.component.core.requestcodes.RequestCodes;
import cn.org.bjca.signet.coss.component.core.task.ActivateDeviceTask;
import cn.org.bjca.signet.coss.component.core.task.ActivateTask;
import cn.org.bjca.signet.coss.component.core.task.AddSignDataTask;
import cn.org.bjca.signet.coss.component.core.task.AppConfigTask;
import cn.org.bjca.signet.coss.component.core.task.AskForCertTask;
import cn.org.bjca.signet.coss.component.core.task.AuthenticationTask;
import cn.org.bjca.signet.coss.component.core.task.AutoLoginTask;
import cn.org.bjca.signet.coss.component.core.task.AutoSignTimeTask;
import cn.org.bjca.signet.coss.component.core.task.BatchSignTask;
import cn.org.bjca.signet.coss.component.core.task.CertApplyTask;
import cn.org.bjca.signet.coss.component.core.task.ChallengePinTask;
import cn.org.bjca.signet.coss.component.core.task.DeleteDeviceTask;
import cn.org.bjca.signet.coss.component.core.task.EnterPriseSealImageTask;
import cn.org.bjca.signet.coss.component.core.task.EnterPriseSealResultTask;
import cn.org.bjca.signet.coss.component.core.task.EnterPriseSealTask;
import cn.org.bjca.signet.coss.component.core.task.GetDeviceListTask;
import cn.org.bjca.signet.coss.component.core.task.LocationTask;
import cn.org.bjca.signet.coss.component.core.task.LoginTask;
import cn.org.bjca.signet.coss.component.core.task.NetworkCheckTask;
import cn.org.bjca.signet.coss.component.core.task.OfflineSignTask;
import cn.org.bjca.signet.coss.component.core.task.RegisterUserAccountTask;
import cn.org.bjca.signet.coss.component.core.task.ReqSignIdTask;
import cn.org.bjca.signet.coss.component.core.task.SignConfirmTask;
import cn.org.bjca.signet.coss.component.core.task.SignDocuFinishTask;
import cn.org.bjca.signet.coss.component.core.task.SignDocuInitTask;
import cn.org.bjca.signet.coss.component.core.task.SignFinishTask;
import cn.org.bjca.signet.coss.component.core.task.SignImageCacheTask;
import cn.org.bjca.signet.coss.component.core.task.SignImageTask;
import cn.org.bjca.signet.coss.component.core.task.SignInitTask;
import cn.org.bjca.signet.coss.component.core.task.SignListTask;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.protocol.CossChallengePinResponse;
import cn.org.bjca.signet.coss.protocol.CossSignInitResponse;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

/**
 * Implements the SossConstants key and code interfaces so that their constants can be used without
 * a prefix. Almost every decision below is a switch on reqCode, so one request code can pass
 * through several of these switches in turn as its stages complete.
 */
public final class SignetCossApiActivity extends Activity implements SossConstants.BundleKeys, SossConstants.CertPolicyNames, SossConstants.SealApiNames, SossConstants.ErrorCodes, SossConstants.ErrorMessages, SossConstants.LiveCodes, SossConstants.PageUrls, SossConstants.KeyUsageFlags, SossConstants.DocuPrefixes, SossConstants.OperationCodes, SossConstants.UserStatus2 {

	/**
	 * Created together with the WebView. cossrequest forwards page calls to it, so it stays null
	 * until a page container has been built.
	 */
	private JsBridge coreApi;

	/**
	 * Static, so it must be assigned before the activity is launched. Every result path calls
	 * onSignetResult on it directly, with no null check.
	 */
	public static SignetBaseCallBack callBack;

	WebView webView;

	/**
	 * Static and overwritten by each start method, so it only ever refers to the most recently
	 * started background task.
	 */
	public static Thread thread;

	/**
	 * The code that the switches dispatch on. It is read from the extras in onCreate and can be
	 * reset from initialReqCode in dispatchCertRequest.
	 */
	int reqCode = -1;

	/**
	 * A copy of the first reqCode. It is passed to the network-check, auto-login, sign-init and
	 * sign-finish tasks, and it is restored into reqCode when an expired certificate is being
	 * updated.
	 */
	int initialReqCode = -1;

	/**
	 * The JavaScript name under which this activity is exposed to pages, so page scripts reach
	 * cossrequest through the coss object.
	 */
	private String jsInterfaceName = "coss";

	Bundle bundle;

	/**
	 * The number of live-check actions, passed to the live-check plug-in. It is read from the
	 * extras only for request 1064.
	 */
	private int liveActionNumber = 0;

	String pin;

	private SignListInfo signListInfo;

	private String signImageId;

	private int autoSignTime;

	String msspId;

	String updateStatus = "NO_UPDATE_STATUS";

	private String certState;

	private int oldCertStatus = -1;

	boolean dialogShown = false;

	// 身份确认页（confirmID.html）的配置和证件信息
	CoreApiConfigBean configBean;
	ConfirmIdPageInfoBean informationBean;

	/**
	 * One handler is built at construction time and given to every task, dialog and error report,
	 * so all asynchronous results return through the same instance.
	 */
	Handler handler = new ResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Opens the user database first, because many later branches read certificate and PIN
		// fields from UserInfoStore.
		UserInfoStore.getInstance(this).openDatabase();
		// Seeds default configuration values only when they are empty, so values stored by earlier
		// runs are kept.
		if (ByteUtil.isEmpty(ConfigPrefs.getScopedConfig(this, "CONFIG_FILE_VERSION"))) {
			ConfigPrefs.putConfig(this, "CONFIG_FILE_VERSION", "1.0.1");
		}
		// privacy_mode defaults to 0 so that showPrivacyDialog later finds a value. It is written
		// with putGlobalConfig but read back with getConfig.
		if (ByteUtil.isEmpty(ConfigPrefs.getConfig(this, "privacy_mode"))) {
			ConfigPrefs.putGlobalConfig(this, "privacy_mode", String.valueOf(0));
		}
		// The launch Intent must carry extras. The bundle is dereferenced at once and kept for
		// later task constructors.
		bundle = getIntent().getExtras();
		reqCode = bundle.getInt("BUNDLE_KEY_REQ_CODE");
		initialReqCode = reqCode;
		pin = bundle.getString("BUNDLE_KEY_PIN");
		signListInfo = (SignListInfo)bundle.getSerializable("BUNDLE_SIGN_LIST_INFO");
		signImageId = bundle.getString("BUNDLE_KEY_SIGNIMGID");
		autoSignTime = bundle.getInt("BUNDLE_AUTO_SIGN_TIME");
		// Records the request code in shared session storage as a string, so that other classes
		// can see which request is running.
		SessionBase.tempObjectValues.put("REQ_CODE", String.valueOf(reqCode));
		msspId = bundle.getString("BUNDLE_KEY_MSSP_ID");
		batchList = bundle.getStringArrayList("BUNDLE_BATCH_LIST_INFO");
		// A non-empty MSSP id becomes the current one in configuration. An empty id leaves any
		// stored value as it is.
		if (!ByteUtil.isEmpty(msspId)) {
			ConfigPrefs.putConfig(this, "CURRENT_MSSP_ID", msspId);
		}
		// On API 23 and above, the permission mapped to 16777474 in SignetConfig.permissionNames
		// must be granted first. When it is missing, the start waits for
		// onRequestPermissionsResult, which calls checkAndStart on a grant. Below API 23,
		// checkAndStart runs at once.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, SignetConfig.permissionNames.get(16777474)) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{SignetConfig.permissionNames.get(16777474)}, 16777474);
			} else {
				checkAndStart();
			}
		} else {
			checkAndStart();
		}
	}

	/**
	 * Loads the settings, checks the fingerprint preconditions for the fingerprint requests, and
	 * then chooses between a network check and direct dispatch.
	 */
	private void checkAndStart() {
		//初始化配置文件
		try {
			// A settings failure is reported through the handler, but the method still goes on to
			// the checks below.
			SignetConfig.initSettings(this);
		} catch (SignetException e) {
			CossUtils.reportError(e, handler);
		}
		// Requests 1031, 1032 and 1033 need fingerprint hardware. Each failed check writes an
		// error code and message, returns through the callback and finishes before any task
		// starts.
		if (this.reqCode == 1031 ||
			this.reqCode == 1032 ||
			this.reqCode == 1033) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				SessionBase.tempObjectValues.put("ERR_CODE", "0x14200004");
				SessionBase.tempObjectValues.put("ERR_MSG", "设备不支持指纹");
				callBack.onSignetResult();
				finish();
				return;
			}
			// getSystemService can return null on devices without fingerprint hardware. That case
			// is treated the same as an API level below 23.
			FingerprintManager fingerprintManager = (FingerprintManager)getSystemService(Context.FINGERPRINT_SERVICE);
			if (fingerprintManager == null)
			{
				SessionBase.tempObjectValues.put("ERR_CODE", "0x14200004");
				SessionBase.tempObjectValues.put("ERR_MSG", "设备不支持指纹");
				callBack.onSignetResult();
				finish();
				return;
			}
			// Hardware that is present but has no enrolled fingerprint gives a separate error
			// code.
			if (!fingerprintManager.hasEnrolledFingerprints())
			{
				SessionBase.tempObjectValues.put("ERR_CODE", "0x14200007");
				SessionBase.tempObjectValues.put("ERR_MSG", "设备内无指纹");
				callBack.onSignetResult();
				finish();
				return;
			}
		}
		// Request codes in specialErrorCodes skip the network check and go to dispatchRequest. All
		// other codes run NetworkCheckTask on a background thread with the original request code.
		if (!SignetConfig.specialErrorCodes.contains(this.reqCode)) {
			thread = new Thread(new NetworkCheckTask(this, handler, initialReqCode));
			thread.start();
		} else {
			dispatchRequest();
		}
	}

	/**
	 * Scans only the direct children of the given group, not deeper levels. If several children
	 * are WebViews the last one wins, and if none is found the field keeps its previous value.
	 */
	private void findWebView(ViewGroup viewGroup) {
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View childView = viewGroup.getChildAt(i);
				if (childView instanceof WebView) {
					webView = (WebView) childView;
				}
			}
		}
	}

	/**
	 * The shared success or error exit. It assumes that ERR_CODE and ERR_MSG are already in the
	 * session map.
	 */
	final void returnResult () {
		callBack.onSignetResult();
		finish();
	}

	/**
	 * Exit used while the certificate has not been generated yet. It returns error 0x81400003 and
	 * finishes.
	 */
	final void returnCertNotGenerated() {
		SessionBase.tempObjectValues.put("ERR_CODE", "0x81400003");
		SessionBase.tempObjectValues.put("ERR_MSG", "证书尚未生成,请等待证书导入");
		callBack.onSignetResult();
		finish();
	}

	/**
	 * Starts AskForCertTask. The dispatch methods call it when the scoped configuration for msspId
	 * equals WAITING.
	 */
	final void startCertWait() {
		thread = new Thread(new AskForCertTask(this, handler));
		thread.start();
	}

	/**
	 * Loads the OCR plug-in by reflection and calls its useOcrFuncInvoke with this context and an
	 * OcrResultHandler. If the plug-in class is not packaged, Class.forName throws, and that error
	 * goes through the generic catch.
	 */
	private void startOcr() {
		try {
			OcrResultHandler handler = new OcrResultHandler(this);
			// The raw Class and newInstance need a public no-argument constructor on the plug-in
			// class. setAccessible lets a non-public useOcrFuncInvoke be called.
			Class core = Class.forName("cn.org.bjca.signet.component.ocr.activity.SignetOcrApi");
			Object coreDemo = core.newInstance();
			Method method = core.getDeclaredMethod("useOcrFuncInvoke", Context.class, Handler.class);
			method.setAccessible(true);
			method.invoke(coreDemo, this, handler);
		} catch (InvocationTargetException e) {
			System.out.println("此处接收被调用方法内部未被捕获的异常");
			// The local OcrResultHandler is scoped to the try block, so both catch branches report
			// to the activity's own handler field. An exception thrown inside the plug-in is
			// unwrapped so that its own message is reported.
			Throwable throwable = e.getTargetException();
			SignetException se = new SignetException(throwable.getMessage());
			CossUtils.reportError(se, handler);
		} catch(Exception e){
			SignetException se = new SignetException(e.toString());
			CossUtils.reportError(se, this.handler);
		}
	}

	/**
	 * Handles the request codes in specialErrorCodes that skip the network check. Any code without
	 * a case here does nothing further.
	 */
	private void dispatchRequest() {
		switch (reqCode) {
			case 1015:
				startOcr();
				break;
			case 1051:
				checkStoragePermission();
				break;
			case 1032:
				try {
					// Request 1032 clears the stored fingerprint IV and encrypted result for this
					// user and app, then returns success without starting a task.
					UserInfoStore.getInstance(this).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV", "");
					UserInfoStore.getInstance(this).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), "_FINGER_ENC_RESULT", "");
					SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
					SessionBase.tempObjectValues.put("ERR_MSG", "成功");
					callBack.onSignetResult();
					finish();
				} catch (SignetException e) {
					CossUtils.reportError(e, handler);
				}
				break;
			case 1064:
				// The action count is read only now, just before the live check starts, for
				// request 1064.
				liveActionNumber = bundle.getInt("BUNDLE_KEY_LIVEACTION_NUMBER");
				startLiveCheck();
				break;
		}
	}

	/**
	 * Called by page JavaScript as coss.cossrequest. Android runs such calls on a WebView
	 * background thread, not the UI thread. The module argument is ignored, and only the method
	 * name and the parameters reach the JsBridge.
	 */
	@JavascriptInterface
	public void cossrequest(String module, String method, String params) {
		CossUtils.dispatchCallback(coreApi, method, params);
	}

	/**
	 * Request 1012 goes to OCR. Every other code shows the ID-card entry page.
	 */
	final void startIdCardOrOcr() {
		if (reqCode == 1012) {
			startOcr();
		} else {
			showIdCardPage();
		}
	}

	/**
	 * Routes a request after the certificate stage. Most codes start AutoLoginTask with the
	 * original code. Request 1081 answers at once from stored certificates, and 4001 resumes after
	 * the certificate status dialog.
	 */
	final void dispatchCertRequest() {
		switch (reqCode) {
			case 1001:
			case 1002:
			case 1003:
			case 1004:
			case 1005:
			case 1007:
			case 1008:
			case 1009:
			case 1010:
			case 1011:
			case 1012:
			case 1013:
			case 1020:
			case 1031:
			case 1036:
			case 1042:
			case 1050:
			case 1060:
			case 1061:
			case 1062:
			case 1063:
			case 1065:
			case 1066:
			case 1078:
			case 1079:
			case 1080:
			case 2201:
			case 2202:
			case 2203:
			case 3002:
			case 3004:
			case 3005:
			case 4002:
			case 4005:
				thread = new Thread(new AutoLoginTask(this, handler, initialReqCode));
				thread.start();
				break;
			case 1081:
				// The card-type extra must name a CertType constant. valueOf runs outside any try,
				// so a null or unknown name throws here.
				String requestId = bundle.getString("BUNDLE_KEY_CARD_TYPE");
				HashMap<CertType, String> userCertMap = new HashMap<>();
				if (CertType.valueOf(requestId) == CertType.ALL_CERT) {
					// ALL_CERT looks up the four RSA and SM2 sign and auth fields, each stored
					// under "_" plus the enum name, for example _SM2_AUTH_CERT. A failed lookup is
					// printed, and that type is left out of the map.
					CertType[] certTypes = {CertType.RSA_SIGN_CERT, CertType.RSA_AUTH_CERT, CertType.SM2_SIGN_CERT, CertType.SM2_AUTH_CERT};
					for (int i = 0; i < certTypes.length; i++) {
						try {
							userCertMap.put(certTypes[i], UserInfoStore.getInstance(this).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_" + certTypes[i].toString()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						userCertMap.put(CertType.valueOf(requestId), UserInfoStore.getInstance(this).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_" + requestId.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
				SessionBase.tempObjectValues.put("ERR_MSG", "成功");
				// The certificate map goes back to the caller in the session under USER_CERT,
				// together with a success code.
				SessionBase.tempObjectValues.put("USER_CERT", userCertMap);
				callBack.onSignetResult();
				finish();
				break;
			case 4001:
				// 2029: certificate expired, 2030: certificate about to expire
				if (oldCertStatus == 2029) {
					// Used after a 2029 status: reqCode is set back to the value read in onCreate,
					// and the whole start sequence runs again. If no status dialog has set
					// oldCertStatus, it stays -1, and neither branch runs.
					reqCode = initialReqCode;
					checkAndStart();
				}
				if (oldCertStatus == 2030) {
					CossUtils.sendMessage(2110, null, handler);
				}
				break;
		}
	}

	/**
	 * Builds the ID-card type list, which offers one option, type SF, and serialises it to JSON.
	 * The page receives that JSON once olduser.html has finished loading.
	 */
	private void showIdCardPage() {
		IdCardTypeInfo[] idcardTypeInfos = new IdCardTypeInfo[1];
		IdCardTypeInfo idCardTypeInfo = new IdCardTypeInfo();
		idCardTypeInfo.setType("SF");
		idCardTypeInfo.setDescription("身份证");
		idcardTypeInfos[0] = idCardTypeInfo;
		PageIdCardType pageInputInfoBean = new PageIdCardType();
		pageInputInfoBean.setIdcardType(idcardTypeInfos);
		String pageInfoInputJson = JsonUtil.toJson2(pageInputInfoBean);
		// The container, bridge and JavaScript interface are built only once. A second call reuses
		// the existing WebView and only replaces its client and reloads the page.
		if (webView == null) {
			Window window = getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Assigning the flags replaces every existing window flag with FLAG_KEEP_SCREEN_ON,
			// rather than adding to them.
			lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			lp.alpha = 1f;
			window.setAttributes(lp);
			WebViewContainer webViewContainer = new WebViewContainer(this, reqCode);
			setContentView(webViewContainer);
			findWebView(webViewContainer);
			CossUtils.configureWebView(webView, this);
			coreApi = new JsBridge(this, webView, callBack, handler);
			webView.addJavascriptInterface(this, jsInterfaceName);
		}
		// The page state is pushed from onPageFinished, because calling into the page before it
		// has loaded would have no scripts to receive it. The URL check ignores finish events for
		// other pages.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (url.equals("file:///android_asset/CossPages/olduser.html")) {
					coreApi.initIdCardPageState(pageInfoInputJson);
				}
			}
		});
		webView.loadUrl("file:///android_asset/CossPages/olduser.html");
	}

	final void startCertQuery() {
		thread = new Thread(new AppConfigTask(this, this.handler));
		thread.start();
	}

	/**
	 * Exit used when the user rejects the privacy agreement, with error 0x14100002.
	 */
	final void returnPrivacyRejected() {
		SessionBase.tempObjectValues.put("ERR_CODE", "0x14100002");
		SessionBase.tempObjectValues.put("ERR_MSG", "用户不接受隐私协议，功能无法正常执行");
		callBack.onSignetResult();
		finish();
	}

	/**
	 * 页面报告出错并结束（messgeErrorBack）：返回会话中已有的错误，没有时按用户取消返回。
	 */
	final void onSignSettingFinished() {
		if (SessionBase.tempObjectValues.get("ERR_CODE") == null) {
			SessionBase.tempObjectValues.put("ERR_CODE", "0x11000001");
			SessionBase.tempObjectValues.put("ERR_MSG", "用户取消操作");
		}
		callBack.onSignetResult();
		finish();
	}

	/**
	 * Shared exit for a missing local certificate, with error 0x14300001.
	 */
	private void returnNoLocalCert() {
		SessionBase.tempObjectValues.put("ERR_CODE", "0x14300001");
		SessionBase.tempObjectValues.put("ERR_MSG", "本地无证书");
		callBack.onSignetResult();
		finish();
	}

	/**
	 * Builds the page container unless reqCode is in errorCodeSet. While privacy_mode is 0, it
	 * then shows the user agreement dialog for the account-setup codes. Every other case goes
	 * straight to dispatchSignRequest.
	 */
	final void showPrivacyDialog() {
		if (!SignetConfig.errorCodeSet.contains(this.reqCode)) {
			WebViewContainer webViewContainer = new WebViewContainer(this, this.reqCode);
			setContentView(webViewContainer);
			findWebView(webViewContainer);
			CossUtils.configureWebView(webView, this);
			coreApi = new JsBridge(this, webView, callBack, handler);
			webView.addJavascriptInterface(this, jsInterfaceName);
		}
		// privacy_mode is compared with the string "0", which is the value seeded in onCreate. Any
		// other stored value skips the agreement dialog for every request.
		String privacyMode = ConfigPrefs.getConfig(this, "privacy_mode");
		if (privacyMode.equals("0")) {
			switch (reqCode) {
				case 1003:
				case 1004:
				case 1005:
				case 1007:
				case 1011:
				case 1012:
				case 2201:
				case 2203:
					// OptionClickListener and CloseClickListener receive this activity, so the
					// user's choice decides how the request continues.
					PopupDialogs.showAgreementDialog(this, "用户协议告知","感谢您使用协同签名服务。以下政策将帮助您了解协同签名收集、使用、保存、共享您的个人信息的情况，以及您所享有的相关权利。\n", "同意", new OptionClickListener(this), "暂不", new CloseClickListener(this));
					break;
				default:
					dispatchSignRequest();
			}
		} else {
			dispatchSignRequest();
		}
	}

	/**
	 * Starts the main stage for each request code: registration, activation, certificate checks,
	 * the QR camera, certificate queries, immediate certificate returns, the ID-card page or
	 * login.
	 */
	final void dispatchSignRequest() {
		switch (reqCode) {
			case 1020:
				thread = new Thread(new RegisterUserAccountTask(this, handler, bundle));
				thread.start();
				break;
			case 1001:
			case 1002:
			case 1008:
			case 1009:
			case 1031:
			case 1033:
			case 1036:
			case 1042:
			case 1050:
			case 1060:
			case 1061:
			case 1062:
			case 1063:
			case 1065:
			case 1066:
			case 1078:
			case 1079:
			case 3002:
			case 3004:
			case 3005:
			case 4002:
			case 4005:
				try {
					// A fingerprint request code is refused with 0x81400004 when the stored
					// _REQ_CERT_TYPE is ReqCertWithPin. A lookup failure is only printed, and the
					// flow continues to the WAITING check.
					if ((RequestCodes.fingerRequestCodes.contains(reqCode))&&(UserInfoStore.getInstance(this).getUserField(bundle.getString("BUNDLE_KEY_MSSP_ID"), SignetCossApiCore.getInstance().getAppId(), "_REQ_CERT_TYPE").equals("ReqCertWithPin"))) {
						SessionBase.tempObjectValues.put("ERR_CODE", "0x81400004");
						SessionBase.tempObjectValues.put("ERR_MSG", "证书为传pin下载，暂不支持该接口");
						callBack.onSignetResult();
						finish();
						return;
					}
				} catch (SignetException e) {
					e.printStackTrace();
				}
				// certState is assigned inside the condition. A WAITING value stored under msspId
				// means the certificate is still pending, so the request waits for it instead of
				// checking local certificates.
				if ("WAITING".equalsIgnoreCase(certState = ConfigPrefs.getScopedConfig(this, msspId))) {
					startCertWait();
				} else {
					checkCertAndStart();
				}
				break;
			case 1003:
			case 1004:
				requestCameraPermission();
				break;
			case 1005:
			case 2201:
				thread = new Thread(new ActivateTask(this, handler, bundle));
				thread.start();
				break;
			case 1007:
			case 2202:
				thread = new Thread(new ActivateDeviceTask(this, handler, bundle));
				thread.start();
				break;
			case 1010:
			case 1013:
				// This branch starts AutoLoginTask when hasNoCerts returns true, and reports no
				// local certificate when it returns false.
				if (UserInfoStore.getInstance(this).hasNoCerts(bundle.getString("BUNDLE_KEY_MSSP_ID"), SignetCossApiCore.getInstance().getAppId())) {
					thread = new Thread(new AutoLoginTask(this, handler, initialReqCode));
					thread.start();
					return;
				}
				returnNoLocalCert();
				break;
			case 1011:
				startCertQuery();
				break;
			case 1012:
				thread = new Thread(new AppConfigTask(this, handler));
				thread.start();
				break;
			case 1080:
				// Request 1080 also waits on a pending certificate. Otherwise a false hasNoCerts
				// result returns 0x14300001 and also sets USER_STATE_CODE to that value.
				if ("WAITING".equalsIgnoreCase(certState = ConfigPrefs.getScopedConfig(this, msspId))) {
					startCertWait();
					return;
				}
				if (!UserInfoStore.getInstance(this).hasNoCerts(msspId, SignetCossApiCore.getInstance().getAppId())) {
					SessionBase.tempObjectValues.put("ERR_CODE", "0x14300001");
					SessionBase.tempObjectValues.put("ERR_MSG", "本地无证书");
					SessionBase.tempObjectValues.put("USER_STATE_CODE", "0x14300001");
					callBack.onSignetResult();
					finish();
					return;
				}
				thread = new Thread(new AutoLoginTask(this, handler, initialReqCode));
				thread.start();
				break;
			case 1081:
				// The same certificate lookup as the 1081 case in dispatchCertRequest, but it
				// first waits if the certificate is pending.
				if ("WAITING".equalsIgnoreCase(certState = ConfigPrefs.getScopedConfig(this, msspId))) {
					startCertWait();
					return;
				}
				String requestId = bundle.getString("BUNDLE_KEY_CARD_TYPE");
				HashMap<CertType, String> userCertMap = new HashMap<>();
				if (CertType.valueOf(requestId) == CertType.ALL_CERT) {
					CertType[] certTypes = {CertType.RSA_SIGN_CERT, CertType.RSA_AUTH_CERT, CertType.SM2_SIGN_CERT, CertType.SM2_AUTH_CERT};
					for (int i = 0; i < certTypes.length; i++) {
						try {
							userCertMap.put(certTypes[i], UserInfoStore.getInstance(this).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_" + certTypes[i].toString()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					try {
						userCertMap.put(CertType.valueOf(requestId), UserInfoStore.getInstance(this).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_" + requestId.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
				SessionBase.tempObjectValues.put("ERR_MSG", "成功");
				SessionBase.tempObjectValues.put("USER_CERT", userCertMap);
				callBack.onSignetResult();
				finish();
				break;
			case 2203:
				// Stores the activation code and the PIN for certificate generation in the session
				// under AUTH_CODE and USER_PIN, so that the ID-card page flow can use them later.
				String authCode = bundle.getString("BUNDLE_KEY_ACTIVE_CODE");
				String password = bundle.getString("BUNDLE_KEY_GEN_CERT_PIN");
				SessionBase.tempObjectValues.put("AUTH_CODE", authCode);
				SessionBase.tempObjectValues.put("USER_PIN", password);
				showIdCardPage();
				break;
			case 4003:
			case 4004:
			case 4006:
				thread = new Thread(new LoginTask(this, handler));
				thread.start();
				break;
		}
	}

	/**
	 * If hasNoCerts returns true, the request proceeds: it uses LoginTask while ConfigPrefs
	 * reports a certificate update and AutoLoginTask otherwise. A false result ends with no local
	 * certificate.
	 */
	final void checkCertAndStart() {
		if (UserInfoStore.getInstance(this).hasNoCerts(bundle.getString("BUNDLE_KEY_MSSP_ID"), SignetCossApiCore.getInstance().getAppId())) {
			if (ConfigPrefs.isCertUpdating(this)) {
				thread = new Thread(new LoginTask(this, handler));
				thread.start();
			} else {
				thread = new Thread(new AutoLoginTask(this, handler, initialReqCode));
				thread.start();
			}
		} else {
			returnNoLocalCert();
		}
	}

	/**
	 * Below API 23 the camera permission is granted at install time, so the QR plug-in starts at
	 * once. Otherwise a missing grant is requested with code 256, and handlePermissionGrant
	 * continues from there.
	 */
	private void requestCameraPermission() {
		if (Build.VERSION.SDK_INT < 23) {
			startQrFunc();
		} else {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA}, 256);
			} else {
				startQrFunc();
			}
		}

	}

	/**
	 * Reflective start of the QR plug-in with an ActivityMessageHandler. As in startOcr, the catch
	 * branches report to the activity's handler field, not to the local one.
	 */
	private void startQrFunc() {
		try {
			ActivityMessageHandler handler = new ActivityMessageHandler(this);
			Class core = Class.forName("cn.org.bjca.signet.component.qr.activity.SignetQrApi");
			Object coreDemo = core.newInstance();
			Method method = core.getDeclaredMethod("useQrFuncInvoke", Context.class, Handler.class);
			method.setAccessible(true);
			method.invoke(coreDemo, this, handler);
		} catch (InvocationTargetException e) {
			System.out.println("此处接收被调用方法内部未被捕获的异常");
			Throwable throwable = e.getTargetException();
			SignetException se = new SignetException(throwable.getMessage());
			CossUtils.reportError(se, handler);
		} catch(Exception e){
			SignetException se = new SignetException(e.toString());
			CossUtils.reportError(se, this.handler);
		}
	}

	/**
	 * Decides how a PIN or confirmation is collected once a signing job has been prepared.
	 * Requests 1079 and 3003 submit the PIN from the extras directly. Other requests read the
	 * cached task response to find the algorithm, the sign type and a title.
	 */
	final void handlePinInput() {
		switch (reqCode) {
			case 1079:
			case 3003:
				handlePinSubmit(bundle.getString("BUNDLE_KEY_PIN"));
				break;
			default:
				String algoPolicy;
				String signType;
				String title;
				String fingerIV = "";
				// String.valueOf turns a missing USER_PIN into the text "null", which has 4
				// characters. So only a stored 6-character PIN skips collection, and for every
				// code except 4001 it is submitted at once.
				if (String.valueOf(SessionBase.tempObjectValues.get("USER_PIN")).length() == 6) {
					if (reqCode == 4001) {
						AuthenticationResponse authenticationResponse = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_AUTHENTICATION_RESULT"), AuthenticationResponse.class);
						algoPolicy = authenticationResponse.getAlgoPolicy();
						signType = authenticationResponse.getSignType();
						title = authenticationResponse.getMemo();
					} else {
						handlePinSubmit(String.valueOf(SessionBase.tempObjectValues.get("USER_PIN")));
						return;
					}
				} else if (reqCode == 1036 || reqCode == 1050) {
					AddSignDataJobResponse addSignDataResponse = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_ADD_SIGN_RESULT"), AddSignDataJobResponse.class);
					algoPolicy = addSignDataResponse.getAlgoPolicy();
					signType = addSignDataResponse.getSignType();
					title = addSignDataResponse.getMemo();
				} else if (reqCode == 1042) {
					UserSignDocuInitResponse userSignDocuInitResponse = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_SIGNDOC_INIT_RESULT"), UserSignDocuInitResponse.class);
					algoPolicy = userSignDocuInitResponse.getSignAlgo();
					signType = "SIGN";
					title = "";
				} else if (reqCode == 3004 || reqCode == 3005 || reqCode == 4005) {
					CossSignInitResponse cossSignInitResponse = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_SIGNINIT_RESULT"), CossSignInitResponse.class);
					algoPolicy = cossSignInitResponse.getAlgoPolicy();
					signType = cossSignInitResponse.getSignType();
					title = cossSignInitResponse.getMemo();
				} else if (reqCode == 4001) {
					AuthenticationResponse authenticationResponse = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_AUTHENTICATION_RESULT"), AuthenticationResponse.class);
					algoPolicy = authenticationResponse.getAlgoPolicy();
					signType = authenticationResponse.getSignType();
					title = authenticationResponse.getMemo();
				} else {
					CossChallengePinResponse pinResponse = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_SIGNINIT_RESULT"), CossChallengePinResponse.class);
					algoPolicy = pinResponse.getAlgoPolicy();
					signType = pinResponse.getSignType();
					title = pinResponse.getMemo();
				}
				// Maps the algorithm and sign type to the stored certificate field. For example,
				// algoPolicy "SM2" with signType "AUTH" gives _SM2_AUTH_CERT. An empty field is
				// reported through the handler as error 0x12100000.
				try {
					String validateCerttype = "";
					if (algoPolicy.contains("RSA")) {
						validateCerttype = (signType.equalsIgnoreCase("SIGN")) ? "_RSA_SIGN_CERT" : "_RSA_AUTH_CERT";
					} else if (algoPolicy.contains("SM2")) {
						validateCerttype = (signType.equalsIgnoreCase("SIGN")) ? "_SM2_SIGN_CERT" : "_SM2_AUTH_CERT";
					}
					if (ByteUtil.isEmpty(UserInfoStore.getInstance(this).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), validateCerttype))) {
						throw new SignetException("0x12100000", "参数异常 :无匹配算法的证书");
					}
				} catch (SignetException e) {
					CossUtils.reportError(e, handler);
				}
				// APP_POLICY must be stored in scoped configuration. Its certificate policies are
				// scanned in order, and only the first COORDINATION policy that matches is acted
				// on.
				AppPolicy policy = JsonUtil.fromJson2(ConfigPrefs.getScopedConfig(this, "APP_POLICY"), AppPolicy.class);
				List<CertPolicy> policys = policy.getCertPolicys();
				for (CertPolicy certPolicy : policys) {
					// The match tests algoPolicy.contains(policy algorithm), so a response
					// algorithm of "SM2_xxx" matches a policy "SM2". The sign type is compared
					// without regard to case.
					if ((certPolicy.getCertGenType().equalsIgnoreCase("COORDINATION")) && (algoPolicy.contains(certPolicy.getAlgoPolicy())) && (signType.equalsIgnoreCase(certPolicy.getSignType()))) {
						// A USE_PIN policy collects a PIN or a fingerprint. Any other policy only
						// shows a confirmation tip dialog that uses the response's memo as its
						// title.
						if (certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")) {
							try {
								fingerIV = UserInfoStore.getInstance(this).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_FINGER_IV");
							} catch (SignetException e) {
								CossUtils.reportError(e, handler);
							}
							// A stored fingerprint IV selects the fingerprint path. Only requests
							// 4001, 4002 and 4005 that already hold a PIN field skip the
							// fingerprint request and send that PIN as message 2119.
							if (!ByteUtil.isEmpty(fingerIV)) {
								if ((reqCode != 4001 && reqCode != 4002 && reqCode != 4005) || TextUtils.isEmpty(pin)) {
									PopupDialogs.sendRequest(this, handler, msspId);
								} else {
									CossUtils.sendMessage(2119, pin, handler);
								}
							} else {
								boolean keyboardResetShow = false;
								if (((reqCode != 1051) || (reqCode != 1052))
										&& !ConfigPrefs.getScopedConfig(this, "KEYBOARD_RESET_SHOW").equalsIgnoreCase(CodeMapTables.falseFlag)) {
									keyboardResetShow = true;
								}
								if (reqCode == 3003) {
									CossUtils.sendMessage(2119, bundle.getString("BUNDLE_KEY_PIN"), handler);
								} else if ((reqCode != 3004 && reqCode != 3005 && reqCode != 4005) || TextUtils.isEmpty(bundle.getString("BUNDLE_KEY_PIN"))) {
									if (reqCode == 1033) {
										CossUtils.sendMessage(2119, bundle.getString("BUNDLE_KEY_PIN"), handler);
									} else {
										try {
											// Certificates that were downloaded with a PIN use the
											// PIN from the extras instead of asking the user.
											if (UserInfoStore.getInstance(this).getUserField(bundle.getString("BUNDLE_KEY_MSSP_ID"), SignetCossApiCore.getInstance().getAppId(), "_REQ_CERT_TYPE").equals("ReqCertWithPin")) {
												if (reqCode != 3005 || reqCode != 4005) {
													CossUtils.sendMessage(2119, bundle.getString("BUNDLE_KEY_PIN"), handler);
													return;
												}
											}
											// A PIN held in the field is sent as message 2119.
											// Only when none is held does the secure keyboard
											// appear.
											if (!TextUtils.isEmpty(pin)) {
												CossUtils.sendMessage(2119, pin, handler);
											} else {
												PopupDialogs.showKeyboard(this, keyboardResetShow, handler);
											}
										} catch (SignetException e) {
											e.printStackTrace();
										}
									}
								} else {
									CossUtils.sendMessage(2119, bundle.getString("BUNDLE_KEY_PIN"), handler);
								}
							}
						} else {
							PopupDialogs.showTipDialog(this, title, handler, PopupDialogs.DialogType.TYPE_CONFIRM);
						}
						break;
					}
				}
		}
	}

	/**
	 * Runs the stage after login or activation. Account-setup codes return success at once, and
	 * signing codes start their task: add-sign data, document init, sign init, challenge PIN, seal
	 * image, device list, location, sign list, sign image or auto sign.
	 */
	final void dispatchAction() {
		switch (reqCode) {
			case 1003:
			case 1004:
			case 1005:
			case 1007:
			case 1011:
			case 1012:
			case 1020:
			case 1080:
			case 2201:
			case 2202:
			case 2203:
				SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
				SessionBase.tempObjectValues.put("ERR_MSG", "成功");
				callBack.onSignetResult();
				finish();
				break;
			case 1031:
			case 1033:
				// The same 6-character USER_PIN test as in handlePinInput. A stored PIN goes
				// straight to SignFinishTask, and without one ChallengePinTask runs first.
				if (String.valueOf(SessionBase.tempObjectValues.get("USER_PIN")).length() == 6) {
					handlePinSubmit(String.valueOf(SessionBase.tempObjectValues.get("USER_PIN")));
					return;
				} else {
					thread = new Thread(new ChallengePinTask(this, handler));
					thread.start();
				}
				break;
			case 1036:
				thread = new Thread(new AddSignDataTask(this, handler, bundle));
				thread.start();
				break;
			case 1042:
				thread = new Thread(new SignDocuInitTask(this, handler, bundle));
				thread.start();
				break;
			case 1050:
				checkStoragePermission();
				break;
			case 1061:
				thread = new Thread(new EnterPriseSealTask(this, handler));
				thread.start();
				break;
			case 1062:
				thread = new Thread(new EnterPriseSealResultTask(this, handler, bundle));
				thread.start();
				break;
			case 1001:
			case 1002:
			case 1009:
			case 1078:
			case 1079:
			case 3001:
			case 3003:
			case 4002:
				// The client transaction id from BUNDLE_KEY_SIGN_ID is given to SignInitTask
				// together with the original request code.
				String clientTransId = bundle.getString("BUNDLE_KEY_SIGN_ID");
				thread = new Thread(new SignInitTask(this, handler, clientTransId, initialReqCode));
				thread.start();
				break;
			case 1008:
			case 3002:
				// Requests 1008 and 3002 open the QR scanner only when hasNoCerts returns true. A
				// false result ends with no local certificate.
				if (UserInfoStore.getInstance(this).hasNoCerts(msspId, SignetCossApiCore.getInstance().getAppId())) {
					requestCameraPermission();
					return;
				}
				returnNoLocalCert();
				break;
			case 1010:
			case 1013:
				// Requests 1010 and 1013 run SignImageCacheTask through startCertDownload.
				startCertDownload();
				break;
			case 1060:
				thread = new Thread(new EnterPriseSealImageTask(this, handler, bundle));
				thread.start();
				break;
			case 1065:
				thread = new Thread(new GetDeviceListTask(this, handler));
				thread.start();
				break;
			case 1066:
				thread = new Thread(new DeleteDeviceTask(this, handler, bundle));
				thread.start();
				break;
			case 1063:
				thread = new Thread(new LocationTask(this, handler, bundle));
				thread.start();
				break;
			case 3004:
			case 3005:
			case 4005:
				thread = new Thread(new ChallengePinTask(this, handler));
				thread.start();
				break;
			case 4003:
				startSignListTask();
				break;
			case 4004:
				startSignImage();
				break;
			case 4006:
				startAutoSign();
				break;
		}
	}

	private void startAutoSign() {
		thread = new Thread(new AutoSignTimeTask(this, autoSignTime, handler));
		thread.start();
	}

	/**
	 * Opens the seal plug-in by reflection. Request 1010 passes the stored _HANDWRITE_IMG value to
	 * useSealFuncInvoke with a TaskHandler, and 1013 calls useSealPictureFuncInvoke with a
	 * BackupTaskHandler. Other codes do nothing.
	 */
	final void startSealFunc() {
		switch (reqCode) {
			case 1010:
				try {
					// The local handler hides the field only inside the try block, so the catch
					// branches below report to the activity's own handler.
					String sealImageHash = UserInfoStore.getInstance(this).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_HANDWRITE_IMG");
					TaskHandler handler = new TaskHandler(this);
					Class core = Class.forName("cn.org.bjca.signet.component.seal.activity.SignetSealApi");
					Object coreDemo = core.newInstance();
					Method method = core.getDeclaredMethod("useSealFuncInvoke", Context.class, String.class, Handler.class);
					method.setAccessible(true);
					method.invoke(coreDemo, this, sealImageHash, handler);
				} catch (InvocationTargetException e) {
					System.out.println("此处接收被调用方法内部未被捕获的异常");
					Throwable throwable = e.getTargetException();
					SignetException se = new SignetException(throwable.getMessage());
					CossUtils.reportError(se, handler);
				} catch(Exception e){
					SignetException se = new SignetException(e.toString());
					CossUtils.reportError(se, this.handler);
				}
				break;
			case 1013:
				try {
					BackupTaskHandler handler = new BackupTaskHandler(this);
					Class core = Class.forName("cn.org.bjca.signet.component.seal.activity.SignetSealApi");
					Object coreDemo = core.newInstance();
					Method method = core.getDeclaredMethod("useSealPictureFuncInvoke", Context.class, Handler.class);
					method.setAccessible(true);
					method.invoke(coreDemo, this, handler);
				} catch (InvocationTargetException e) {
					System.out.println("此处接收被调用方法内部未被捕获的异常");
					Throwable throwable = e.getTargetException();
					SignetException se = new SignetException(throwable.getMessage());
					CossUtils.reportError(se, handler);
				} catch (Exception e) {
					SignetException se = new SignetException(e.toString());
					CossUtils.reportError(se, this.handler);
				}
				break;
		}
	}

	private void startCertDownload() {
		thread = new Thread(new SignImageCacheTask(this, handler));
		thread.start();
	}

	private void startSignImage() {
		thread = new Thread(new SignImageTask(this, handler, signImageId));
		thread.start();
	}

	private ArrayList<String> batchList;

	/**
	 * Checks that an offline certificate exists for the requested algorithm and type. For example,
	 * algo "RSA" with type "SIGN" checks _RSA_OFFLINE_SIGN_CERT, and any type other than AUTH
	 * counts as a sign type. A missing certificate is reported as 0x14300001.
	 */
	private void startOfflineAddSign() {
		String algo = bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
		String type = bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
		String validateCerttype = "";
		if (algo.contains("RSA")) {
			validateCerttype = type.equalsIgnoreCase("AUTH") ? "_RSA_OFFLINE_AUTH_CERT" : "_RSA_OFFLINE_SIGN_CERT";
		} else if (algo.contains("SM2")) {
			validateCerttype = type.equalsIgnoreCase("AUTH") ? "_SM2_OFFLINE_AUTH_CERT" : "_SM2_OFFLINE_SIGN_CERT";
		}
		try {
			if (ByteUtil.isEmpty(UserInfoStore.getInstance(this).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), validateCerttype))) {
				throw new SignetException("0x14300001", "本地无证书");
			}
		} catch (SignetException e) {
			CossUtils.reportError(e, handler);
		}
		// FingerprintCheckHandler gets an empty message after a 500 ms delay, so the next step
		// runs later on the main looper and not inside this call.
		new FingerprintCheckHandler(this).sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Storage permission is requested with code 16777475. When it is already granted, or the API
	 * level is below 23, request 1050 starts ReqSignIdTask and 1051 starts the offline add-sign
	 * check.
	 */
	public void checkStoragePermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 16777475);
			} else {
				if (reqCode == 1050) {
					startCertCheck();
				} else if (reqCode == 1051) {
					startOfflineAddSign();
				}
			}
		} else {
			if (reqCode == 1050) {
				startCertCheck();
			} else if (reqCode == 1051) {
				startOfflineAddSign();
			}
		}
	}

	private void startCertCheck() {
		thread = new Thread(new ReqSignIdTask(this, handler));
		thread.start();
	}

	/**
	 * Chooses the finishing task for a collected PIN. Requests 1042 and 1051 have their own tasks,
	 * and all the others use SignFinishTask with the original request code.
	 */
	void handlePinSubmit(String pin) {
		if ((reqCode == 1031) || (reqCode == 1033)) {
			thread = new Thread(new SignFinishTask(this, pin, handler, initialReqCode));
			thread.start();
		} else {
			if (reqCode == 1042) {
				thread = new Thread(new SignDocuFinishTask(this, pin, handler));
				thread.start();
				return;
			} else if (reqCode == 1051) {
				thread = new Thread(new OfflineSignTask(this, handler, bundle, pin));
				thread.start();
				return;
			}
			// For these codes the PIN is also stored in the session as USER_PIN before signing,
			// where the 6-character checks in other stages can find it.
			if(reqCode == 1078 || reqCode == 1079 || reqCode == 3005 || reqCode == 4005){
				SessionBase.tempObjectValues.put("USER_PIN", pin);
			}
			thread = new Thread(new SignFinishTask(this, pin, handler, initialReqCode));
			thread.start();
		}
	}


	/**
	 * Builds the full-screen page container, the bridge and the JavaScript interface in the same
	 * order as showIdCardPage. findWebView must run before configureWebView so that webView refers
	 * to the new page view.
	 */
	private void initWebView() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		lp.alpha = 1f;
		window.setAttributes(lp);
		WebViewContainer webViewContainer = new WebViewContainer(this, reqCode);
		setContentView(webViewContainer);
		findWebView(webViewContainer);
		CossUtils.configureWebView(webView, this);
		coreApi = new JsBridge(this, webView, callBack, handler);
		webView.addJavascriptInterface(this, jsInterfaceName);
	}

	/**
	 * Creates the page on first use, then posts LoadActivePinTask to the WebView, which runs it
	 * later on the UI thread through the view's message queue.
	 */
	final void loadWebPage() {
		if (webView == null) {
			initWebView();
		}
		webView.post(new LoadActivePinTask(this));
	}

	/**
	 * Loads the live-check plug-in by reflection and passes liveActionNumber and a
	 * BestFaceHandler.
	 */
	private void startLiveCheck() {
		BestFaceHandler handler = new BestFaceHandler(this);
		try {
			Class core = Class.forName("cn.org.bjca.livecheckplugin.LiveCheckApi");
			Object coreDemo = core.newInstance();
			Method method = core.getDeclaredMethod("startLiveCheckInvoke", Context.class, int.class, Handler.class);
			method.setAccessible(true);
			method.invoke(coreDemo, this, liveActionNumber, handler);
		} catch (InvocationTargetException e) {
			System.out.println("此处接收被调用方法内部未被捕获的异常");
			Throwable throwable = e.getTargetException();
			SignetException se = new SignetException(throwable.getMessage());
			CossUtils.reportError(se, this.handler);
		} catch(Exception e){
			SignetException se = new SignetException(e.toString());
			CossUtils.reportError(se, this.handler);
		}
	}

	/**
	 * Continues a flow after a permission result. Code 256 starts QR, 16777474 reruns
	 * checkAndStart, and 16777475 starts the stage that needed storage. A denial is turned into a
	 * SignetException for the caller to report, and any other code is ignored.
	 */
	private void handlePermissionGrant(int requestCode, int grantResult) throws SignetException {
		if (requestCode == 256) {
			if (grantResult == PackageManager.PERMISSION_GRANTED) {
				startQrFunc();
			} else {
				throw new SignetException("0x14200008", "摄像头权限未开启");
			}
		} else if (requestCode == 16777474) {
			if (grantResult == PackageManager.PERMISSION_GRANTED) {
				checkAndStart();
			} else {
				throw new SignetException("0x14200009", "设备信息权限未开启");
			}
		} else if (requestCode == 16777475) {
			if (grantResult == PackageManager.PERMISSION_GRANTED) {
				if (reqCode == 1050) {
					startCertCheck();
				} else if (reqCode == 1051) {
					startOfflineAddSign();
				} else {
					// A storage grant for any request other than 1050 or 1051 starts the live
					// check.
					startLiveCheck();
				}
			} else {
				throw new SignetException("0x14200008", "存储权限未开启");
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		try {
			// An empty grantResults, as when the request is cancelled, counts as a denial.
			handlePermissionGrant(requestCode, grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED);
		} catch (SignetException e) {
			CossUtils.reportError(e, handler);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes that are keys in SignetConfig.permissionNames are handled here. The
		// current grant state of that permission is read again, and the result code is not used.
		if (SignetConfig.permissionNames.keySet().contains(requestCode)) {
			try {
				handlePermissionGrant(requestCode, ContextCompat.checkSelfPermission(this, SignetConfig.permissionNames.get(requestCode)));
			} catch (SignetException e) {
				CossUtils.reportError(e, handler);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, and message 2115 goes to the handler, so the default back
		// handling is replaced by the handler's response.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			CossUtils.sendMessage(2115, null, handler);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	@Override
	protected void onDestroy() {
		// Clears the static apiUsing flag when this activity is destroyed.
		SignetCossApiCore.apiUsing = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// A transition of 0 and 0 turns off the exit animation when the activity pauses.
		overridePendingTransition(0, 0);
		super.onPause();
	}

	/**
	 * Shows the certificate expiry dialog and records the status in oldCertStatus, which the 4001
	 * case in dispatchCertRequest reads. 2029 stores EXPERIED_LESS_THAN_ONE_MONTH and 2030 stores
	 * TEMPORARY. Any other code leaves the tips text empty.
	 */
	void showCertStatusDialog(int requestId) {
		dialogShown = true;
		String tips = "";
		oldCertStatus = requestId;
		if (requestId == 2029) {
			ConfigPrefs.putConfig(this, "OLD_CERT_STATUS", "EXPERIED_LESS_THAN_ONE_MONTH");
			tips = "证书已经过期，确认将更新证书并执行后续操作，取消将停止操作";
		}
		if (requestId == 2030) {
			ConfigPrefs.putConfig(this, "OLD_CERT_STATUS", "TEMPORARY");
			tips = "证书即将到期，确认将继续执行操作并更新证书，取消将继续执行操作但不更新证书";
		}
		// Both button listeners receive this activity and the status code, so the chosen button
		// can continue the flow for that status.
		PopupDialogs.showConfirmDialog(this, tips, handler, new CertUpdateClickListener(this, requestId), new CertNotUpdateClickListener(this, requestId));
	}

	/**
	 * batchList comes from BUNDLE_BATCH_LIST_INFO in onCreate and is handed to BatchSignTask as it
	 * is.
	 */
	final void startBatchSign() {
		thread = new Thread(new BatchSignTask(this, handler, batchList));
		thread.start();
	}

	final void startUserStatusQuery() {
		thread = new Thread(new AuthenticationTask(this, handler));
		thread.start();
	}

	final void startPinVerify(String pin) {
		thread = new Thread(new SignConfirmTask(this, pin, handler));
		thread.start();
	}

	/**
	 * Uses the PIN read from the extras in onCreate, not one collected later through the keyboard.
	 */
	final void startPinSign() {
		thread = new Thread(new CertApplyTask(this, handler, this.pin));
		thread.start();
	}

	/**
	 * signListInfo is the serialised SignListInfo read from the extras in onCreate.
	 */
	private void startSignListTask() {
		thread = new Thread(new SignListTask(this, signListInfo, handler));
		thread.start();
	}
}
