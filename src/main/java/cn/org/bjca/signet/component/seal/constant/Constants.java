/*
 * Shared string and integer constants: the asset page URL, result and error codes, bundle keys and
 * user-facing messages.
 */
package cn.org.bjca.signet.component.seal.constant;

public interface Constants {
    String SIGN_SETTING_PAGE_URL = "file:///android_asset/SignImgPages/signSetting.html";
    String PNG_BASE64_PREFIX = "data:image/png;base64,";
    /**
     * The result handlers compare error codes case-insensitively, so letter case in these hex
     * strings does not matter.
     */
    String ERR_CODE_SUCCESS = "0x00000000";
    String MSG_TEXT_1 = "成功";
    int RESULT_OK_CODE_1 = 1;
    int RESULT_CODE_2 = 2;
    int RESULT_CODE_3 = 3;
    int RESULT_CODE_4 = 4;

    /**
     * Intent extra keys; KEY_SIGN_IMAGE carries the Base64 PNG returned with RESULT_CODE_18.
     */
    String KEY_SIGN_IMAGE = "BUNDLE_KEY_SIGN_IMAGE";
    String KEY_REQ_CODE = "BUNDLE_REQ_CODE";
    String KEY_IMG_SRC = "BUNDLE_IMG_SRC";
    String KEY_DISTINGUISH_CONTENT = "BUNDLE_DISTINGUISH_CONTENET";
    String KEY_EXCEPTION_MSG = "BUNDLE_KEY_EXCEPTION_MSG";

    // 取消
    String ERR_CODE_CANCEL = "0x11000001";
    String MSG_TEXT_2 = "用户取消操作";

    // 异常
    String ERR_CODE_EXCEPTION = "0x12200000";
    String MSG_TEXT_3 = "异常 : ";

    // 没有权限
    String ERR_CODE_CAMERA_PERMISSION = "0x12200001";
    String MSG_TEXT_4 = "为正确使用功能,请开启相机权限";
    String MSG_TEXT_5 = "为正确使用功能，请开启相机权限";

    int MAX_ALPHA_VALUE = 256;

    int RESULT_CODE_17 = 17;
    int RESULT_CODE_18 = 18;
    int RESULT_CODE_19 = 19;
    /**
     * Result code set when the camera cannot be opened or bound to the preview.
     */
    int RESULT_CODE_20 = 20;
}
