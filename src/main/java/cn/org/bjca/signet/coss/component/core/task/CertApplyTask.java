/*
 * Applies for certificates for co-generated keys, in two server rounds. For each COORDINATION
 * certificate policy in the stored app policy, run derives an SM2 point from a PIN-based value and
 * posts it to genkey. If the first returned pair already carries a certificate, that certificate
 * is saved and the task ends. Otherwise each returned hash is signed with a PIN hash and posted to
 * reqcert, and the returned certificates are saved, or a WAITING status is reported. State moves
 * through the SessionBase.tempStringValues TEMP_ keys and through ConfigPrefs. Update mode
 * (ConfigPrefs.isCertUpdating) changes where PIN values and the key id come from, and runs
 * commitCertUpdate before saveTempValues.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ConfirmResponse;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.CertPolicyNames;
import cn.org.bjca.signet.coss.component.core.requestcodes.RequestCodes;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import cn.org.bjca.signet.coss.params.GenKeyParams;
import cn.org.bjca.signet.coss.protocol.CossGenKeyRequest;
import cn.org.bjca.signet.coss.protocol.CossGenKeyResponse;
import cn.org.bjca.signet.coss.protocol.CossReqCertResponse;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CertApplyTask  implements CertPolicyNames,ApiPaths, Runnable {

	private CertApplyTask(){
		super();
	}
	
	private Handler handler;
	
	private Context context;

	private String keyAlias;
	
	/**
	 * The progress dialog shown here is dismissed only in run's finally block.
	 */
	public CertApplyTask(
			Context ctx,
			Handler h,
			String alias){
		
		this.context = ctx;
		this.handler = h;
		this.keyAlias = alias;
		PopupDialogs.showProgress(ctx);
	}
	
	@Override
	public void run() {

        try {

		    String alias = keyAlias;
	        // If REQ_CODE is missing, String.valueOf yields "null" and parseInt throws
	        // NumberFormatException, which the outer catch reports to the handler.
	        int reqCodeValue = Integer
					.parseInt(String.valueOf(SessionBase.tempObjectValues.get("REQ_CODE")));
			String mspId = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");

            CossGenKeyRequest genKeyReq = new CossGenKeyRequest();

			List<GenKeyParams> genKeyList_ = new ArrayList<GenKeyParams>();

            // The app policy is stored as JSON in the scoped config. Its certificate policies
            // drive both request rounds and the mapping of returned ids back to field names.
            AppPolicy policy_ = JsonUtil.fromJson2(
                    ConfigPrefs.getScopedConfig(context, "APP_POLICY"),
                    AppPolicy.class);

            List<CertPolicy> certPolicys = policy_.getCertPolicys();
            for (CertPolicy policy : certPolicys) {
                // Only COORDINATION policies add an entry to the genkey request; other policies
                // are ignored in this round.
                if (policy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                    GenKeyParams params_ = new GenKeyParams();
                    params_.setId(policy.getId());
					String random = "";

					// Maps algorithm and sign type to the field holding that key's random. SM2
					// with SIGN gives _SM2_SIGN_RANDOM, and any sign type other than SIGN gives
					// the AUTH variant.
					if (policy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
						if (policy.getSignType().equalsIgnoreCase("SIGN")) {
							random = "_SM2_SIGN_RANDOM";
						} else {
							random = "_SM2_AUTH_RANDOM";
						}
					} else if (policy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
						if (policy.getSignType().equalsIgnoreCase("SIGN")) {
							random = "_RSA_SIGN_RANDOM";
						} else {
							random = "_RSA_AUTH_RANDOM";
						}
					}


                    // In update mode the PIN value comes from encryptPinForStore, otherwise from
                    // encryptTempPin. Either hex result is turned into bytes, then into an SM2
                    // public point, and only that point, Base64 encoded, is sent as the client
                    // secret.
                    if(ConfigPrefs.isCertUpdating(context)) {
                        params_.setClientSecret(ByteUtil.toBase64String(SEMSM2Util.generateSM2PublicKeyPoint(ByteUtil.hexToBytes(SignHelper.encryptPinForStore(context,mspId, random, alias)))));
                    }else {
                        params_.setClientSecret(ByteUtil.toBase64String(SEMSM2Util.generateSM2PublicKeyPoint(ByteUtil.hexToBytes(SignHelper.encryptTempPin(context,mspId, random,alias)))));
                    }
                    genKeyList_.add(params_);

                }
            }
            genKeyReq.setData(JsonUtil.toJson2(genKeyList_));

			// The token from the confirm step wins when it is present and non-empty, and
			// TEMP_TOKEN is the fallback. The reqcert request and commitCertUpdate make the same
			// choice.
			ConfirmResponse confirmRes = JsonUtil.fromJson2(SessionBase.tempStringValues.get("TEMP_CONFIRM_RESULT"),ConfirmResponse.class);
			
			if(confirmRes==null || TextUtils.isEmpty(confirmRes.getAccessToken())){
				genKeyReq.setAccessToken(SessionBase.tempStringValues.get("TEMP_TOKEN"));
			}else{
				genKeyReq.setAccessToken(confirmRes.getAccessToken());
			}
            
			CossGenKeyResponse genKeyRsp = HttpRequestUtil.postDataAs(context, "/mobile/v1/genkey", JsonUtil.toJson2(genKeyReq), CossGenKeyResponse.class);

            CossGenKeyResponse.GenKeyData genKeyRspData = genKeyRsp.getData();

            // Any non-200 status writes UPDATING_FAILED to CERT_UPDATE_STATUS, whatever the mode,
            // before throwing.
            if (genKeyRsp.getStatus() != 200) {
	            ConfigPrefs.putConfig(context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
                throw new SignetException(genKeyRsp.getMessage());
            }
            // In update mode the key id goes to config, where commitCertUpdate later copies it
            // into the user store. Otherwise it goes to TEMP_KEY_ID, which saveTempValues
            // persists.
            if(ConfigPrefs.isCertUpdating(context)) {
                ConfigPrefs.putConfig(context, "_KEY_ID", genKeyRspData.getKeyId());
            }else {
                SessionBase.tempStringValues.put("TEMP_KEY_ID", genKeyRspData.getKeyId());
            }

            List<GenKeyParams> params =  new Gson().fromJson(genKeyRspData.getData(),new GenKeyListToken().getType());

			//是否可直接导入证书,若可,则跳过reqcert接口
			if(!ByteUtil.isEmptyString(String.valueOf(params.get(0).getCert())) && !String.valueOf(params.get(0).getCert()).equalsIgnoreCase("null")){//如果证书可以直接保存

				SessionBase.tempStringValues.put("TEMP_PRIVACY_READ_STATUS","ACCEPTED");
				// On this direct path the first pair's certificate is always stored as the SM2
				// sign certificate, whatever policy it belongs to.
				SessionBase.tempStringValues.put("TEMP_SM2_SIGN_CERT",String.valueOf(params.get(0).getCert()));

				// Request codes listed in pinRequestCodes mark the user as having applied with a
				// PIN; this is persisted as _REQ_CERT_TYPE.
				if(RequestCodes.pinRequestCodes.contains(reqCodeValue)){
					SessionBase.tempStringValues.put("TEMP_REQ_CERT_TYPE","ReqCertWithPin");
				}else{
					SessionBase.tempStringValues.put("TEMP_REQ_CERT_TYPE","ReqCertWithoutPin");
				}

				// The commit has to run before saveTempValues, because it sets TEMP_MSSPID,
				// TEMP_APPID and TEMP_KEY_ID, which saveTempValues reads.
				if(ConfigPrefs.isCertUpdating(context)) {
					commitCertUpdate(mspId, confirmRes);
				}

				saveTempValues();

				CossUtils.sendMessage(2116, null, handler);

            	return;
			}

			// Each pair gets its own params_ object, and every pair whose id matches a policy is
			// sent to reqcert with its id, P10, hash and signature.
			List<GenKeyParams> genKeyList_1 = new ArrayList<GenKeyParams>();
            for (CertPolicy policy : certPolicys) {
                for (int i = 0; i < params.size(); i++) {
                    GenKeyParams params_ = new GenKeyParams();
                    params_.setId (String.valueOf(params.get(i).getId()));
                    params_.setP10(String.valueOf(params.get(i).getP10()));
                    params_.setHash(String.valueOf(params.get(i).getHash()));
					String random = "";
                    // The random name is set only when the pair's id matches the current policy.
                    // With two policies whose ids each match one of two pairs, four signatures are
                    // computed and two entries are sent.
                    if(policy.getId().equalsIgnoreCase(String.valueOf(params.get(i).getId()))){

						if (policy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
							if (policy.getSignType().equalsIgnoreCase("SIGN")) {
								random = "_SM2_SIGN_RANDOM";
							} else {
								random = "_SM2_AUTH_RANDOM";
							}
						} else if (policy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
							if (policy.getSignType().equalsIgnoreCase("SIGN")) {
								random = "_RSA_SIGN_RANDOM";
							} else {
								random = "_RSA_AUTH_RANDOM";
							}
						}
                    }

                    SEMSM2Util.calckG(SymKeyUtil.GenRandomKey(32));
					byte[] userSecret_;
                    // The PIN hash comes from config in update mode and from the temporary session
                    // values otherwise, keyed by the random name chosen above.
                    if(ConfigPrefs.isCertUpdating(context)) {
						userSecret_ = SignHelper.computeConfigPinHash(context,mspId,alias, random);
					}else{
						userSecret_ = SignHelper.computePinHash(context,mspId,alias, random);
					}

					// The decoded sign parameter, the PIN hash and the decoded server hash produce
					// three byte arrays, which are sent Base64 encoded and joined by semicolons.
					byte[][] sign_  = SEMSM2Util.semsign2(EncodeUtil.base64Decode(String.valueOf(params.get(i).getSignParam())), userSecret_, ByteUtil.fromBase64String(String.valueOf(params.get(i).getHash())));

					EncodeUtil.base64Encode(userSecret_);

                    params_.setClientSign(EncodeUtil.base64Encode(sign_[0]) + ";" + EncodeUtil.base64Encode(sign_[1]) + ";" + EncodeUtil.base64Encode(sign_[2]));
                    if(policy.getId().equalsIgnoreCase(String.valueOf(params.get(i).getId()))){
                        genKeyList_1.add(params_);
                    }
                }
            }

			CossGenKeyRequest req = new CossGenKeyRequest();

			req.setData(JsonUtil.toJson2(genKeyList_1));


			if(confirmRes==null || TextUtils.isEmpty(confirmRes.getAccessToken())){
				req.setAccessToken(SessionBase.tempStringValues.get("TEMP_TOKEN"));
			}else{
				req.setAccessToken(confirmRes.getAccessToken());
			}

            CossReqCertResponse reqCertRsp = HttpRequestUtil.postDataAs(context, "/mobile/v1/reqcert", JsonUtil.toJson2(req), CossReqCertResponse.class);

            if (reqCertRsp.getStatus() != 200) {
	            ConfigPrefs.putConfig(context, "CERT_UPDATE_STATUS", "UPDATING_FAILED");
                throw new SignetException(reqCertRsp.getMessage());
            }

			if(RequestCodes.pinRequestCodes.contains(reqCodeValue)){
				SessionBase.tempStringValues.put("TEMP_REQ_CERT_TYPE","ReqCertWithPin");
			}else{
				SessionBase.tempStringValues.put("TEMP_REQ_CERT_TYPE","ReqCertWithoutPin");
			}


			// ReqCertListToken supplies the generic list type that Gson needs to build
			// GenKeyParams elements from the nested data string.
			List<GenKeyParams> rcParams =  new Gson().fromJson(reqCertRsp.getData().getData(),new ReqCertListToken().getType());

			boolean updateCommitted = false;
			// The first entry's certificate decides the branch: saving when it is present, waiting
			// when it is empty and the status is WAITING, and an error otherwise.
			if(!ByteUtil.isEmptyString(rcParams.get(0).getCert())){


				for (CertPolicy policy : certPolicys) {

					// One object per policy is reused across the inner loop, so only its latest id
					// and certificate are compared and stored.
					GenKeyParams params_result = new GenKeyParams();

					for (int i = 0; i < rcParams.size(); i++) {
						params_result.setId (String.valueOf(rcParams.get(i).getId()));
						params_result.setCert(String.valueOf(rcParams.get(i).getCert()));
						if (policy.getId().equalsIgnoreCase(params_result.getId())) {
							String NAME = "";
							if (policy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
								if (policy.getSignType().equalsIgnoreCase("SIGN")) {
									NAME = "_SM2_SIGN_CERT";
								} else {
									NAME = "_SM2_AUTH_CERT";
								}
							} else if (policy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
								if (policy.getSignType().equalsIgnoreCase("SIGN")) {
									NAME = "_RSA_SIGN_CERT";
								} else {
									NAME = "_RSA_AUTH_CERT";
								}
							}

							// An update is committed once, at the first matching certificate.
							if(ConfigPrefs.isCertUpdating(context) && !updateCommitted) {
								commitCertUpdate(mspId, confirmRes);
								updateCommitted = true;
							}

							// Keys such as TEMP_SM2_AUTH_CERT written here are the ones
							// saveTempValues copies into the user store.
							SessionBase.tempStringValues.put("TEMP"+NAME, params_result.getCert());

						}
					}
				}

				SessionBase.tempStringValues.put("TEMP_PRIVACY_READ_STATUS","ACCEPTED");

				saveTempValues();

				CossUtils.sendMessage(2116, null, handler);

				return;
			}else if(ByteUtil.isEmptyString(rcParams.get(0).getCert()) && rcParams.get(0).getCertStatus().equals("WAITING")){//如果返回的是等待中
				// The session is persisted even without certificates, so the key id and the user
				// fields survive while the request waits.
				saveTempValues();
				CossUtils.sendMessage(2027, null, handler);
				return;

			}else{
				throw new SignetException(reqCertRsp.getMessage());
			}

        } catch (Exception e) {

            // Every exception, including parse and network failures, is wrapped in a
            // SignetException carrying only its message before it reaches the handler.
            CossUtils.reportError(new SignetException(e.getMessage()), handler);
        }finally {
        	PopupDialogs.dismissProgress();
        }
	}


	private void saveTempValues(){
	
		// These come from the session keys, not from the mspId used in run. In update mode,
		// commitCertUpdate sets them first.
		String mssp_id = SessionBase.tempStringValues.get("TEMP_MSSPID");
		String app_id = SessionBase.tempStringValues.get("TEMP_APPID");
		
		try {
			
			// Runs before the field updates, which all target the same mssp and app id pair.
			UserInfoStore.getInstance(context).saveUserInfo(mssp_id, app_id);
			
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_USER_PHONE", SessionBase.tempStringValues.get("TEMP_USER_PHONE"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_USER_NAME", SessionBase.tempStringValues.get("TEMP_USER_NAME"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_TOKEN", SessionBase.tempStringValues.get("TEMP_TOKEN"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_KEY_ID",SessionBase.tempStringValues.get("TEMP_KEY_ID"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_PRIVACY_READ_STATUS",SessionBase.tempStringValues.get("TEMP_PRIVACY_READ_STATUS"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_REQ_CERT_TYPE",SessionBase.tempStringValues.get("TEMP_REQ_CERT_TYPE"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_RSA_AUTH_RANDOM",SessionBase.tempStringValues.get("TEMP_RSA_AUTH_RANDOM"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_RSA_SIGN_RANDOM",SessionBase.tempStringValues.get("TEMP_RSA_SIGN_RANDOM"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_SM2_AUTH_RANDOM",SessionBase.tempStringValues.get("TEMP_SM2_AUTH_RANDOM"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_SM2_SIGN_RANDOM",SessionBase.tempStringValues.get("TEMP_SM2_SIGN_RANDOM"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_RSA_AUTH_CERT",SessionBase.tempStringValues.get("TEMP_RSA_AUTH_CERT"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_RSA_SIGN_CERT",SessionBase.tempStringValues.get("TEMP_RSA_SIGN_CERT"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_SM2_SIGN_CERT",SessionBase.tempStringValues.get("TEMP_SM2_SIGN_CERT"));
			UserInfoStore.getInstance(context).updateUserInfo(mssp_id,app_id,"_SM2_AUTH_CERT",SessionBase.tempStringValues.get("TEMP_SM2_AUTH_CERT"));

		} catch (SignetException e) {
			// A failed store write is only printed, so run still sends its success message
			// afterwards.
			e.printStackTrace();
		}
	}
	
	/**
	 * Commits a certificate update: the key id is copied to the user store, the randoms are moved
	 * out of config and the status is set to UPDATED. saveTempValues then writes the session for
	 * the signing user, with the key id and the confirm step's user.
	 */
	private void commitCertUpdate(String mspId, ConfirmResponse confirmRes) throws SignetException {
		// Copies the key id that run saved in config during update mode.
		UserInfoStore.getInstance(context).updateUserInfo(mspId, SignetCossApiCore.getInstance().getAppId(), "_KEY_ID",ConfigPrefs.getScopedConfig(context,"_KEY_ID"));
		SessionBase.tempStringValues.put("TEMP_MSSPID", mspId);
		SessionBase.tempStringValues.put("TEMP_APPID", SignetCossApiCore.getInstance().getAppId());
		SessionBase.tempStringValues.put("TEMP_KEY_ID", ConfigPrefs.getScopedConfig(context,"_KEY_ID"));
		// Keeps the existing TEMP_TOKEN unless the confirm step returned a non-empty token.
		SessionBase.tempStringValues.put("TEMP_TOKEN", (confirmRes==null || TextUtils.isEmpty(confirmRes.getAccessToken())) ? SessionBase.tempStringValues.get("TEMP_TOKEN") : confirmRes.getAccessToken());
		if(confirmRes != null) {
			SessionBase.tempStringValues.put("TEMP_USER_NAME", confirmRes.getName());
			SessionBase.tempStringValues.put("TEMP_USER_PHONE", confirmRes.getMobile());
		}

		// The randoms are moved into the session before UPDATED is written, so saveTempValues can
		// persist them to the user store.
		clearTempRandoms();

		ConfigPrefs.putConfig(context, "CERT_UPDATE_STATUS", "UPDATED");
	}

	/**
	 * 需要清空在策略下的临时盘中的随机数
	 */
	private void clearTempRandoms(){
        // The app policy is parsed again, so the same COORDINATION policies as in run are visited.
        AppPolicy policy_ = JsonUtil.fromJson2(
                ConfigPrefs.getScopedConfig(context, "APP_POLICY"),
                AppPolicy.class);

        List<CertPolicy> certPolicys = policy_.getCertPolicys();
        for (CertPolicy policy : certPolicys) {
            if (policy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                GenKeyParams params_ = new GenKeyParams();
                params_.setId(policy.getId());
                String random = "";
                if (policy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
                    if (policy.getSignType().equalsIgnoreCase("SIGN")) {
                        random = "_SM2_SIGN_RANDOM";
                    } else {
                        random = "_SM2_AUTH_RANDOM";
                    }
                } else if (policy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
                    if (policy.getSignType().equalsIgnoreCase("SIGN")) {
                        random = "_RSA_SIGN_RANDOM";
                    } else {
                        random = "_RSA_AUTH_RANDOM";
                    }
                }
                
                // Each random is copied into its TEMP_ key and its config entry is then blanked,
                // which keeps the order of these two calls essential.
                SessionBase.tempStringValues.put("TEMP" + random, ConfigPrefs.getScopedConfig(context, random));

                ConfigPrefs.putConfig(context, random, "");
            }
        }
	}
}
