package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (the SDK is not on Maven Central): the SDK's
 * LocationClient hands each location result to onReceiveLocation.
 */
public abstract class BDAbstractLocationListener {
	public abstract void onReceiveLocation (BDLocation location);
}
