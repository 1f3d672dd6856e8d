/*
 * Application policy holding an ArrayList of CertPolicy entries. The setter stores the list by
 * reference, and the field stays null until it is set.
 */
package cn.org.bjca.signet.coss.params;

import java.util.ArrayList;
import cn.org.bjca.signet.coss.component.core.bean.params.CertPolicy;

/**
 * 应用策略：证书策略列表
 */
public class CossAppPolicy {

    private ArrayList<CertPolicy> certPolicys;

    public ArrayList<CertPolicy> getCertPolicys() {
        return certPolicys;
    }

    public void setCertPolicys(ArrayList<CertPolicy> certPolicys) {
        this.certPolicys = certPolicys;
    }
}
