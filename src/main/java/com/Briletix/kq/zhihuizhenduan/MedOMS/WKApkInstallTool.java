/*
 * Launches the system package installer for an APK file, and does nothing when the file is
 * missing.
 */
package com.briletix.kq.zhihuizhenduan.MedOMS;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载的APK（Android 7.0及以上经 FileProvider 授权）
 */
public class WKApkInstallTool {

    public static void installApk(String apkPath, Context context) {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 on, file URIs cannot be shared with other apps, so the code builds a content
        // URI from the FileProvider authority "<package>.fileProvider" and grants read permission
        // to the installer.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
