package com.alipay.apmobilesecuritysdk.face;

/**
 * Stand-in for the Alipay security SDK's token client (the SDK is not on Maven Central); only the
 * listener type that the app's listener peer implements.
 */
public class TMNTokenClient {
	public interface InitResultListener {
		void onResult (String token, int code);
	}
}
