/*
 * Java methods that the WebView pages call through @JavascriptInterface. Some page actions only
 * post a message code to the activity's handler, such as 2115 to cancel. Others parse the page's
 * JSON into a Bundle and start a task on the shared SignetCossApiActivity.thread, passing it this
 * bridge's context and handler. Values needed later are put into SessionBase. onFinish and
 * initIdCardPageState have no @JavascriptInterface, so only Java code calls them, and
 * initIdCardPageState pushes data back to the page.
 */
package cn.org.bjca.signet.coss.component.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.params.ConfirmIdPageInfoBean;
import cn.org.bjca.signet.coss.component.core.bean.params.ParamEnterActiveDevice;
import cn.org.bjca.signet.coss.component.core.bean.params.ParamUserActiveDevice;
import cn.org.bjca.signet.coss.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.coss.component.core.callback2.SignetUiCallback;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.enums.IdCardType;
import cn.org.bjca.signet.coss.component.core.task.ActivateDeviceTask;
import cn.org.bjca.signet.coss.component.core.task.CertApplyTask;
import cn.org.bjca.signet.coss.component.core.task.RegisterTask;
import cn.org.bjca.signet.coss.component.core.task.ReActiveTask;
import cn.org.bjca.signet.coss.component.core.task.SelfRegTask;
import cn.org.bjca.signet.coss.component.core.task.UploadIdCardTask;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class JsBridge implements SossConstants.BundleKeys,SignetUiCallback{


    private Context context;
    private WebView webView;
    private SignetBaseCallBack callBack;
    private Handler handler;

    /**
     * Cannot be used outside the class, so instances come from the four-argument constructor.
     */
    private JsBridge() {

    }

    public JsBridge(Context context, WebView webView, SignetBaseCallBack callBack, Handler handler) {
        this.context = context;
        this.webView = webView;
        this.callBack = callBack;
        this.handler = handler;
    }

    /**
     * 返回，用户取消操作
     */
    @Override
    @JavascriptInterface
    public void signSettingBack() {
        // context must be an Activity. Landscape is reset to portrait before the cancel message
        // 2115 is posted.
        if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        CossUtils.sendMessage(2115, null, handler);
    }

    /**
     * 弹框提示
     *
     * @param message 提示信息
     */
    @Override
    @JavascriptInterface
    public void alertWarnig(String message) {
        String msg = message;
        // The text is shown as a tip-type dialog bound to this handler.
        PopupDialogs.showTipDialog(context, msg, handler, PopupDialogs.DialogType.TYPE_TIP);
    }

    /**
     * 申请个人证书
     */
    @Override
    @JavascriptInterface
    public void activeUser(String extend) {
        // The extend string is passed unchanged to the certificate apply task.
        SignetCossApiActivity.thread = new Thread(new CertApplyTask(context, handler,extend));
        SignetCossApiActivity.thread.start();
    }

    @Override
    @JavascriptInterface
    public void userActiveDevice(String jsonStr) {
        ParamUserActiveDevice param = JsonUtil.fromJson2(jsonStr, ParamUserActiveDevice.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_NAME", param.getName());
        bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", param.getIdCardNumber());
        // Personal activation always uses card type SF.
        bundle.putString("BUNDLE_KEY_CARD_TYPE", "SF");


        // REQ_CODE in SessionBase picks the task: 2203 registers, and any other value activates
        // the device. A missing value becomes the text "null", and parseInt throws on it.
        int reqCode = Integer.parseInt(String.valueOf(SessionBase.tempObjectValues.get("REQ_CODE")));

        if (reqCode == 2203) {
            SignetCossApiActivity.thread = new Thread(new RegisterTask(context, handler, bundle));
            SignetCossApiActivity.thread.start();
        } else {
            SignetCossApiActivity.thread = new Thread(new ActivateDeviceTask(context, handler, bundle));
            SignetCossApiActivity.thread.start();
        }
    }

    /**
     * 企业申请证书入参方法
     * @param jsonStr 入参数据
     */
    @Override
    @JavascriptInterface
    public void enterpriseActiveDevice(String jsonStr) {
        ParamEnterActiveDevice param = JsonUtil.fromJson2(jsonStr, ParamEnterActiveDevice.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_NAME", param.getName());
        bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", param.getIdCard());
        bundle.putString("BUNDLE_KEY_CARD_TYPE", IdCardType.SF.toString());
        bundle.putString("BUNDLE_KEY_ENTER_ORG", param.getORG());
        // Unlike the personal path, this always uses ActivateDeviceTask and also adds the
        // organization.
        SignetCossApiActivity.thread = new Thread(new ActivateDeviceTask(context, handler, bundle));
        SignetCossApiActivity.thread.start();
    }



    /**
     * 重新激活
     */
    @Override
    @JavascriptInterface
    public void reactive() {
        // ReActiveTask gets only the context, with no handler or bundle.
        SignetCossApiActivity.thread = new Thread(new ReActiveTask(context));
        SignetCossApiActivity.thread.start();
    }

    /**
     * 输入手机号
     *
     * @param mobile 手机号码
     */
    @Override
    @JavascriptInterface
    public void inputNumber(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_USER_MOBILE", mobile);
        // The number is kept in SessionBase and also passed to the self-registration task in the
        // bundle.
        SessionBase.tempObjectValues.put("USER_MOBILE", mobile);

        SignetCossApiActivity.thread = new Thread(new SelfRegTask(context, handler, bundle));
        SignetCossApiActivity.thread.start();
    }

    @Override
    @JavascriptInterface
    public void showToast(String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onFinish() {
        // Posts 2024, which ResultHandler maps to onSignSettingFinished.
        CossUtils.sendMessage(2024, null, handler);
    }

    @Override
    @JavascriptInterface
    public void onSubmitIDInfo(String jsonStr) {
        // An empty string skips the field update, but the upload still starts with whatever
        // tempExtraValues already holds.
        if(!ByteUtil.isEmpty(jsonStr)){
            ConfirmIdPageInfoBean confirmIdPageInfo = JsonUtil.fromJson2(jsonStr, ConfirmIdPageInfoBean.class);
            SessionBase.tempExtraValues.put("USER_NAME", confirmIdPageInfo.getName());
            SessionBase.tempExtraValues.put("USER_ID_CARD_NUMBER", confirmIdPageInfo.getCardNum());
            SessionBase.tempExtraValues.put("USER_ID_CARD_PERIOD", confirmIdPageInfo.getPeriod());
        }
        SignetCossApiActivity.thread = new Thread(new UploadIdCardTask(context, handler));
        SignetCossApiActivity.thread.start();
    }

    /**
     * 把可选的证件类型（JSON）交给身份信息页olduser.html。
     */
    public void initIdCardPageState(String json) {
        // json is placed between single quotes in the script, so it must not contain an unescaped
        // single quote.
        webView.loadUrl("javascript:initIdCardPageState('" + json + "')");
    }

}
