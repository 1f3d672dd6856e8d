/*
 * Wraps one OSS client. InitOss must run first, because it creates the client and stores the
 * single callback that every later upload and download reports to. Uploads and downloads are
 * asynchronous and report through OSSCallback from the SDK's completion handlers. GetFileUrl is
 * synchronous and signs against mBucketName, which holds the bucket of the latest upload, or the
 * configured default if nothing has been uploaded yet.
 */
package com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 阿里云OSS操作（上传、下载、签名地址），结果通过 OSSCallback 返回
 */
public class OSSHelper {
    private OSS mOSS;
    private OSSCallback mOSSCallback;
    /**
     * Starts as the configured image bucket and is replaced on every UpLoadFile call, so
     * GetFileUrl signs for the bucket most recently uploaded to.
     */
    private String mBucketName = OSSConfig.BUCKET_NAME;

    //初始化OSS客户端
    public void InitOss(Context context, String accessKeyId, String accessKeySecret, String endpoint, OSSCallback callback) {
        mOSSCallback = callback;
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        // Sets 15 s connect and socket timeouts, at most 5 parallel requests, and 2 retries for
        // each failed request.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // Uses the application context so the client does not keep an activity alive.
        mOSS = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
    }

    //上传文件数据
    public void UpLoadFile(String bucketName, String objectKey, byte[] data) {
        // Recorded before sending, so it changes even if the upload later fails.
        mBucketName = bucketName;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, data);
        // Returns immediately; the outcome arrives later through one of the two handlers below.
        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mOSSCallback.OSSUpLoadFileSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                mOSSCallback.OSSUpLoadFileFailure(request, clientException, serviceException);
            }
        });
    }

    //下载文件到本地路径，过程中返回进度
    public void DownloadFile(String bucketName, String objectKey, final String localPath) {
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        // Forwards progress straight to OSSDownloadFileProgress as bytes so far and total size.
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                mOSSCallback.OSSDownloadFileProgress(currentSize, totalSize);
            }
        });
        mOSS.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try {
                    File file = new File(localPath);
                    // Creates any missing parent folders; a bare file name has no parent and is
                    // resolved against the working directory.
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream is = result.getObjectContent();
                    FileOutputStream fos = new FileOutputStream(file);
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                    is.close();
                    // Success is reported only after both streams are closed.
                    mOSSCallback.OSSDownloadFileSuccess(localPath);
                } catch (Exception ex) {
                    // Local I/O errors are wrapped in a ClientException with no service exception,
                    // so listeners handle them through the same failure path.
                    mOSSCallback.OSSDownloadFileFailure(request, new ClientException(ex), null);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                mOSSCallback.OSSDownloadFileFailure(request, clientException, serviceException);
            }
        });
    }

    //获取文件的签名访问地址，失败时返回空字符串
    public String GetFileUrl(String objectKey, long expiredTimeInSeconds) {
        try {
            // Signs a URL valid for the given number of seconds, for example 3600 for one hour,
            // always for mBucketName and never for a bucket passed in.
            return mOSS.presignConstrainedObjectURL(mBucketName, objectKey, expiredTimeInSeconds);
        } catch (ClientException ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
