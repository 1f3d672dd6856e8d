/*
 * Holds the outcome of one signature capture as three strings, each null until its setter runs.
 */
package cn.org.bjca.signet.component.seal.bean;

/**
 * 签名图片结果：错误码、错误信息与签名图片（base64编码的PNG，不带 data: 前缀）
 */
public class SealResult {

    /**
     * Nothing is checked or derived here; each setter stores its argument as given and each getter
     * returns it unchanged.
     */
    private String errCode;
    private String errMsg;
    private String signImageSrc;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getSignImageSrc() {
        return signImageSrc;
    }

    public void setSignImageSrc(String signImageSrc) {
        this.signImageSrc = signImageSrc;
    }
}
