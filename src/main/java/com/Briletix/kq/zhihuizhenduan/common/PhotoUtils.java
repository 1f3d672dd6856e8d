/*
 * Launches the camera or an image picker for an Activity, and turns the picked image's Uri back
 * into a filesystem path. takePicture and openPic only start the other activity. The caller gets
 * the outcome in onActivityResult under the same request code and passes that Intent to
 * GetImagePath. GetImagePath resolves document and content Uris through the private getImagePath
 * cursor query. ClearImage empties the Image subfolder under PathTool.MSavePath.
 */
package com.briletix.kq.zhihuizhenduan.common;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.briletix.medcareutils.FileUtils;
import com.briletix.medcareutils.PathTool;

import java.io.File;

public class PhotoUtils {
    public static void takePicture(Activity activity, File saveFile, int requestCode) {
        Uri imageUri ;
        //适配7.0
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(saveFile);
        } else {
            imageUri = FileProvider.getUriForFile(activity,activity.getPackageName() + ".fileprovider",saveFile);
        }

        //激活相机
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            // Added only on API 24 and above, which matches the branch that produced a content
            // Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction("android.media.action.IMAGE_CAPTURE");

        //拍照意图
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//输出路径
        activity.startActivityForResult(intent, requestCode);
    }


    /*选择照片
     */
    public static void openPic(Activity activity, int resultCode) {
        // ACTION_GET_CONTENT is limited to image MIME types; the chosen Uri comes back as the
        // result Intent's data, ready for GetImagePath.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        activity.startActivityForResult(intent, resultCode);
    }
    public static String GetImagePath(Context context, Intent data) {
        String imagePath = "";
        Uri uri = data.getData();
        // Document Uris are sorted by provider authority; any authority other than the two checked
        // here returns the empty string.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like "image:42"; the part after the colon becomes the
                // filter, so the query runs on _id=42 in the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) {
                    // Download ids that start with "raw:" already hold the path, e.g.
                    // "raw:/storage/x.jpg" gives "/storage/x.jpg".
                    imagePath = docId.substring(4);
                } else if (docId.contains(":")) {
                    String selection = MediaStore.Images.Media._ID + "=" + docId.split(":")[1];
                    imagePath = getImagePath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else {
                    // A plain id is appended to the public downloads content Uri; Long.valueOf
                    // throws NumberFormatException if the id is not numeric.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getImagePath(context, contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(context, uri, null);
        }
        return imagePath;
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows; the cursor is closed either way.
     */
    private static String getImagePath(Context context, Uri uri, String selection){
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * 清空图片文件
     * @return
     */
    public static Boolean ClearImage(){
        return  FileUtils.ClearDirectory(PathTool.MSavePath+"/Image");
    }
}
