/*
 * Holds the default server address, which the meeting screen passes to SetServePath, and the
 * default login constants, with the password kept as its MD5 digest.
 */
package com.briletix.yunwulibrary;

public class YunWuSet {

    public final static String DEFAULT_SERVER = "www.qualerex.com";
    public final static String DEFAULT_ACCOUNT = "10000000000";
    public final static String DEFAULT_PSWD = MD5Util.MD5("YOUR_PASSWORD");
}
