/*
 * Startup screen that runs only when it is the task root. It asks for runtime permissions again
 * and again until every one is granted or its attempts run out. Once all are granted, it sets the
 * data mode, opens the local database, applies stored settings, records device info and launches
 * MainActivity. InitPermission is the hub: both result callbacks re-enter it with request code
 * 100. When attempts reach zero it shows a toast and exits the process after three seconds.
 * Configuration is shared through static fields of AppSet, AppContent, RequestSite and
 * BrileTixOMSHelper.
 */
package com.briletix.kq.zhihuizhenduan.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.briletix.kq.zhihuizhenduan.MedDataBase.MedSQLiteDataBaseManager;
import com.briletix.kq.zhihuizhenduan.MedDataBase.SysSettingDBManager;
import com.briletix.kq.zhihuizhenduan.MedDataBase.SysSettingModel;
import com.briletix.kq.zhihuizhenduan.MedOMS.BrileTixOMSHelper;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.AppContent;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.CheckPermissionUtils;
import com.briletix.kq.zhihuizhenduan.common.LogUtil;
import com.briletix.kq.zhihuizhenduan.netrequest.RequestSite;
import com.briletix.medcareutils.WKStationUtils;

import java.util.List;

public class StartActivity extends BaseActivity {

    public static final String TAG = "StartActivity==>";
    /**
     * Set in onCreate only after the task-root check passes and cleared in onDestroy, so it is
     * null whenever no start page is alive.
     */
    public static StartActivity Instance;//应用当前页面
    /**
     * Same value as the literal 100 used by requestPermissions and both result callbacks, so
     * returning from either settings screen also re-runs the permission check.
     */
    private static final int REQUEST_CODE_ADDRESS = 100;//申请权限编号
    /**
     * Starts at 30 and drops by one per permission request, so at most 30 request rounds happen
     * before the app gives up and exits.
     */
    private int NoPermissionHintNum=30;//剩余权限申请次数
    private int CheckNum=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched into a task that already has activities below it, this instance closes;
        // the return keeps layout and permission setup from running on a finishing activity.
        if (!this.isTaskRoot()) {//判断该Activity是不是任务空间的源Activity(“非”也就是说是被系统重新实例化出来)
            finish();
            return;
        }
        InitWindow();//初始化应用界面
        setContentView(R.layout.activity_start);
        // Assigned before InitPermission because that call can go straight through InitData to
        // finish() when nothing is missing.
        Instance=this;
        InitPermission();
    }

    private void enableComponent(PackageManager packageManager, ComponentName componentName) {
        try {
            // Reads the current state first so an already enabled component is not rewritten;
            // DONT_KILL_APP keeps the process running, and any failure is only logged.
            int module = packageManager.getComponentEnabledSetting(componentName);
            if (module == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                return;
            packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void disableComponent(PackageManager packageManager, ComponentName componentName) {
        try {
            // Mirror of enableComponent, skipping the write when the component is already
            // disabled.
            int module = packageManager.getComponentEnabledSetting(componentName);
            if (module == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                return;
            packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // 是否可以在其他应用上层显示View
    private boolean openSystemAlertWindow() {
        // Returns false after opening the overlay settings screen; on return, onActivityResult
        // re-runs InitPermission, not this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                this.startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    // 8.0以上的版本要求提升加载APK的权限
    private boolean openSystemUnknownOrigin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                // The package: URI opens the unknown-sources page for this app only.
                Uri packageUri = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                this.startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                return false;
            }else {
                return true;
            }
        }else {
            return true;
        }
    }

    //申请权限
    private void InitPermission(){
        // Returns the permissions still missing; an empty array means everything is granted and
        // setup can continue.
        String[] PermissionAarry= CheckPermissionUtils.checkPermission(this);
        if (PermissionAarry.length==0) {//有前置的内容才要处理不然直接跳转第一个界面
            InitData();//初始化其它资料
        }else{
            if (NoPermissionHintNum>0){
                NoPermissionHintNum--;
                // The answer arrives in onRequestPermissionsResult, which calls back here, looping
                // until the array is empty or the counter hits zero.
                ActivityCompat.requestPermissions(StartActivity.this, PermissionAarry, 100);
            }else {
                Toast.makeText(StartActivity.this,"权限未申请",Toast.LENGTH_LONG).show();
                // Handler on the main looper; the 3000 ms delay lets the long toast show before
                // System.exit ends the whole process.
                Handler h=new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 3000 );
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            InitPermission();
        }
    }

    /**
     * 申请权限 回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is ignored and the full check is redone, so a partial grant leads to asking
        // only for what is still missing.
        if (requestCode == 100) {
            InitPermission();
        }
    }

    //初始化设备参数
    private void InitDeviceInfo(){
        // Stored in static fields for use by other screens.
        AppSet.AppVersion= WKStationUtils.getAppVersion(StartActivity.this);//当前版本号
        AppContent.WKIP=WKStationUtils.getIpAddress(StartActivity.this);//设备IP地址
    }

    public void InitDataType(){//基础数据模式处理
        // Test mode overwrites the web service root and OMS app ID; debug logging is switched on
        // in every mode.
        if (AppSet.IsTest){//测试使用数据模式
            RequestSite.WebService="test-api.example";//测试网络接口根地址
            BrileTixOMSHelper.appID="YOUR_OMS_APP_ID";//管理
        }
        LogUtil.isDebug=true;//调式输出
    }

    private void InitDataDB(){
        // The database loads once per process; later starts reuse the connection already held in
        // AppContent.
        if (AppContent.SQLiteDatabaseConnect==null){
            //初始化数据库
            MedSQLiteDataBaseManager.Instance().LoadDatabase(StartActivity.this);
            LogUtil.SystemPrintln("加载数据库");
        }
        //提取设置
        String SysSettingSql="select * from Sysset";
        // A null result skips settings. Only rows named IsToOMS are applied and other names are
        // ignored; if duplicates exist, the last row wins.
        List<SysSettingModel> SysSettingList= SysSettingDBManager.SysSettingSelectArr(SysSettingSql);
        if (SysSettingList!=null){
            for (int a=0;a<SysSettingList.size();a++){
                SysSettingModel sysSettingModel=SysSettingList.get(a);
                switch (sysSettingModel.SetName){
                    case "IsToOMS":
                        AppSet.IsToOMS=sysSettingModel.SetValue;
                        break;
                }
            }
        }
    }

    /**
     * 实现初始化数据功能
     */
    public void InitData(){
        InitDataType();//基数据模式处理
        InitDataDB();//本地数据初始化
        InitDeviceInfo();//初始化设备参数
        // Runs last so settings and device fields are filled before MainActivity starts.
        ToNextPage();
    }

    //跳转至下个界面
    public void ToNextPage() {
        // With IsTestInit set, initialization completes but this page stays open and MainActivity
        // is not launched.
        if (AppSet.IsTestInit){
            return;
        }
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);//过渡界面跳转主界面
        // Finishing removes the start page, so Back from MainActivity does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the destroyed activity is not held.
        Instance=null;
        super.onDestroy();
    }
}
