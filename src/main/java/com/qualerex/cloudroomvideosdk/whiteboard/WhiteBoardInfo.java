/*
 * Pairs a board's page info with its per-page drawing data, indexed by page number, for the
 * helper's board map.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import com.qualerex.cloudroomvideosdk.model.SubPageInfo;

import java.util.ArrayList;

public class WhiteBoardInfo {
    public SubPageInfo mSubPageInfo = null;
    public ArrayList<WhiteBoardData> mBoardDatas = new ArrayList<WhiteBoardData>();

    public WhiteBoardInfo() {}
    public WhiteBoardInfo(SubPageInfo info) {
        mSubPageInfo = info;
    }
}
