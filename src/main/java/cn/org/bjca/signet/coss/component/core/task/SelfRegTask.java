/*
 * Registers a new user with the server from identity data that earlier steps left in SessionBase,
 * then hands the resulting MSSP id back through the session and a handler message. The name and id
 * card number come from tempExtraValues, the mobile number from tempObjectValues, and the two id
 * card pictures from tempStringValues. The constructor opens a progress dialog, and the finally
 * block of run dismisses it whether registration succeeds or fails.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.component.core.bean.params.SelfRegUserInfo;
import cn.org.bjca.signet.coss.component.core.bean.protocols.SelfRegRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.SelfRegResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

/**
 * 自注册
 *
 */
public class SelfRegTask implements Runnable, SossConstants.BundleKeys, SossConstants.CityCodes, SossConstants.ApiPaths {

    private Context context;
    private Handler handler;
    private Bundle bundle;

    //Prohibit calls to default
    private SelfRegTask() {
    }

    ;


    public SelfRegTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        PopupDialogs.showProgress(this.context);
    }

    @Override
    public void run() {
        try {
            SelfRegRequest selfRegRequest =new SelfRegRequest();
            SelfRegUserInfo userInfo=new SelfRegUserInfo();
            userInfo.setName(SessionBase.tempExtraValues.get("USER_NAME"));
            // String.valueOf turns a missing mobile entry into the text "null" rather than null,
            // so that text is sent to the server.
            userInfo.setMobile(String.valueOf(SessionBase.tempObjectValues.get("USER_MOBILE")));
            // The id card type is fixed, so every registration sends this one document type.
            userInfo.setIdCardType("SF");
            userInfo.setIdCard(SessionBase.tempExtraValues.get("USER_ID_CARD_NUMBER"));
            userInfo.setIdCardPositivePicture(SessionBase.tempStringValues.get("TEMP_ID_POSPIC_FIELD"));
            userInfo.setIdCardNegtivePicture(SessionBase.tempStringValues.get("TEMP_ID_NEGPIC_FIELD"));
            selfRegRequest.setUserInfo(userInfo);
            // A failure is reported through the SignetException; success hands the new MSSP id
            // to the caller with 2110.
            SelfRegResponse selfRegResponse = HttpRequestUtil.postDataAs(context, "m2/selfreg", JsonUtil.toJson2(selfRegRequest), SelfRegResponse.class);
            // ERR_CODE, ERR_MSG and USER_MSSPID are all written before 2110 is sent, so the
            // receiver finds all three when the message arrives.
            SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
            SessionBase.tempObjectValues.put("ERR_MSG", "成功");
            SessionBase.tempObjectValues.put("USER_MSSPID", selfRegResponse.getMsspID());
            CossUtils.sendMessage(2110, null, this.handler);

        } catch (SignetException se) {
            CossUtils.reportError(se, this.handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
