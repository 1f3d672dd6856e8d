/*
 * Holds one user's ID, client status and DND type. The int-based accessors turn the status enum
 * into its ordinal and back. The int form of the status therefore depends on CLIENT_STATUS
 * declaration order.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 用户状态
 */
public class UserStatus {

    public String userID;
    public CLIENT_STATUS userStatus;
    public int DNDType;

    private String UserStatus_getUserID() {
        return userID;
    }

    private void UserStatus_setUserID(String userID) {
        this.userID = userID;
    }

    private int UserStatus_getUserStatus() {
        // The status must be set, since ordinal is called on it.
        return userStatus.ordinal();
    }

    private void UserStatus_setUserStatus(int userStatus) {
        // The int must be a valid ordinal; a value outside 0..values().length-1 throws
        // ArrayIndexOutOfBoundsException.
        this.userStatus = CLIENT_STATUS.values()[userStatus];
    }

    private int UserStatus_getDNDType() {
        return DNDType;
    }

    private void UserStatus_setDNDType(int dNDType) {
        DNDType = dNDType;
    }

    @Override
    public String toString() {
        StringBuffer dstr = new StringBuffer();
        // Gives text like "u1:STATUS:0", joining the three fields with colons.
        dstr.append(userID).append(":").append(userStatus).append(":").append(DNDType);
        return dstr.toString();
    }
}
