/*
 * Converts each core-module result into its public API counterpart by copying fields from getters
 * to setters. The compiler picks the createResult overload from the argument's declared type. A
 * subclass result held in a SignetBaseResult variable therefore reaches the base overload and
 * keeps only errCode and errMsg. Every overload copies those two fields first and then the
 * type-specific ones. Values are handed over by reference, with no copying or checking here.
 */
package cn.org.bjca.signet.coss.api;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignImageResult;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetSignListResult;
import cn.org.bjca.signet.coss.component.core.bean.results.GetSignPicResult;
import cn.org.bjca.signet.coss.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.coss.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.coss.component.core.bean.results.UserStateResult;

/**
 * 将核心模块的结果转换为对外接口的结果类型。
 */
final class TransResultFactory {

    /**
     * Private, so this holder of static conversions is never instantiated; being package-private
     * and final, it can be used only from this package.
     */
    private TransResultFactory() {
    }

    /**
     * A null result, here and in every overload, throws NullPointerException at the first getter
     * call.
     */
    static CossResultBase createResult(SignetBaseResult result) {
        CossResultBase cossResult = new CossResultBase();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        return cossResult;
    }

    /**
     * Maps a registration result to a certificate request result, carrying msspID and name as well
     * as the error fields.
     */
    static CossReqCertResult createResult(RegisterResult result) {
        CossReqCertResult cossResult = new CossReqCertResult();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        cossResult.setMsspID(result.getMsspID());
        cossResult.setName(result.getName());
        return cossResult;
    }

    /**
     * The list and the offline result are the objects the core getters returned, not copies made
     * here, so a change made through either side shows in both.
     */
    static CossSignResult createResult(SignDataResult result) {
        CossSignResult cossResult = new CossSignResult();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        cossResult.setToken(result.getToken());
        cossResult.setSignDataJobId(result.getSignDataJobId());
        cossResult.setCert(result.getCert());
        cossResult.setSignDataInfos(result.getSignDataInfos());
        cossResult.setOfflineSignResult(result.getOfflineSignResult());
        return cossResult;
    }

    /**
     * Sets the same fields as the SignDataResult overload except token, which stays null in the
     * produced CossSignPinResult, and adds pin.
     */
    static CossSignPinResult createResult(SignDataPinResult result) {
        CossSignPinResult cossResult = new CossSignPinResult();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        cossResult.setSignDataJobId(result.getSignDataJobId());
        cossResult.setCert(result.getCert());
        cossResult.setSignDataInfos(result.getSignDataInfos());
        cossResult.setOfflineSignResult(result.getOfflineSignResult());
        cossResult.setPin(result.getPin());
        return cossResult;
    }

    static CossGetUserStateResult createResult(UserStateResult result) {
        CossGetUserStateResult cossResult = new CossGetUserStateResult();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        cossResult.setUserStateCode(result.getUserStateCode());
        return cossResult;
    }

    /**
     * The source getter is getUserCertMap and the target setter is setCertMap; the map itself is
     * passed on.
     */
    static CossGetCertResult createResult(GetCertResult result) {
        CossGetCertResult cossResult = new CossGetCertResult();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        cossResult.setCertMap(result.getUserCertMap());
        return cossResult;
    }

    /**
     * Copies the list and all five paging counters, so a new paging field must be added both here
     * and in CossGetSignListResult.
     */
    static CossGetSignListResult createResult(GetSignListResult result) {
        CossGetSignListResult cossResult = new CossGetSignListResult();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        cossResult.setSignList(result.getSignList());
        cossResult.setTotalNum(result.getTotalNum());
        cossResult.setTotalPage(result.getTotalPage());
        cossResult.setCurrentNum(result.getCurrentNum());
        cossResult.setPageNum(result.getPageNum());
        cossResult.setPageSize(result.getPageSize());
        return cossResult;
    }

    static CossGetSignPicResult createResult(GetSignPicResult result) {
        CossGetSignPicResult cossResult = new CossGetSignPicResult();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        cossResult.setSignImage(result.getSignImage());
        return cossResult;
    }

    /**
     * Besides the error fields, copies the signature list and the pin into CossBatchSignResult.
     */
    static CossBatchSignResult createResult(BatchSignResult result) {
        CossBatchSignResult cossResult = new CossBatchSignResult();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        cossResult.setSignatureList(result.getSignatureList());
        cossResult.setPin(result.getPin());
        return cossResult;
    }

    /**
     * Passes the image string across unchanged; no prefix is added or removed here.
     */
    static CossSignImageResult createResult(SignImageResult result) {
        CossSignImageResult cossResult = new CossSignImageResult();
        cossResult.setErrCode(result.getErrCode());
        cossResult.setErrMsg(result.getErrMsg());
        cossResult.setSignImageSrc(result.getSignImageSrc());
        return cossResult;
    }
}
