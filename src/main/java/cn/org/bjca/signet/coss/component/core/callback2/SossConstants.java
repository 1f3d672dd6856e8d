/*
 * Groups the SDK's shared constants into nested interfaces: status strings, stored key names,
 * bundle keys, error codes and messages, server paths, page URLs, class and method names held as
 * text, and numeric codes. Every field is implicitly public static final. All of them except
 * OFFLINE_SIGN_CACHE_DIR are compile-time constants, so their values are copied into compiled
 * callers, and a changed value reaches a caller only after that caller is recompiled.
 * OFFLINE_SIGN_CACHE_DIR is computed through ByteUtil when ApiPaths is first initialized, and
 * reading a compile-time constant does not trigger that initialization.
 */
package cn.org.bjca.signet.coss.component.core.callback2;

import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;

public interface SossConstants {

    /**
     * Progress states kept as plain strings; compare them with equals, because two equal strings
     * built at run time need not be the same object.
     */
    interface UpdateStatus {
        String UPDATING = "UPDATING";
        String UPDATED = "UPDATED";
        String UPDATING_FAILED = "UPDATING_FAILED";
    }

    /**
     * Three distinct strings; NO_UPDATE_STATUS is a separate value, so a test for CERT_NOT_UPDATE
     * alone does not match it.
     */
    interface CertUpdateStatus {
        String CERT_UPDATE = "CERT_UPDATE";
        String CERT_NOT_UPDATE = "CERT_NOT_UPDATE";
        String NO_UPDATE_STATUS = "NO_UPDATE_STATUS";
    }

    /**
     * Unlike most values here, these are camel case, and equals is case-sensitive:
     * "reqcertwithpin" does not match REQ_CERT_WITH_PIN.
     */
    interface CertReqType {
        String REQ_CERT_WITH_PIN = "ReqCertWithPin";
        String REQ_CERT_WITHOUT_PIN = "ReqCertWithoutPin";
        String CERT_WITHOUT_REQ_TYPE = "CertWithoutReqType";
    }

    /**
     * User-facing texts that state the outcome of each choice. For an expiring certificate, both
     * confirm and cancel go on with the operation and only confirm updates the certificate. For an
     * expired one, cancel stops the operation. Code that handles these buttons must match what the
     * text promises.
     */
    interface CertExpiryMessage {
        String CERT_EXPIRING_MESSAGE = "证书即将到期，确认将继续执行操作并更新证书，取消将继续执行操作但不更新证书";
        String CERT_EXPIRED_MESSAGE = "证书已经过期，确认将更新证书并执行后续操作，取消将停止操作";
    }

    interface CertTempStatus {
        /**
         * SUCCESS_CODE_A and SUCCESS_CODE_B hold the same two numbers as ApiPaths.CODE_89004041
         * and CODE_89004042, so these values live in two places.
         */
        int SUCCESS_CODE_A = 89004041;
        int SUCCESS_CODE_B = 89004042;
        String TEMPORARY_CERT = "TEMPORARY"; // 临时证书
        /**
         * The stored text is spelled EXPERIED, unlike the field name, so compare against this
         * constant rather than a retyped literal.
         */
        String EXPIRED_LESS_THAN_ONE_MONTH = "EXPERIED_LESS_THAN_ONE_MONTH"; // 过期不足一个月
    }

    interface ReviewResult {
        String ACCEPTED = "ACCEPTED";
        String REJECT = "REJECT";
    }

    /**
     * Activation-type strings in camel case, each distinct.
     */
    interface UserActiveType {
        String ACTIVE_USER = "ActiveUser";
        String ACTIVE_ENTERPRISE = "ActiveEnterprise";
        /**
         * The constant still compiles and can be used; the annotation only makes the compiler warn
         * where it is used outside deprecated code.
         */
        @Deprecated
        String ACTIVE_ENTERPRISE_OPERATOR = "ActiveEnterpriseOperator";
        String ACTIVE_ANONY_USER = "ActiveAnonyUser";
    }

