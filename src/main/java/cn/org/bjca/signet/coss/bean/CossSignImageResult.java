/*
 * Holds the image string that TransResultFactory copies from SignImageResult, next to the
 * inherited error fields.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 设置手写签名的结果：签名图片（base64）。
 */
public class CossSignImageResult extends CossResultBase {

    private String signImageSrc;

    public String getSignImageSrc() {
        return signImageSrc;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }
}
