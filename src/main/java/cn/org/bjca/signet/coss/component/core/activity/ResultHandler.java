package cn.org.bjca.signet.coss.component.core.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;

/**
 * Central dispatcher for the activity's flow; each msg.what is a step, and result cases write
 * ERR_CODE and ERR_MSG before calling the callback.
 */
class ResultHandler extends Handler {

    final SignetCossApiActivity activity;

    ResultHandler(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2033:
                activity.startUserStatusQuery();
                break;
            case 2031:
            case 2036:
                activity.startPinSign();
                break;
            case 4001:
                activity.reqCode = 4001;
                activity.handlePinInput();
                break;
            case 2038:
                activity.startBatchSign();
                break;
            case 2039:
                activity.startSealFunc();
                break;
            case 2020:
                SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                SessionBase.tempObjectValues.put("ERR_MSG", "成功");
                // During a chosen cert update, success while no update is running restarts PIN
                // signing via 2031 instead of returning.
                if (activity.updateStatus.equals("CERT_UPDATE") && !ConfigPrefs.isCertUpdating(activity)) {
                    CossUtils.sendMessage(2031, null, activity.handler);
                } else {
                    if (SignetCossApiActivity.callBack != null) {
                        SignetCossApiActivity.callBack.onSignetResult();
                    } else {
                        Log.e("bjca", "MSG_SIGNDATA_FINISH_SUCCESS---baseCallBack is null");
                    }
                    activity.finish();
                }
                break;
            case 2021:
                activity.loadWebPage();
                break;
            case 2022:
                SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                SessionBase.tempObjectValues.put("ERR_MSG", "成功");
                if (SignetCossApiActivity.callBack != null) {
                    SignetCossApiActivity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_SET_FINGER_SUCCESS---baseCallBack is null");
                }
                activity.finish();
                break;
            case 2023:
            case 2114:
                activity.startIdCardOrOcr();
                break;
            case 2024:
                activity.onSignSettingFinished();
                break;
            case 2025:
                activity.webView.post(new LoadPhoneNumTask(this));
                break;
            // Unlike the other result cases this reports cancel but leaves the activity open.
            case 2026:
                // 权限被拒绝，按用户取消返回，不关闭页面
                SessionBase.tempObjectValues.put("ERR_CODE", "0x11000001");
                SessionBase.tempObjectValues.put("ERR_MSG", "用户取消操作");
                if (SignetCossApiActivity.callBack != null) {
                    SignetCossApiActivity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_PERMISSION_DENIED---baseCallBack is null");
                }
                break;
            case 2027:
                activity.startCertWait();
                break;
            case 2028:
                if (ConfigPrefs.isCertUpdating(activity)) {
                    // OLD_CERT_STATUS decides the outcome only while an update is running;
                    // otherwise the cert is reported as not generated.
                    if ("TEMPORARY".equals(ConfigPrefs.getScopedConfig(activity, "OLD_CERT_STATUS"))) {
                        // Once the status dialog was shown, the result is returned instead of
                        // starting the check again.
                        if(activity.dialogShown){
                            activity.returnResult();
                            break;
                        }
                        activity.checkCertAndStart();
                        break;
                    } else if ("EXPERIED_LESS_THAN_ONE_MONTH".equals(ConfigPrefs.getScopedConfig(activity, "OLD_CERT_STATUS"))) {
                        SessionBase.tempObjectValues.put("ERR_CODE", "0x81400007");
                        SessionBase.tempObjectValues.put("ERR_MSG", "操作失败，证书未导入，请等待证书导入");
                        activity.returnResult();
                        break;
                    }
                }
                activity.returnCertNotGenerated();
                break;
            case 2029:
                // Requests 1010 and 1013 skip the update dialog: expired (2029) returns an error,
                // near expiry (2030) just continues.
                if (activity.initialReqCode != 1010 && activity.initialReqCode != 1013) {
                    if (ConfigPrefs.isCertUpdating(activity)) {
                        activity.startCertWait();
                    } else {
                        activity.showCertStatusDialog(2029);
                    }
                } else {
                    SessionBase.tempObjectValues.put("ERR_CODE", "0x81400006");
                    SessionBase.tempObjectValues.put("ERR_MSG", "证书已过期，请更新证书");
                    CossUtils.sendMessage(2110,null, activity.handler);
                }
                break;
            case 2030:
                if (activity.initialReqCode != 1010 && activity.initialReqCode != 1013) {
                    if (ConfigPrefs.isCertUpdating(activity)) {
                        activity.startCertWait();
                    } else {
                        activity.showCertStatusDialog(2030);
                    }
                } else {
                    activity.dispatchAction();
                }
                break;
            case 2110:
                if (SignetCossApiActivity.callBack != null) {
                    SignetCossApiActivity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_ACTIVITY_FINISH---baseCallBack is null");
                }
                activity.finish();
                break;
            case 2111:
                if (SignetCossApiActivity.callBack != null) {
                    SignetCossApiActivity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_THREAD_REQ_FAIL---baseCallBack is null");
                }
                activity.finish();
                break;
            case 2112:
                activity.showPrivacyDialog();
                break;
            case 2115:
                // 用户取消
                SessionBase.tempObjectValues.put("ERR_CODE", "0x11000001");
                SessionBase.tempObjectValues.put("ERR_MSG", "用户取消操作");
                // Cancelling mid-update marks the update failed so later runs do not treat it as
                // still running.
                if (ConfigPrefs.isCertUpdating(activity)) {
                    ConfigPrefs.putConfig(activity, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
                }
                if (SignetCossApiActivity.callBack != null) {
                    SignetCossApiActivity.callBack.onSignetResult();
                } else {
                    Log.e("bjca", "MSG_USER_CANCEL---baseCallBack is null");
                }
                activity.finish();
                break;
            case 2116:
                activity.dispatchCertRequest();
                break;
            case 2117:
                activity.dispatchAction();
                break;
            case 2118:
                activity.handlePinInput();
                break;
            case 2119:
                // 2119 carries the entered PIN; after 4001 it is verified, otherwise submitted for
                // the current request.
                String pin = String.valueOf(msg.obj);
                activity.pin = pin;
                if (activity.reqCode == 4001) {
                    activity.startPinVerify(pin);
                } else {
                    activity.handlePinSubmit(pin);
                }
                break;
        }

    }

}