    /**
     * Plain ints named after their own values, so the names carry no meaning beyond the number,
     * and changing a value without renaming leaves the name wrong.
     */
    interface KeyUsageFlags {
        int FLAG_256 = 256;
        int FLAG_257 = 257;
        int FLAG_16777474 = 16777474;
        int FLAG_16777475 = 16777475;
    }

    /**
     * Nine distinct state strings, each equal to its field name, so text read back maps to the
     * field of the same name.
     */
    interface UserStatus2 {
        String WAITING = "WAITING";
        String MOBILE_CHANGED = "MOBILE_CHANGED";
        String NEW_USER = "NEW_USER";
        String USER_GEN_KEY = "USER_GEN_KEY";
        String OLD_DEVICE = "OLD_DEVICE";
        String REPLACE_DEVICE = "REPLACE_DEVICE";
        String NO_USER = "NO_USER";
        String ADD_DEVICE = "ADD_DEVICE";
        String AUTHCODE_RIGHT = "AUTHCODE_RIGHT";
    }

    /**
     * Two account kinds whose values equal their field names.
     */
    interface AccountType {
        String PERSONAL = "PERSONAL";
        String ENTERPRISE = "ENTERPRISE";
    }

    // 页面URL常量
    interface PageUrls {
        String OLD_USER_PAGE = "file:///android_asset/CossPages/olduser.html";
        String OLD_USER_ENTERPRISE_PAGE = "file:///android_asset/CossPages/olduseren.html";
        String ACTIVE_PIN_PAGE = "file:///android_asset/CossPages/active_pin.html";
        String ACTIVE_NOPIN_PAGE = "file:///android_asset/CossPages/active_nopin.html";
        String INPUT_PHONE_PAGE = "file:///android_asset/CossPages/inputPhoneNum.html";
        String SIGN_SETTING_PAGE = "file:///android_asset/CossPages/signSetting.html";
        String CONFIRM_ID_PAGE = "file:///android_asset/CossPages/confirmID.html";
    }

    /**
     * All values are distinct, so no two fields name the same entry. Several values lack the KEY_
     * prefix, for example RSA_LOGIN_CERT and APP_POLICY, so a value cannot be rebuilt from a field
     * name by adding a prefix.
     */
    interface KeyNames {
        String RSA_LOGIN_CERT = "RSA_LOGIN_CERT";
        String SM2_LOGIN_CERT = "SM2_LOGIN_CERT";
        String USER_LIST_KEY = "KEY_USER_LIST";
        String SEED_RANDOM_KEY = "KEY_SEED_RANDOM";
        String OFFLINE_SIGN_RSA_KEY = "KEY_OFFLINE_SIGN_RSA";
        String OFFLINE_LOGIN_RSA_KEY = "KEY_OFFLINE_LOGIN_RSA";
        String OFFLINE_SIGN_SM2_KEY = "KEY_OFFLINE_SIGN_SM2";
        String OFFLINE_LOGIN_SM2_KEY = "KEY_OFFLINE_LOGIN_SM2";

        String USER_NAME_INFO_KEY = "KEY_USER_NAME_INFO";

        String USER_IDNUM_INFO_KEY = "KEY_USER_IDNUM_INFO";

        String SIGN_RSA_KEY = "KEY_SIGN_RSA";

        String SIGN_SM2_KEY = "KEY_SIGN_SM2";

        String LOGIN_RSA_KEY = "KEY_LOGIN_RSA";

        String LOGIN_SM2_KEY = "KEY_LOGIN_SM2";

        String LOGIN_RANDOM_KEY = "KEY_LOGIN_RANDOM";

        String FINGER_IV_KEY = "KEY_FINGER_IV";

        String FINGER_ENC_RESULT_KEY = "KEY_FINGER_ENC_RESULT";

        String ACCESS_TOKEN_KEY = "KEY_ACCESS_TOKEN";

        String USER_NAME_KEY = "KEY_USER_NAME";

