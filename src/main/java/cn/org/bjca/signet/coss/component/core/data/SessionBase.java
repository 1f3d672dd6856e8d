/*
 * Keeps one process-wide session as static maps that every subclass and caller share, and the
 * string constants here serve as the map keys. A flow stores values under these keys, and a result
 * builder such as buildErrorResult later reads them back and converts each one with
 * String.valueOf. clearSessionData then empties the string and object maps, drops the activity's
 * static callBack and thread, and closes popups, so results must be read before it runs.
 */
package cn.org.bjca.signet.coss.component.core.data;

import cn.org.bjca.signet.coss.component.core.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

import java.util.HashMap;
import java.util.Map;

public class SessionBase {

	public static final String TEMP_OCR_CURRENT_TIME = "TEMP_OCR_CURRENT_TIME";

	/**
	 *身份证正面照片路径
	 */
	public static final String TEMP_ID_POSPIC_FIELD = "TEMP_ID_POSPIC_FIELD";

	/**
	 *身份证反面照片路径
	 */
	public static final String TEMP_ID_NEGPIC_FIELD = "TEMP_ID_NEGPIC_FIELD";

	/**
	 * 用户身份证信息面图片
	 */
	public static final String TEMP_USER_IDCARD_INFOSIDE_IMAGE_PATH = "/TEMP_USER_IDCARD_INFOSIDE.jpg";

	/**
	 * 用户身份证国徽面图片
	 */
	public static final String TEMP_USER_IDCARD_FLAGSIDE_IMAGE_PATH = "/TEMP_USER_IDCARD_FLAGSIDE.jpg";

	/**
	 * 临时接口结果的key
	 */
	public static final String TEMP_AUTHENTICATION_RESULT = "TEMP_AUTHENTICATION_RESULT";

	/**
	 *确认接口的结果对象
	 */
	public static final String TEMP_CONFIRM_RESULT = "TEMP_CONFIRM_RESULT";


	public static final String TEMP_MSSPID = "TEMP_MSSPID";

	public static final String TEMP_APPID = "TEMP_APPID";

	public static final String TEMP_USER_PHONE = "TEMP_USER_PHONE";

	public static final String TEMP_USER_NAME = "TEMP_USER_NAME";

	public static final String TEMP_TOKEN = "TEMP_TOKEN";

	public static final String TEMP_KEY_ID = "TEMP_KEY_ID";

	public static final String TEMP_PRIVACY_READ_STATUS = "TEMP_PRIVACY_READ_STATUS";

	public static final String TEMP_SM2_SIGN_CERT = "TEMP_SM2_SIGN_CERT";

	public static final String TEMP_REQ_CERT_TYPE = "TEMP_REQ_CERT_TYPE";

	/**
	 * USER_CERT, SIGN_DATA_LIST and SIGN_DATA_JOB_ID are read from tempObjectValues to fill an
	 * online sign-data result whenever REQ_CODE is not 1051.
	 */
	public static final String USER_CERT = "USER_CERT";

	public static final String SIGN_DATA_LIST = "SIGN_DATA_LIST";

	public static final String SIGN_DATA_JOB_ID = "SIGN_DATA_JOB_ID";

	/**
	 * OFFLINE_CERT and OFFLINE_SIGNATURE are read instead when REQ_CODE is 1051.
	 */
	public static final String OFFLINE_CERT = "OFFLINE_CERT";

	public static final String OFFLINE_SIGNATURE = "OFFLINE_SIGNATURE";

	public static final String ENTERPRISE_SEAL_IMAGE = "ENTERPRISE_SEAL_IMAGE";

	public static final String ENTERPRISE_NAME = "ENTERPRISE_NAME";

	public static final String ENTERPRISE_SEAL_LIST = "ENTERPRISE_SEAL_LIST";

	public static final String ENTERPRISE_SEAL_TOTAL = "ENTERPRISE_SEAL_TOTAL";

	public static final String DOCU_STATUS = "DOCU_STATUS";

	/**
	 * The value stored under this key must parse as an int, because getSignDataResult passes it
	 * through Integer.parseInt.
	 */
	public static final String REQ_CODE = "REQ_CODE";

	public static final String DOCU_URL = "DOCU_URL";

	public static final String SEAL_LOCATIONA = "SEAL_LOCATIONA";

	public static final String DOCU_SEAL_IMAGE = "DOCU_SEAL_IMAGE";

	public static final String LIVECHECK_BEST_FACE_IMAGE = "LIVECHECK_BEST_FACE_IMAGE";//最佳人脸图片路径

	public static final String DEVICE_LIST = "DEVICE_LIST";

	public static final String USER_PIN = "USER_PIN";

	public static final String USER_STATE_CODE = "USER_STATE_CODE";

