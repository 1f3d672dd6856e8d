/*
 * Static helpers for the signing UI: Java serialization to and from byte arrays, a duration label,
 * error recording into the shared SessionBase.tempObjectValues map, routing of page action strings
 * to a SignetUiCallback, Handler messaging, device info, and WebView setup. The WebView path ties
 * several together: configureWebView installs an AssetWebViewClient, and handleSslError lets a
 * failing TLS connection go on only when the server certificate's base64 DER matches one of the
 * certificate texts that loadCertificates reads from the CossPages/certs assets. reportError does
 * what recordError does, then posts message 2110, so the stored code and message are in place
 * before the post.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.coss.component.core.callback2.SignetUiCallback;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ErrorCodes;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ResultCodes;
import cn.org.bjca.signet.coss.component.core.config.SignetConfig;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.error.SignetException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.security.cert.X509Certificate;

public class CossUtils implements ErrorCodes, ResultCodes {
	/**
	 * Action strings matched by dispatchCallback's switch; spellings such as alertWarnig and
	 * messgeErrorBack must stay as written to match the incoming action text.
	 */
	private static final String enterpriseActiveDeviceAction = "enterpriseActiveDevice";
	private static final String userActiveDeviceAction = "userActiveDevice";

	private static final String reactiveAction = "reactive";
	private static final String activeUserAction = "activeUser";

	private static final String signSettingBackAction = "signSettingBack";
	private static final String backToRegisterAction = "backToRegister";
	private static final String inputNumberAction = "inputNumber";
	
	private static final String alertWarningAction = "alertWarnig";
	private static final String showToastAction = "showToast";
	private static final String messageErrorBackAction = "messgeErrorBack";
	private static final String onSubmitIdInfoAction = "onSubmitIDInfo";
	private static String[] certFiles;
	
	/**
	 * Reads one object from Java serialization bytes; any failure, such as a bad stream header or
	 * an unknown class, is rethrown as a plain Exception with only the original message, so its
	 * type and cause are lost.
	 */
	public static Object deserialize(byte[] byteArray) throws Exception {
		Object obj = null;
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		try {
			bis = new ByteArrayInputStream(byteArray);

			ois = new ObjectInputStream(bis);

			obj = ois.readObject();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally {
			// Closing a ByteArrayInputStream has no effect, so the order of these two closes does
			// not change the result.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					throw new Exception(e.getMessage());
				}
			}

			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					throw new Exception(e.getMessage());
				}
			}
		}

		return obj;
	}
	
	/**
	 * Returns the Java serialization bytes of obj; obj and all it references must be Serializable,
	 * or the NotSerializableException (an IOException) is rethrown as a plain Exception with its
	 * message.
	 */
	public static byte[] serialize(Object obj) throws Exception {
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		try {
			bos = new ByteArrayOutputStream();
			
			oos = new ObjectOutputStream(bos);

			oos.writeObject(obj);
			// flush moves ObjectOutputStream's internal block buffer into bos; without it
			// toByteArray could miss the tail of the stream.
			oos.flush();
			byte[] data = bos.toByteArray();
			return data;
		} catch (IOException e) {
			throw new Exception(e.getMessage());
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					throw new Exception(e.getMessage());
				}
			}

			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					throw new Exception(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Picks one whole unit and truncates: 7200 gives 2小时, 3600 gives 1小时, 3599 gives 59分钟, 59
	 * gives 59秒; negative values fall to the last branch.
	 */
	public static String formatDuration(long duration){
		String result = "";
		if(duration >= 3600){
			result = String.valueOf(duration / 3600) + "小时";
		}else if(duration >= 60 && duration <= 3600){
			result = String.valueOf(duration / 60) + "分钟";
		}else{
			result = String.valueOf(duration) + "秒";
		}
		return result;
	}
	
	/**
	 * Maps the exception's code through SignetConfig.errorCodeMap when it has an entry, else keeps
	 * the raw code, and stores code and message under ERR_CODE and ERR_MSG, replacing any earlier
	 * error in the shared map.
	 */
	public static void recordError(SignetException e) {
		e.printStackTrace();
		String errCode;
		if(SignetConfig.errorCodeMap.containsKey(e.getErrCode())){
			errCode = SignetConfig.errorCodeMap.get(e.getErrCode());
		}else{
			errCode = e.getErrCode();
		}
		
		SessionBase.tempObjectValues.put("ERR_CODE", errCode);
		SessionBase.tempObjectValues.put("ERR_MSG", e.getMessage());
	}
	
	/**
	 * Same mapping and storing as recordError, then posts what=2110 with no payload to handler and
	 * closes the progress popup.
	 */
	public static void reportError(SignetException e, Handler handler) {
		e.printStackTrace();
		String errCode;
		if(SignetConfig.errorCodeMap.containsKey(e.getErrCode())){
			errCode = SignetConfig.errorCodeMap.get(e.getErrCode());
		}else{
			errCode = e.getErrCode();
		}
		
		SessionBase.tempObjectValues.put("ERR_CODE", errCode);
		SessionBase.tempObjectValues.put("ERR_MSG", e.getMessage());
		CossUtils.sendMessage(2110, null, handler);
		PopupDialogs.dismissProgress();
	}
	
	/**
	 * loginname is the payload for the chosen callback; for alertWarnig it is the toast text.
	 * Unknown actions do nothing, and a null action throws NullPointerException because a String
	 * switch calls hashCode.
	 */
	public static void dispatchCallback(SignetUiCallback callback, String action, String loginname){
		switch (action) {
		case signSettingBackAction:
			callback.signSettingBack();
			break;
		case messageErrorBackAction:
			callback.onFinish();
			break;
		case alertWarningAction:
			callback.showToast(loginname);
			break;
		case userActiveDeviceAction:
			callback.userActiveDevice(loginname);
			break;
		case activeUserAction:
			callback.activeUser(loginname);
			break;
		case inputNumberAction:
			callback.inputNumber(loginname);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message.obtain takes a message from the shared pool; obj stays unset when object is null,
	 * and mHandler must not be null.
	 */
	public static void sendMessage(int what, Object object, Handler mHandler) {
    	Message msg = Message.obtain();
    	msg.what = what;
    	if(object!=null){
    		msg.obj = object;
    	}
        mHandler.sendMessage(msg);
    }

	/**
	 * Fills a DeviceInfo from DeviceInfo2 lookups; the Wi-Fi SSID and app version end up as empty
	 * strings.
	 */
	public static DeviceInfo collectDeviceInfo(Context mContext) {
		DeviceInfo info = new DeviceInfo();
		info.setImei(DeviceInfo2.getImei(mContext));
		info.setImsi(DeviceInfo2.getImsi(mContext));
		info.setOsVersion(DeviceInfo2.getOsVersion());
		info.setDeviceName(DeviceInfo2.getDeviceModel());
		info.setWifiSSID(DeviceInfo2.getWifiSsid(mContext));
		info.setWifiSSID("");
		info.setAppVersion("");
		return info;
	}
	
	/*-------------------------------------------------------
	 * 弹出提示框
	 *-------------------------------------------------------*/
	public static void showErrorDialog(Context mContext, int data) {
		// The tip text is looked up by the integer key data; mContext must be an Activity because
		// of the cast.
		final String message = SignetConfig.permissionTips.get(data);
		PopupDialogs.showMessagePopup((Activity)mContext,
				"提示", message, "确定", new ErrorDialogListener(mContext, data));
	}

	/**
	 * Returns one entry per file under the CossPages/certs assets, in the order am.list gives,
	 * each being the file text with the PEM markers removed and outer whitespace trimmed; inner
	 * line breaks stay. An IOException becomes a SignetException carrying error message 2002.
	 */
	public static String[] loadCertificates(Context context) throws Exception{
		AssetManager am = context.getResources().getAssets();
		String[] files = am.list("CossPages/certs");
		
		String[] certFileTexts = new String[files.length];
		InputStream is = null;
		for(int i = 0; i < files.length; i++) {
			try {
				is = am.open("CossPages/certs/" + files[i]);

				int size = is.available();
				
				byte[] buffer = new byte[size];
				is.read(buffer);
				
				certFileTexts[i] = new String(buffer, "UTF-8");
				certFileTexts[i] = certFileTexts[i].replace("-----BEGIN CERTIFICATE-----", "");
				certFileTexts[i] = certFileTexts[i].replace("-----END CERTIFICATE-----", "");
				certFileTexts[i] = certFileTexts[i].trim();
			} catch (IOException e){
				throw new SignetException(SignetConfig.errorMessages.get(2002));
			} catch (Exception e){
				throw new SignetException(e.getMessage());
			} finally {
				is.close();
			}
		}
		
		return certFileTexts;
	}
	
	/*-------------------------------------------------------
	 * 设置WEB VIEW的属性
	 *-------------------------------------------------------*/
	public static void configureWebView(WebView mWebView, Context mContext){
		// Blocks file and content URL access for the page while enabling JavaScript, DOM storage,
		// plugins and script-opened windows, then installs an AssetWebViewClient bound to
		// mContext.
		mWebView.setWebChromeClient(new WebChromeClient());
		
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		mWebView.getSettings().setAllowContentAccess(false);
		mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		
		mWebView.getSettings().setCacheMode(0);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		
		mWebView.getSettings().setSavePassword(false);
		
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		mWebView.setWebViewClient(new AssetWebViewClient(mContext));
	}
	
	/*-------------------------------------------------------
	 * 处理SSL证书异常回调
	 *-------------------------------------------------------*/
	public static void handleSslError(Context context, WebView view, SslErrorHandler handler, SslError error) {
		// A failure to load the asset certificates is only logged; certs stays null and the
		// connection is then cancelled below.
		String[] certs = null;
		try {
			certs = loadCertificates(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SslCertificate sslCert = error.getCertificate();
		// The X509Certificate is read by reflection from a field named mX509Certificate; if no
		// such field exists or it cannot be read, x509Cert stays null, encodeCert stays empty and
		// the check cancels.
		Field[] fields = sslCert.getClass().getDeclaredFields();
		X509Certificate x509Cert = null;
		for (int i = 0; i < fields.length; i++) {
			fields[i].setAccessible(true);
			if(fields[i].getName().equals("mX509Certificate")) {
				try {
					x509Cert = (X509Certificate) fields[i].get(sslCert);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		String encodeCert = "";
		if(x509Cert != null){
			try {
				// The DER bytes are base64-encoded without line breaks before being compared
				// with the asset texts, whose whitespace is ignored.
				encodeCert = Base64.encodeToString(x509Cert.getEncoded(), Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Whitespace is removed from each asset text before comparing, so a body split over
		// 64-character lines still matches. Exactly one of proceed or cancel is called, and every
		// outcome but a match, including an empty asset folder, reaches cancel.
		if(!ByteUtil.isEmpty(encodeCert) && certs != null && certs.length != 0){
			for(int i = 0; i < certs.length; i++) {
				if(certs[i].replaceAll("\\s", "").equals(encodeCert)) {
					handler.proceed();
					return;
				}	
			}	
		}
		handler.cancel();
	}
}
