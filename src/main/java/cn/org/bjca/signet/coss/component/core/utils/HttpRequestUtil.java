/*
 * Sends JSON and multipart requests to the server URL held by SignetCossApiCore and turns failures
 * into SignetException. postData and postDataAs serialize the request with JsonUtil, send it
 * through postJson and httpRequest, and retry themselves on socket timeouts; postDataAs also
 * parses the reply into a class. testConnect sets the shared pinningEnabled flag, so
 * setPinnedCerts and then testConnect must run before any request that should be pinned.
 * applyTrustSettings then installs a PinnedTrustManager on each HTTPS connection.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.util.Log;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 封装通用的HTTP请求及上传文件的方法
 */
public class HttpRequestUtil {

	/**
	 * Counts attempts per thread for the timeout retries in postData and postDataAs, so requests
	 * on other threads keep their own counts.
	 */
	static private ThreadLocal<Integer> retryCount = new ThreadLocal<Integer>();
	private static String[] pinnedCerts;
	/**
	 * Read by every request method and written only by testConnect, so its most recent result
	 * applies to all threads.
	 */
	private static boolean pinningEnabled = false;
	/**
	 * android上传文件到服务端
	 *
	 * @param filePath 需要上传的文件的路径
	 * @return 服务端返回的第一行内容
	 */
	public static String uploadFile(Context ctx, String api, String filePath) throws SignetException {
		String urlPath = SignetCossApiCore.getInstance().getServURL() + api;
		String end = "\r\n";
		String twoHyphens = "--";
		// A random UUID serves as the multipart boundary between the headers and the file bytes.
		String boundary = UUID.randomUUID().toString();
		try {
			URL url = new URL(urlPath);
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
			if(pinningEnabled){
				httpUrlConnection = applyTrustSettings((HttpsURLConnection) httpUrlConnection);
			}
			/* 允许Input、Output，不使用Cache */
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setUseCaches(false);
			/* 设置传送的method=POST */
			httpUrlConnection.setRequestMethod("POST");
			/* setRequestProperty */
			httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
			httpUrlConnection.setRequestProperty("Charset", "UTF-8");
			httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			/* 设置DataOutputStream */
			DataOutputStream ds = new DataOutputStream(httpUrlConnection.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			// Only the part after the last slash is sent as the filename, e.g. "/sdcard/a.jpg"
			// gives "a.jpg". A path with no slash is sent whole, because lastIndexOf returns -1.
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file\"; filename=\"" + filePath.substring(filePath.lastIndexOf("/") + 1) + "\"" + end);
			ds.writeBytes(end);
			/* 取得文件的FileInputStream */
			FileInputStream fStream = new FileInputStream(filePath);
			/* 设置每次写入8192bytes */
			int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			/* 从文件读取数据到缓冲区 */
			while ((length = fStream.read(buffer)) != -1) {
				/* 将数据写入DataOutputStream中 */
				ds.write(buffer, 0, length);
			}
			fStream.close();
			ds.writeBytes(end);
			// The closing "--boundary--" line ends the multipart body.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			ds.flush();
			/* 取得Response内容 */
			InputStream is = httpUrlConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			// Only the first response line is returned; any further lines are dropped.
			String result = br.readLine();
			/* 关闭各个流 */
			br.close();
			isr.close();
			ds.close();
			is.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including an error status raised by getInputStream, becomes a
			// SignetException carrying the original message.
			throw new SignetException(e.getMessage());
		}
	}

	/**
	 * http POST 请求
	 *
	 * @param url 请求地址
	 * @param reqData 请求数据
	 * @return 响应内容
	 */
	private static String postJson(String url, String reqData)
			throws Exception {
		return httpRequest(url, reqData, "POST");
	}

