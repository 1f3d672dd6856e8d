/*
 * Response holding one image string, which callers can read through a getter only.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 企业印章图片响应
 */
public class EnterPriseSealImageResponse extends MsspResponseBase {
    private String image;

    public String getImage() {
        return image;
    }
}
