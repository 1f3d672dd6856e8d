/*
 * Checks a remote OMS upgrade service for a newer version of this app and, if one exists, offers
 * it in a popup, downloads the APK and hands it to the installer. CheckUpdate fetches the JSON on
 * a worker thread and posts the raw text to omsCheckUpdate on the main thread. omsCheckUpdate
 * parses it, compares customversion with AppSet.AppVersion through compareVersion, stores apkURL
 * and apkIntroduce, then calls CheckUpdateDialog. The confirm button starts DownloadAPKNew, which
 * shows a non-cancelable progress dialog and passes downloadFileCallback to OSSFileHelper; those
 * callbacks update or dismiss that shared dialog and install the saved file on success.
 */
package com.briletix.kq.zhihuizhenduan.MedOMS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileHelper.OSSDownloadFileCallback;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.MyApplication;
import com.briletix.kq.zhihuizhenduan.common.WebSite;
import com.briletix.medcareutils.PathTool;
import com.briletix.medview.CustomProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class BrileTixOMSHelper {
    // oms 对应应用的appId
    public static String appID = "613";

    /**
     * Holds the Context passed on the first getInstance call for the life of the process.
     */
    private static BrileTixOMSHelper mInstance;
    private static final String TAG = "BrileTixOMSHelper__";

    private Context mContext;
    private String apkURL;
    private String apkIntroduce;
    private int progress;

    /**
     * Both are computed once when the instance is created, from PathTool.MSavePath and
     * AppSet.ApkName plus ".apk"; every download writes here and the installer reads from here.
     */
    private String savePath = PathTool.MSavePath;
    private String saveFileName = savePath + "/" + AppSet.ApkName + ".apk";

    /**
     * Shared between DownloadAPKNew and the download callbacks, which update and dismiss whichever
     * dialog was created last.
     */
    com.briletix.medview.CustomProgressDialog dialog;

    /**
     * Looked up again each time CheckUpdateDialog inflates a new layout, so they refer only to the
     * most recent popup.
     */
    private TextView NegativeBtn;
    private TextView PositiveBtn;
    private TextView TxtTitle;
    private TextView TxtContent;

    private BrileTixOMSHelper(Context mContext) {
        this.mContext = mContext;
        progress = 0;
    }


    public static BrileTixOMSHelper getInstance(Context mContext){

        // Locks on the TAG constant so the null check and creation happen together; later calls
        // return the existing instance and ignore their argument, so the first caller's Context is
        // the one used for dialogs and must be an Activity for the popup to show.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new BrileTixOMSHelper(mContext);
            }
        }

        return mInstance;
    }


    /**
     * 检测应用更新：向OMS升级服务查询本应用(appID)的最新版本，结果在UI线程交给 omsCheckUpdate
     */
    public void CheckUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    // Both timeouts are 10 seconds, so an unreachable server fails the connect or
                    // read phase after about that long.
                    URL url = new URL(WebSite.GetNewOMSCheckProduceNewVersionPath() + "?appId=" + appID);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream is = connection.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int count;
                    // Reads the body in 1 KB chunks until read returns -1, then decodes all bytes
                    // at once as UTF-8, so multi-byte characters split across chunks stay intact.
                    while ((count = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                    is.close();
                    result = bos.toString("UTF-8");
                } catch (Exception e) {
                    // Any failure leaves result as the empty string, and the callback below still
                    // runs with it.
                    System.out.println("检测产品是否有新版本请求异常=" + e.toString());
                }
                final String response = result;
                // Posting to the main looper lets the result handler build and show the popup on
                // the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        omsCheckUpdate.OnOMSCheckUpdateResult(response);
                    }
                });
            }
        }).start();
    }

    private InOMSCheckUpdate omsCheckUpdate = new InOMSCheckUpdate() {
        @Override
        public void OnOMSCheckUpdateResult(String result) {
            try {
                System.out.println("检测产品是否有新版本=" + result);
                // An empty result, as from a failed request, ends here without any UI.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject mJsonObject = new JSONObject(result);
                    // Only code 200 is acted on; any missing key under data.lastVersion throws
                    // JSONException, which the catch below logs, so no popup appears.
                    if (mJsonObject.getInt("code") == 200) {
                        //获取类库版本号
                        String releaseLibVersion = mJsonObject.getJSONObject("data").getJSONObject("lastVersion")
                                .getString("mainversion");
                        //获取类库id
                        int ossapkid = mJsonObject.getJSONObject("data").getJSONObject("lastVersion").getInt("id");
                        //获取应用版本号
                        String ossapppath = mJsonObject.getJSONObject("data").getJSONObject("lastVersion")
                                .getString("customversion");
                        //获取类库下载路径
                        String Path = mJsonObject.getJSONObject("data").getJSONObject("lastVersion")
                                .getString("filepath");
                        //获取App升级说明
                        String ApkIntroduce = mJsonObject.getJSONObject("data").getJSONObject("lastVersion").
                                getString("introduce");
                        // Only customversion decides: server 2.10 against local 2.9 compares 10
                        // with 9, gives a positive result and shows the popup; equal or older
                        // versions are only logged.
                        if (compareVersion(ossapppath, AppSet.AppVersion) > 0) {
                            System.out.println("检测产品有新版本=" + ossapppath);
                            // Kept in fields because the popup and DownloadAPKNew read them later.
                            apkURL = Path;
                            apkIntroduce = ApkIntroduce;
                            CheckUpdateDialog();
                        } else {
                            System.out.println("检测产品已是最新版本");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("检测产品是否有新版本Ex=" + e.toString());
            }
        }
    };

    /*
     * 按"."分段比较版本号，数字段按数值比较，其余按字符串比较
     */
    private static int compareVersion(String a, String b) {
        // split takes a regular expression, hence the escaped dot.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Runs to the longer array and pads the shorter one with "0": 1.2 against 1.2.0 compares 0
        // with 0 and returns 0, so trailing zero segments never count as newer.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].trim() : "0";
            String y = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                // Numeric segments compare by value, so 10 is above 9; if either segment fails
                // Long parsing, both fall back to String.compareTo, where 1a against 1b gives a
                // negative value.
                c = Long.valueOf(x).compareTo(Long.valueOf(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            // The first differing segment decides the sign of the result.
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /*
     * 弹出对话框通知用户更新程序
     */
    private void CheckUpdateDialog() {
        // The metrics are used only for the width: 80 percent, e.g. 864 px on a 1080 px wide
        // screen, truncated by the int cast.
        DisplayMetrics windowManager = mContext.getResources().getDisplayMetrics();
        final PopupWindow pop = new PopupWindow(mContext );
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        View contentView = LinearLayout.inflate(mContext , R.layout.popwindow_layout, null);
        PositiveBtn = (TextView) contentView.findViewById(R.id.PopwPositiveBtn);
        PositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the download starts, so the progress dialog takes its
                // place.
                pop.dismiss();
                DownloadAPKNew();
            }
        });

        NegativeBtn = (TextView) contentView.findViewById(R.id.PopwNegativeBtn);
        NegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        TxtTitle = (TextView) contentView.findViewById(R.id.PopwTitle);
        TxtTitle.setText(R.string.Remind);
        TxtContent = (TextView) contentView.findViewById(R.id.PopwContent);
        TxtContent.setText(R.string.NewDownload);

        TextView txtIntroduce = (TextView) contentView.findViewById(R.id.PopwIntroduce);

        // The release notes row is hidden when the server sent an empty introduce string.
        if (apkIntroduce != null && !apkIntroduce.equals("")) {
            txtIntroduce.setText(apkIntroduce);
            txtIntroduce.setVisibility(View.VISIBLE);
        } else {
            txtIntroduce.setVisibility(View.GONE);
        }

        pop.setContentView(contentView);
        // With no background drawable, the popup's look comes entirely from the inflated layout.
        pop.setBackgroundDrawable(null);
        pop.setWidth((int) (windowManager.widthPixels * 0.8));
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(false);
        // Centered on the Activity's decor view; the cast throws ClassCastException when the
        // stored Context is not an Activity, and the catch in omsCheckUpdate logs it.
        pop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }



    /**
     *
     * 执行下载 APK文件操作
     */
    private void DownloadAPKNew() {
        dialog = new CustomProgressDialog(mContext);
        dialog.setTitle(R.string.SoftwareUpdate);
        dialog.setMessage(mContext.getResources().getString(R.string.DownloadingUpdate));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so it stays until downloadFileCallback reports success or failure.
        dialog.setCancelable(false);
        dialog.show();


        // apkURL comes from the last parsed check; the file is written to saveFileName, the same
        // path the success callback installs.
        OSSFileHelper.Instance(mContext).DownloadOssFile(downloadFileCallback, apkURL, saveFileName);
    }

    private OSSDownloadFileCallback downloadFileCallback = new OSSDownloadFileCallback() {
        @Override
        public void OnDownloadFileProgress(int progress) {
            // The null checks cover callbacks that arrive before any dialog has been created.
            if (dialog != null){
                dialog.setProgress(progress);
            }
        }

        @Override
        public void OnDownloadFileSuccess(String filePath) {
            // The install below uses saveFileName rather than filePath, which is only logged.
            System.out.println("下载文件到本地成功=" + filePath);

            if (dialog != null) {
                dialog.dismiss();
            }

            // 安装APK
            WKApkInstallTool.installApk(saveFileName, MyApplication.getInstance());
        }

        @Override
        public void OnDownloadFileFailure() {
            // On failure the dialog closes with no message and no retry from this class.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * 执行下载 APK文件操作
     */
    private void downloadAPK() {
        dialog = new CustomProgressDialog(mContext);
        dialog.setTitle(R.string.SoftwareUpdate);
        dialog.setMessage(mContext.getResources().getString(R.string.DownloadingUpdate));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();

        // 开启新线程下载升级数据
        Thread downLoadThread = new Thread(DownApkRunnable);
        // Runs DownApkRunnable on its own thread so the network and file I/O stay off the UI
        // thread.
        downLoadThread.start();
    }


    //下载APK文件运行更新数据UI操作
    private Runnable DownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkURL);
                URLConnection connection = url.openConnection();
                connection.connect();
                int length = connection.getContentLength();
                InputStream is = connection.getInputStream();
                // Creates the save directory if needed and deletes any older APK at saveFileName,
                // so the output stream starts with an empty file.
                File fileDir = new File(savePath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File file = new File(saveFileName);
                if(file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(file);

                int count = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int numread = is.read(buffer);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);
                    dialog.setProgress(progress);

                    System.out.println(count + "length" + length);
                    if (progress >= 100) {
                        progress = 100;
                        dialog.setProgress(progress);
                        dialog.dismiss();
                    }

                    // read returns -1 at the end of the stream; both streams are closed before
                    // leaving the loop, and only after that is the file installed.
                    if (numread <= 0) {
                        fos.close();
                        is.close();
                        break;
                    }
                    fos.write(buffer, 0, numread);
                }

                // 安装APK
                WKApkInstallTool.installApk(saveFileName, MyApplication.getInstance());

            } catch (Exception e) {
                // Any I/O failure is only logged here.
                System.out.println("下载APK异常");
            }
        }
    };
}
