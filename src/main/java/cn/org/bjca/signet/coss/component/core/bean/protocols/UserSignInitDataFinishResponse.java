/*
 * Response counterpart of UserSignInitDataFinishRequest, with the same signDataGroupId and
 * SignDataInfos list but built on MsspResponseBase.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;

import java.util.List;

public class UserSignInitDataFinishResponse extends MsspResponseBase {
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
     * The list passed to the setter is kept as is, so the getter hands back that same list.
     */
    private List<SignDataInfos> signDataInfos;
}
