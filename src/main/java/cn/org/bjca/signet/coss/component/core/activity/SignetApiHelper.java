/*
 * Static entry points that answer API calls synchronously, mostly from UserInfoStore. Every store
 * lookup uses the app id from SignetCossApiCore, and all of them except getUserList also use
 * msspId. Each method builds its own result bean and returns it rather than throwing: success sets
 * ErrCode "0x00000000" and ErrMsg "成功", and a SignetException becomes an error code plus the
 * exception message. analyzeCert works only on its argument, and getDeviceId checks the
 * phone-state permission before it reads the device id.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.config.SignetConfig;
import cn.org.bjca.signet.coss.component.core.bean.results.AnalyzeCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetDeviceIdResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.DeviceInfo2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

public final class SignetApiHelper {

    private static void ensureInit(Context context) {
    }

    /**
     * Clears stored certificates so they can be fetched again. The user must exist first, or the
     * result is 0x8000100D. Only ALL_CERT and ALL_OFFLINE_CERT are accepted; any other type gives
     * 0x12100000.
     */
    public static SignetBaseResult updateCerts(Context context, String msspId, CertType certType) {
        ensureInit(context);
        SignetBaseResult updateCertResult = new SignetBaseResult();
        if (!UserInfoStore.getInstance(context).userExists(msspId, SignetCossApiCore.getInstance().getAppId())) {
            updateCertResult.setErrCode("0x8000100D");
            updateCertResult.setErrMsg("用户不存在或已注销");
            return updateCertResult;
        }
        if (certType != CertType.ALL_CERT && certType != CertType.ALL_OFFLINE_CERT) {
            updateCertResult.setErrCode("0x12100000");
            updateCertResult.setErrMsg("参数异常 :参数必须为ALL_CERT");
            return updateCertResult;
        } else {
            try {
                // ALL_CERT drops the whole user record. ALL_OFFLINE_CERT keeps the user and blanks
                // only the eight offline certificate and random fields, writing an empty string to
                // each.
                if (certType == CertType.ALL_CERT) {
                    UserInfoStore.getInstance(context).deleteUserInfo(msspId, SignetCossApiCore.getInstance().getAppId());
                } else {
                    String[] names = {"_RSA_OFFLINE_AUTH_CERT", "_RSA_OFFLINE_SIGN_CERT", "_SM2_OFFLINE_AUTH_CERT", "_SM2_OFFLINE_SIGN_CERT", "_RSA_OFFLINE_AUTH_RANDOM", "_RSA_OFFLINE_SIGN_RANDOM", "_SM2_OFFLINE_AUTH_RANDOM", "_SM2_OFFLINE_SIGN_RANDOM"};
                    for (int i = 0; i < names.length; i++) {
                        UserInfoStore.getInstance(context).updateUserInfo(msspId, SignetCossApiCore.getInstance().getAppId(), names[i], "");
                    }
                }
                updateCertResult.setErrCode("0x00000000");
                updateCertResult.setErrMsg("成功");
            } catch (SignetException e) {
                updateCertResult.setErrCode("0x12200000");
                updateCertResult.setErrMsg("异常:" + e.getMessage());
            }
        }

        return updateCertResult;

    }

    /**
     * Parses a Base64 X.509 certificate and turns its subject DN into a key/value map; a parse
     * failure returns 0x12200000 without setting a map.
     */
    public static AnalyzeCertResult analyzeCert(String certBase64Src) {
        AnalyzeCertResult analyzeCertResult = new AnalyzeCertResult();
        HashMap<String, String> map = new HashMap<String, String>();
        X509Certificate x509Certificate = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream inputStream = new ByteArrayInputStream(
                    ByteUtil.decodeBase64(certBase64Src));
            x509Certificate = (X509Certificate) cf.generateCertificate(inputStream);
        } catch (CertificateException e) {
            e.printStackTrace();
            analyzeCertResult.setErrCode("0x12200000");
            analyzeCertResult.setErrMsg("异常:" + e.getMessage());
            return analyzeCertResult;
        }

        String info = x509Certificate.getSubjectDN().getName();
        // The DN is split on every comma and then on every equals sign, with no trimming. For
        // example, "CN=Tom,O=Org" gives {CN=Tom, O=Org}. A part with no equals sign maps to an
        // empty string, a part like "A=b=c" keeps only "b", and a later duplicate key overwrites
        // the earlier one.
        String[] arrayInfo = info.split(",");

        for (int i = 0; i < arrayInfo.length; i++) {
            String[] arrayVal = arrayInfo[i].split("=");
            if (arrayVal.length == 1) {
                map.put(arrayVal[0], "");
            } else {
                map.put(arrayVal[0], arrayVal[1]);
            }
        }
        analyzeCertResult.setErrCode("0x00000000");
        analyzeCertResult.setErrMsg("成功");
        analyzeCertResult.setInfoMap(map);

        return analyzeCertResult;
    }

    /**
     * Returns the stored _HANDWRITE_IMG field for the user as the sign image source; a store
     * exception becomes 0x12200000 with no image set.
     */
    public static SignImageResult getHandwriteImage(Context context, String msspId) {
        ensureInit(context);
        SignImageResult getHandwriteImageResult = new SignImageResult();
        try {
            String imgSrc = UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_HANDWRITE_IMG");
            getHandwriteImageResult.setErrCode("0x00000000");
            getHandwriteImageResult.setErrMsg("成功");
            getHandwriteImageResult.setSignImageSrc(imgSrc);
        } catch (SignetException e) {
            getHandwriteImageResult.setErrCode("0x12200000");
            getHandwriteImageResult.setErrMsg("异常:" + e.getMessage());
        }

        return getHandwriteImageResult;

    }

    /**
     * Fills a map from CertType to the stored certificate text. For each type it reads the field
     * named "_" plus the type's toString(), for example "_RSA_SIGN_CERT" when toString gives the
     * constant name.
     */
    public static GetCertResult getCerts(Context context, String msspId, CertType certType) {
        ensureInit(context);
        GetCertResult getCertResult = new GetCertResult();
        HashMap<CertType, String> hashMap = new HashMap<CertType, String>();
        // ALL_OFFLINE_CERT reads only the two offline sign certificates, RSA and SM2. On failure
        // this branch uses 0x12100000 with the bare exception message, unlike the 0x12200000 used
        // on the other branch.
        if (certType == CertType.ALL_OFFLINE_CERT) {
            try {
                CertType[] certTypes = {CertType.RSA_OFFLINE_SIGN_CERT, CertType.SM2_OFFLINE_SIGN_CERT};
                for (int i = 0; i < certTypes.length; i++) {
                    hashMap.put(certTypes[i], UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_" + certTypes[i].toString()));
                }
                getCertResult.setErrCode("0x00000000");
                getCertResult.setErrMsg("成功");
                getCertResult.setUserCertMap(hashMap);
            } catch (SignetException e) {
                getCertResult.setErrCode("0x12100000");
                getCertResult.setErrMsg(e.getMessage());
            }
        } else {
            try {
                // ALL_CERT expands to the four online sign and auth certificates. Any other single
                // type, offline ones included, is read on its own under its own field name.
                if (certType == CertType.ALL_CERT) {
                    CertType[] certTypes = {CertType.RSA_SIGN_CERT, CertType.RSA_AUTH_CERT, CertType.SM2_SIGN_CERT, CertType.SM2_AUTH_CERT};
                    for (int i = 0; i < certTypes.length; i++) {
                        hashMap.put(certTypes[i], UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_" + certTypes[i].toString()));
                    }
                } else {
                    hashMap.put(certType, UserInfoStore.getInstance(context).getUserField(msspId, SignetCossApiCore.getInstance().getAppId(), "_" + certType.toString()));
                }
                getCertResult.setErrCode("0x00000000");
                getCertResult.setErrMsg("成功");
                getCertResult.setUserCertMap(hashMap);
            } catch (SignetException e) {
                getCertResult.setErrCode("0x12200000");
                getCertResult.setErrMsg("异常:" + e.getMessage());
            }
        }

        return getCertResult;

    }

    public static GetDeviceIdResult getDeviceId(Context context) {
        ensureInit(context);
        GetDeviceIdResult getDeviceIdResult = new GetDeviceIdResult();
        // Without READ_PHONE_STATE the call returns 0x14100001 with the phone-permission tip from
        // SignetConfig.permissionTips, and it does not request the permission.
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            getDeviceIdResult.setErrCode("0x14100001");
            getDeviceIdResult.setErrMsg(SignetConfig.permissionTips.get(0x01000102));
            return getDeviceIdResult;
        }
        getDeviceIdResult.setErrCode("0x00000000");
        getDeviceIdResult.setErrMsg("成功");
        getDeviceIdResult.setDeviceId(DeviceInfo2.getImei(context));

        return getDeviceIdResult;

    }

    public static GetUserListResult getUserList(Context context) {
        ensureInit(context);
        GetUserListResult getUserListResult = new GetUserListResult();
        HashMap<String,String> userListMap = new HashMap<String,String>();
        try {
            // The map comes straight from UserInfoStore for this app id. If the store throws,
            // setUserListMap is skipped and the result carries 0x12200000.
            userListMap = UserInfoStore.getInstance(context).getUserNameMap(context, SignetCossApiCore.getInstance().getAppId());
            getUserListResult.setErrCode("0x00000000");
            getUserListResult.setErrMsg("成功");
            getUserListResult.setUserListMap(userListMap);
        }catch (SignetException e) {
            getUserListResult.setErrCode("0x12200000");
            getUserListResult.setErrMsg("异常:" + e.getMessage());
        }

        return getUserListResult;

    }
}
