/*
 * Opens a signing job from scanned QR content. It turns the content into a sign job id, posts that
 * id with the user's access token to the signinit endpoint, and copies the fields of the
 * response's data map into a CossSignInitResponse. That response, as JSON, and the job id are left
 * in SessionBase.tempStringValues for later steps, and the Handler receives 2118 or an error
 * report. Business codes listed in SignetConfig.reservedCodes run without the progress dialog, a
 * check made in both the constructor and the finally block.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.config.SignetConfig;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import cn.org.bjca.signet.coss.params.CossQRContent;
import cn.org.bjca.signet.coss.params.CossQrIdContent;
import cn.org.bjca.signet.coss.protocol.CossResponseBase;
import cn.org.bjca.signet.coss.protocol.CossSignInitRequest;
import cn.org.bjca.signet.coss.protocol.CossSignInitResponse;

public class SignInitTask implements SossConstants.BundleKeys, SossConstants.LiveCodes, SossConstants.ApiPaths, Runnable {
    private String qrContent;
    private Context context;
    private Handler handler;
    private String msspId;
    /**
     * Used only to decide whether the progress dialog is shown and dismissed.
     */
    private int bizCode;

    private SignInitTask() {
    }

    private final String lockState = "PIN_LOCKED";

    public SignInitTask(Context context, Handler handler, String qrContent, int bizCode) {
        this.context = context;
        this.handler = handler;
        this.qrContent = qrContent;
        msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
        this.bizCode = bizCode;
        // reserved business codes run without the progress dialog
        if(!SignetConfig.reservedCodes.contains(bizCode)){
            PopupDialogs.showProgress(context);
        }
    }

    @Override
    public void run() {
        try {
            // The token is taken from the user record for the id read at construction.
            String token = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            CossSignInitRequest cossSignInitRequest = new CossSignInitRequest();
            String result;
            // content starting with "SD_" is already a sign job id
            if (!qrContent.startsWith("SD_")){
                CossQRContent cossQRContent = JsonUtil.fromJson2(qrContent, CossQRContent.class);
                if (cossQRContent != null){
                    String base64Content = SignHelper.decodeBase64Xor(cossQRContent.getO());
                    result = base64Content;
                }else {
                    result = SignHelper.decodeBase64Xor(qrContent);
                }
                // A null result means decoding failed. The task ends with code 0x12100000, which
                // the catch below reports, and no request is sent.
                if(null == result){
                    PopupDialogs.dismissProgress();
                    throw new SignetException("0x12100000", "签名任务ID格式错误");
                }
                CossQrIdContent idContent = JsonUtil.fromJson2(result, CossQrIdContent.class);
                if (idContent != null){
                    cossSignInitRequest.setSignJobId(idContent.getData());
                }else {
                    cossSignInitRequest.setSignJobId(result);
                }
            }else {
                cossSignInitRequest.setSignJobId(qrContent);
            }
            cossSignInitRequest.setAccessToken(token);
            CossResponseBase cossResponseBase = HttpRequestUtil.postDataAs(context, "/mobile/v1/signinit", JsonUtil.toJson2(cossSignInitRequest), CossResponseBase.class);

            // Success is judged by the status field of the response body; any value other than 200
            // becomes an error carrying the server's message and the same code as a decoding
            // failure.
            if(cossResponseBase.getStatus() != 200){
                PopupDialogs.dismissProgress();
                throw new SignetException("0x12100000", cossResponseBase.getMessage());
            }
            // Each field is read from the response's data map by key and cast to String; a key the
            // server omits leaves that field null.
            CossSignInitResponse cossSignInitResponse = new CossSignInitResponse();
            cossSignInitResponse.setSenderName((String) cossResponseBase.getData().get("senderName"));
            cossSignInitResponse.setAlgoPolicy((String) cossResponseBase.getData().get("algoPolicy"));
            cossSignInitResponse.setDataType((String) cossResponseBase.getData().get("dataType"));
            cossSignInitResponse.setSignType((String) cossResponseBase.getData().get("signType"));
            cossSignInitResponse.setMemo((String) cossResponseBase.getData().get("memo"));
            cossSignInitResponse.setData((String) cossResponseBase.getData().get("data"));
            cossSignInitResponse.setSignParame((String) cossResponseBase.getData().get("signParame"));

            SessionBase.tempStringValues.put("TEMP_SIGNINIT_RESULT", JsonUtil.toJson2(cossSignInitResponse));
            // The stored job id is the one actually sent, after any decoding.
            SessionBase.tempStringValues.put("TEMP_SIGN_JOB_ID", cossSignInitRequest.getSignJobId());

            CossUtils.sendMessage(2118, null, handler);


        } catch (SignetException e) {
            CossUtils.reportError(e, handler);
        } finally {
            if(!SignetConfig.reservedCodes.contains(bizCode)){
                PopupDialogs.dismissProgress();
            }
        }
    }


}
