/*
 * Initialises the video SDK once, through a lazily created singleton. Callers get the helper with
 * getInstance and call InitQualerexVideoSDK with a Context before using the SDK.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.os.Environment;

import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;

public class YunWuSdkHelper {
    private static YunWuSdkHelper mInstance;

    /**
     * Initialises the SDK once per process; later calls only log. Logs are saved under
     * BrileTixYunWu on external storage.
     */
    public void InitQualerexVideoSDK(Context cxt) {
        // init is called again on any later call while isInitSuccess reports false.
        if (QualerexVideoSDK.getInstance().isInitSuccess() == false) {
            String sdkVer = QualerexVideoSDK.getInstance().GetQualerexVideoSDKVer();
            System.out.println("sdkVer=" + sdkVer);

            SdkInitDat initdat = new SdkInitDat();
            initdat.noCall = false;
            initdat.noQueue = false;
            initdat.timeOut = 30 * 1000;
            initdat.sdkDatSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "BrileTixYunWu";//用于保存logs

            QualerexVideoSDK.getInstance().init(cxt, initdat);
        } else {
            System.out.println("已初始化云屋SDK。");
        }
    }
    
    public static YunWuSdkHelper getInstance() {
        if (mInstance == null) {
            mInstance = new YunWuSdkHelper();
        }
        return mInstance;
    }
}