	private static String httpRequest(String url, String reqData,
									  String method) throws Exception {
		InputStream is = null;
		DataOutputStream dos = null;
		BufferedReader br = null;
		StringBuffer jsonStr = new StringBuffer("");

		HttpURLConnection httpUrlConnection = openConnection2(new URL(url));
		if(pinningEnabled){
			httpUrlConnection = applyTrustSettings(httpUrlConnection);
		}
		httpUrlConnection.setRequestMethod(method);
		httpUrlConnection
				.addRequestProperty("User-Agent",
						"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
		httpUrlConnection.setRequestProperty("Content-Type", "application/json");
		// For POST, the body is written as UTF-8 and closed before the response code is read.
		httpUrlConnection.connect();
		if(method.equals("POST")){
			try {
				OutputStream os = httpUrlConnection.getOutputStream();
				dos = new DataOutputStream(os);
			} catch (Exception e) {
				httpUrlConnection.disconnect();
				throw new Exception(e);
			}
			dos.write(reqData.getBytes("UTF-8"));
			dos.flush();
			dos.close();
		}

		// Any status other than 200 throws "HTTP ERROR :" plus the code, e.g. "HTTP ERROR :404",
		// which postDataAs recognizes by its text.
		if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			httpUrlConnection.disconnect();
			throw new Exception("HTTP ERROR :"
					+ httpUrlConnection.getResponseCode());
		}

		is = httpUrlConnection.getInputStream();
		br = new BufferedReader(new InputStreamReader(is));
		String line = "";
		while ((line = br.readLine()) != null) {
			// Each line is re-encoded with the platform default charset and decoded as UTF-8, then
			// appended with no separator, so line breaks in the body are lost.
			line = new String(line.getBytes(), "utf-8");
			jsonStr.append(line);
		}

		br.close();
		is.close();
		httpUrlConnection.disconnect();

		return jsonStr.toString();
	}

	public static String postData(Context ctx, String api, Object paramsObj) throws SignetException {
		String baseUrl = SignetCossApiCore.getInstance().getServURL();

		String respData = "";

		if(retryCount.get() == null ){
			retryCount.set(0);
		}
		Integer count = retryCount.get();
		// The first call runs with count 0, and each timeout recurses with 1 and then 2. The next
		// call sees 3 and throws, so at most three posts are made per request.
		if(count > 2){
			retryCount.remove();
			throw new SignetException("网络不可用");
		}
		retryCount.set(retryCount.get()+1);

		String reqData = null;
		// A String is posted as-is; any other object is serialized by Gson.
		if(paramsObj instanceof String){
			reqData = (String) paramsObj;
		}else {
			try {
				reqData = JsonUtil.toJson2(paramsObj);
			} catch (Exception e) {
				throw new SignetException("计算错误");
			}
		}
		try {
			respData = postJson(baseUrl + api, reqData);
			Log.i("POSTOUT", api);
		}catch (Exception e){
			if(e instanceof SocketTimeoutException ){
				// A timeout recurses with the same arguments. The counter is removed after the
				// retry only when the retry returns normally.
				String resData = postData(ctx, api, paramsObj);
				retryCount.remove();
				return resData;
			}
			else if(e instanceof IOException){
				retryCount.remove();
				throw new SignetException("网络不可用");
			}else if(e instanceof GeneralSecurityException){
				retryCount.remove();
				throw new SignetException("本地文件被破坏,请重新安装应用");
			}
			else {
				retryCount.remove();
				throw new SignetException("服务端返回错误");
			}
		}

		retryCount.remove();
		return respData;
	}

