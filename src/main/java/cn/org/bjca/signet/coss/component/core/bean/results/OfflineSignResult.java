/*
 * Plain bean with no base class that holds two strings, signCert and signatrue. SignDataResult
 * embeds one of these through its offlineSignResult field.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

public class OfflineSignResult {
    private String signCert;
    private String signatrue;

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getSignatrue() {
        return signatrue;
    }

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
    }
}
