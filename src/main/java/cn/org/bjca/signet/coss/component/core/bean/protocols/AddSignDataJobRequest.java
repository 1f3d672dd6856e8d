/*
 * Request bean extending MsspRequestAuthBase with the parameters of a sign-data job: four strings
 * for algorithm policy, data type, sign type and memo, plus a list of SignDataInfos entries.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;

import java.util.List;

public class AddSignDataJobRequest extends MsspRequestAuthBase {
    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show up
     * in this request.
     */
    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

    private String algoPolicy;
    private String dataType;
    private String signType;
    private String memo;
    /**
     * Null until set; a null list and an empty list stay distinct, since no setter normalises
     * either.
     */
    private List<SignDataInfos> signDataInfos;
}
