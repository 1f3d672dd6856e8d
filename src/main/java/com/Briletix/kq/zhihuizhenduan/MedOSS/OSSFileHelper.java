/*
 * Uploads byte arrays to OSS one at a time from a queue and downloads objects to local files,
 * passing results to callbacks supplied by the caller. One shared instance is registered as the
 * OSSCallback, so OSSHelper reports back here. StartUpLoad adds a file to the queue and calls
 * UpLoadOSSFile, which starts the head of the queue only when no upload is running. Each success
 * or failure callback removes that file, clears the busy flag and calls UpLoadOSSFile again, so
 * the queue empties itself. When the queue is empty, one completion result is sent and the
 * collected success records are cleared.
 */
package com.briletix.kq.zhihuizhenduan.MedOSS;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS.OSSCallback;
import com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS.OSSConfig;
import com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS.OSSHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.ImageOSS.ImageOSSModel;
import com.briletix.medcareutils.StringTool;

import java.util.ArrayList;
import java.util.List;

public class OSSFileHelper implements OSSCallback {
    private Context mContext;
    private OSSHelper mOSSHelper;

    private List<OSSFileModel> FilesUploadLists = new ArrayList<>();
    private List<ImageOSSModel> UploadSuccessLists = new ArrayList<>();
    private OSSUpLoadCallback mOSSUpLoadCallback;

    private boolean isUploading = false;
    private OSSFileModel CurrentOSSFile;
    private static OSSFileHelper mInstance;

    private OSSFileHelper(Context context) {
        this.mContext = context;
        mOSSHelper = new OSSHelper();
        mOSSHelper.InitOss(this.mContext, OSSConfig.OSS_ACCESS_KEY_ID, OSSConfig.OSS_ACCESS_KEY_SECRET, OSSConfig.OSS_ENDPOINT, this);
    }

    /**
     * The instance is built on the first call and keeps that call's Context; later calls ignore
     * their argument and return the same object.
     */
    public static OSSFileHelper Instance(Context context){
        if (mInstance == null){
            mInstance = new OSSFileHelper(context);
        }

        return mInstance;
    }


    public interface OSSUpLoadCallback{
        void OnUpLoadCompleted(boolean isSucc, String msg);
    }

    public void StartUpLoad(OSSFileModel ossFileInfo, OSSUpLoadCallback ossUpLoadCallback) {
        // This field is replaced on every call, so only the latest caller hears when the batch
        // completes.
        this.mOSSUpLoadCallback = ossUpLoadCallback;

        SetUpLoadList(ossFileInfo);
        UpLoadOSSFile();
    }

    /**
     * 初始化上传文件数据
     * @param ossModel
     */
    private void SetUpLoadList(OSSFileModel ossModel) {
        // A null model is skipped, but UpLoadOSSFile still runs, so a call made while idle with an
        // empty queue reports failure at once.
        if (ossModel == null) {
            return;
        }

       FilesUploadLists.add(ossModel);
    }

    /**
     * 将准备好的数据上传到OSS服务器
     */
    private void UpLoadOSSFile() {

        System.out.println("UpLoadOSSFile=" + FilesUploadLists.size());
        // Only one upload runs at a time; a file added while busy waits until a completion
        // callback calls this method again.
        if (isUploading){
            return;
        }

        if (FilesUploadLists.size() > 0) {
            isUploading = true;
            // The head stays in the list while it uploads; the callbacks remove it once OSS
            // answers.
            CurrentOSSFile = FilesUploadLists.get(0);
            mOSSHelper.UpLoadFile(OSSConfig.BUCKET_NAME, CurrentOSSFile.ObjectName, CurrentOSSFile.FileData);
        } else {
            isUploading = false;
            CurrentOSSFile = null;

            // Success means at least one upload added a record; uploads whose model has no
            // ImageInfo add none, so a batch made only of those reports failure.
            boolean isSucc = UploadSuccessLists.size() > 0;
            String msg = isSucc ? UploadSuccessLists.toString() : "上传文件失败";
            if (mOSSUpLoadCallback != null) {
                mOSSUpLoadCallback.OnUpLoadCompleted(isSucc, msg);
            }

            // The records are cleared after reporting so the next batch does not carry them.
            UploadSuccessLists.clear();
        }
    }

