/*
 * Carries a QR code's encoded content as a single string field with plain accessors.
 */
package cn.org.bjca.signet.coss.params;

/**
 * 二维码内容，o为编码后的内容
 */
public class CossQRContent {

    private String o;

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }
}
