/*
 * Callback that turns one of several signing requests into a Bundle for SignetCossApiActivity.
 * Once signing finishes, it passes the SignDataResult held by the SignDataSession singleton to
 * onSignDataResult. Each constructor sets requestCode and only the fields its own request uses,
 * and getBundle branches on that code to decide which keys to write. Both getBundle and
 * onSignetResult are final, so a subclass only supplies onSignDataResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.enums.AlgoPolicy;
import cn.org.bjca.signet.coss.component.core.enums.DataType;
import cn.org.bjca.signet.coss.component.core.enums.SignType;
import cn.org.bjca.signet.coss.component.core.enums.SignWithPinType;
import cn.org.bjca.signet.coss.component.core.data.SignDataSession;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;

import java.util.List;

public abstract class SignDataCallBack extends SignetBaseCallBack {

    private String signId;
    private String memo;
    private String msspID;
    private String pin;
    private String image;
    private String offlineSignText;

    private DataType dataType;
    private AlgoPolicy algoPolicy;
    private SignType signType;

    private List<SignDataInfos> dataInfoList;
    /**
     * Selects the request kind: 1002 sign by ID, 3002 and 3004 the PIN forms, 1008 MSSP ID only,
     * 1036 add-sign, 1051 offline sign, and 1042 document sign.
     */
    private int requestCode;

    /**
     * 签名回调
     * @param msspID MSSPID
     * @param signId 签名ID
     */
    public SignDataCallBack(Context context,String msspID, String signId){
        super(context);
        this.msspID=msspID;
        this.signId=signId;
        requestCode =1002;
    }

    /**
     * @param msspID MSSPID
     * @param pin PIN码
     * @param type 签名方式
     */
    public SignDataCallBack(Context context, String msspID, final String pin, SignWithPinType type) {
        super(context);
        this.msspID = msspID;
        this.pin = pin;
        // The two checks are independent. A type matching neither leaves requestCode at 0, and
        // getBundle then writes only the code and the MSSP ID.
        if (SignWithPinType.SIGN_QR_WITH_PIN.equals(type)) {
            this.requestCode = 3002;
        }
        if (SignWithPinType.SIGN_CHALLENGE_PIN.equals(type)) {
            this.requestCode = 3004;
        }
    }

    /**
     * @param context 上下文
     * @param msspID MSSPID
     */
    public SignDataCallBack(Context context,String msspID){
        super(context);
        // For code 1008, getBundle writes nothing beyond the request code and the MSSP ID.
        requestCode=1008;
        this.msspID = msspID;
    }
    /**
     * 添加签名回调
     * @param msspID MSSPID
     * @param algoPolicy 算法策略
     * @param dataType 签名数据类型
     * @param signType 签名类型
     * @param memo 备注
     * @param dataInfoList 签名数据列表
     */
    public SignDataCallBack(Context context,String msspID, AlgoPolicy algoPolicy, DataType dataType, SignType signType, String memo, List<SignDataInfos> dataInfoList){
        super(context);
        requestCode=1036;
        this.msspID=msspID;
        this.algoPolicy=algoPolicy;
        this.dataType=dataType;
        this.signType=signType;
        this.memo=memo;
        this.dataInfoList=dataInfoList;
    }

    /**
     * 离线签名回调，签名类型固定为SignType.SIGN
     * @param msspID MSSPID
     * @param algoPolicy 算法策略
     * @param dataType 签名数据类型
     * @param type 签名类型（不使用）
     * @param offlineSignText 签名原文
     */
    public SignDataCallBack(Context context,String msspID, AlgoPolicy algoPolicy, DataType dataType, SignType type, String offlineSignText){
        super(context);
        requestCode=1051;
        this.msspID=msspID;
        this.algoPolicy=algoPolicy;
        this.dataType=dataType;
        this.offlineSignText=offlineSignText;
        this.signType=SignType.SIGN;
    }

    /**
     * 文档签名回调
     * @param msspID
     * @param signId
     * @param image
     * @deprecated
     */
    @Deprecated
    public SignDataCallBack(Context context, String msspID, String signId, String image){
        super(context);
        this.msspID=msspID;
        this.signId=signId;
        this.image=image;
        requestCode=1042;
    }
    @Override
    public final Bundle getBundle() {
        Bundle bundle = new Bundle();
        // The code and the MSSP ID go into every Bundle. Each branch below adds the keys of one
        // request code, and only one branch can match because the code is fixed at construction.
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        if (requestCode == 1002) {
            bundle.putString("BUNDLE_KEY_SIGN_ID", signId);
        }
        if (requestCode == 3002) {
            bundle.putString("BUNDLE_KEY_SIGN_ID", signId);
            bundle.putString("BUNDLE_KEY_PIN", pin);
        }
        if (requestCode == 3004) {
            bundle.putString("BUNDLE_KEY_PIN", pin);
        }
        if (requestCode == 1036) {
            // algoPolicy, dataType and signType must be non-null for code 1036, or toString
            // throws a NullPointerException; memo may be null.
            bundle.putString("BUNDLE_KEY_ADD_SIGN_ALGO", algoPolicy.toString());
            bundle.putString("BUNDLE_KEY_ADD_SIGN_DATATYPE", dataType.toString());
            bundle.putString("BUNDLE_KEY_ADD_SIGN_TYPE", signType.toString());
            bundle.putString("BUNDLE_KEY_ADD_MEMO", memo);
            // The list is not put in the Bundle. It is handed over through the static
            // SessionBase.tempObjectValues map under SIGN_DATA_LIST, so building the Bundle for
            // this request has that side effect.
            SessionBase.tempObjectValues.put("SIGN_DATA_LIST",dataInfoList);
        }
        if (requestCode == 1051) {
            // Offline signing reuses the add-sign keys for algorithm, data type and sign type. The
            // sign type is always SIGN here because the constructor fixes it, and algoPolicy and
            // dataType must be non-null or toString throws.
            bundle.putString("BUNDLE_KEY_ADD_SIGN_ALGO", algoPolicy.toString());
            bundle.putString("BUNDLE_KEY_ADD_SIGN_DATATYPE", dataType.toString());
            bundle.putString("BUNDLE_KEY_ADD_SIGN_TYPE", signType.toString());
            bundle.putString("BUNDLE_KEY_OFFLINE_SIGN_TEXT", offlineSignText);
        }
        if (requestCode == 1042) {
            // The document form puts signId under the document-ID key, not under
            // BUNDLE_KEY_SIGN_ID.
            bundle.putString("BUNDLE_KEY_DOCU_ID", signId);
            bundle.putString("BUNDLE_KEY_DOCU_IMAGE", image);
        }
        return bundle;
    }

    @Override
    public final void onSignetResult() {
        // The result comes from the shared SignDataSession singleton, not from this object, so the
        // handler gets whatever that session holds when this runs.
        onSignDataResult(SignDataSession.getInstance().getSignDataResult());
    }

    public abstract void onSignDataResult(SignDataResult result);

}
