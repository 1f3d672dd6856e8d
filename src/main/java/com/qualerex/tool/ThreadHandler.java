/*
 * Handler bound to its own newly started HandlerThread, so its messages run one after another on
 * that background thread. The factory methods start the thread, named TAG unless given and at
 * default priority unless given, before building the handler, because the looper exists only after
 * start. destroy stops that looper.
 */
package com.qualerex.tool;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

public class ThreadHandler extends Handler {
	private static final String TAG = "ThreadHandler";
	
	public static final ThreadHandler createHandler(){
		return createHandler(TAG);
	}
	
	public static final ThreadHandler createHandler(String threadName){
		HandlerThread thread = createThread(threadName,Process.THREAD_PRIORITY_DEFAULT);
		return new ThreadHandler(thread);
	}
	
	public static final ThreadHandler createHandler(String threadName,int priority){
		HandlerThread thread = createThread(threadName,priority);
		return new ThreadHandler(thread);
	}
	
	public static final ThreadHandler createHandler(Callback callback){
		return createHandler(TAG, callback);
	}
	
	public static final ThreadHandler createHandler(String threadName,Callback callback){
		HandlerThread thread = createThread(threadName,Process.THREAD_PRIORITY_DEFAULT);
		return new ThreadHandler(thread, callback);
	}
	
	private static HandlerThread createThread(String threadName,int priority){
		HandlerThread thread = new HandlerThread(threadName, priority);
		thread.start();
		return thread;
	}
	
	private HandlerThread mThread;
	
	private ThreadHandler(HandlerThread thread){
		// getLooper waits until the started thread has prepared its looper.
		super(thread.getLooper());
		this.mThread = thread;
	}
	
	private ThreadHandler(HandlerThread thread,Callback callback){
		super(thread.getLooper(), callback);
		this.mThread = thread;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
	
	public void destroy() {
		if (null == mThread) return ;
		
		// quitSafely, available from API 18, lets messages already due finish running; older
		// versions quit at once and drop pending ones. Clearing mThread makes a second call do
		// nothing.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			mThread.quitSafely();
		}else{
			mThread.quit();
		}
		
		mThread = null;
	}
	
}
