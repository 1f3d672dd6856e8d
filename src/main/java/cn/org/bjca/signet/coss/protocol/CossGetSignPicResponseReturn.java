/*
 * Response data holding a signature picture as one string, stored unchanged.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * 签名图片
 */
public class CossGetSignPicResponseReturn {

    private String signPic;

    public String getSignPic() {
        return signPic;
    }

    public void setSignPic(String signPic) {
        this.signPic = signPic;
    }
}