	public static <T> T postDataAs(Context ctx, String api, Object paramsObj, Class<T> clazz) throws SignetException {
		String baseUrl = SignetCossApiCore.getInstance().getServURL();

		String respData = "";

		if(retryCount.get() == null ){
			retryCount.set(0);
		}
		Integer count = retryCount.get();
		if(count > 2){
			retryCount.remove();
			throw new SignetException("网络不可用");
		}
		retryCount.set(retryCount.get()+1);

		String reqData = null;
		if(paramsObj instanceof String){
			reqData = (String) paramsObj;
		}else {
			try {
				reqData = JsonUtil.toJson2(paramsObj);
			} catch (Exception e) {
				throw new SignetException("计算错误");
			}
		}

		try {
			respData = postJson(baseUrl + api, reqData);
			Log.i("POSTOUT", api);
		}catch (Exception e){
			if(e instanceof SocketTimeoutException ){
				T resObj = postDataAs(ctx, api, paramsObj, clazz);
				retryCount.remove();
				return resObj;
			}else if(e.getMessage().contains("404")){
				retryCount.remove();
				throw new SignetException("0x81400010","ERR_404_NOT_FOUND");
			}
			else if(e instanceof IOException ){
				retryCount.remove();
				throw new SignetException("网络不可用");
			}else if(e instanceof GeneralSecurityException){
				retryCount.remove();
				throw new SignetException("本地文件被破坏,请重新安装应用");
			}
			else {
				retryCount.remove();
				throw new SignetException("服务端返回错误");
			}
		}

		// fromJson2 gives null when parsing fails or the body is empty, and that is reported as a
		// server error.
		T ret = JsonUtil.fromJson2(respData,clazz);
		if(ret == null){
			retryCount.remove();
			throw new SignetException("服务端返回错误");
		}

		retryCount.remove();
		return ret;
	}

	/**
	 * Must be called before testConnect, which reads the array's length. PinnedTrustManager
	 * instances created afterwards receive this same array.
	 */
	public static void setPinnedCerts(String[] certs)
	{
		pinnedCerts = certs;
	}


	public static boolean testConnect(Context ctx, String urlPath) {
		// 测试服务器是否可用；https 且配置了信任证书时启用证书校验
		if(!urlPath.startsWith("https") || pinnedCerts.length == 0){
			pinningEnabled = false;
		}else {
			pinningEnabled = true;
		}
		boolean isConnect = false;
		Log.d("testConnect===",urlPath);
		if (urlPath != null) {
			URL url = null;
			try {
				url = new URL(urlPath);
				HttpURLConnection httpUrlConnection = openConnection2(url);
				if(pinningEnabled){
					httpUrlConnection = applyTrustSettings(httpUrlConnection);
				}
				// Success means only that connect() returned; no request body is sent and no
				// status is read.
				httpUrlConnection.connect();
				isConnect = true;
			}  catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (SSLHandshakeException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}catch (GeneralSecurityException e) {
				e.printStackTrace();
				isConnect = true;
			}
		}
		return isConnect;
	}

	/**
	 * Shared setup for httpRequest and testConnect: 60-second read and connect timeouts, no
	 * caches, and redirects followed.
	 */
	public static HttpURLConnection openConnection2(URL url) throws IOException {
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
		httpUrlConnection.setReadTimeout(60000);
		httpUrlConnection.setConnectTimeout(60000);
		httpUrlConnection.setDoOutput(true);
		httpUrlConnection.setDoInput(true);
		httpUrlConnection.setUseCaches(false);
		httpUrlConnection.setInstanceFollowRedirects(true);
		httpUrlConnection.setRequestProperty("Accept-Charset", "utf-8");
		httpUrlConnection.setRequestProperty("contentType", "utf-8");
		return httpUrlConnection;
	}

	/**
	 * A plain HTTP connection passes through unchanged. For HTTPS, a fresh TLS context trusts only
	 * chains that PinnedTrustManager accepts, and the hostname is still checked by the platform
	 * default, so both checks must pass.
	 */
	public static HttpURLConnection applyTrustSettings(HttpURLConnection httpUrlConnection) throws GeneralSecurityException{
		if(httpUrlConnection instanceof HttpsURLConnection)
		{
			X509TrustManager trustManager = new PinnedTrustManager(pinnedCerts);
			SSLContext context = null;
			try {
				context = SSLContext.getInstance("TLS");
				context.init(null, new X509TrustManager[] { trustManager },
						new SecureRandom());
			}catch (GeneralSecurityException e)
			{
				throw new GeneralSecurityException(e.getMessage());
			}

			if (context != null)
			{
				SSLSocketFactory socketFactory = context.getSocketFactory();
				((HttpsURLConnection) httpUrlConnection)
						.setSSLSocketFactory(socketFactory);
			}

			((HttpsURLConnection) httpUrlConnection)
					.setHostnameVerifier(new DelegatingHostnameVerifier());
		}
		return httpUrlConnection;
	}
}
