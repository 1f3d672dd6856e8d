/*
 * A lazily created singleton holds the caller's app ID and service URL, and is the entry point for
 * certificate, signing, fingerprint, seal and task-list operations. Most of its callback-style
 * methods share the static apiUsing flag as a busy marker. When the flag is already set, those
 * methods skip validation and dispatch and give no callback. When validation fails, they clear the
 * flag and then call back with an error code; otherwise they pass a request adapter to
 * CallbackJumper.jumpCallBack. Most methods first write the current appId into global config as
 * CURRENT_APPID, so setAppId should come before them. The synchronized methods return a result
 * directly, from UserInfoStore fields or from SignetApiHelper.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetBioStatusResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.activity.CallbackJumper;
import cn.org.bjca.signet.coss.component.core.activity.SignetApiHelper;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.enums.BioType;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.RegisterType;
import cn.org.bjca.signet.coss.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.enums.CossSetFingerType;
import cn.org.bjca.signet.coss.interfaces.CossBatchSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignatureTaskListCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetAutoSignTimeCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class SignetCossApiCore {
    /**
     * Read back through getAppId inside cossGetCert, cossGetUserList and cossGetBioStatus to scope
     * UserInfoStore lookups, and written to global config as CURRENT_APPID by most operations.
     */
    private String appId;//应用ID
    /**
     * Only stored and returned by its accessors within this class.
     */
    private String servURL;//服务地址

    /**
     * Static, so one flag covers every caller of the singleton. It is set before validation and
     * cleared on every early-error path, but this class leaves it set once an adapter has been
     * passed to CallbackJumper.
     */
    public static boolean apiUsing = false;//防止接口重复调用的标记
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static SignetCossApiCore instance;

    private SignetCossApiCore() {

    }

    public static int mode = 0;

    /**
     * 获取单例模式对象
     */
    public static synchronized SignetCossApiCore getInstance() {
        // The check and the creation run under the class lock of the synchronized method, so
        // concurrent first calls all receive the same object.
        if (instance == null) {
            instance = new SignetCossApiCore();
        }
        return instance;
    }

    /**
     * 隐私政策展示模式，保存到全局配置
     * @param mode       展示模式
     */
    public void setShowPrivacyMode(Context context, int mode) {
        // The mode is saved as text under the privacy_mode key; for example, mode 2 is stored as
        // "2".
        ConfigPrefs.putGlobalConfig(context, "privacy_mode", String.valueOf(mode));
    }

    /**
     * 接入应用appid
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 接入应用appid
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 服务地址
     */
    public String getServURL() {
        return servURL;
    }

    /**
     * 服务地址
     */
    public void setServURL(String servURL) {
        this.servURL = servURL;
    }

    /**
     * 注册或更新证书
     */
    public void cossReqCert(Context context, String userId, CossReqCertCallBack back) {
        // Clearing the update status, registering the app ID and saving CURRENT_APPID all happen
        // before the busy check, so these writes take effect even when the rest of the call is
        // skipped.
        ConfigPrefs.removeConfig(context, "CERT_UPDATE_STATUS");
        ConfigPrefs.registerAppId(context,appId);
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        // If another guarded request holds the flag, the method returns here without any callback.
        if (!apiUsing) {
            apiUsing = true;
            // An empty user ID fails fast with 0x12200001. The flag is reset before the callback,
            // so the caller may start a new request from inside it.
            if (ByteUtil.isEmpty(userId)) {
                CossReqCertResult result = new CossReqCertResult();
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossReqCert(result);
            } else {
                // Dispatches with RegisterType.COORDINATE. From here on the flag stays set in this
                // class.
                CallbackJumper.jumpCallBack(new ReqCertRegisterAdapter(this, context, userId, RegisterType.COORDINATE, back));
            }
        }
    }

    /**
     * 注册自定义pin的证书
     */
    public void cossReqCertWithPin(Context context, String userId, String pin, CossReqCertCallBack back) {
        ConfigPrefs.removeConfig(context, "CERT_UPDATE_STATUS");
        ConfigPrefs.registerAppId(context,appId);
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossReqCertResult result = new CossReqCertResult();
            // Both the user ID and the pin are required here; in the scan-based variants the user
            // ID is not taken at all.
            if (ByteUtil.isEmpty(userId) || ByteUtil.isEmpty(pin)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossReqCert(result);
            } else {
                //校验入参pin码是否合规
                if (!ByteUtil.isPinLengthValid(pin)) {
                    //参数校验不通过，直接回调
                    result.setErrCode("0x12100000");
                    // A pin that fails ByteUtil.isPinLengthValid is reported as 0x12100000. The
                    // early return keeps the adapter from being dispatched.
                    result.setErrMsg("参数异常 : 传入的pin码过长");
                    apiUsing = false;
                    back.onCossReqCert(result);
                    return;
                }
                // Validation matches cossReqCertWithPinCheckUserInfo; this call differs only in
                // the adapter and in using RegisterType.COORDINATE.
                CallbackJumper.jumpCallBack(new ReqCertWithTypeAndValueAdapter(this, context, userId, RegisterType.COORDINATE, pin, back));
            }
        }
    }

    /**
     * 注册自定义pin的证书并校验用户信息
     */
    public void cossReqCertWithPinCheckUserInfo(Context context, String userId, String pin, CossReqCertCallBack back) {
        ConfigPrefs.removeConfig(context, "CERT_UPDATE_STATUS");
        ConfigPrefs.registerAppId(context,appId);
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossReqCertResult result = new CossReqCertResult();
            if (ByteUtil.isEmpty(userId) || ByteUtil.isEmpty(pin)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossReqCert(result);
            } else {
                //校验入参pin码是否合规
                if (!ByteUtil.isPinLengthValid(pin)) {
                    //参数校验不通过，直接回调
                    result.setErrCode("0x12100000");
                    result.setErrMsg("参数异常 : 传入的pin码过长");
                    apiUsing = false;
                    back.onCossReqCert(result);
                    return;
                }
                // COORDINATE_CHECK_INFO and the ReqCertWithValueAdapter are what set this call
                // apart from cossReqCertWithPin.
                CallbackJumper.jumpCallBack(new ReqCertWithValueAdapter(this, context, userId, RegisterType.COORDINATE_CHECK_INFO, pin, back));
            }
        }
    }

    /**
     * 扫码申请证书
     */
    public void cossQrReqCert(Context context, CossReqCertCallBack back) {
        ConfigPrefs.removeConfig(context, "CERT_UPDATE_STATUS");
        ConfigPrefs.registerAppId(context,appId);
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            // No user ID or pin is taken, so nothing is validated and the request is dispatched as
            // soon as the flag is acquired.
            CallbackJumper.jumpCallBack(new ReqCertMinimalAdapter(this, context, back));
        }
    }

    /**
     * 扫码申请自定义pin的证书
     */
    public void cossQrReqCertWithPin(Context context, String pin, CossReqCertCallBack back) {
        ConfigPrefs.removeConfig(context, "CERT_UPDATE_STATUS");
        ConfigPrefs.registerAppId(context,appId);
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossReqCertResult result = new CossReqCertResult();
            // The pin is required. The return stops the length check from running on an empty pin.
            if (ByteUtil.isEmpty(pin)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossReqCert(result);
                return;
            }

            //校验入参pin码是否合规
            if (!ByteUtil.isPinLengthValid(pin)) {
                //参数校验不通过，直接回调
                result.setErrCode("0x12100000");
                result.setErrMsg("参数异常 : 传入的pin码过长");
                apiUsing = false;
                back.onCossReqCert(result);
                return;
            }
            // No user ID is passed; the adapter receives only the register type and the pin.
            CallbackJumper.jumpCallBack(new ReqCertTypeFirstAdapter(this, context, RegisterType.COORDINATE, pin, back));
        }
    }

    /**
     * 签名
     */
    public void cossSign(Context context, String userId, String data, CossSignCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossSignResult result = new CossSignResult();
            // Both the user ID and the data to sign must be non-empty before dispatch.
            if (ByteUtil.isEmpty(userId) || ByteUtil.isEmpty(data)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossSign(result);
            } else {
                CallbackJumper.jumpCallBack(new SignWithSecondAdapter(this, context, userId, data, back));
            }
        }
    }

    /**
     * 挑战pin签名
     */
    public void cossSignChallengePin(Context context, String userId, String pin, CossSignCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossSignResult result = new CossSignResult();
            // Only the user ID is required. The pin is optional: an empty pin skips the length
            // check below and is passed to the adapter as is.
            if (ByteUtil.isEmpty(userId)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossSign(result);
                return;
            }

            //校验入参pin码是否合规
            if (!ByteUtil.isEmpty(pin) && !ByteUtil.isPinLengthValid(pin)) {
                //参数校验不通过，直接回调
                result.setErrCode("0x12100000");
                result.setErrMsg("参数异常  : 传入的pin码过长");
                apiUsing = false;
                back.onCossSign(result);
                return;
            }

            // SIGN_CHALLENGE_PIN selects the flow. Unlike cossSign, no data is passed to the
            // adapter.
            CallbackJumper.jumpCallBack(new SignWithPinTypeAdapter(this, context, userId, pin, SignWithPinType.SIGN_CHALLENGE_PIN, back));
        }

    }

    /**
     * 挑战pin签名并返回pin
     */
    public void cossSignChallengePinBackPin(Context context, String userId, String pin, CossSignPinCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);

        if (!apiUsing) {
            apiUsing = true;
            CossSignPinResult result = new CossSignPinResult();
            // Uses the same validation as cossSignChallengePin, but errors and results go through
            // CossSignPinCallBack.
            if (ByteUtil.isEmpty(userId)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossSignPin(result);
                return;
            }

            //校验入参pin码是否合规
            if (!ByteUtil.isEmpty(pin) && !ByteUtil.isPinLengthValid(pin)) {
                //参数校验不通过，直接回调
                result.setErrCode("0x12100000");
                result.setErrMsg("参数异常  : 传入的pin码过长");
                apiUsing = false;
                back.onCossSignPin(result);
                return;
            }

            // SIGN_CHALLENGE_PIN_BACKPIN marks the variant whose result goes to
            // CossSignPinCallBack.
            CallbackJumper.jumpCallBack(new SignBackPinTypeAdapter(this, context, userId, pin, SignWithPinType.SIGN_CHALLENGE_PIN_BACKPIN, back));
        }
    }

    /**
     * 签名并返回pin
     */
    public void cossSignBackPin(Context context, String userId, String data, CossSignPinCallBack back) {
        // The flag is cleared unconditionally, so the busy check that follows always passes. This
        // call goes ahead even while another guarded call holds the flag.
        apiUsing = false;
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossSignPinResult result = new CossSignPinResult();
            // Both the user ID and the data are required; there is no pin to check in this
            // variant.
            if (ByteUtil.isEmpty(userId) || ByteUtil.isEmpty(data)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossSignPin(result);
            } else {
                CallbackJumper.jumpCallBack(new SignBackPinAdapter(this, context, userId, data, back));
            }
        }
    }

    /**
     * 通过pin码签名
     */
    public void cossSignWithPin(Context context, String userId, String data, String pin, CossSignPinCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);

        // The flag is cleared unconditionally here too, after the config write, so the check that
        // follows always passes.
        apiUsing = false;
        if (!apiUsing) {
            apiUsing = true;
            CossSignPinResult result = new CossSignPinResult();
            // The user ID, the data and the pin must all be non-empty before the pin length is
            // checked.
            if (ByteUtil.isEmpty(userId) || ByteUtil.isEmpty(data) || ByteUtil.isEmpty(pin)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossSignPin(result);
                return;
            }

            //校验入参pin码是否合规
            if (!ByteUtil.isPinLengthValid(pin)) {
                //参数校验不通过，直接回调
                result.setErrCode("0x12100000");
                result.setErrMsg("参数异常 : 传入的pin码过长");
                apiUsing = false;
                back.onCossSignPin(result);
                return;
            }
            CallbackJumper.jumpCallBack(new SignPinAdapter(this, context, userId, data, pin, back));

        }
    }

    /**
     * 扫码签名（使用pin码）
     */
    public void cossQrSignWithPin(Context context, String data, String pin, CossSignCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossSignResult result = new CossSignResult();
            // The test is written in the positive form: the dispatch path is the if branch and the
            // empty-argument error is the else branch.
            if (!ByteUtil.isEmpty(data) && !ByteUtil.isEmpty(pin)) {

                //校验入参pin码是否合规
                if (!ByteUtil.isPinLengthValid(pin)) {
                    //参数校验不通过，直接回调
                    result.setErrCode("0x12100000");
                    result.setErrMsg("参数异常 : 传入的pin码过长");
                    apiUsing = false;
                    back.onCossSign(result);
                    return;
                }

                // SIGN_QR_WITH_PIN is sent with only the data and the pin, with no user ID.
                CallbackJumper.jumpCallBack(new SignTypeAdapter(this, context, data, pin, SignWithPinType.SIGN_QR_WITH_PIN, back));
            } else {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossSign(result);
            }
        }
    }

    /**
     * 获取用户状态
     */
    public void cossGetUserState(Context context, String userId, CossGetUserStateCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossGetUserStateResult result = new CossGetUserStateResult();
            // An empty user ID is the only validation; any other value is passed to the adapter.
            if (ByteUtil.isEmpty(userId)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onGetUserState(result);
            } else {
                CallbackJumper.jumpCallBack(new UserStateAdapter(this, context, userId, back));
            }
        }
    }

    /**
     * 开关指纹
     */
    public void cossSetFinger(Context context, String userId, CossSetFingerType type, CossSetFingerCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossResultBase result = new CossResultBase();
            if (ByteUtil.isEmpty(userId)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onSetFinger(result);
            } else {
                // Starts from DISABLE_FINGER, so any type other than ENABLE_FINGER, including
                // null, asks for the fingerprint to be disabled.
                SetFingerOperType fingerOperType = SetFingerOperType.DISABLE_FINGER;
                if (type == CossSetFingerType.ENABLE_FINGER) {
                    fingerOperType = SetFingerOperType.ENABLE_FINGER;
                }
                CallbackJumper.jumpCallBack(new SetFingerAdapter(this, context, userId, fingerOperType, back));
            }
        }
    }

    /**
     * 通过pin码开启指纹
     */
    public void cossSetFingerWithPin(Context context, String userId, String pin, CossSetFingerCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;

            CossResultBase result = new CossResultBase();
            if (ByteUtil.isEmpty(userId) || ByteUtil.isEmpty(pin)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onSetFinger(result);
            } else {
                //校验入参pin码是否合规
                if (!ByteUtil.isPinLengthValid(pin)) {
                    //参数校验不通过，直接回调
                    result.setErrCode("0x12100000");
                    result.setErrMsg("参数异常 : 传入的pin码过长");
                    apiUsing = false;
                    back.onSetFinger(result);
                    return;
                }
                // Always enables; this pin variant has no path that disables.
                SetFingerOperType fingerOperType = SetFingerOperType.ENABLE_FINGER;
                CallbackJumper.jumpCallBack(new SetFingerWithValueAdapter(this, context, userId, fingerOperType, pin, back));
            }
        }
    }

    /**
     * 扫码签名
     */
    public void cossQrSign(Context context, String data, CossSignCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossSignResult result = new CossSignResult();
            // Only the data is checked, since the scan flow takes no user ID.
            if (ByteUtil.isEmpty(data)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossSign(result);
            } else {
                CallbackJumper.jumpCallBack(new SignAdapter(this, context, data, back));
            }
        }
    }

    /**
     * 获取证书
     */
    public synchronized CossGetCertResult cossGetCert(Context context, String userId, CertType certType) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        // Synchronized and not guarded by apiUsing, so it answers directly even while a
        // callback-style request holds the flag.
        CossGetCertResult ret = new CossGetCertResult();

        if (ByteUtil.isEmpty(userId)) {
            ret.setErrCode("0x12200001");
            ret.setErrMsg("参数不能为空");
        } else {
            // Each lookup reads the user field named by an underscore plus the cert type name. For
            // example, SM2_SIGN_CERT reads the _SM2_SIGN_CERT field under the current app ID.
            HashMap<CertType, String> rst = new HashMap<CertType, String>();
            // ALL_CERT expands to the four concrete types in fixed order. Each lookup has its own
            // try, so one failure drops only that entry.
            if (certType == CertType.ALL_CERT) {
                CertType[] certs = new CertType[4];
                certs[0] = CertType.RSA_SIGN_CERT;
                certs[1] = CertType.RSA_AUTH_CERT;
                certs[2] = CertType.SM2_SIGN_CERT;
                certs[3] = CertType.SM2_AUTH_CERT;

                for (int i = 0; i < certs.length; i++) {
                    try {
                        rst.put(certs[i], UserInfoStore.getInstance(context).getUserField(userId, getInstance().getAppId(), "_" + certs[i].toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    rst.put(certType, UserInfoStore.getInstance(context).getUserField(userId, getInstance().getAppId(), "_" + certType.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Success is reported even if every lookup threw, in which case the map is empty.
            ret.setErrCode("0x00000000");
            ret.setErrMsg("成功");
            ret.setCertMap(rst);
        }
        return ret;
	}

    /**
     * 获取证书（回调方式）
     */
    public void cossGetCert(Context context, String userId,CertType certType,CossGetCertCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        if (!apiUsing) {
            apiUsing = true;
            CossGetCertResult result = new CossGetCertResult();
            if (ByteUtil.isEmpty(userId)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onGetCert(result);
            } else {
                // The certType is passed to the adapter as given. Unlike the synchronous overload,
                // ALL_CERT is not expanded here.
                CallbackJumper.jumpCallBack(new GetCertAdapter(this, context, userId,certType, back));
            }
        }
    }

    /**
     * 清空证书
     */
    public synchronized CossClearCertResult cossClearCert(Context context, String userId, CertType certType) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        CossClearCertResult ret = new CossClearCertResult();

        if (ByteUtil.isEmpty(userId)) {
            ret.setErrCode("0x12200001");
            ret.setErrMsg("参数不能为空");
        } else {
            // Delegates to SignetApiHelper.updateCerts with the requested cert type and copies its
            // code and message unchanged.
            SignetBaseResult rst = SignetApiHelper.updateCerts(context, userId, certType);
            ret.setErrCode(rst.getErrCode());
            ret.setErrMsg(rst.getErrMsg());
        }
        return ret;
    }

    /**
     * 获取用户列表
     */
    public synchronized CossGetUserListResult cossGetUserList(Context context) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        CossGetUserListResult ret = new CossGetUserListResult();

        // Starts as an empty map, so if the read throws the caller still gets a non-null map along
        // with the success code.
        HashMap<String, String> rst = new HashMap<>();
        try {
            rst = UserInfoStore.getInstance(context).getUserNameMap(context, getInstance().getAppId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ret.setErrCode("0x00000000");
        ret.setErrMsg("成功");
        ret.setUserListMap(rst);
        return ret;
    }

    /**
     * 上传签名图片
     */
    public void CossUploadSignature(Context context, String userId, SetSignImgType type, CossUploadSignatureImageCallBack back) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        // There is no busy-flag check and no argument validation; the adapter is dispatched on
        // every call.
        CallbackJumper.jumpCallBack(new UploadSignatureImageAdapter(this, context, userId, type, back));
    }

    /**
     * 获取生物特征（指纹）启用状态
     */
    public synchronized CossGetBioStatusResult cossGetBioStatus(Context context, String userId, BioType bioType) {
        ConfigPrefs.putGlobalConfig(context,"CURRENT_APPID", appId);
        CossGetBioStatusResult ret = new CossGetBioStatusResult();
        // FACEID is rejected with 0x81400009 and a status of false before the store is read.
        if (bioType.equals(BioType.FACEID)) {
            ret.setErrCode("0x81400009");
            ret.setErrMsg("目前暂不支持人脸识别方式");
            ret.setBioStatus(false);
            return ret;
        }

        boolean is = false;

        String fingerIv = "";
        try {
            // The fingerprint counts as enabled only when the stored _FINGER_IV field for this
            // user and app ID is non-empty.
            fingerIv = UserInfoStore.getInstance(context).getUserField(userId, getInstance().getAppId(), "_FINGER_IV");
        } catch (SignetException e) {
            e.printStackTrace();
        }

        if (!ByteUtil.isEmpty(fingerIv)) {
            is = true;
        }

        // The success code is returned whether or not the field read threw.
        ret.setErrCode("0x00000000");
        ret.setErrMsg("成功");
        ret.setBioStatus(is);
        return ret;
    }

    /**
     * 获取签名任务列表
     */
    public void cossGetSignList(Context context, String userId,SignListInfo listInfo, CossGetSignatureTaskListCallBack back) {
        // Unlike most methods above, this one and the three below do not write CURRENT_APPID to
        // global config.
        if (!apiUsing) {
            apiUsing = true;
            CossGetSignListResult result = new CossGetSignListResult();
            if (ByteUtil.isEmpty(userId)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onGetSignatureTaskList(result);
            } else {
                // The page number and page size must both be at least 1. For example, pageNum 1
                // with pageSize 0 fails with 0x81400008 and clears the flag.
                if (listInfo.getPageNum()<=0||listInfo.getPageSize()<=0){
                    result.setErrCode("0x81400008");
                    result.setErrMsg("页码和条数必须大于0");
                    apiUsing = false;
                    back.onGetSignatureTaskList(result);
                }else {
                    CallbackJumper.jumpCallBack(new GetSignatureTaskListAdapter(this, context, userId, listInfo, back));
                }
            }
        }
    }

    /**
     * 获取印章图片
     */
    public void cossGetSignPic(Context context, String userId,String signId, CossGetSignPicCallBack back) {
        if (!apiUsing) {
            apiUsing = true;
            CossGetSignPicResult result = new CossGetSignPicResult();
            // Only the user ID is checked; signId is passed to the adapter without validation.
            if (ByteUtil.isEmpty(userId)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossGetSignPicResult(result);
            } else {
                CallbackJumper.jumpCallBack(new GetSignPicAdapter(this, context, userId, signId, back));
            }
        }
    }

    /**
     * 批量签名
     */
    public void cossBatchSign(Context context, String userId,String sigIdStr,ArrayList<String> taskIds, CossBatchSignCallBack back) {
        if (!apiUsing) {
            apiUsing = true;
            CossBatchSignResult result = new CossBatchSignResult();
            // Only the user ID is checked; sigIdStr and taskIds are passed on as given, even when
            // empty.
            if (ByteUtil.isEmpty(userId)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossBatchSignResult(result);
            } else {
                CallbackJumper.jumpCallBack(new BatchSignAdapter(this,context, userId,sigIdStr,taskIds, back));
            }
        }
    }

    /**
     * 设置自动签章间隔时间
     * autoSignTime:自动签章时间间隔，单位：秒
     */
    public void cossSetAutoSignTime(Context context, String userId, int autoSignTime, CossSetAutoSignTimeCallBack back) {
        if (!apiUsing) {
            apiUsing = true;
            // A CossBatchSignResult is used to carry errors to the auto-sign-time callback.
            CossBatchSignResult result = new CossBatchSignResult();
            if (ByteUtil.isEmpty(userId)) {
                result.setErrCode("0x12200001");
                result.setErrMsg("参数不能为空");
                apiUsing = false;
                back.onCossSetAutoSignTimeResult(result);
            } else {
                // The accepted range is 0 to 86400 seconds inclusive (24*60*60). For example,
                // 86400 is dispatched, while 86401 or -1 returns 0x81400011.
                if (autoSignTime>=0 && autoSignTime<=24*60*60){//小于等于24小时
                    CallbackJumper.jumpCallBack(new SetAutoSignTimeAdapter(this,context, userId,autoSignTime, back));
                }else {
                    result.setErrCode("0x81400011");
                    result.setErrMsg("时间参数需在0-86400之间");
                    apiUsing = false;
                    back.onCossSetAutoSignTimeResult(result);
                }
            }
        }
    }

}