    public String GetFileNameSplit(String filePath){
        String fileName = "";
        try {
            if (filePath != null && !filePath.equals("")) {
                // Splitting on '/' keeps the last segment, e.g. "a/b/c.jpg" gives "c.jpg";
                // trailing empty strings are dropped, so "a/b/" gives "b" and "/" gives an empty
                // array, which is why the length is checked.
                String arr[] = filePath.split("\\/");
                if (arr != null) {
                    if (arr.length > 0) {
                        fileName = arr[arr.length - 1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  fileName;
    }

    ////////////////////////////////////////////////////  下载OSS文件到本地
    public interface OSSDownloadFileCallback{
        void OnDownloadFileProgress(int progress);
        void OnDownloadFileSuccess(String localFilePath);
        void OnDownloadFileFailure();
    }

    private OSSDownloadFileCallback mOSSDownloadFileCallback;
    public void DownloadOssFile(OSSDownloadFileCallback downloadFileCallback, String ossPath, String localPath) {
        System.out.println("下载文件到本地==>OSS完整路径=" + ossPath + "   ，本地文件路径="+localPath);
        mOSSDownloadFileCallback = downloadFileCallback;
        if (mOSSHelper != null) {
            // Downloads read from the OMS bucket, not the bucket that uploads go to; if there is
            // no helper, nothing happens and no callback fires.
            mOSSHelper.DownloadFile(OSSConfig.OMS_BUCKET_NAME, ossPath, localPath);
        }
    }


    ////////////////////////////////////////////////////OSS上传文件回调
    @Override
    public void OSSUpLoadFileSuccess(PutObjectRequest request, PutObjectResult result) {
        // 上传成功
        System.out.println("文件上传成功！");
        if(CurrentOSSFile != null){
            if (CurrentOSSFile.ImageInfo != null && result != null) {
                //上传成功后返回完整地址
                String ossObjectName = request.getObjectKey();
                //获取阿里云图片路径
                String ossFilePath = mOSSHelper.GetFileUrl(ossObjectName, 30L * 365 * 24 * 60 * 60);
                System.out.println("文件上传成功后获取地址=" + ossFilePath);

                ImageOSSModel imageInfo = new ImageOSSModel();
                imageInfo.setImageId(CurrentOSSFile.ImageInfo.getImageId());
                // ImagePath holds the Base64 of the URL with '+' written as %2B, so it survives in
                // a URL query where a raw '+' reads as a space; ImagePath2 keeps the plain URL.
                imageInfo.setImagePath(StringTool.StringtoBase64(ossFilePath).replace("+", "%2B"));
                imageInfo.setImagePath2(ossFilePath);

                UploadSuccessLists.add(imageInfo);
            }

            // The file is removed whether or not a record was added, so the queue always moves
            // forward.
            FilesUploadLists.remove(CurrentOSSFile);
        }

        isUploading = false;
        UpLoadOSSFile();
    }

    @Override
    public void OSSUpLoadFileFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // 上传失败，删除上传缓存中对应的数据
        System.out.println("文件上传失败！");
        if (CurrentOSSFile != null){
            // The failed file is dropped, not retried, and adds no success record.
            FilesUploadLists.remove(CurrentOSSFile);
        }

        isUploading = false;
        UpLoadOSSFile();
    }

    @Override
    public void OSSGetFileSuccess(ListObjectsRequest request, ListObjectsResult result) {

    }

    @Override
    public void OSSGetFileFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {

    }

    @Override
    public void OSSDeleteFileSuccess(DeleteObjectRequest request, DeleteObjectResult result) {

    }

    @Override
    public void OSSDeleteFileFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

    }

    @Override
    public void OSSDownloadFileProgress(long currentSize, long totalSize) {
        // Example: 512 of 2048 bytes gives 25.0, which is sent as 25; the int cast truncates
        // toward zero.
        double progress = (double) currentSize / totalSize * 100;
        System.out.println("下载文件进度="+(int) progress+ "    currentSize:"+currentSize + "  totalSize:" + totalSize);

        if (mOSSDownloadFileCallback != null){
            mOSSDownloadFileCallback.OnDownloadFileProgress((int) progress);
        }
    }

    @Override
    public void OSSDownloadFileSuccess(String filePath) {
        System.out.println("下载文件成功="+filePath);
        if (mOSSDownloadFileCallback != null){
            // A null or empty path is reported as a failure.
            if (filePath != null && !filePath.equals("")) {
                mOSSDownloadFileCallback.OnDownloadFileSuccess(filePath);
            } else {
                mOSSDownloadFileCallback.OnDownloadFileFailure();
            }
        }
    }

    @Override
    public void OSSDownloadFileFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        System.out.println("下载文件失败="+(clientExcepion != null ? clientExcepion.getMessage() : serviceException));
        if (mOSSDownloadFileCallback != null){
            mOSSDownloadFileCallback.OnDownloadFileFailure();
        }
    }
}