        String SIGN_IMAGE_KEY = "KEY_SIGN_IMAGE";

        String APP_POLICY_KEY = "APP_POLICY";

        /**
         * These four values equal CertPolicyNames' CERT_OFFLINE_* strings, so a string taken from
         * one set also matches the other.
         */
        String CERT_OFFLINE_SIGN_RSA = "CERT_OFFLINE_SIGN_RSA";
        String CERT_OFFLINE_LOGIN_RSA = "CERT_OFFLINE_LOGIN_RSA";
        String CERT_OFFLINE_SIGN_SM2 = "CERT_OFFLINE_SIGN_SM2";
        String CERT_OFFLINE_LOGIN_SM2 = "CERT_OFFLINE_LOGIN_SM2";

        String USER_MOBILE_KEY = "KEY_USER_MOBILE";
        String RSA_SIGN_CERT = "RSA_SIGN_CERT";
        String SM2_SIGN_CERT = "SM2_SIGN_CERT";
    }

    /**
     * All values are distinct. Most are BUNDLE_KEY_ followed by the field's suffix, but
     * BUNDLE_SIGN_LIST_INFO, BUNDLE_BATCH_LIST_INFO and BUNDLE_AUTO_SIGN_TIME equal their own
     * field names, so no single rule derives every value.
     */
    interface BundleKeys {
        String BUNDLE_LIVEACTION_NUMBER = "BUNDLE_KEY_LIVEACTION_NUMBER";
        String BUNDLE_GEN_CERT_PIN = "BUNDLE_KEY_GEN_CERT_PIN";
        String BUNDLE_SIGN_LIST_INFO = "BUNDLE_SIGN_LIST_INFO";
        String BUNDLE_BATCH_LIST_INFO = "BUNDLE_BATCH_LIST_INFO";
        String BUNDLE_SIGNIMGID = "BUNDLE_KEY_SIGNIMGID";
        String BUNDLE_AUTO_SIGN_TIME = "BUNDLE_AUTO_SIGN_TIME";
        String BUNDLE_CARD_TYPE = "BUNDLE_KEY_CARD_TYPE";
        String BUNDLE_FINDBACK_BY_SIGNET = "BUNDLE_KEY_FINDBACK_BY_SIGNET";
        String BUNDLE_ACTIVE_CODE = "BUNDLE_KEY_ACTIVE_CODE";
        String BUNDLE_REQ_CODE = "BUNDLE_KEY_REQ_CODE";
        String BUNDLE_USER_NAME = "BUNDLE_KEY_USER_NAME";
        String BUNDLE_USER_CARDNUMBER = "BUNDLE_KEY_USER_CARDNUMBER";
        String BUNDLE_ENTER_ORG = "BUNDLE_KEY_ENTER_ORG";
        String BUNDLE_MSSP_ID = "BUNDLE_KEY_MSSP_ID";
        String BUNDLE_SIGN_ID = "BUNDLE_KEY_SIGN_ID";
        String BUNDLE_ANONYMOUS_ID = "BUNDLE_KEY_ANONYMOUS_ID";
        String BUNDLE_ANONYMOUS_AUTHCODE = "BUNDLE_KEY_ANONYMOUS_AUTHCODE";
        String BUNDLE_ADD_SIGN_ALGO = "BUNDLE_KEY_ADD_SIGN_ALGO";
        String BUNDLE_ADD_SIGN_DATATYPE = "BUNDLE_KEY_ADD_SIGN_DATATYPE";
        String BUNDLE_ADD_SIGN_TYPE = "BUNDLE_KEY_ADD_SIGN_TYPE";
        String BUNDLE_ADD_MEMO = "BUNDLE_KEY_ADD_MEMO";
        String BUNDLE_DOCU_ID = "BUNDLE_KEY_DOCU_ID";
        String BUNDLE_DOCU_IMAGE = "BUNDLE_KEY_DOCU_IMAGE";
        String BUNDLE_IDCARD_POSPIC_FIELD = "BUNDLE_KEY_IDCARD_POSPIC_FIELD";
        String BUNDLE_IDCARD_NEGPIC_FIELD = "BUNDLE_KEY_IDCARD_NEGPIC_FIELD";
        String BUNDLE_USER_MOBILE = "BUNDLE_KEY_USER_MOBILE";
        String BUNDLE_OFFLINE_SIGN_TEXT = "BUNDLE_KEY_OFFLINE_SIGN_TEXT";
        String BUNDLE_IMAGEID = "BUNDLE_KEY_IMAGEID";
        String BUNDLE_DEVICE_ID = "BUNDLE_KEY_DEVICE_ID";
        String BUNDLE_PIN = "BUNDLE_KEY_PIN";
    }

