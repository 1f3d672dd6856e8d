/*
 * Identifies one sub-page by a user ID and a short page number. Equality, hashing and the text
 * form are all built from those two fields. Two SubPage objects with the same pair therefore act
 * as one key in hash-based collections.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 子页面标识字段
 */
public class SubPage {
    /**
     * 子页面填入用户标示
     */
    public String userID=null;
    /**
     * 子页面ID
     */
    public short pageID=0;
    @Override
    public boolean equals(Object so) {
        // Any other kind of object falls back to Object's identity comparison.
        if (so instanceof SubPage == false) return super.equals(so);
        SubPage rs = (SubPage) so;
        // userID must be non-null on this side, because equals is called on it.
        if (this.pageID == rs.pageID && this.userID.equals(rs.userID))
            return true;
        return false;
    }

    @Override
    public String toString() {
        return this.userID + "_" + this.pageID;
    }

    @Override
    public int hashCode() {
        // Equal pairs concatenate to the same string, so the hash agrees with equals.
        return (this.userID + this.pageID).hashCode();
    }

    private void SubPage_setUserID(String userID){
        this.userID=userID;
    }

    private String SubPage_getUserID() {
        return userID;
    }

    private short SubPage_getPageID() {
        return pageID;
    }

    private void SubPage_setPageID(short pageID) {
        this.pageID = pageID;
    }
}
