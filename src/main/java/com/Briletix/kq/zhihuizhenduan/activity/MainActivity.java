/*
 * Hosts the app's main web page in a MedWebView and serves as the bridge between that page and
 * native features. The page sends JSON messages to onJsCall, which dispatches on MethodName to
 * navigation, camera or album, cache clearing, stored login details and status bar colours.
 * Replies go back through CallWebField, which runs a JavaScript call on the UI thread. An album
 * pick returns through onActivityResult with request code 2, is uploaded, and the upload callback
 * passes the returned image path to the page. The static Instance is set in onCreate and cleared
 * in onDestroy, and the back key steps through web history before offering to exit.
 */
package com.briletix.kq.zhihuizhenduan.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.briletix.kq.zhihuizhenduan.ImageUtils.TakePictureTool;
import com.briletix.kq.zhihuizhenduan.MedOMS.BrileTixOMSHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.ImageOSS.ImageOSSHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileHelper;
import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.common.AppSet;
import com.briletix.kq.zhihuizhenduan.common.LogUtil;
import com.briletix.kq.zhihuizhenduan.common.MyApplication;
import com.briletix.kq.zhihuizhenduan.common.PhotoUtils;
import com.briletix.kq.zhihuizhenduan.common.PreferencesTool;
import com.briletix.kq.zhihuizhenduan.common.ToastUtil;
import com.briletix.kq.zhihuizhenduan.common.UIHelper;
import com.briletix.kq.zhihuizhenduan.common.UITool;
import com.briletix.kq.zhihuizhenduan.medview.MedWebView;
import com.briletix.kq.zhihuizhenduan.netrequest.RequestSite;
import com.briletix.medview.OnJsCallListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements OnJsCallListener {

    public static final String TAG = "MainActivity==>";
    /**
     * Holds the live activity between onCreate and onDestroy and is null otherwise, so anything
     * reading it must check for null.
     */
    public static MainActivity Instance;//应用当前界面
    private String ImgPath;
    private MedWebView view_web;//网页加载类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitWindow();//初始化应用界面
        setContentView(R.layout.activity_main);
        Instance = this;
        initView();
    }

    //初始化界面
    private void initView(){
        view_web=findViewById(R.id.view_web);
        view_web.SetJsCallListener(this);
        view_web.loadUrl(RequestSite.WebMainPath());//加载网页
        LogUtil.Println("首页网页加载="+RequestSite.WebMainPath());
        // The update check runs only when the flag is on and IsToOMS is non-empty.
        if (AppSet.IsCheckUpdate && !TextUtils.isEmpty(AppSet.IsToOMS)) {
            BrileTixOMSHelper.getInstance(this).CheckUpdate();//检测应用更新
        }
    }

    @Override
    public void onJsCall(String Message) {//接收网页发送的信息载体(具备消息触发机制)
        try {
            //含密码的消息不输出到日志
            LogUtil.Println("Message="+(Message!=null&&Message.contains("PassWord")?"***":Message));
            // Expected shape: {"MethodName":"OpenUrl","Parameters":{"url":"...","title":"..."}}.
            // Parameters is read with getString and parsed again, so it may be either a nested
            // object or a string holding JSON.
            JSONObject topsnObject = new JSONObject(Message);//将消息转成JSONObject
            String MethodName=topsnObject.getString("MethodName");//获取方法名称
            // If the message has no Parameters, this stays null. A case that reads it then throws
            // inside the try, and the message is only logged.
            JSONObject Parameters=null;
            if (topsnObject.has("Parameters")){
                Parameters=new JSONObject(topsnObject.getString("Parameters"));//获取参数
            }
            // An unrecognised MethodName matches no case and does nothing.
            switch (MethodName){
                case "OpenBrowser"://打开浏览器
                    UIHelper.OpenBrowser(this,Parameters.getString("url"));
                    break;
                case "OpenUrl"://打开自定义页面
                    UIHelper.OpenUrl(this,Parameters.getString("url"),Parameters.getString("title"));
                    break;
                case "OpenUrlNoTitle"://打开自定义页面
                    UIHelper.OpenUrlNoTitle(this,Parameters.getString("url"));
                    break;
                case "ClosePage"://关闭应用当前页面
                    UIHelper.ClosePage(this);
                    break;
                case "TakePhoto"://拍照
                    // The quality is kept in the shared AppSet.ImgOSSQuality and defaults to 100
                    // when not given. It is passed to the camera and later printed by
                    // onActivityResult.
                    if (Parameters.has("PhotoQuality")){
                        AppSet.ImgOSSQuality=Parameters.getInt("PhotoQuality");//拍照质量
                    }else {
                        AppSet.ImgOSSQuality=100;
                    }
                    // Request code 1 sends the result to the camera branch of onActivityResult.
                    UIHelper.OpenCamera(this,"",AppSet.ImgOSSQuality,AppSet.ResultPhotoData,1,null);
                    break;
                case "SelectPhoto"://从相册选图
                    if (Parameters.has("PhotoQuality")){
                        AppSet.ImgOSSQuality=Parameters.getInt("PhotoQuality");//拍照质量
                    }else {
                        AppSet.ImgOSSQuality=100;
                    }
                    //跳转至相册界面
                    PhotoUtils.openPic(this,2);
                    break;
                case "ClearWebCache"://清理应用WebView缓存
                    if (view_web!=null){
                       view_web.clearCache(true);
                    }
                    break;
                case "GetLoginInfo"://获取本地存储的登录账户信息
                    // Builds {"User":...,"PassWord":...,"IsRemember":...} from the values stored
                    // by SaveLoginInfo and EditLoginInfo.
                    String LoginInfo=new JSONObject().put("User",PreferencesTool.getInstance(this).getUserName()).put("PassWord",PreferencesTool.getInstance(this).getUserPass()).put("IsRemember",PreferencesTool.getInstance(this).getRememberPass()).toString();
                    // Backslashes are escaped first, then single quotes, so the JSON survives
                    // inside a single-quoted JS string. For example, O'Neil becomes O\'Neil.
                    // Reversing the order would double the backslash added for each quote.
                    CallWebField("LoginInfoResult('"+LoginInfo.replace("\\","\\\\").replace("'","\\'")+"')");
                    break;
                case "SaveLoginInfo"://存储用户当前账号信息
                    String User="";
                    if (Parameters.has("User")){
                        User=Parameters.getString("User");
                    }
                    String PassWord="";
                    if (Parameters.has("PassWord")){
                        PassWord=Parameters.getString("PassWord");
                    }
                    boolean IsRemember=false;
                    if (Parameters.has("IsRemember")){
                        IsRemember=Parameters.getBoolean("IsRemember");
                    }
                    // If IsRemember is false, the stored name and password are blanked, so a later
                    // GetLoginInfo returns empty strings.
                    PreferencesTool.getInstance(this).setRememberPass(IsRemember);
                    if (IsRemember){
                        PreferencesTool.getInstance(this).setUserName(User);
                        PreferencesTool.getInstance(this).setUserPass(PassWord);
                    }else {
                        PreferencesTool.getInstance(this).setUserName("");
                        PreferencesTool.getInstance(this).setUserPass("");
                    }
                    break;
                case "EditLoginInfo"://修改用户当前账号信息
                    String EditUser="";
                    if (Parameters.has("User")){
                        EditUser=Parameters.getString("User");
                    }
                    String EditPassWord="";
                    if (Parameters.has("PassWord")){
                        EditPassWord=Parameters.getString("PassWord");
                    }
                    // Edits are stored only when the remember flag was saved as true. Otherwise
                    // the new values are dropped.
                    if (PreferencesTool.getInstance(this).getRememberPass()) {
                        PreferencesTool.getInstance(this).setUserName(EditUser);
                        PreferencesTool.getInstance(this).setUserPass(EditPassWord);
                    }
                    break;
                case "SetStatusBar"://设置状态栏颜色
                    // A missing colour is passed to setStatusBar as an empty string.
                    String StatusBarBackColor="";
                    if (Parameters.has("StatusBarBackColor")){
                        StatusBarBackColor=Parameters.getString("StatusBarBackColor");//状态栏背景色
                    }
                    String StatusBarTextColor="";
                    if (Parameters.has("StatusBarTextColor")){
                        StatusBarTextColor=Parameters.getString("StatusBarTextColor");//状态栏文字色
                    }
                    setStatusBar(StatusBarBackColor,StatusBarTextColor);//设置状态栏颜色
                    break;
            }
        }catch (Exception ex){
            // The page gets no reply on failure. A bad message or a missing required key only ends
            // up in the log.
            ex.printStackTrace();
            LogUtil.SystemPrintln("onJsCall__ex="+ex.toString());
        }
    }

    public void CallWebField(final String Method) {//调用html网页方法(具备消息触发机制)
        // Posting to the UI thread lets callers on any thread, such as the upload callback, use
        // this method, because WebView calls must be made on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view_web != null) {
                    try {
                        view_web.NativeCallJS(Method);//调用网页方法
                        //含密码的调用不输出到日志
                        LogUtil.Println("调用网页js方法=" + (Method!=null&&Method.contains("PassWord")?"***":Method));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtil.SystemPrintln("调用网页js方法异常=" + ex.toString());
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {//监听App后退键
        // The back key first walks back through web history and shows the exit dialog only when
        // there is none. If view_web is null, the press does nothing.
        if (view_web!=null){
            if(view_web.canGoBack()){
                view_web.goBack();
            }else {
                ExitAlertDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These codes match the ones passed by the TakePhoto (1) and SelectPhoto (2) messages.
        switch (requestCode) {
            case 2://相册
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String PhotoPath = PhotoUtils.GetImagePath(this, data);
                        // An empty path skips the upload, and no progress dialog is shown.
                        if (!TextUtils.isEmpty(PhotoPath)) {
                            // The progress dialog shown here is hidden at the start of the upload
                            // callback.
                            UITool.showProcessDialog(this,getString(R.string.MesHintUping));
                            // The bitmap is kept in a field so the callback can recycle it once
                            // the upload finishes.
                            mPreviewBitmap = TakePictureTool.getLoacalBitmap(PhotoPath);
                            ImageOSSHelper.Instance(this).StartUpLoadOSS(mPreviewBitmap, ossUpLoadCallback);
                        }
                    }catch (Exception ex){
                        System.out.println("选择照片失败！");
                    }
                }
                break;
            case 1://相机
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String PhotoData = "";
                        // The camera branch only logs. The photo data is replaced by a marker so
                        // the raw content is never printed.
                        if (AppSet.PhotoData != null) {
                            PhotoData = "*******************有数据********************";
                        }
                        System.out.println("拍照==>拍照类型="+AppSet.ResultPhotoType+"        拍照质量="+AppSet.ImgOSSQuality+"        拍照路径="+AppSet.PhotoPath+"        拍照数据="+PhotoData);
                    }catch (Exception ex){
                        System.out.println("拍照失败！");
                    }
                }
                break;
        }
    }

    //图片输出保存
    private Bitmap mPreviewBitmap;
    //OSS上传回调
    private OSSFileHelper.OSSUpLoadCallback ossUpLoadCallback=new OSSFileHelper.OSSUpLoadCallback() {
        @Override
        public void OnUpLoadCompleted(boolean issuccess, String result) {
            // The dialog is hidden and the bitmap freed first, so both happen whether the upload
            // succeeded or not.
            UITool.hideProcessDialog(MainActivity.this);
            if (mPreviewBitmap != null) {
                mPreviewBitmap.recycle();
                mPreviewBitmap = null;
            }
            try {
                // A failed upload or an empty result shows the upload-failed toast and sends
                // nothing to the page.
                if (!issuccess||TextUtils.isEmpty(result)){
                    NToast(getString(R.string.MesHintUpFail));
                    return;
                }
                // Only the first element's ImagePath is forwarded. For example,
                // [{"ImagePath":"img/a.jpg"}] becomes PhotoUrlCallBack('img/a.jpg'). An empty
                // array does nothing and shows no toast.
                JSONArray jsonArray=new JSONArray(result);
                if (jsonArray.length()>0){
                    JSONObject object=jsonArray.getJSONObject(0);
                    if (object!=null){
                        final String ImgPath = object.getString("ImagePath");//图片相对路径
                        CallWebField("PhotoUrlCallBack('"+ImgPath+"')");
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
                // A result that is not a JSON array, or lacks ImagePath, shows the separate
                // upload-error toast.
                NToast(getString(R.string.MesHintUpEx));
            }
        }
    };

    //退出程序提示
    private void ExitAlertDialog(){
        // show() must come before SetAlertDialog, because AlertDialog.getButton returns null until
        // the dialog is shown.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.Warning)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(R.string.ExitAppDialogHint)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming exits the whole application through MyApplication, not just
                        // this activity.
                        MyApplication.getInstance().ExitApp();
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        SetAlertDialog(alertDialog);
    }

    //设置Dialog
    private void SetAlertDialog(AlertDialog dialog){
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancel is drawn in black and OK in red.
        btnNegative.setTextColor(Color.parseColor("#000000"));
        btnPositive.setTextColor(Color.parseColor("#ff0000"));
        // Only an outside tap is blocked. The back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the superclass call so no other code reaches this activity once it is
        // being destroyed.
        Instance=null;
        super.onDestroy();
    }

    //Toast提示
    public void NToast(final String ShowMes) {
        // Posted to the UI thread so the upload callback can show toasts from whatever thread it
        // runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(MainActivity.this, ShowMes);
            }
        });
    }
}