    /**
     * Codes are kept as text in the form 0x plus eight hex digits and are compared as strings, not
     * numbers. Because equals is case-sensitive, "0x8000100d" does not equal CODE_8000100D.
     */
    interface ErrorCodes {
        /**
         * The only field here that is not named after its own digits.
         */
        String CODE_SUCCESS = "0x00000000";

        String CODE_12200001 = "0x12200001";
        String CODE_81400007 = "0x81400007";
        String CODE_11000001 = "0x11000001";
        String CODE_81400009 = "0x81400009";
        String CODE_12200000 = "0x12200000";
        String CODE_81400008 = "0x81400008";
        String CODE_18000002 = "0x18000002";
        String CODE_81400010 = "0x81400010";
        String CODE_81100002 = "0x81100002";
        String CODE_81400011 = "0x81400011";
        String CODE_80001003 = "0x80001003";
        String CODE_81200001 = "0x81200001";
        String CODE_12100000 = "0x12100000";
        String CODE_14100001 = "0x14100001";
        String CODE_8000100D = "0x8000100D";
        String CODE_8000100C = "0x8000100C";
        String CODE_8000100E = "0x8000100E";
        String CODE_80001008 = "0x80001008";
        String CODE_80001012 = "0x80001012";
        String CODE_14300001 = "0x14300001";
        String CODE_8000300A = "0x8000300A";
        String CODE_80004004 = "0x80004004";
        String CODE_8000402C = "0x8000402C";
        String CODE_80001009 = "0x80001009";
        String CODE_14200004 = "0x14200004";
        String CODE_14200007 = "0x14200007";
        String CODE_14200008 = "0x14200008";
        String CODE_14200009 = "0x14200009";
        String CODE_14200010 = "0x14200010";
        String CODE_81400003 = "0x81400003";
        String CODE_14100002 = "0x14100002";
        String CODE_81400004 = "0x81400004";
        String CODE_81400005 = "0x81400005";
        String CODE_81400006 = "0x81400006";
    }

    /**
     * Ints named after their values, including the negative -1 beside 2001 and 2002.
     */
    interface ResultCodes {
        int CODE_MINUS_ONE = -1;
        int CODE_2001 = 2001;
        int CODE_2002 = 2002;
    }

