/*
 * Builds a precheck request holding the app id and collected device info, adds user details chosen
 * by the REQ_CODE value in SessionBase.tempObjectValues, and posts it to the precheck endpoint.
 * Codes 1003, 1005 and 2201 send the active code bean re-encoded, with a user type derived from
 * its operation type. Code 1012 sends personal details taken from the bundle as a PERSONAL user.
 * Other codes send neither. As in ActivateTask, run() prepares a Looper, so it needs a thread that
 * has none yet.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.ActiveCodeBean;
import cn.org.bjca.signet.coss.component.core.bean.params.UserInfoBean;
import cn.org.bjca.signet.coss.component.core.bean.protocols.PrecheckRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.PrecheckResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.AccountType;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.BundleKeys;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ErrorCodes;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.LiveCodes;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.OperationCodes;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.UserActiveType;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.UserStatus2;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.error.SignetException;

public class PrecheckTask implements BundleKeys,
        ErrorCodes,
        LiveCodes,
        UserActiveType,
        OperationCodes,
        ApiPaths,
        UserStatus2,
        AccountType,
        Runnable {
    private Context context;
    private Handler handler;
    private Bundle bundle;


    public PrecheckTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        // The dialog shown here is closed in the finally block of run().
        PopupDialogs.showProgress(this.context);
    }

    @Override
    public void run() {
        // Looper.prepare() is called because this runs on a worker thread; Looper.loop() at the
        // end handles pending messages and then returns.
        Looper.prepare();
        try {
            PrecheckRequest req = new PrecheckRequest();

            req.setAppId(SignetCossApiCore.getInstance().getAppId());
            req.setDeviceInfo(CossUtils.collectDeviceInfo(context));

            // The code comes from SessionBase rather than the bundle. A missing entry becomes the
            // string "null", which fails parseInt with a NumberFormatException that the generic
            // catch reports.
            switch (Integer.parseInt(String.valueOf(SessionBase.tempObjectValues
                    .get("REQ_CODE")))) {


                case 1003:
                case 1005:
                case 2201: {

                    String activeCode = bundle.getString("BUNDLE_KEY_ACTIVE_CODE");

                    // When fromJson2 returns null, the user type is PERSONAL and the auth code is
                    // empty.
                    ActiveCodeBean acb = JsonUtil.fromJson2(activeCode,
                            ActiveCodeBean.class);

                    // Operation types match regardless of case, so for example activeenterprise
                    // gives ENTERPRISE. A bean whose operation type is null throws here, and the
                    // error is reported.
                    if (acb != null &&
                            (acb.getOperType()
                                    .equalsIgnoreCase("ActiveEnterprise")
                                    || acb.getOperType()
                                    .equalsIgnoreCase("ActiveEnterpriseOperator"))) {
                        req.setUserType("ENTERPRISE");
                    } else {
                        req.setUserType("PERSONAL");
                    }
                    if (acb != null) {
                        // The auth code is the bean serialised back to JSON, taken as UTF-8 bytes
                        // and encoded by ByteUtil.encodeBytes, not the raw bundle string.
                        req.setAuthCode(ByteUtil.encodeBytes(
                                JsonUtil.toJson2(acb).getBytes("utf-8")));
                    } else
                        req.setAuthCode("");

                    break;
                }


                // Identity details, including both ID card picture fields, come straight from the
                // bundle. A missing key makes Bundle.getString return null for that field.
                case 1012: {
                    UserInfoBean ui = new UserInfoBean();

                    ui.setName(bundle.getString("BUNDLE_KEY_USER_NAME"));
                    ui.setIdCard(bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
                    ui.setIdCardType(bundle.getString("BUNDLE_KEY_CARD_TYPE"));
                    ui.setIdCardPositivePicture(bundle.getString(
                            "BUNDLE_KEY_IDCARD_POSPIC_FIELD"));
                    ui.setIdCardNegtivePicture(bundle.getString(
                            "BUNDLE_KEY_IDCARD_NEGPIC_FIELD"));
                    req.setUserInfo(ui);

                    req.setUserType("PERSONAL");
                    break;
                }


            }


            // A code outside the cases above reaches this post with no user type, auth code or
            // user info set.
            PrecheckResponse resp =
                    HttpRequestUtil.postDataAs(context, "m2/precheck"
                            , JsonUtil.toJson2(req), PrecheckResponse.class);
        } catch (SignetException e) {
            // A SignetException is reported unchanged; any other exception is wrapped from its
            // message.
            CossUtils.reportError(e, handler);
        } catch (Exception e) {
            CossUtils.reportError(new SignetException(e.getMessage()), handler);
        } finally {
            PopupDialogs.dismissProgress();
        }

        // Reached on both success and failure; the loop quits once queued messages are handled.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
