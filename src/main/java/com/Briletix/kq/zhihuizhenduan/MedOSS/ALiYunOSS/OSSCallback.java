/*
 * Callback set through which OSSHelper reports asynchronous results. Each operation has a success
 * method and a failure method, and every failure method receives both a client-side and a
 * service-side exception. OSSHelper passes null for the service exception when writing the
 * downloaded file locally fails.
 */
package com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * OSSHelper 的操作结果回调
 */
public interface OSSCallback {
    void OSSUpLoadFileSuccess(PutObjectRequest request, PutObjectResult result);

    void OSSUpLoadFileFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);

    void OSSGetFileSuccess(ListObjectsRequest request, ListObjectsResult result);

    void OSSGetFileFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException);

    void OSSDeleteFileSuccess(DeleteObjectRequest request, DeleteObjectResult result);

    void OSSDeleteFileFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException);

    /**
     * Called repeatedly during a download with the bytes received so far and the total size.
     */
    void OSSDownloadFileProgress(long currentSize, long totalSize);

    /**
     * Receives the local path the object was written to, not the object key.
     */
    void OSSDownloadFileSuccess(String filePath);

    void OSSDownloadFileFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
}