    /**
     * Ints named after their values and listed out of numeric order. Each value is distinct, so
     * any of them can be a switch label together with the others. A new code must not reuse an
     * existing number, because two equal labels in one switch do not compile.
     */
    interface OperationCodes {
        int CODE_2202 = 2202;
        int CODE_2203 = 2203;
        int CODE_3001 = 3001;
        int CODE_3003 = 3003;
        int CODE_1005 = 1005;
        int CODE_1003 = 1003;
        int CODE_1004 = 1004;
        int CODE_1012 = 1012;
        int CODE_1015 = 1015;
        int CODE_1020 = 1020;
        int CODE_1007 = 1007;
        int CODE_1011 = 1011;
        int CODE_1002 = 1002;
        int CODE_3004 = 3004;
        int CODE_3005 = 3005;
        int CODE_1008 = 1008;
        int CODE_3002 = 3002;
        int CODE_4002 = 4002;
        int CODE_1001 = 1001;
        int CODE_1009 = 1009;
        int CODE_1036 = 1036;
        int CODE_1042 = 1042;
        int CODE_4001 = 4001;
        int CODE_4003 = 4003;
        int CODE_4004 = 4004;
        int CODE_4005 = 4005;
        int CODE_4006 = 4006;
        int CODE_1031 = 1031;
        int CODE_1032 = 1032;
        int CODE_1033 = 1033;
        int CODE_1010 = 1010;
        int CODE_1013 = 1013;
        int CODE_1050 = 1050;
        int CODE_1051 = 1051;
        int CODE_1052 = 1052;
        int CODE_1060 = 1060;
        int CODE_1061 = 1061;
        int CODE_1062 = 1062;
        int CODE_1063 = 1063;
        int CODE_1064 = 1064;
        int CODE_1065 = 1065;
        int CODE_1066 = 1066;
        int CODE_1079 = 1079;
        int CODE_1078 = 1078;
        int CODE_1080 = 1080;
        int CODE_1081 = 1081;
        int CODE_2201 = 2201;
    }

    /**
     * Holds server paths, a few int codes and one computed directory. The paths come in three
     * forms: with a leading slash under /mobile/v1/, and without one under m/ or m2/, so joining
     * them to a base address has to handle both. OFFLINE_SIGN_CACHE_DIR is the only non-constant
     * field. It is built once from two ByteUtil.encode results cut to their first 4 and 6
     * characters, and substring throws StringIndexOutOfBoundsException if either result is shorter
     * than that.
     */
    interface ApiPaths {
        String UPLOAD_FILE_PATH = "m2/uploadfile";
        String GET_DEVICE_LIST_PATH = "m2/getdevicelist";
        String REMOVE_USER_DEVICE_PATH = "m2/removeuserdevice";
        String CHALLENGE_PIN_PATH = "/mobile/v1/challengePin";
        String REG_WITH_AUTHCODE_IDEN_VERIFY_PATH = "/mobile/v1/regWithAuthCodeWithIdenVerify";
        String ASK_FOR_CERT_PATH = "/mobile/v1/askForCert";
        String AUTHENTICATION_PATH = "/mobile/v1/authentication";
        String SIGN_CONFIRM_PATH = "/mobile/v1/signConfirm";
        String GET_SIGN_DATA_LIST_PATH = "/mobile/v1/getSignDataList";
        String GET_SIGN_IMAGE_PATH = "/mobile/v1/getSignImage";
        String BATCH_SIGN_FINISH_PATH = "/mobile/v1/batchSignFinish";
        String GET_USER_KEY_STATE_PATH = "m2/getuserkeystate";
        String REG_WITH_USER_ACCOUNT_PATH = "m2/regwithuseraccount";
        String REACTIVE_PATH = "m/reactive";
        String GET_ENTERPRISE_SEAL_PATH = "m2/getenterpriseseal";
        String GET_ENTERPRISE_SEAL_IMAGE_PATH = "m2/getenterprisesealimage";
        String REQ_CHALLENGE_SIGN_PATH = "m2/reqchallengesign";
        String GET_APP_POLICY_PATH = "m2/getapppolicy";
        String REQ_LOCAL_CERT_PATH = "m2/reqlocalcert";
        String RECORD_LOCAL_SIGN_DATA_PATH = "m2/recordlocalsigndata";
        String SIGN_DOCU_INIT_PATH = "m2/signdocuinit";
        String SIGN_DOCU_FINISH_PATH = "m2/signdocufinish";
        String ADD_SIGN_DATA_JOB_PATH = "m2/addsigndatajob";
        String GET_SIGN_DATA_PATH = "m/getsigndata";
        String SIGN_INIT_PATH = "/mobile/v1/signinit";
        String SIGN_FINISH_PATH = "/mobile/v1/signfinish";
        String SIGN_DATA_PATH = "m/signdata";
        String SIGN_DATA_FINISH_PATH = "m2/signdatafinish";
        String SIGN_DATA_FINISH_V1_PATH = "m/signdatafinish";
        String GET_SIGN_LOCATION_PATH = "m2/getsignlocation";
        String UPLOAD_IDCARD_IMAGE_PATH = "m2/uploadidcardimage";
        String UPLOAD_LIVE_IMAGE_PATH = "m2/uploadliveimage";

