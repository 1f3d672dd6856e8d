package com.briletix.kq.zhihuizhenduan.netrequest;

/**
 * 异步任务回调
 */
public interface TaskCallback {

    /**
     * 异步任务回调
     *
     * @param success  成功
     * @param code     任务类型
     * @param response 任务响应
     */
    void onComplete(boolean success, int code, String response);
}
