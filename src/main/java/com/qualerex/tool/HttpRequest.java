/*
 * Runs one HTTP or HTTPS request for native code in stages, reporting each stage back through
 * native callbacks. createHttpRequest builds the connection from static proxy, timeout and
 * certificate settings. StartReq sends the headers, sendContent streams the body,
 * SendContentFinished reads the status and headers, and readData pulls the response in chunks.
 * Blocking work runs as tasks posted to a per-request ThreadHandler, and each result is posted to
 * mMainHandler with mNativeObjPtr. close sets mClosed under a lock on TAG so that later header,
 * send-complete and failure notifications are dropped.
 */
package com.qualerex.tool;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpRequest {
    private static final String TAG = "HttpRequest";
    /**
     * Two hours in milliseconds; SetTimeouts caps larger values to this.
     */
    private static final int MAX_TIMEOUT = 2 * 3600 * 1000;
    private HttpURLConnection mUrlConnection = null;
    private OutputStream mOutputStream = null;
    private InputStream mInputStream = null;
    /**
     * Integer.MAX_VALUE means no response code yet; once SendContentFinished stores the real code,
     * sendContentSync refuses further body writes.
     */
    private int mRspCode = Integer.MAX_VALUE;
    private String mRequestUrl = "";
    /**
     * Handle passed back to every native callback; close resets it to 0.
     */
    private long mNativeObjPtr = 0;
    /**
     * Written by close and read by the notification helpers, always under the lock on TAG.
     */
    private boolean mClosed = false;
    /**
     * Stays 0 until headers arrive, then holds the server's positive Content-Length or -1.
     */
    private int mRspContentLength = 0;
    private Map<String, List<String>> mHeaderFields = null;

    private ThreadHandler mRequestHandler = null;
    /**
     * Created with the object, so it posts to the looper of the thread that constructs the
     * request, and every native callback runs there.
     */
    private Handler mMainHandler = new Handler();

    /**
     * Static proxy settings shared by every request created after SetProxy; the user and password
     * are stored here and are not sent with requests.
     */
    private static Proxy mHttpProxy = Proxy.NO_PROXY;
    private static String mHttpProxyUser = null;
    private static String mHttpProxyPswd = null;
    private static int mConnectTimeout = 30000;
    private static int mReadTimeout = 30000;
    /**
     * Read at handshake time by the shared trust manager and hostname verifier, so a change
     * affects later handshakes even on requests created earlier.
     */
    private static boolean mVerifyHTTPSCert = true;

    private HttpRequest(HttpURLConnection urlConnection, long nativeObjPtr){
        mUrlConnection = urlConnection;
        mRequestUrl = urlConnection.getURL().toString();
        mNativeObjPtr = nativeObjPtr;
    }

    /**
     * A null or empty IP clears the proxy and sets the credentials to empty strings. The port
     * arrives as a short, so a value above 32767 is negative; InetSocketAddress then throws and
     * the method returns false.
     */
    public static boolean SetProxy(String pIP, short pPort, String pUser, String pPswd) {
        try {
            if(TextUtils.isEmpty(pIP)) {
                mHttpProxy = Proxy.NO_PROXY;
                mHttpProxyUser = "";
                mHttpProxyPswd = "";
            } else {
                mHttpProxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(pIP, pPort));
                mHttpProxyUser = pUser;
                mHttpProxyPswd = pPswd;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * rspTimeout becomes the read timeout and sndTimeout and readTimeout are not read. Each value
     * is capped at MAX_TIMEOUT, e.g. 9,000,000 becomes 7,200,000; negative values pass through,
     * and setConnectTimeout then throws inside createHttpRequest.
     */
    public static boolean SetTimeouts(int connTimeout, int rspTimeout, int sndTimeout, int readTimeout) {
        mConnectTimeout = connTimeout > MAX_TIMEOUT ? MAX_TIMEOUT : connTimeout;
        mReadTimeout = rspTimeout > MAX_TIMEOUT ? MAX_TIMEOUT : rspTimeout;
        CRLog.i(TAG + " SetTimeouts mConnectTimeout:" + mConnectTimeout + " mReadTimeout:" + mReadTimeout);
        return true;
    }

    public static void SetVerifyHTTPSCert(boolean verify) {
        mVerifyHTTPSCert = verify;
    }

    public static boolean bVerifyHTTPSCert() {
        return mVerifyHTTPSCert;
    }

    /**
     * Returns null after logging on any failure, such as a malformed URL, a negative timeout, or a
     * null factory from getTrustedFactory that setSSLSocketFactory rejects.
     */
    static HttpRequest createHttpRequest(String pRequestUrl, long nativeObjPtr) {
        try {
            // Without a proxy from SetProxy, the system's proxy settings apply.
            URL url = new URL(pRequestUrl);
            // Reference comparison works because SetProxy assigns the Proxy.NO_PROXY constant
            // itself when clearing.
            HttpURLConnection httpUrlConnection = (HttpURLConnection) (mHttpProxy == Proxy.NO_PROXY ? url.openConnection() : url.openConnection(mHttpProxy));
            if(httpUrlConnection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection)httpUrlConnection;
                // Both objects are shared statics built once, and their checks depend on
                // mVerifyHTTPSCert at handshake time.
                httpsUrlConnection.setSSLSocketFactory(getTrustedFactory());
                httpsUrlConnection.setHostnameVerifier(getTrustedVerifier());
            }
            httpUrlConnection.setConnectTimeout(mConnectTimeout);
            httpUrlConnection.setReadTimeout(mReadTimeout);
            httpUrlConnection.setUseCaches(false);
            HttpRequest httpRequest = new HttpRequest(httpUrlConnection, nativeObjPtr);
            return  httpRequest;
        } catch (Exception e) {
            CRLog.w("%s createHttpRequest ex:%s", TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Creates the request's handler and runs the header send on it. sendContent,
     * SendContentFinished and readData post to the same handler, so they throw on a null
     * mRequestHandler if StartReq has not run.
     */
    void StartReq(final String verb, final int contentLength, final ArrayList<String> exHeaders){
        try {
            mRequestHandler = ThreadHandler.createHandler(TAG);
            mRequestHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendHttpRequestSync(mUrlConnection, verb, contentLength, exHeaders);
                }
            });
        } catch (Exception e) { requestFailed(getErrCode(e), e.getMessage()); }
    }

    /**
     * Runs on the request handler and reports through sendRequestComplete or requestFailed, so
     * callers learn the outcome from callbacks rather than the return value.
     */
    private boolean sendHttpRequestSync(HttpURLConnection urlConnection, String verb, int contentLength, ArrayList<String> exHeaders) {
        try {
            // set request method
            urlConnection.setRequestMethod(verb);
            // Asks the server not to compress, so the bytes read are the body as the server sent
            // it.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("Connection", "close");
            if (exHeaders != null) {
                int k = 0;
                for (; k < exHeaders.size(); k++) {
                    // Each extra header is split at its first colon only, so values may contain
                    // colons. Entries without a colon are skipped, and a value keeps any leading
                    // space, e.g. "X-A: b" sets "X-A" to " b". A matching name replaces the two
                    // defaults above.
                    String[] HeaderKV = exHeaders.get(k).split(":", 2);
                    if (HeaderKV.length >= 2)
                        urlConnection.setRequestProperty(HeaderKV[0], HeaderKV[1]);
                }
            }

            // send request header
            if(contentLength > 0){
                // Output is enabled only for a positive body length, so with length 0 no output
                // stream is opened and body writes become no-ops.
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
            }
            urlConnection.connect();
            // The send-complete callback is posted after connect and before the output stream is
            // fetched.
            sendRequestComplete();

            if (contentLength > 0) {
                mOutputStream = urlConnection.getOutputStream();
            }
            return true;
        } catch (Exception e) {
            requestFailed(getErrCode(e), e.getMessage());
            return  false;
        }
    }

    /**
     * Maps an exception to an HTTPERR code: address errors give 2, timeouts 1, TLS errors 4 and
     * anything else 0; HTTPERR_RSPDATERR is never returned here. After close, logging stops but a
     * code is still returned.
     */
    private int getErrCode(Exception ex) {
        if (!mClosed) {
            CRLog.w(TAG + " url:" + mRequestUrl + " ex:" + ex.toString());
        }
        if(ex instanceof UnknownHostException || ex instanceof UnknownServiceException || ex instanceof MalformedURLException)
            return HTTPERR_ADDRERR;
        if(ex instanceof SocketTimeoutException)
            return HTTPERR_TIMEOUT;
        if (ex instanceof SSLException)
            return HTTPERR_SSL_ERR;
        return HTTPERR_UNKNOW;
    }

    /**
     * Posts the write to the request handler with the same array, so the caller should leave dat
     * unchanged until sendContentComplete arrives.
     */
    public void sendContent(final byte[] dat) {
        mRequestHandler.post(new Runnable() {
            @Override
            public void run() {
                sendContentSync(dat);
            }
        });
    }
    /**
     * Returns false once a response code exists, and returns true without writing when no output
     * stream was opened or dat is null.
     */
    public boolean sendContentSync(byte[] dat){
        try {
            if (mRspCode != Integer.MAX_VALUE) {
                return false;
            }
            if (null == mOutputStream) {
                return true;
            }

            if(dat != null) {
                mOutputStream.write(dat);
                mOutputStream.flush();

                final int datLen = dat.length;
                // Reports the byte count, e.g. writing 4096 bytes posts sendContentComplete(ptr,
                // 4096). It does not check mClosed and reads mNativeObjPtr when it runs, which is
                // 0 after close.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendContentComplete(mNativeObjPtr, datLen);
                    }
                });
            }
        }catch (Exception e) { requestFailed(getErrCode(e), e.getMessage());return  false;}
        return true;
    }

    public void SendContentFinished(){
        mRequestHandler.post(new Runnable() {
            @Override
            public void run() {
                // Closing the output stream ends the body; getResponseCode then blocks until the
                // status line arrives.
                try {
                    if (mOutputStream != null) {
                        mOutputStream.close();
                        mOutputStream = null;
                    }
                    mRspCode = mUrlConnection.getResponseCode();
                    final int contentLength = mUrlConnection.getContentLength();
                    // 2xx responses are read from getInputStream and others from getErrorStream,
                    // which can be null when there is no body; readDataSync then reports 0 bytes.
                    if (mRspCode >= HttpURLConnection.HTTP_OK && mRspCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                        mInputStream = mUrlConnection.getInputStream();
                    } else {
                        mInputStream = mUrlConnection.getErrorStream();
                    }
                    // Stored before the header callback is posted, so getHttpHeaders sees them
                    // from that callback on.
                    mHeaderFields = mUrlConnection.getHeaderFields();
                    httpHeaderAvaliable(contentLength);
                } catch (Exception e) {
                    String errDesc = e.getMessage();
                    int errCode = getErrCode(e);
                    requestFailed(errCode, errDesc);
                }
            }
        });
    }

    public int getContentLength(){return mRspContentLength;}

    /**
     * Emits one "Key: value\r\n" line per value. HttpURLConnection files the status line under a
     * null key, so it is written without a prefix. ETag "abc" becomes "ETag: abc\r\n"; the match
     * is case-sensitive, so "etag" keeps its quotes.
     */
    public String getHttpHeaders(){
        if (null == mHeaderFields) {
            return "";
        }

        StringBuffer headerBuffer = new StringBuffer();
        for(String key : mHeaderFields.keySet()) {
            List<String> values = mHeaderFields.get(key);
            for (String value : values) {
                if ("ETag".equals(key)) {
                    value = value.replace("\"", "");
                }
                if (!TextUtils.isEmpty(key)) {
                    headerBuffer.append(key);
                    headerBuffer.append(": ");
                }
                headerBuffer.append(value);
                headerBuffer.append("\r\n");
            }
        }
        return headerBuffer.toString();
    }

    public void readData(final int maxToRead) {
        mRequestHandler.post(new Runnable() {
            @Override
            public void run() {
                readDataSync(maxToRead);
            }
        });
    }

    /**
     * Makes one read of up to maxToRead bytes, which may return fewer. A fresh buffer each call
     * keeps the array handed to the main thread from being overwritten. At end of stream the
     * length is -1 and the stream is closed and the connection dropped. That length is reported
     * unchanged, so native code sees -1 or 0 at the end, and 0 when there is no stream. A negative
     * maxToRead throws and is reported as HTTPERR_UNKNOW.
     */
    private boolean readDataSync(final int maxToRead){
        try {
            byte[] readDat = new byte[maxToRead];
            int datLen = 0;
            if (null != mInputStream) {
                datLen = mInputStream.read(readDat);
                if (datLen <= 0) {
                    mInputStream.close();
                    mInputStream = null;

                    mUrlConnection.disconnect();
                }
            }

            final int datLenF = datLen;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    readDataComplete(mNativeObjPtr, readDat, datLenF);
                }
            });
        }catch (Exception e) { requestFailed(getErrCode(e), e.getMessage());return  false;}
        return true;
    }

    private void sendRequestComplete(){
        // The lock is on the TAG string constant, so it guards mClosed across all instances rather
        // than per request.
        synchronized (TAG) {
            if (mClosed) {
                return;
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sendRequestComplete(mNativeObjPtr);
            }
        });
    }

    private void httpHeaderAvaliable(int contentLength) {
        synchronized (TAG) {
            if (mClosed) {
                return;
            }
        }

        // A zero or unknown (-1) length both become -1 for getContentLength, while the native
        // callback gets the raw value.
        if(contentLength <= 0) {
            mRspContentLength = -1;
        } else {
            mRspContentLength = contentLength;
        }

        final int contentLengthF = contentLength;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    httpHeaderAvaliable(mNativeObjPtr, contentLengthF);
                }catch (Exception e) { CRLog.w("%s httpHeaderAvaliable ex:%s", TAG, e.getMessage());}
            }
        });
    }

    /**
     * Logs only when a description exists; any exception from the native failure callback is
     * swallowed.
     */
    private void requestFailed(final int errCode, final String errDesc) {
        synchronized (TAG) {
            if (mClosed) {
                return;
            }
        }
        if (!TextUtils.isEmpty(errDesc)) {
            CRLog.w("requestFinished(" + mRequestUrl + ") errCode:" + errCode + " errDesc:" + errDesc);
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try { httpRequestFailed(mNativeObjPtr, errCode); }catch (Exception e) {}
            }
        });
    }

    /**
     * mClosed is set first so running tasks stop posting most callbacks, and the pointer is zeroed
     * so callbacks already posted pass 0; all exceptions here are swallowed.
     */
    void close(){
        try {
            synchronized (TAG) {
                mClosed = true;
            }
            mNativeObjPtr = 0;
            mRequestHandler.destroy();
            mRequestHandler = null;
            mUrlConnection.disconnect();
        }catch (Exception e) {}
    }

    // native interface
    private native void sendRequestComplete(long nativeObjPtr);
    private native void sendContentComplete(long nativeObjPtr, int datLen);
    private native void httpRequestFailed(long nativeObjPtr, int errCode);
    private native void httpHeaderAvaliable(long nativeObjPtr, int contentLength);
    private native void readDataComplete(long nativeObjPtr, byte[] dat, int datLen);

    /**
     * Error codes passed to httpRequestFailed, chosen by getErrCode.
     */
    public static final int HTTPERR_UNKNOW = 0;
    public static final int HTTPERR_TIMEOUT = 1;
    public static final int HTTPERR_ADDRERR = 2;
    public static final int HTTPERR_RSPDATERR = 3;
    public static final int HTTPERR_SSL_ERR = 4;

    private static SSLSocketFactory TRUSTED_FACTORY = null;
    private static HostnameVerifier TRUSTED_VERIFIER = null;
    /**
     * Built once from a TLS context using TrustAllManager; if building fails the field stays null
     * and the next call tries again.
     */
    private static SSLSocketFactory getTrustedFactory() throws IOException {
        if (TRUSTED_FACTORY == null) {
            try {
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new HttpRequest.TrustAllManager()};
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustAllCerts, new SecureRandom());
                TRUSTED_FACTORY = sslContext.getSocketFactory();
            } catch (Exception e) { }
        }
        return TRUSTED_FACTORY;
    }

    /**
     * With verification on, delegates to the platform default verifier and logs mismatches; with
     * it off, accepts any host name.
     */
    private static HostnameVerifier getTrustedVerifier() {
        if (TRUSTED_VERIFIER == null) {
            TRUSTED_VERIFIER = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    if(bVerifyHTTPSCert()) {
                        boolean bResult = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        if(!bResult) {
                            CRLog.i("%s HostnameVerifier fail hostname:%s", TAG, hostname);
                        }
                        return bResult;
                    } else {
                        return true;
                    }
                }
            };
        }
        return TRUSTED_VERIFIER;
    }

    /**
     * With verification off, every server chain is accepted. With it on, the chain must be
     * non-empty and pass every platform default X509 trust manager, and each certificate must be
     * within its validity dates now; any failure throws and aborts the handshake.
     */
    private static final class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(final java.security.cert.X509Certificate[] chain, final String authType) throws java.security.cert.CertificateException { }
        @Override
        public void checkServerTrusted(final java.security.cert.X509Certificate[] chain, final String authType) throws java.security.cert.CertificateException {
            if(!HttpRequest.bVerifyHTTPSCert()) {
                return;
            }
            if(null == chain) {
                throw new java.security.cert.CertificateException("check server x509Certificates is null");
            }
            if(chain.length <= 0){
                throw new java.security.cert.CertificateException("check server x509Certificates is empty");
            }
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
                // A null KeyStore initialises the factory with the platform's default trusted
                // certificates.
                factory.init((KeyStore) null);
                TrustManager[] trustManagers = factory.getTrustManagers();
                for (TrustManager trustManager : trustManagers)
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                throw new CertificateException(e);
            }
            // checkValidity throws when a certificate is expired or not yet valid, so one bad
            // certificate rejects the chain.
            Date date = new Date(System.currentTimeMillis());
            for (X509Certificate cert : chain)
                cert.checkValidity(date);
        }
        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
    }
}