        int CODE_89004042 = 89004042;
        int CODE_89004041 = 89004041;
        int CODE_89000001 = 89000001;
        String REPORT_BUG_PATH = "m/reportbug";

        String ACTIVE_DEVICE_PATH = "m2/activedevice";
        String REQ_CERT_PATH = "/mobile/v1/reqcert";
        String USER_LOGIN_PATH = "/mobile/v1/userlogin";
        String PRECHECK_PATH = "m2/precheck";
        String REG_WITH_AUTHCODE_PATH = "/mobile/v1/regwithauthcode";
        String CHECK_PIN_PATH = "m2/checkpin";
        String COLLECT_SIGN_IMAGE_PATH = "/mobile/v1/collectSignImage";

        /**
         * CODE_200 is an int, so it equals an int status but never the text "200".
         */
        int CODE_200 = 200;
        String SELF_REG_PATH = "m2/selfreg";
        String GEN_KEY_PATH = "/mobile/v1/genkey";
        String UPDATE_PER_AUTO_SIGN_REGION_PATH = "/mobile/v1/updatePerAutoSignRegion";
        String GET_APP_CONFIG_PATH = "m2/getappconfig";

        // 路径常量
        String OFFLINE_SIGN_CACHE_DIR = "/" + ByteUtil.encode("BJCA".getBytes()).substring(0, 4) + "/" + ByteUtil.encode("offlineSignCache".getBytes()).substring(0, 6);
    }

    /**
     * Nine distinct two-letter codes, each equal to its field name.
     */
    interface CityCodes {
        String CITY_HK = "HK";
        String CITY_HZ = "HZ";
        String CITY_JG = "JG";
        String CITY_JI = "JI";
        String CITY_JL = "JL";
        String CITY_SB = "SB";
        String CITY_SG = "SG";
        String CITY_SF = "SF";
        String CITY_WZ = "WZ";
    }

    /**
     * All entries are Chinese display texts except ERR_404_NOT_FOUND, which is an upper-case token
     * equal to its name.
     */
    interface ErrorMessages {
        String CERT_PIN_DOWNLOAD_UNSUPPORTED = "证书为传pin下载，暂不支持该接口";
        String CERT_DOWNLOAD_EXPIRED_MONTH = "证书过期超过一个月，请去重新下载证书";
        String CERT_EXPIRED_UPDATE = "证书已过期，请更新证书";
        String CERT_NOT_IMPORTED = "操作失败，证书未导入，请等待证书导入";
        String FACE_RECOGNITION_UNSUPPORTED = "目前暂不支持人脸识别方式";
        /**
         * The text says page number and page size must both be greater than 0, so it covers a page
         * or size of 0 as well as negative values.
         */
        String PAGE_PARAM_INVALID = "页码和条数必须大于0";
        String ERR_404_NOT_FOUND = "ERR_404_NOT_FOUND";
        /**
         * The accepted range 0 to 86400 is written into the text, so if a bound check changes,
         * this wording must change with it.
         */
        String TIME_PARAM_RANGE_ERROR = "时间参数需在0-86400之间";
        String SUCCESS_MESSAGE = "成功";
        String PARAM_EMPTY = "参数不能为空";
        String USER_CANCEL = "用户取消操作";
        String NETWORK_UNAVAILABLE = "网络不可用，请检查网络设置";
        String PRECHECK_FAILED = "预验证信息失败";
        /**
         * Ends with a full-width Chinese colon and no space, so a detail appended to it follows
         * the colon directly.
         */
        String EXCEPTION_PREFIX = "异常:";
        String PARAM_EXCEPTION = "参数异常";
        String USER_NOT_EXIST_OR_CANCELLED = "用户不存在或已注销";
        String USER_NOT_ACTIVE = "用户未激活";
        String USER_FROZEN = "用户被冻结";
        String USER_DEVICE_CERT_REVOKED = "用户设备证书已注销";
        String SMS_CODE_ERROR = "短信验证码错误";
        String NO_LOCAL_CERT = "本地无证书";
        String DEVICE_FINGERPRINT_UNSUPPORTED = "设备不支持指纹";
        String NO_FINGERPRINT_ON_DEVICE = "设备内无指纹";
        String CAMERA_PERMISSION_REQUIRED = "请保证相机功能正常且权限开启";
        String CERT_NOT_GENERATED = "证书尚未生成,请等待证书导入";
        String PRIVACY_PROTOCOL_REJECTED = "用户不接受隐私协议，功能无法正常执行";
    }

