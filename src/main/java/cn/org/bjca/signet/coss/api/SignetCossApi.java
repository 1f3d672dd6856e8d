package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetBioStatusResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.enums.BioType;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.enums.SetSignImgType;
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

/**
 * Public facade: every method forwards unchanged to the shared SignetCossApiCore instance, so this
 * class holds no state of its own beyond the singleton reference.
 */
public class SignetCossApi {

    private static SignetCossApi instance;

    // core生成的单例对象
    private static SignetCossApiCore coreInstance = SignetCossApiCore.getInstance();

    /**
     * Private so the only way to obtain an instance is getCossApiInstance, which also configures
     * the core.
     */
    private SignetCossApi() {
    }

    /***
     * 函数说明：  获取COSS相关操作Api对象
     * @param appId   签名应用ID
     * @param servUrl  COS服务地址
     * @return Api单例对象
     */
    public static synchronized SignetCossApi getCossApiInstance(String appId, String servUrl) {
        // The method is synchronized, so two threads cannot both see null here and create two
        // instances.
        if (instance == null) {
            instance = new SignetCossApi();
        }

        // Runs on every call, not only the first: a later call with different appId or servUrl
        // replaces the values for all holders of the singleton, including callers that got the
        // instance earlier.
        coreInstance.setAppId(appId);
        coreInstance.setServURL(servUrl);


        return instance;
    }

    /***
     * 设置隐私声明的显示模式
     * @param context 表示上下文信息
     * @param mode  表示设置静默引用隐私声明
     */
    public void setShowPrivacyMode(Context context, int mode) {
        // Takes effect on the shared core, so the mode applies to every later operation issued
        // through any reference to this singleton.
        coreInstance.setShowPrivacyMode(context, mode);
    }

    /***
     * 函数说明：   申请证书
     * @param userId 用户Id，用户唯一标识。
     * @param callBack 异步回调函数
     */
    public void cossReqCert(Context context, String userId, CossReqCertCallBack callBack) {
        coreInstance.cossReqCert(context, userId, callBack);
    }

    /***
     * 函数说明：   申请证书
     * @param userId 用户Id,用户唯一标识。
     * @param pin 用户自定义PIN
     * @param callBack 异步回调函数
     */
    public void cossReqCertWithPin(Context context, String userId, String pin, CossReqCertCallBack callBack) {
        // Same request as cossReqCert except the PIN is supplied by the caller and passed straight
        // to the core.
        coreInstance.cossReqCertWithPin(context, userId, pin, callBack);
    }

    /***
     * 函数说明：   申请证书
     * @param userId 用户Id,用户唯一标识。
     * @param pin 用户自定义PIN
     * @param callBack 异步回调函数
     */
    public void cossReqCertWithPinCheckUserInfo(Context context, String userId, String pin, CossReqCertCallBack callBack) {
        // Differs from cossReqCertWithPin only in which core method it calls; the PIN and user are
        // forwarded as given.
        coreInstance.cossReqCertWithPinCheckUserInfo(context, userId, pin, callBack);
    }

    /***
     * 函数说明：   二维码申请证书
     * @param callBack 异步回调函数
     */
    public void cossQrReqCert(Context context, CossReqCertCallBack callBack) {
        coreInstance.cossQrReqCert(context, callBack);
    }

    /***
     * 函数说明：   二维码申请证书
     * @param pin 用户自定义PIN
     * @param callBack 异步回调函数
     */
    public void cossQrReqCertWithPin(Context context, String pin, CossReqCertCallBack callBack) {
        coreInstance.cossQrReqCertWithPin(context, pin, callBack);
    }

    /***
     * 函数说明：   电子签名
     * @param userId  用户ID,用户唯一标识。
     * @param base64Data 待签名的原文
     * @param callBack 异步回调函数
     */
    public void cossSign(Context context, String userId, String base64Data, CossSignCallBack callBack) {
        coreInstance.cossSign(context, userId, base64Data, callBack);
    }

