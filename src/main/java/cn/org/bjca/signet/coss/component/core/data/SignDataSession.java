/*
 * Lazily created singleton that turns the shared SessionBase maps into a SignDataResult, using
 * REQ_CODE to choose between the offline and online fields, and then clears the session.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.bean.results.OfflineSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.callback2.SignDataResultProvider;

import java.util.List;

public class SignDataSession extends SessionBase implements SignDataResultProvider {

	private volatile static SignDataSession instance = null;
	
	private SignDataSession() {
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SignDataSession getInstance() {
		
		if (instance == null) {
			instance = new SignDataSession();
		}
		
		return instance;
	}
	
	@Override
	public SignDataResult getSignDataResult() {
		SignDataResult signDataResult = new SignDataResult();
		
		signDataResult.setErrCode(String.valueOf(SessionBase.tempObjectValues.get(SessionBase.ERR_CODE)));
		signDataResult.setErrMsg(String.valueOf(SessionBase.tempObjectValues.get(SessionBase.ERR_MSG)));
		signDataResult.setToken(String.valueOf(SessionBase.tempObjectValues.get(SessionBase.USER_TOKEN)));
		// REQ_CODE must be stored and numeric; if it is absent, String.valueOf gives "null" and
		// parseInt throws NumberFormatException. A value of 1051 fills only the offline signature
		// and cert, and any other value, such as 1050, fills the job id, cert and data list.
		if (Integer.parseInt(String.valueOf(SessionBase.tempObjectValues.get(SessionBase.REQ_CODE))) == 1051) {
			OfflineSignResult offlineSignResult = new OfflineSignResult();
			offlineSignResult.setSignatrue(String.valueOf(SessionBase.tempObjectValues.get(SessionBase.OFFLINE_SIGNATURE)));
			offlineSignResult.setSignCert(String.valueOf(SessionBase.tempObjectValues.get(SessionBase.OFFLINE_CERT)));
			signDataResult.setOfflineSignResult(offlineSignResult);
		} else {
			// Raw cast: the stored value must be a List or absent, or a ClassCastException is
			// thrown.
			List signDataResultItems = (List)SessionBase.tempObjectValues.get(SessionBase.SIGN_DATA_LIST);
			signDataResult.setSignDataJobId(String.valueOf(SessionBase.tempObjectValues.get(SessionBase.SIGN_DATA_JOB_ID)));
			signDataResult.setCert(String.valueOf(SessionBase.tempObjectValues.get(SessionBase.USER_CERT)));
			signDataResult.setSignDataInfos(signDataResultItems);
		}
		
		// Runs after all reads; a repeat call without new data then fails at the REQ_CODE parse.
		clearSessionData();
		
		return signDataResult;
	}
	
}
