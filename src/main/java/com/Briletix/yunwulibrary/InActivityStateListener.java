/*
 * Callbacks for a QR scan's outcome and for video activity state changes.
 */
package com.briletix.yunwulibrary;

public interface InActivityStateListener 
{
	public void OnScanQRCode(String QRCode, String info, boolean success);
	
	public void OnVideoActivityStateChange(int state);
}
