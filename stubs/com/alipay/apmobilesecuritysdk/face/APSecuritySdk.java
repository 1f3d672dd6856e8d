package com.alipay.apmobilesecuritysdk.face;

/**
 * Stand-in for the Alipay security SDK's entry class (the SDK is not on Maven Central); only the
 * listener type and the result type that the app's listener peer names.
 */
public class APSecuritySdk {
	public interface InitResultListener {
		void onResult (TokenResult result);
	}

	public static class TokenResult {
	}
}
