/*
 * Key generation request that carries the inherited access token plus one string payload.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * 生成密钥请求：data为各证书策略的客户端参数（JSON）
 */
public class CossGenKeyRequest extends CossRequestBase {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
