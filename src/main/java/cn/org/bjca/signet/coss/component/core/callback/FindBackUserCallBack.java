/*
 * Builds a user find-back request in one of three forms and relays its result. The constructor
 * chosen sets requestCode: the name and ID-card constructors without a PIN give 1007, those taking
 * userPin give 2202, and the FindBackType constructor gives 1011. getBundle branches on that code
 * to decide which fields go into the bundle field, and onSignetResult forwards
 * FindBackUserResultFetcher.getInstance().getFindBackUser() to onFindBackResult.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.coss.component.core.data.FindBackUserResultFetcher;
import cn.org.bjca.signet.coss.component.core.enums.FindBackType;
import cn.org.bjca.signet.coss.component.core.enums.IdCardType;

/**
 * 找回用户回调
 */
public abstract class FindBackUserCallBack extends SignetBaseCallBack {

    private String name;
    private String idCardNumber;
    private String enterOrg;
    private String userPin;
    private FindBackType findBackType;
    /**
     * Defaults to IdCardType.SF; the enterOrg constructors also set SF explicitly, while the
     * IdCardType constructors replace it with the caller's value.
     */
    private IdCardType idCardType = IdCardType.SF;
    private int requestCode = 1007;
    /**
     * Created once per instance and filled by getBundle, so repeated getBundle calls write into
     * and return the same Bundle rather than a fresh one.
     */
    private Bundle bundle = new Bundle();

    public FindBackUserCallBack(Context context, String name, String idCardNumber, IdCardType idCardType) {
        super(context);
        this.name = name;
        this.idCardNumber = idCardNumber;
        this.idCardType = idCardType;
    }

    public FindBackUserCallBack(Context context, String name, String idCardNumber, String enterOrg) {
        super(context);
        this.name = name;
        this.idCardNumber = idCardNumber;
        this.idCardType = IdCardType.SF;
        this.enterOrg = enterOrg;
    }

    public FindBackUserCallBack(Context context, String name, String idCardNumber, String enterOrg, String userPin) {
        super(context);
        this.name = name;
        this.idCardNumber = idCardNumber;
        this.idCardType = IdCardType.SF;
        this.enterOrg = enterOrg;
        this.userPin = userPin;
        this.requestCode = 2202;
    }

    public FindBackUserCallBack(Context context, String name, String idCardNumber, IdCardType idCardType, String userPin) {
        super(context);
        this.name = name;
        this.idCardNumber = idCardNumber;
        this.idCardType = idCardType;
        this.userPin = userPin;
        this.requestCode = 2202;
    }

    /**
     * Leaves name, idCardNumber, enterOrg and userPin null; with code 1011 getBundle writes only
     * the find-back type.
     */
    public FindBackUserCallBack(Context context, FindBackType findBackType) {
        super(context);
        this.findBackType = findBackType;
        this.requestCode = 1011;
    }

    @Override
    public final Bundle getBundle() {
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        // Example: a callback built with an IdCardType and a PIN has code 2202 and gets all five
        // fields, enterOrg among them as null because that constructor never sets it.
        if (requestCode == 2202) {
            bundle.putString("BUNDLE_KEY_USER_NAME", name);
            bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", idCardNumber);
            bundle.putString("BUNDLE_KEY_CARD_TYPE", idCardType.toString());
            bundle.putString("BUNDLE_KEY_ENTER_ORG", enterOrg);
            bundle.putString("BUNDLE_KEY_GEN_CERT_PIN", userPin);
        } else if (requestCode == 1007) {
            bundle.putString("BUNDLE_KEY_USER_NAME", name);
            bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", idCardNumber);
            bundle.putString("BUNDLE_KEY_CARD_TYPE", idCardType.toString());
            bundle.putString("BUNDLE_KEY_ENTER_ORG", enterOrg);
        } else if (requestCode == 1011) {
            bundle.putString("BUNDLE_KEY_FINDBACK_BY_SIGNET", findBackType.toString());
        }

        return bundle;
    }

    @Override
    public final void onSignetResult() {
        onFindBackResult(FindBackUserResultFetcher.getInstance().getFindBackUser());
    }

    /**
     * 获取结果
     * @param result
     */
    public abstract void onFindBackResult(FindBackUserResult result);

}