    /**
     * Every value equals its field name, so names read as text map back one-to-one.
     */
    interface CertPolicyNames {
        String SIGN = "SIGN";
        String AUTH = "AUTH";
        String SM2 = "SM2";
        String RSA = "RSA";
        String USE_PIN = "USE_PIN";
        String NO_PIN = "NO_PIN";
        String CERT_POLICY = "CERT_POLICY";
        String CERT_POLICY_COUNT = "CERT_POLICY_COUNT";
        String COORDINATION = "COORDINATION";
        String SOFT_CERT = "SOFT_CERT";
        String AUTHORIZE = "AUTHORIZE";
        String CERT_OFFLINE_SIGN_RSA = "CERT_OFFLINE_SIGN_RSA";
        String CERT_OFFLINE_LOGIN_RSA = "CERT_OFFLINE_LOGIN_RSA";
        String CERT_OFFLINE_SIGN_SM2 = "CERT_OFFLINE_SIGN_SM2";
        String CERT_OFFLINE_LOGIN_SM2 = "CERT_OFFLINE_LOGIN_SM2";
        String SHA1 = "SHA1";
        String SHA256 = "SHA256";
        String SM3 = "SM3";
        String TEXT = "TEXT";
        String HASH = "HASH";
        String CLEAR_DATA = "CLEAR_DATA";
    }

    /**
     * The first five prefixes end with an underscore, so prepending DOCU_PREFIX to 123 gives
     * DOCU_123, and a startsWith check must include the underscore.
     */
    interface DocuPrefixes {
        String ENA_PREFIX = "ENA_";
        String SD_PREFIX = "SD_";
        String SDG_PREFIX = "SDG_";
        String ENDOCG_PREFIX = "ENDOCG_";
        String DOCU_PREFIX = "DOCU_";
        /**
         * Data URI header for base64 PNG data; prefixing base64 image text with it gives
         * data:image/png;base64,<text>, which an HTML img src accepts.
         */
        String PNG_BASE64_PREFIX = "data:image/png;base64,";
    }

    /**
     * The intro text ends with a newline, so it can be joined directly before the agreement text
     * with the line break between them.
     */
    interface PrivacyTexts {
        String PRIVACY_INTRO_TEXT = "感谢您使用协同签名服务。以下政策将帮助您了解协同签名收集、使用、保存、共享您的个人信息的情况，以及您所享有的相关权利。\n";
        String PRIVACY_AGREEMENT_TEXT = "请您阅读个人信息保护政策和用户服务协议，点击“同意”后开始接受我们的服务。";
    }

