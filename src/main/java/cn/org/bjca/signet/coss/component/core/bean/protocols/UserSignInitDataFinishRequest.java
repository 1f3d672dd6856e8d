/*
 * Request bean extending MsspRequestAuthBase that pairs a signDataGroupId with a list of
 * SignDataInfos. It holds the same two fields as UserSignInitDataFinishResponse, though the two
 * classes share no type.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;

import java.util.List;

public class UserSignInitDataFinishRequest extends MsspRequestAuthBase {

    public String getSignDataGroupId() {
        return signDataGroupId;
    }

    public void setSignDataGroupId(String signDataGroupId) {
        this.signDataGroupId = signDataGroupId;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

    private String signDataGroupId;
    /**
     * Stored by reference; null and empty lists stay distinct.
     */
    private List<SignDataInfos> signDataInfos;
}