    /***
     * 函数说明：   电子签名
     * @param userId  用户ID,用户唯一标识。
     * @param base64Data 待签名的原文
     * @param callBack 异步回调函数
     */
    public void cossSignBackPin(Context context, String userId, String base64Data, CossSignPinCallBack callBack) {
        // Same inputs as cossSign but reports through a CossSignPinCallBack rather than
        // CossSignCallBack.
        coreInstance.cossSignBackPin(context, userId, base64Data, callBack);
    }

    /***
     * 函数说明：   电子签名
     * @param userId  用户ID,用户唯一标识。
     * @param base64Data 待签名的原文
     * @param pin 用户自定义PIN
     * @param callBack 异步回调函数
     */
    public void cossSignWithPin(Context context, String userId, String base64Data, String pin, CossSignPinCallBack callBack) {
        coreInstance.cossSignWithPin(context, userId, base64Data, pin, callBack);
    }

    /***
     * 函数详述：   挑战码电子签名带PIN
     * @param userId  用户ID,用户唯一标识。
     * @param base64Data 待签名的原文
     * @param callBack 异步回调函数
     */
    public void cossSignChallengePinBackPin(Context context, String userId, String base64Data, CossSignPinCallBack callBack) {
        // Takes no PIN argument yet reports through CossSignPinCallBack, the same callback type
        // cossSignWithPin uses.
        coreInstance.cossSignChallengePinBackPin(context, userId, base64Data, callBack);
    }

    /***
     * 函数详述：  挑战码电子签名
     * @param userId  用户ID,用户唯一标识。
     * @param base64Data 待签名的原文
     * @param callBack 异步回调函数
     */
    public void cossSignChallengePin(Context context, String userId, String base64Data, CossSignCallBack callBack) {
        coreInstance.cossSignChallengePin(context, userId, base64Data, callBack);
    }

    /***
     * 函数说明：   二维码签名
     * @param base64Data 待签名的原文
     * @param callBack 异步回调函数
     */
    public void cossQrSign(Context context, String base64Data, CossSignCallBack callBack) {
        coreInstance.cossQrSign(context, base64Data, callBack);
    }

    /***
     * 函数说明：   二维码签名
     * @param base64Data 待签名的原文
     * @param pin 用户自定义PIN
     * @param callBack 异步回调函数
     */
    public void cossQrSignWithPin(Context context, String base64Data, String pin, CossSignCallBack callBack) {
        coreInstance.cossQrSignWithPin(context, base64Data, pin, callBack);
    }

    /***
     * 函数说明：   查询签名设备上用户状态
     * @param userId 用户ID,用户唯一标识。
     * @param callBack 异步回调函数
     */
    public void cossGetUserState(Context context, String userId, CossGetUserStateCallBack callBack) {
        coreInstance.cossGetUserState(context, userId, callBack);
    }

    /***
     * 函数说明：   设置指纹或删除指纹
     * @param userId 用户ID,用户唯一标识。
     * @param setFingerType  表示是进行开通指纹还是关闭指纹
     * @param callBack 异步回调函数
     */
    public void cossSetFinger(Context context, String userId, CossSetFingerType setFingerType, CossSetFingerCallBack callBack) {
        coreInstance.cossSetFinger(context, userId, setFingerType, callBack);
    }

    /***
     * 函数说明：   设置指纹或删除指纹
     * @param userId 用户ID,用户唯一标识。
     * @param pin 用户自定义PIN
     * @param callBack 异步回调函数
     */
    public void cossSetFingerWithPin(Context context, String userId, String pin, CossSetFingerCallBack callBack) {
        // Unlike cossSetFinger there is no CossSetFingerType argument here; only the user, PIN and
        // callback are forwarded.
        coreInstance.cossSetFingerWithPin(context, userId, pin, callBack);
    }

    /***
     * 函数说明： 获取证书(同步)
     * @param userId 用户ID,用户唯一标识。
     * @param certType   表示是获取签名证书还是加密证书
     */
    public CossGetCertResult cossGetCert(Context context, String userId, CertType certType) {
        // Synchronous overload: the result comes back directly rather than through a callback, so
        // the calling thread waits for the core.
        return coreInstance.cossGetCert(context, userId, certType);
    }


