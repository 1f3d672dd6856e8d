package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.QueueInfo;
import com.qualerex.cloudroomvideosdk.model.QueueStatus;
import com.qualerex.cloudroomvideosdk.model.QueuingInfo;
import com.qualerex.cloudroomvideosdk.model.UserInfo;
import com.qualerex.cloudroomvideosdk.model.VideoSessionInfo;

import java.util.ArrayList;

/**
 * Singleton wrapper over the native queue calls. Results of the void requests go to the callbacks
 * registered through registerCallback.
 */
public final class QualerexQueue {

	public interface QualerexQueueCallback {
		/**
		 * 初始化排队数据回调
		 * 
		 * @param err 初始化结果
		 * @param exData 扩展字段
		 */
		public void initQueueDatRslt(CRVIDEOSDK_ERR_DEF err, String exData);

		/**
		 * 开始业务结果回调
		 * 
		 * @param serviceId 业务Id
		 * @param err 返回码
		 * @param exData 扩展字段
		 */
		public void startServiceRslt(int serviceId, CRVIDEOSDK_ERR_DEF err, String exData);

		/**
		 * 当结束业务时回调
		 * 
		 * @param serviceId 业务Id
		 * @param err 返回码
		 * @param exData 扩展字段
		 */
		public void stopServiceRslt(int serviceId, CRVIDEOSDK_ERR_DEF err, String exData);

		/**
		 * 队列状态改变时回调
		 * 
		 * @param queueStatus 队列状态
		 */
		public void queueStatusChanged(QueueStatus queueStatus);

		/**
		 * 呼叫者信息更新时回调
		 * 
		 * @param queuingInfo 用户排队信息
		 */
		public void queuingInfoChanged(QueuingInfo queuingInfo);

		/**
		 * 开始排队结果回调
		 * 
		 * @param err 返回码
		 * @param exData 扩展字段
		 */
		public void startQueuingRslt(CRVIDEOSDK_ERR_DEF err, String exData);

		/**
		 * 结束排队结果回调
		 * 
		 * @param err 返回码
		 * @param exData 扩展字段
		 */
		public void stopQueuingRslt(CRVIDEOSDK_ERR_DEF err, String exData);

		/**
		 * 请求分配用户结果回调
		 * 
		 * @param err 返回码
		 * @param user 分配的用户
		 * @param exData 扩展字段
		 */
		void reqAssignUserRslt(CRVIDEOSDK_ERR_DEF err, UserInfo user, String exData);

		/**
		 * 自动分配用户通知
		 * 
		 * @param user 分配的用户
		 */
		void autoAssignUser(UserInfo user);

		/**
		 * 响应分配用户结果回调
		 * 
		 * @param err 返回码
		 * @param exData 扩展字段
		 */
		public void responseAssignUserRslt(CRVIDEOSDK_ERR_DEF err, String exData);

		/**
		 * 取消分配用户通知
		 * 
		 * @param queueId 队列Id
		 * @param userId 用户ID
		 */
		void cancelAssignUser(int queueId, String userId);
	}

	/**
	 * Also serves as the lock in getInstance.
	 */
	private static String TAG = "QualerexQueue";
	
	private QualerexQueueCallback mCallback = null;
	
	private static QualerexQueue mInstance = null;
	
	private QualerexQueue() {
	}
	
	public static QualerexQueue getInstance() {
	    // The null check and the creation share one lock, so concurrent first calls create a
	    // single instance.
	    synchronized(TAG) {
	        if (mInstance == null) {
	            mInstance = new QualerexQueue();
	        }
	    }
	return mInstance;
  }
	
	/**
     * 设置排队管理器回调
     * 
     * @param callback 回调
     * @deprecated
     */
    @Deprecated
	public void setQueueCallback(QualerexQueueCallback callback) {
	    // The previous callback is unregistered first, so this method keeps at most one callback
	    // registered, and null only removes it. mCallback records only the callback set here;
	    // callbacks added with registerCallback are not tracked.
	    if (mCallback != null) {
	        unregisterCallback(mCallback);
	    }
	    if (callback != null) {
	        registerCallback(callback);
	    }
	    mCallback = callback;
	}
    
    /**
     * Adds to the callbacks kept by QueueCallback. Unlike setQueueCallback, it removes no earlier
     * callback.
     */
    public void registerCallback(QualerexQueueCallback callback) {
        QueueCallback.getInstance().registerCallback(callback);
    }
    
    public void unregisterCallback(QualerexQueueCallback callback) {
        QueueCallback.getInstance().unregisterCallback(callback);
    }
    
    native void setCallback(QualerexQueueCallback cb);
	
	public native void initQueue(String qiKey);
	
	public native ArrayList<Integer> getServiceQueues();
	
	public void startService(int serviceId, String exData) {
		// Always passes srvstatus 2. Use the three-argument overload to send another value.
		startService(serviceId, 2, exData);
	}
	
	public native void startService(int serviceId, int srvstatus, String exData);
	
	public native void stopService(int serviceId, String exData);
	
	public native ArrayList<QueueInfo> getAllQueueInfo();

	public native QueueStatus getQueueStatus(int queueId);

	public native void refreshAllQueueStatus();

	public void startQueuing(int queueId) {
		// exData and exData2 both default to empty strings.
		startQueuing(queueId, "", "");
	}

	public void startQueuing(int queueId, String exData) {
		// exData2 stays empty. Callers who need it must use the three-argument form.
		startQueuing(queueId, exData, "");
	}

	public native void startQueuing(int queueId, String exData, String exData2);
	
	public native void stopQueuing(String exData);
	
	public native void reqAssignUser(String exData);
	
	public native void acceptAssignUser(int queueId, String userId, String exData);
	
	public native void rejectAssignUser(int queueId, String userId, String exData);
	
	public native QueuingInfo getQueuingInfo();
	
	public native VideoSessionInfo getSessionInfo();

}
