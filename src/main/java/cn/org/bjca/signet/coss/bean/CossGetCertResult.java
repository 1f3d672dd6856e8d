/*
 * Pairs the inherited error fields with a map from certificate type to certificate string.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.HashMap;
import cn.org.bjca.signet.coss.component.core.enums.CertType;

/**
 * 获取证书结果：证书类型到证书（base64）
 */
public class CossGetCertResult extends CossResultBase {

    /**
     * The setter keeps the given map, not a copy.
     */
    private HashMap<CertType, String> certMap;

    public HashMap<CertType, String> getCertMap() {
        return certMap;
    }

    public void setCertMap(HashMap<CertType, String> certMap) {
        this.certMap = certMap;
    }
}