	public static final String AUTH_CODE = "AUTH_CODE";

	/**
	 * Copied into every sign-data result as its token.
	 */
	public static final String USER_TOKEN = "USER_TOKEN";

	public static final String SIGN_TASK_LIST = "SIGN_TASK_LIST";

	public static final String SIGN_PIC_IMAGE = "SIGN_PIC_IMAGE";

	public static final String CHAL_PIN_ID = "CHAL_PIN_ID";

	public static final String BATCH_SIGN_RESULT_LIST = "BATCH_SIGN_RESULT_LIST";

	/**
	 * 临时字符串值
	 */
	public volatile static Map<String, String> tempStringValues = new HashMap<String, String>();

	/**
	 * 临时对象值
	 */
	public volatile static Map<String, Object> tempObjectValues = new HashMap<>();

	/**
	 * 临时扩展值
	 */
	public volatile static Map<String, String> tempExtraValues= new HashMap<>();

	/**
	 * Read from tempObjectValues by buildErrorResult and by SignDataSession; a missing entry
	 * yields the text "null" rather than a null field.
	 */
	public  final static String ERR_CODE = "ERR_CODE";

	public  final static String ERR_MSG = "ERR_MSG";

	public static final String USER_MSSPID = "USER_MSSPID";

	public static final String USER_NAME = "USER_NAME";

	public static final String USER_MOBILE = "USER_MOBILE";

	public static final String USER_ID_CARD_NUMBER = "USER_ID_CARD_NUMBER";

	public static final String USER_ID_CARD_TYPE = "USER_ID_CARD_TYPE";

	public static final String USER_SIGN_IMAGE = "USER_SIGN_IMAGE";

	public static final String USER_SEX = "USER_SEX";

	public static final String USER_FOLK = "USER_FOLK";

	public static final String USER_BIRTHDAY = "USER_BIRTHDAY";

	public static final String USER_ADDRESS = "USER_ADDRESS";

	public static final String USER_ID_CARD_ISSUE = "USER_ID_CARD_ISSUE";

	public static final String USER_ID_CARD_PERIOD = "USER_ID_CARD_PERIOD";

	public static final String USER_ID_CARD_HEAD_IMGBASE64 = "USER_ID_CARD_HEAD_IMGBASE64";

	public static final String USER_ID_CARD_INFOSIDE_IMGBASE64 = "USER_ID_CARD_INFOSIDE_IMGBASE64";

	public static final String USER_ID_CARD_FLAGSIDE_IMGBASE64 = "USER_ID_CARD_FLAGSIDE_IMGBASE64";

	public static final String TEMP_SIGN_JOB_ID = "TEMP_SIGN_JOB_ID";

	public static final String TEMP_PRECHECK_RESULT = "TEMP_PRECHECK_RESULT";

	public static final String TEMP_SIGNINIT_RESULT = "TEMP_SIGNINIT_RESULT";

	public static final String TEMP_ADD_SIGN_RESULT = "TEMP_ADD_SIGN_RESULT";

	public static final String TEMP_SIGNDOC_INIT_RESULT = "TEMP_SIGNDOC_INIT_RESULT";

	public static final String TEMP_DOCU_ID = "TEMP_DOCU_ID";

	public static final String TEMP_BESTFACE_PATH = "TEMP_BESTFACE_PATH";

	public static final String TEMP_OCR_CONFIG = "TEMP_OCR_CONFIG";

	/**
	 * Builds the error result from ERR_CODE and ERR_MSG in tempObjectValues and then clears the
	 * session. Because String.valueOf is used, a missing entry becomes the text "null": with
	 * ERR_CODE stored as 1001 and ERR_MSG absent, errCode is "1001" and errMsg is "null".
	 */
	public static final SignetBaseResult buildErrorResult() {

		SignetBaseResult baseResult = new SignetBaseResult();

		baseResult.setErrCode(String.valueOf(tempObjectValues.get(ERR_CODE)));
		baseResult.setErrMsg(String.valueOf(tempObjectValues.get(ERR_MSG)));

		// Must follow both reads; clearing first would empty the map and turn both fields into
		// "null".
		clearSessionData();

		return baseResult;
	}

	/**
	 * Resets shared state at the end of a flow; tempExtraValues is not emptied here, so its
	 * entries outlive the session.
	 */
	public final static void clearSessionData(){
		// Drops the activity's static callback and thread references so a later flow starts
		// without them.
		SignetCossApiActivity.callBack = null;
		SignetCossApiActivity.thread = null;
		tempStringValues.clear();
		tempObjectValues.clear();
		// Closes the keyboard, tip and confirm popups that may still be showing.
		PopupDialogs.dismissKeyboard();
		PopupDialogs.dismissTipWindow();
		PopupDialogs.dismissConfirmWindow();
	}

}
