/*
 * Maps each user ID string to a user name, next to the inherited error fields.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.HashMap;

/**
 * 用户列表结果：MSSPID到用户名
 */
public class CossGetUserListResult extends CossResultBase {

    /**
     * Holds one name per key; iteration order is unspecified.
     */
    private HashMap<String, String> userListMap;

    public HashMap<String, String> getUserListMap() {
        return userListMap;
    }

    public void setUserListMap(HashMap<String, String> userListMap) {
        this.userListMap = userListMap;
    }
}
