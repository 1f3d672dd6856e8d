/*
 * Generates a PKCS#10 certificate request for each software-certificate policy in the stored app
 * policy and posts them all to the server in one local-certificate request. run reads the current
 * MSSP id, the user's token and the APP_POLICY JSON from config. It builds one subject string per
 * policy and lets CertificateUtil create the key material and the CSR. The CSRs are collected in a
 * map keyed by policy id. The constructor shows a progress dialog that the finally block of run
 * dismisses. Errors are reported through the handler, and a successful run sends no handler
 * message.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ReqOffliceCertRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ReqOfflineCertResponse;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CertificateUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请本地证书
 *
 */
public class LocalCertRequestTask implements Runnable, SossConstants.ApiPaths, SossConstants.CertPolicyNames, SossConstants.ErrorCodes, SossConstants.ErrorMessages, SossConstants.LiveCodes {

    private Context context;
    private Handler handler;
    private String signDataJobId;

    /**
     * Passed unchanged to every CSR generation, together with the random key name chosen for each
     * policy.
     */
    private String random;


    //Prohibit calls to default
    private LocalCertRequestTask() {
    }

    ;


    public LocalCertRequestTask(Context context, Handler handler, String signDataJobId, String random) {
        this.context = context;
        this.handler = handler;
        this.signDataJobId = signDataJobId;
        this.random = random;
        PopupDialogs.showProgress(this.context);
    }

    @Override
    public void run() {
        try {
            ReqOffliceCertRequest reqOffliceCertRequest;
            String msspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            reqOffliceCertRequest = new ReqOffliceCertRequest();
            reqOffliceCertRequest.setAccessToken(UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
            reqOffliceCertRequest.setSignDataJobID(signDataJobId);
            AppPolicy appPolicy = JsonUtil.fromJson2(ConfigPrefs.getScopedConfig(context, "APP_POLICY"), AppPolicy.class);
            // An empty policy list leaves p10s empty, and the request is still posted with an
            // empty map.
            List<CertPolicy> certPolicyList = appPolicy.getCertPolicys();
            Map<String, String> p10s = new HashMap<>();
            for (CertPolicy certPolicy : certPolicyList) {
                // The subject is made of semicolon-separated fields: for example, user name U and
                // MSSP id 42 give "C=CN;CN=U;UID=42".
                StringBuilder builder = new StringBuilder();
                builder.append("C=CN");
                builder.append(";");
                builder.append("CN=");
                builder.append(UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_USER_NAME"));
                builder.append(";");
                builder.append("UID=");
                builder.append(msspId);

                // Policies with any other generation type get no CSR and no map entry, even though
                // their subject string was built.
                if (certPolicy.getCertGenType().equalsIgnoreCase("SOFT_CERT")) {
                    try {
                        String p10;
                        // Any algorithm other than RSA, compared case-insensitively, takes the SM2
                        // branch below.
                        if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
                            String randomkey;
                            // AUTH policies use the auth random key name, and every other sign
                            // type uses the sign one.
                            if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                                randomkey = "_RSA_OFFLINE_AUTH_RANDOM";
                            } else {
                                randomkey = "_RSA_OFFLINE_SIGN_RANDOM";
                            }
                            p10 = CertificateUtil.generateRsaCsr(context, String.valueOf(builder), certPolicy.getKeyLength(), msspId, randomkey, random);
                            // Policies that share an id overwrite each other's CSR in the map, and
                            // the last one wins.
                            p10s.put(certPolicy.getId(), p10);


                        } else {
                            String randomkey;
                            if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                                randomkey = "_SM2_OFFLINE_AUTH_RANDOM";
                            } else {
                                randomkey = "_SM2_OFFLINE_SIGN_RANDOM";
                            }
                            p10 = CertificateUtil.generateSm2Csr(context, String.valueOf(builder), certPolicy.getKeyLength(), msspId, randomkey, random);
                            p10s.put(certPolicy.getId(), p10);
                        }
                    } catch (Exception e) {
                        throw new SignetException(e.getMessage());
                    }

                }
            }
            reqOffliceCertRequest.setP10Map(p10s);
            // Only a SignetException reaches the catch below. Other runtime exceptions propagate
            // after the finally block has dismissed the dialog.
            ReqOfflineCertResponse reqOfflineCertResponse = HttpRequestUtil.postDataAs(context, "m2/reqlocalcert", JsonUtil.toJson2(reqOffliceCertRequest), ReqOfflineCertResponse.class);

        } catch (SignetException se) {
            CossUtils.reportError(se, this.handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }
}