    /***
     * 函数说明： 获取证书(异步)
     * @param userId 用户ID,用户唯一标识。
     * @param certType   表示是获取签名证书还是加密证书
     * @param callBack 异步回调函数
     */
    public void cossGetCert(Context context, String userId, CertType certType, CossGetCertCallBack callBack) {
        // Asynchronous overload of cossGetCert with the same user and certificate type arguments.
        coreInstance.cossGetCert(context, userId, certType, callBack);
    }

    /***
     * 函数说明： 清空本地证书
     * @param userId 用户ID,用户唯一标识。
     * @param certType   表示是清空签名证书或是加密证书
     */
    public CossClearCertResult cossClearCert(Context context, String userId, CertType certType) {
        // Synchronous; the result object is returned directly from the core.
        return coreInstance.cossClearCert(context, userId, certType);
    }

    /***
     * 函数说明： 获取所有的证书用户信息列表
     */
    public CossGetUserListResult cossGetUserList(Context context) {
        // Synchronous and takes no user ID: it asks the core for every certificate user it knows
        // of.
        return coreInstance.cossGetUserList(context);
    }


    /***
     * 函数说明： 上传签名图片信息
     * @param userId 用户ID,用户唯一标识。
     * @param opType 用户对签名照的操作类型
     * @param callBack 异步回调函数
     */
    public void cossSetSignatureImage(Context context, String userId, SetSignImgType opType, CossUploadSignatureImageCallBack callBack) {
        // The public name says set, but it calls the core's CossUploadSignature, passing the
        // operation type through unchanged.
        coreInstance.CossUploadSignature(context, userId, opType, callBack);
    }


    /***
     * 函数说明： 获取生物特征设置状态
     * @param userId 用户ID,用户唯一标识。
     * @param bioIDType  生物特征类型
     */
    public CossGetBioStatusResult cossGetBioIDStatus(Context context, String userId, BioType bioIDType) {
        // Public name uses bioIDType and BioID, while the core method is cossGetBioStatus; the
        // call is synchronous.
        return coreInstance.cossGetBioStatus(context, userId, bioIDType);
    }

    /***
     * 函数说明：  查询待签署列表
     * @param userId 用户Id
     * @param signListInfo 签名需要得到的参数
     * @param callBack 返回参数
     */
    public void cossGetSignList(Context context, String userId, SignListInfo signListInfo, CossGetSignatureTaskListCallBack callBack) {
        coreInstance.cossGetSignList(context, userId, signListInfo, callBack);
    }

    /***
     * 函数说明： 查看签章图片
     * @param userId 用户Id,用户唯一标识。
     * @param signId   签名ID
     * @param callBack 异步回调函数
     */
    public void cossGetSignPic(Context context, String userId, String signId, CossGetSignPicCallBack callBack) {
        coreInstance.cossGetSignPic(context, userId, signId, callBack);
    }

    /***
     * 函数说明： 批量签名
     * @param userId 用户ID,用户唯一标识。
     * @param needSignTasks 表示批量签名的列表
     * @param multiSignId 批量签名ID
     * @param callBack 异步回调函数
     */
    public void cossBatchSign(Context context, String userId, String multiSignId, ArrayList<String> needSignTasks, CossBatchSignCallBack callBack) {
        // Argument order here is userId, multiSignId, then the task list, while the Javadoc lists
        // needSignTasks first; the core receives the same order as this signature.
        coreInstance.cossBatchSign(context, userId, multiSignId, needSignTasks, callBack);
    }

    /***
     * 函数说明： 设置自动签名时间
     * @param userId 用户ID,用户唯一标识。
     * @param autoSignTime   表示自动签名时间
     * @param callBack 异步回调函数
     */
    public void cossSetAutoSignTime(Context context, String userId, int autoSignTime, CossSetAutoSignTimeCallBack callBack) {
        // The time value is forwarded as an int with no range check on this side.
        coreInstance.cossSetAutoSignTime(context, userId, autoSignTime, callBack);
    }
}
