/*
 * Completes a document signing job that SignDocuInitTask opened. It reads that task's init
 * response and document id from SessionBase.tempStringValues, signs the returned hash with the
 * user's key under the given PIN, and posts the signature with the stored access token. It then
 * puts the user's certificate and a one-entry list of signature data into
 * SessionBase.tempObjectValues and sends 2020 to the Handler, or reports the error. It must run
 * only after TEMP_DOCU_ID and TEMP_SIGNDOC_INIT_RESULT have been stored.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.bean.protocols.UserSignDocuFinishRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.UserSignDocuFinishResponse;
import cn.org.bjca.signet.coss.component.core.bean.protocols.UserSignDocuInitResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;

import java.util.ArrayList;
import java.util.List;

public class SignDocuFinishTask implements SossConstants.CertPolicyNames, SossConstants.ApiPaths, Runnable {
    private Context context;
    private Handler handler;
    private String msspId;
    private String pin;

    private SignDocuFinishTask() {
    }

    /**
     * The user id is read once, at construction, so a later change to CURRENT_MSSP_ID does not
     * affect this run.
     */
    public SignDocuFinishTask(Context context, String pin, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.pin = pin;
        msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String taskId = SessionBase.tempStringValues.get("TEMP_DOCU_ID");
            // The init response passes between the tasks as a JSON string and is parsed back here;
            // its hash and algorithm drive the signing.
            UserSignDocuInitResponse initResponse = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_SIGNDOC_INIT_RESULT"), UserSignDocuInitResponse.class);
            String digest = initResponse.getHash();
            String signAlgo = initResponse.getSignAlgo();
            UserSignDocuFinishRequest finishRequest = new UserSignDocuFinishRequest();

            // The PIN unlocks the key held for msspId, and the algorithm comes from the server's
            // init response, not from the caller.
            byte[] signature = SignHelper.signWithCertBytes(context, signAlgo, digest, pin, msspId);
            String accessToken = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN");
            finishRequest.setAccessToken(accessToken);
            finishRequest.setSignData(signature);
            finishRequest.setTaskID(taskId);
            finishRequest.setVersion("2.0");
            UserSignDocuFinishResponse finishResponse = HttpRequestUtil.postDataAs(context, "m2/signdocufinish", finishRequest, UserSignDocuFinishResponse.class);
            // The algorithm name selects which stored certificate is returned: a name containing
            // RSA selects _RSA_SIGN_CERT, and any name without RSA in it selects _SM2_SIGN_CERT.
            String certName = initResponse.getSignAlgo().contains("RSA") ? "_RSA_SIGN_CERT" : "_SM2_SIGN_CERT";
            String cert = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), certName);


            SessionBase.tempObjectValues.put("USER_CERT", cert);
            List<SignDataInfos> signDataInfosList = new ArrayList<>();
            SignDataInfos signDataInfos = new SignDataInfos();
            signDataInfos.setSignDataJobID(taskId);
            signDataInfos.setData(initResponse.getHash());
            // The caller receives the signature as Base64 text, alongside the job id and the hash
            // that was signed.
            signDataInfos.setSignature(ByteUtil.encodeBase64(signature));
            signDataInfosList.add(signDataInfos);
            SessionBase.tempObjectValues.put("SIGN_DATA_LIST", signDataInfosList);
            CossUtils.sendMessage(2020, null, handler);

        } catch (SignetException e) {
            CossUtils.reportError(e, handler);
        } finally {
            // Dismisses the dialog shown in the constructor whether signing succeeded or failed.
            PopupDialogs.dismissProgress();
        }
    }
}