    /**
     * Thirty ints in three contiguous runs, 2036 to 2039, 2110 to 2119 and 2020 to 2035, listed in
     * that order. Together the runs fill 2020 to 2039 with no gaps, and 2040 to 2109 is unused
     * here.
     */
    interface LiveCodes {
        int CODE_2036 = 2036;
        int CODE_2037 = 2037;
        int CODE_2038 = 2038;
        int CODE_2039 = 2039;
        int CODE_2110 = 2110;
        int CODE_2111 = 2111;
        int CODE_2112 = 2112;
        int CODE_2113 = 2113;
        int CODE_2114 = 2114;
        int CODE_2115 = 2115;
        int CODE_2116 = 2116;
        int CODE_2117 = 2117;
        int CODE_2118 = 2118;
        int CODE_2119 = 2119;
        int CODE_2020 = 2020;
        int CODE_2021 = 2021;
        int CODE_2022 = 2022;
        int CODE_2023 = 2023;
        int CODE_2024 = 2024;
        int CODE_2025 = 2025;
        int CODE_2026 = 2026;
        int CODE_2027 = 2027;
        int CODE_2028 = 2028;
        int CODE_2029 = 2029;
        int CODE_2030 = 2030;
        int CODE_2031 = 2031;
        int CODE_2032 = 2032;
        int CODE_2033 = 2033;
        int CODE_2034 = 2034;
        int CODE_2035 = 2035;
    }

    /**
     * A host name sits next to int flags that are named after their values. Because SERVER_DOMAIN
     * is a compile-time constant, a change to it reaches only callers that are recompiled.
     */
    interface ServerConfig {
        // 服务器域名配置
        String SERVER_DOMAIN = "service-host.example";
        int FLAG_1610612737 = 1610612737;
        int FLAG_1610612738 = 1610612738;
        int FLAG_1610612740 = 1610612740;
        int FLAG_1610612741 = 1610612741;
        int FLAG_1073741825 = 1073741825;
        int FLAG_1073741826 = 1073741826;
        int FLAG_1073741827 = 1073741827;
        int FLAG_1073741828 = 1073741828;
        int FLAG_1073741829 = 1073741829;
        int FLAG_536870913 = 536870913;
        int FLAG_536870914 = 536870914;
        int FLAG_536870915 = 536870915;
        int FLAG_536870916 = 536870916;
        int FLAG_1342177281 = 1342177281;
        int FLAG_1342177282 = 1342177282;
        int FLAG_1342177283 = 1342177283;
        int FLAG_1342177284 = 1342177284;
        int FLAG_1342177285 = 1342177285;
    }

    /**
     * Fully qualified class names and method names are held as strings, which the compiler does
     * not check. Renaming or moving a target class or method still compiles, and a mismatch only
     * appears when the name is looked up at run time; through reflection that surfaces as
     * ClassNotFoundException or NoSuchMethodException.
     */
    interface SealApiNames {
        /* sdk子模块的方法、名字常量 */

        String SEAL_API_CLASS = "cn.org.bjca.signet.component.seal.activity.SignetSealApi";
        String SEAL_FUNC_INVOKE = "useSealFuncInvoke";
        String SEAL_PICTURE_FUNC_INVOKE = "useSealPictureFuncInvoke";

        /**
         * Unlike the other three classes named here, this one lies outside the cn.org.bjca.signet
         * package tree.
         */
        String LIVE_CHECK_API_CLASS = "cn.org.bjca.livecheckplugin.LiveCheckApi";
        String START_LIVE_CHECK_INVOKE = "startLiveCheckInvoke";


        String OCR_API_CLASS = "cn.org.bjca.signet.component.ocr.activity.SignetOcrApi";
        String OCR_FUNC_INVOKE = "useOcrFuncInvoke";

        String QR_API_CLASS = "cn.org.bjca.signet.component.qr.activity.SignetQrApi";
        String QR_FUNC_INVOKE = "useQrFuncInvoke";
    }

    /**
     * Marker interfaces with no constants of their own: tasks and SignetConfig implement them to
     * tag their role.
     */
    interface ApiMarker {
    }

    /**
     * Like ApiMarker, this interface declares nothing, so a class implementing it gains only the
     * type, which instanceof can test.
     */
    interface SignFlowCodes {
    }

    interface SettingKeys {
    }

    interface PermissionCodes {
    }

}
