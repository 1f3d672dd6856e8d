/*
 * Carries the decoded QR content as a single string in data.
 */
package cn.org.bjca.signet.coss.params;

/**
 * 二维码解码后的内容
 */
public class CossQrIdContent {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
