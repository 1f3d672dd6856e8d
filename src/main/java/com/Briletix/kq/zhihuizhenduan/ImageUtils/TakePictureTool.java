/*
 * Builds dated JPEG file paths under external storage, captures a TextureView or SurfaceView into
 * a Bitmap, and converts images between files, Bitmaps and Base64 text. getPictureSDPath prefers a
 * removable volume's app-specific directory and otherwise falls back to getPicturePath, which
 * builds under PictureLocalPath. Both create the day and folder directories before returning a
 * path, but neither writes a file. The other methods are separate static helpers. SurfaceView
 * capture blocks the caller until a PixelCopy callback arrives on a private HandlerThread.
 */
package com.briletix.kq.zhihuizhenduan.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.LogUtil;
import com.briletix.kq.zhihuizhenduan.common.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

public class TakePictureTool {

    private Context mContext;
    public static String FTPPicturePath = "";//FTP图片保存路径
    /**
     * Computed once when the class loads, from the primary external storage root and
     * AppSet.SD_FileName.
     */
    public static String FTPPictureLocalPath = Environment.getExternalStorageDirectory() + "/" + AppSet.SD_FileName + "/FTPPicture";//FTP图片保存路径
    public static final int SET_PHOTOIMG_COMPLETE = 2;//设置图像完毕
    public static final int PHOTOIMG_UPDATE = 3;//更改头像
    /**
     * Root used by getPicturePath; it is computed at class load, and reassigning it redirects
     * later getPicturePath calls.
     */
    public static String PictureLocalPath = Environment.getExternalStorageDirectory() + "/" + AppSet.SD_FileName;//图片保存路径

    /**
     * Also used as the name of the temporary HandlerThread in getBitmap.
     */
    public static final String TAG = "TakePictureTool==>";

    public TakePictureTool(Context context) {
        this.mContext = context;
    }

    //获取文件夹的图片路径
    public static String getPicturePath(String floder) {
        //先将路径转化格式
        File fileDir1 = new File(PictureLocalPath + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + floder);
        // mkdirs creates every missing level of the yyyyMMdd/floder path; when creation fails the
        // path is still returned.
        fileDir1.mkdirs();
        // The name is the current time to the millisecond, so two calls for the same folder within
        // one millisecond get the same path.
        File file = new File(fileDir1, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg");
        //将路径返回
        return file.getPath();
    }


    //获取文件夹的图片路径
    public static String getPictureSDPath(Context context, String floder) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //外置SD卡存储节点
            File[] fileList = context.getExternalFilesDirs(Environment.MEDIA_MOUNTED);
            // With one volume or fewer there is no secondary storage, so the primary path is used.
            if (fileList != null && fileList.length > 1) {
                for (File file : fileList) {
                    //判断图片是否存储在SD卡
                    if (!file.getPath().contains(Environment.getExternalStorageDirectory().toString())) {
                        File file1 = new File(file.getPath() + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + floder);
                        file1.mkdirs();
                        File file2 = new File(file1, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg");
                        //将路径返回
                        return file2.getPath();
                    }
                }
            }


        }

        // Reached below KitKat, with a single volume, or when every entry lies under the primary
        // root.
        return getPicturePath(floder);
    }


    /**
     * Width and height set the bitmap size. It returns null for a null view, for a view that is
     * neither a TextureView nor a SurfaceView, for a SurfaceView below Android N, and for a failed
     * copy.
     */
    public static Bitmap getBitmap(View capture, int width, int height) {
        if (capture == null) {
            return null;
        }

        if (capture instanceof TextureView) {
            TextureView textureView = (TextureView) capture;

            // The check is on either value, so a width of 640 with a height of 0 replaces both
            // with the view's own size.
            if (width <= 0 || height <= 0) {
                width = textureView.getWidth();
                height = textureView.getHeight();
            }

            // createBitmap rejects a zero size, so a view that has not been laid out yet makes
            // this throw.
            Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //创建一个 Bitmap
            // The TextureView content is scaled to fill the given bitmap.
            textureView.getBitmap(screenshot);// Sets TextureView to save a Bitmap

            return screenshot;
        } else if (capture instanceof SurfaceView) {

            SurfaceView surfaceView = (SurfaceView) capture;
            if (width <= 0 || height <= 0) {
                width = surfaceView.getWidth();
                height = surfaceView.getHeight();
            }

            Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); //创建一个 Bitmap

            // PixelCopy exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                // The callback runs on its own thread, so the caller can wait even on the main thread.
                android.os.HandlerThread copyThread = new android.os.HandlerThread(TAG);
                copyThread.start();
                android.os.Handler handler = new android.os.Handler(copyThread.getLooper());
                // A one-element array lets the anonymous listener hand its result back; it stays
                // ERROR_UNKNOWN until the callback writes it.
                final int[] copyResult = {PixelCopy.ERROR_UNKNOWN};
                final CountDownLatch copyDone = new CountDownLatch(1);
                PixelCopy.OnPixelCopyFinishedListener listener = new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int result) {
                        copyResult[0] = result;
                        copyDone.countDown();
                    }
                };
                // 复制完成后再返回位图
                PixelCopy.request(surfaceView, screenshot, listener, handler);
                try {
                    // Blocks with no timeout until the listener counts the latch down.
                    copyDone.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt status for the caller; the method then goes on to the
                    // result check.
                    Thread.currentThread().interrupt();
                } finally {
                    // Stops the temporary thread once its queued messages are handled, so each
                    // call starts and ends its own thread.
                    copyThread.quitSafely();
                }

                // A failed or unfinished copy yields null instead of a blank bitmap.
                return copyResult[0] == PixelCopy.SUCCESS ? screenshot : null;
            } else {
                // Older systems only log here and return null below.
                LogUtil.Println("TakePictureTool==>系统版本不支持");
            }
        }

        return null;
    }


    //根据图片的本地路径显示图片
    public static Bitmap getLoacalBitmap(String url) {
        try {
            // A missing file ends in null through the catch; a file that is not a decodable image
            // makes decodeStream return null.
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);// 把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getRemoteBitmap(String imgBase64) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // turns into null; decodeByteArray returns null for bytes that are not an image.
            byte[] decode = Base64.decode(imgBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String convertImageToBase64(String filePath) {
        try {
            // A path that TextUtil.isEmpty reports as empty skips straight to the empty-string
            // result.
            if (!TextUtil.isEmpty(filePath)) {
                // If decoding fails, bm is null, compress throws, and the catch also leads to an
                // empty string.
                Bitmap bm = BitmapFactory.decodeFile(filePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The image is re-encoded as JPEG at quality 90 whatever its source format, so the
                // Base64 text does not match the file's own bytes.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] b = baos.toByteArray();

                // Base64.DEFAULT breaks the output into lines with newlines.
                return Base64.encodeToString(b, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private MediaScannerConnection mScanner;
}
