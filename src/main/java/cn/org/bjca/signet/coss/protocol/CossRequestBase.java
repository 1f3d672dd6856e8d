/*
 * Base for requests that need authorization; subclasses inherit accessToken and add their own
 * fields.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * 请求基类：访问令牌
 */
public class CossRequestBase {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
