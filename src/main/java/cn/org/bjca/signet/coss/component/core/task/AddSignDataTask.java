/*
 * Submits a signing job for the current user. Run loads the stored token and asks the server for
 * the key state, stopping when the key is PIN_LOCKED. For clear data it checks that every entry is
 * Base64, then makes sure a matching local certificate exists before it posts the job. Inputs come
 * from the bundle and from the SIGN_DATA_LIST entry of SessionBase.tempObjectValues. The
 * constructor shows a progress dialog that run's finally block dismisses, and the response JSON is
 * left in TEMP_ADD_SIGN_RESULT for whoever handles message 2118.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.enums.DataType;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.BundleKeys;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

import java.util.List;

public class AddSignDataTask implements BundleKeys, ApiPaths, Runnable {

    private AddSignDataTask() {
        super();
    }

    private Context context;

    private Handler handler;

    private Bundle bundle;

    /**
     * Read once in the constructor from the scoped CURRENT_MSSP_ID config; run uses it both for
     * the token lookup and for the certificate lookup.
     */
    private String mspId = null;

    private final String pinLockedState = "PIN_LOCKED";

    /**
     * The progress dialog shown here is dismissed only in run's finally block, so each constructed
     * task has to be run.
     */
    public AddSignDataTask(Context ctx, Handler h, Bundle b) {

        this.context = ctx;
        this.handler = h;
        this.bundle = b;
        mspId = ConfigPrefs.getScopedConfig(ctx, "CURRENT_MSSP_ID");
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {

        try {

            String userToken = UserInfoStore.getInstance(context).getUserField(mspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");

            GetKeyStateRequest reqForState = new GetKeyStateRequest();

            reqForState.setAccessToken(userToken);

            GetKeyStateResponse reponseForState = HttpRequestUtil.postDataAs(context, "m2/getuserkeystate", reqForState, GetKeyStateResponse.class);

            // The lock time from the response is formatted into the message, so the user is told
            // how long to wait before retrying.
            if (reponseForState.getState().equalsIgnoreCase(pinLockedState)) {

                throw new SignetException("密钥已冻结" + ",请 " + CossUtils.formatDuration(reponseForState.getLockTime()) + "后重试");
            }
            // Only the CLEAR_DATA type is checked: each entry's data must decode as Base64. On the
            // first failure, ERR_CODE and ERR_MSG are placed in the session map as well as in the
            // thrown exception.
            if (bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE").equalsIgnoreCase(DataType.CLEAR_DATA.toString())) {
                List<SignDataInfos> ss = (List<SignDataInfos>) SessionBase.tempObjectValues.get("SIGN_DATA_LIST");
                for (SignDataInfos signDataInfo : ss) {
                    try {
                        ByteUtil.fromBase64String(signDataInfo.getData());
                    } catch (Exception e) {
                        SessionBase.tempObjectValues.put("ERR_CODE", "0x12100000");
                        SessionBase.tempObjectValues.put("ERR_MSG", "参数异常 :" + "待签数据必须为Base64格式");
                        throw new SignetException("0x12100000", "参数异常 :" + "待签数据必须为Base64格式");
                    }
                }
            }

            String signAlgo = bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
            String signType = bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
            String cert_name = "";

            // The field name comes from the algorithm string and the sign type. An algorithm
            // containing SM2 with type AUTH picks _SM2_AUTH_CERT, and any type other than AUTH
            // picks the SIGN certificate. RSA is tested first, so a string containing both
            // substrings picks an RSA field.
            if (signAlgo.contains("RSA")) {
                if (signType.equalsIgnoreCase("AUTH")) {
                    cert_name = "_RSA_AUTH_CERT";
                } else {
                    cert_name = "_RSA_SIGN_CERT";
                }
            } else if (signAlgo.contains("SM2")) {
                if (signType.equalsIgnoreCase("AUTH")) {
                    cert_name = "_SM2_AUTH_CERT";
                } else {
                    cert_name = "_SM2_SIGN_CERT";
                }
            }

            String certStr = UserInfoStore.getInstance(context).getUserField(mspId, SignetCossApiCore.getInstance().getAppId(), cert_name);

            // The job is not sent unless a certificate for that algorithm and type is stored
            // locally.
            if (ByteUtil.isEmptyString(certStr)) {
                throw new SignetException("0x8000100D", "本地无证书");
            }


            AddSignDataJobRequest addReq = new AddSignDataJobRequest();

            addReq.setAccessToken(userToken);

            addReq.setVersion("2.0");

            addReq.setAlgoPolicy(bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO"));

            addReq.setDataType(bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE"));

            addReq.setMemo(bundle.getString("BUNDLE_KEY_ADD_MEMO"));

            // The same session list that was checked above is sent, read again from
            // tempObjectValues.
            addReq.setSignDataInfos((List<SignDataInfos>) SessionBase.tempObjectValues.get("SIGN_DATA_LIST"));

            addReq.setSignType(bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE"));

            AddSignDataJobResponse addRsp = HttpRequestUtil.postDataAs(context, "m2/addsigndatajob", addReq, AddSignDataJobResponse.class);

            SessionBase.tempStringValues.put("TEMP_ADD_SIGN_RESULT", JsonUtil.toJson2(addRsp));

            // The result is stored before the message is sent, so the handler can read
            // TEMP_ADD_SIGN_RESULT as soon as 2118 arrives.
            CossUtils.sendMessage(2118, null, handler);


        } catch (SignetException e) {

            // Only SignetException is reported to the handler. Any other exception leaves run once
            // finally has dismissed the dialog.
            CossUtils.reportError(e, handler);
        } finally {

            PopupDialogs.dismissProgress();
        }
    }
}
