/*
 * Drives the capture state machine on the thread that creates it, here the activity's. The
 * constructor starts DecodeThread and the preview, and messages whose codes are resource ids move
 * the state among PREVIEW, SUCCESS and DONE. Frames go to the decode thread's handler and results
 * come back here. A successful decode fills the shared QrResultBean, reports it through
 * QRScanActivity's static callback and finishes the activity. onPause calls quitSynchronously
 * before closing the camera driver.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import anyMed.AnyMed.R;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.camera.CameraManager;
import cn.org.bjca.signet.component.qr.decode.DecodeThread;
import cn.org.bjca.signet.component.qr.view.ViewfinderResultCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
final class ResultHandler extends Handler {

	private static final String TAG;

	private final QRScanActivity activity;
	private final DecodeThread decodeThread;
	private State state;
	private QrResultBean result;

	static {
		TAG = "a";
	}

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	/**
	 *
	 * @param decodeFormats
	 *            The set of barcode formats to use in decoding.
	 * @param characterSet
	 *            Could be null if no hint has been passed in about encoding.
	 */
	public ResultHandler(QRScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,QrResultBean result) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ViewfinderResultCallback(activity.getViewfinder()));
		decodeThread.start();
		// Starting in SUCCESS is what lets restartPreviewIfNeeded below request the first frame
		// and autofocus; in any other state it would do nothing.
		state = State.SUCCESS;
		this.result = result;

		// Start ourselves capturing previews and decoding.
		CameraManager.get().startPreview();
		restartPreviewIfNeeded();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.drawable.ChatItemBg:
			Log.d(TAG, "Got product query message");
			String url = (String) message.obj;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			activity.startActivity(intent);
			break;
		case R.drawable.__picker_camera:
			Log.d(TAG, "Got restart preview message");
			restartPreviewIfNeeded();
			break;
		case R.drawable.__picker_checkbox_bg:
			Log.d(TAG, "Got return scan result message");
			result.setErrCode("0x00000000");
			result.setErrMsg("成功");
			result.setQrCode(((Result) message.obj).getText());
			QRScanActivity.callback.onResult(result);
			break;
		case R.drawable.$avd_hide_password__1:
			// Autofocus re-arms itself only while previewing, so the loop stops once the state
			// leaves PREVIEW.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this,
						R.drawable.$avd_hide_password__1);
			}
			break;
		// Keeps scanning going: each such message sends one more preview frame to the decode
		// thread.
		case R.drawable.$avd_show_password__0:
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),
					R.drawable.$avd_hide_password__2);
			break;
		case R.drawable.$avd_show_password__1:
			Log.d(TAG, "Got decode succeeded message");
			state = State.SUCCESS;
			// onDecode runs first for the beep and vibration; the result is then filled in,
			// reported, and the activity closes.
			activity.onDecode((Result) message.obj, null);
			result.setErrCode("0x00000000");
			result.setErrMsg("成功");
			result.setQrCode(((Result) message.obj).getText());
			QRScanActivity.callback.onResult(result);
			activity.finish();
			break;
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		// The quit message goes to the decode thread, and join blocks until that thread exits; an
		// interrupt only ends the wait early.
		Message quit = Message.obtain(decodeThread.getHandler(), R.drawable.__picker_bg_material_item);
		quit.sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(R.drawable.$avd_show_password__1);
		removeMessages(R.drawable.$avd_show_password__0);
	}

	/**
	 * Moves SUCCESS to PREVIEW, asks for one frame and autofocus, then redraws the viewfinder; in
	 * PREVIEW or DONE it does nothing, so repeated restart requests are ignored.
	 */
	private void restartPreviewIfNeeded() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),
					R.drawable.$avd_hide_password__2);
			CameraManager.get().requestAutoFocus(this,R.drawable.$avd_hide_password__1);
			activity.refreshViewfinder();
		}
	}

}
