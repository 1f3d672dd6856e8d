/*
 * Result bean extending SignetBaseResult that pairs an enterpriseName with a list of
 * EnterpriseSeal entries.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import cn.org.bjca.signet.coss.component.core.bean.params.EnterpriseSeal;

import java.util.List;

public class EnterpriseSealBaseInfo extends SignetBaseResult {
    public List<EnterpriseSeal> getList() {
        return list;
    }

    /**
     * Keeps the given list reference, so later changes to that list show through getList.
     */
    public void setList(List<EnterpriseSeal> list) {
        this.list = list;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    private List<EnterpriseSeal> list;
    private String enterpriseName;
}
