/*
 * Response holding a company name and a list of EnterpriseSeal entries, both readable only through
 * getters; getValue returns null if the list was never filled in.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.EnterpriseSeal;

import java.util.List;

/**
 * 企业印章响应：企业名称和印章列表，字段同 EnterpriseResultInfo
 */
public class EnterPriseSealResponse extends MsspResponseBase {
    private String gongsiname;
    private List<EnterpriseSeal> value;

    public String getGongsiname() {
        return gongsiname;
    }

    public List<EnterpriseSeal> getValue() {
        return value;
    }
}
