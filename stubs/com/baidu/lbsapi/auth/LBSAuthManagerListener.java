package com.baidu.lbsapi.auth;

/**
 * Stand-in for the Baidu LBS SDK's key-check listener (the SDK is not on Maven Central).
 */
public interface LBSAuthManagerListener {
	void onAuthResult (int status, String message);
}
