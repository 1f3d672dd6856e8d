/*
 * Keeps a local mirror of the meeting's whiteboards and feeds it to one WhiteBoardUIView. The
 * singleton registers a single CRMeetingCallback with QualerexVideoMeeting. Its notifications
 * create, close and reset boards, add, replace or remove drawn elements on a page, track
 * background-image downloads, and follow page switches. Boards are keyed by SubPage in insertion
 * order, and each holds its SubPageInfo and a list of per-page data; elements arrive as JSON and
 * are parsed by ElementUtils. Most notifications redraw or re-point the view only when the changed
 * board is the one it shows, and initWhiteBoard creates a default board whenever none exists.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.CRMeetingCallback;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.SubPageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class WhiteBoardHelper {

    private static final String TAG = "WhiteBoardHelper";
    /**
     * Created lazily by getInstance; its constructor registers the meeting callback, so building
     * it once also keeps that registration to one.
     */
    private static WhiteBoardHelper mInstance = null;

    /**
     * Stays null until setWhiteBoardUIView is called; shownSubPageInfo then returns null, so
     * callbacks update only the local maps and skip every view call.
     */
    private WhiteBoardUIView mWhiteBoardUIView = null;

    /**
     * Insertion order matters: when the meeting's current sub page is not known here,
     * initWhiteBoard shows the last board added.
     */
    private LinkedHashMap<SubPage, WhiteBoardInfo> mWhiteBoards = new LinkedHashMap<SubPage, WhiteBoardInfo>();
    /**
     * Maps a net-disk file id to the page data waiting for that background image;
     * notifyNetDiskTransforProgress drops the entry once the download reaches 100 percent.
     */
    private HashMap<String, WhiteBoardData> mBoardBKImgs = new HashMap<String, WhiteBoardData>();

    /**
     * Downloaded background images go under "Tmp/" in this directory, one file per board and page.
     */
    private static final String DEMO_FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhiteBoardDemo/";

    /**
     * Current pen color and stroke width; entering a meeting resets both to blue and 2.
     */
    private int elementColor = Color.BLUE;
    private int elementPixel = 2;

    private static final int MSG_INIT_BOARD = 0;

    /**
     * Built without a Looper argument, so it runs messages on the Looper of the thread that first
     * calls getInstance.
     */
    private Handler mMainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Deferred setup after entering a meeting: it drops all known boards and rebuilds,
            // creating a default board if none are left.
            if (msg.what == MSG_INIT_BOARD) {
                mWhiteBoards.clear();
                initWhiteBoard();
            }
            super.handleMessage(msg);
        }
    };

    private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {

        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
            if(err != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR)
                return;
            elementColor = Color.BLUE;
            elementPixel = 2;
            // The 300 ms delay leaves time for notifyInitBoards; if that arrives first, its
            // initWhiteBoard call removes this pending message, so the local board list is not
            // cleared afterwards.
            mMainHandler.sendEmptyMessageDelayed(MSG_INIT_BOARD, 300);
        }

        @Override
        public void notifyCloseBoard(SubPage subPage, String creatorUserID) {
            SubPageInfo info = null;
            if (subPage == null)
                return;
            // Closing a board that is not known here does nothing. If the closed board was on
            // show, the view is cleared and initWhiteBoard shows another board, or creates the
            // default one when none remain.
            if (mWhiteBoards.containsKey(subPage)) {
                mWhiteBoards.remove(subPage);
                info = shownSubPageInfo();
                if (info != null && info.page.equals(subPage)) {
                    mWhiteBoardUIView.setSubPageInfo(null);
                    initWhiteBoard();
                }
            }
        }

        @Override
        public void notifyCreateBoard(SubPageInfo subPageInfo, String creatorUserID) {
            if (subPageInfo == null)
                return;
            // put replaces any existing entry for the same page, which discards that board's
            // loaded page data.
            mWhiteBoards.put(subPageInfo.page, new WhiteBoardInfo(subPageInfo));
        }

        @Override
        public void notifyAddBoardElement(SubPage subPage, int pageNo, String elementJsonDat, String creatorUserID) {
            if (!mWhiteBoards.containsKey(subPage))
                return;

            BaseElement element = ElementUtils.CoverJsonToElement(elementJsonDat);
            if (element == null)
                return;

            WhiteBoardData data = getWhiteBoardData(subPage, pageNo);
            if (data == null)
                return;

            BaseElement tmp = null;
            // Searches from the newest element. tmp is reset to null after each miss, so after the
            // loop it is either the match or null. A match is filled in place and keeps its
            // drawing position; otherwise the element is appended.
            for (int index = data.elements.size() - 1; index >= 0; index--) {
                tmp = data.elements.get(index);
                if (tmp.elementID.equals(element.elementID)) {
                    break;
                }
                tmp = null;
            }
            if (tmp != null) {
                tmp.fill(element);
            } else {
                data.elements.add(element);
            }

            SubPageInfo subPageInfo = shownSubPageInfo();
            if (subPageInfo != null && subPageInfo.page.equals(subPage)) {
                mWhiteBoardUIView.postInvalidate();
            }
        }

        @Override
        public void notifyModifyBoardElement(SubPage subPage, int pageNo, String elementJsonDat, String creatorUserID) {
            if (!mWhiteBoards.containsKey(subPage))
                return;
            BaseElement element = ElementUtils.CoverJsonToElement(elementJsonDat);
            if (element == null)
                return;
            WhiteBoardData data = getWhiteBoardData(subPage, pageNo);
            if (data == null)
                return;

            // Forward search for the first element with the same id. A match is swapped at the
            // same index to keep drawing order; for example, a match at position 2 of 5 is removed
            // and the new element is inserted back at 2.
            int index = -1;
            int pos = 0;
            for (BaseElement tmp : data.elements) {
                if (element.elementID.equals(tmp.elementID)) {
                    index = pos;
                    break;
                }
                pos++;
            }
            if (index >= 0) {
                data.elements.remove(index);
                data.elements.add(index, element);
            } else {
                data.elements.add(element);
            }

            Log.d(TAG, "notifyModifyBoardElement:" + elementJsonDat);

            SubPageInfo subPageInfo = shownSubPageInfo();
            if (subPageInfo != null && subPageInfo.page.equals(subPage)) {
                mWhiteBoardUIView.postInvalidate();
            }
        }

        @Override
        public void notifyDelBoardElement(SubPage subPage, int pageNo, ArrayList<String> elementArray, String creatorUserID) {
            if (!mWhiteBoards.containsKey(subPage))
                return;

            WhiteBoardData data = getWhiteBoardData(subPage, pageNo);
            if (data == null)
                return;

            String elementId = null;
            BaseElement tmp = null;
            // Consumes elementArray, so the caller's list is empty afterwards. Each id removes
            // only its first match, and ids with no match are skipped.
            while (elementArray.size() > 0) {
                elementId = elementArray.get(0);
                tmp = null;
                for (BaseElement element : data.elements) {
                    if (element.elementID.equals(elementId)) {
                        tmp = element;
                        break;
                    }
                }
                if (tmp != null) {
                    data.elements.remove(tmp);
                }
                elementArray.remove(0);
            }

            SubPageInfo subPageInfo = shownSubPageInfo();
            if (subPageInfo != null && subPageInfo.page.equals(subPage)) {
                mWhiteBoardUIView.postInvalidate();
            }
        }

        @Override
        public void notifyInitBoardPageDat(SubPage subPage, int pageNo, String bgImgFile,
                                           String elementsDat, String creatorUserID) {
            if (!mWhiteBoards.containsKey(subPage))
                return;

            WhiteBoardInfo boardInfo = mWhiteBoards.get(subPage);
            // pageNo may equal the current size, which appends. For example, with 2 pages loaded,
            // pageNo 2 appends and pageNo 3 is ignored. A smaller pageNo inserts and shifts the
            // later pages up.
            if (pageNo < 0 || pageNo > boardInfo.mBoardDatas.size())
                return;

            // If the JSON cannot be parsed to a list, the page is not recorded at all.
            ArrayList<BaseElement> elements = ElementUtils.CoverJsonToElementList(elementsDat);
            if (elements == null)
                return;

            String localPath = DEMO_FILE_DIR + "Tmp/" + subPage.toString() + "_" + pageNo;

            WhiteBoardData data = new WhiteBoardData();
            data.elements.addAll(elements);
            data.bkImgID = bgImgFile;
            data.localPath = localPath;

            boardInfo.mBoardDatas.add(pageNo, data);

            // A file already on disk counts as fully loaded with no download. Otherwise a
            // non-empty id starts a download and registers the data so progress reaches it. An
            // empty id starts no download and leaves percent at its initial value.
            File file = new File(localPath);
            if (file.exists()) {
                data.percent = 100;
            } else if (!TextUtils.isEmpty(bgImgFile)) {
                QualerexVideoMeeting.getInstance().downloadNetDiskFile(bgImgFile, localPath);

                mBoardBKImgs.put(bgImgFile, data);
            }

            SubPageInfo subPageInfo = shownSubPageInfo();
            if (subPageInfo != null && subPageInfo.page.equals(subPage)) {
                // Only a page that is the shown board's current page makes the view reload its
                // data.
                if (pageNo == subPageInfo.curPage) {
                    mWhiteBoardUIView.updateWhiteBoardData();
                }
            }
        }

        @Override
        public void notifyInitBoards(ArrayList<SubPageInfo> subPages) {
            // Replaces the whole board set. initWhiteBoard then picks the board to show, or
            // creates the default board when the list is empty.
            mWhiteBoards.clear();

            for (SubPageInfo subPageInfo : subPages) {
                mWhiteBoards.put(subPageInfo.page, new WhiteBoardInfo(subPageInfo));
            }

            initWhiteBoard();
        }

        @Override
        public void notifyNetDiskTransforProgress(String fid, int percent, boolean bUpload) {
            // Progress for files not registered by notifyInitBoardPageDat is ignored.
            if (mBoardBKImgs.containsKey(fid)) {
                mBoardBKImgs.get(fid).percent = percent;
                if (percent >= 100) {
                    // The view refreshes only if it currently shows the page whose background this
                    // file is. The registration is removed either way.
                    WhiteBoardData wu_bk = mWhiteBoardUIView != null ? mWhiteBoardUIView.getWhiteBoardData() : null;
                    if (wu_bk != null && fid.equals(wu_bk.bkImgID)) {
                        mWhiteBoardUIView.updateBackPercent();
                    }
                    mBoardBKImgs.remove(fid);
                }
            }
        }

        @Override
        public void notifySwitchToPage(MAIN_PAGE mainPage, SubPage subPage) {
            if (subPage == null)
                return;

            // Switching to the board already shown is a no-op. Unknown boards, or a missing view,
            // are also ignored.
            SubPageInfo subPageInfo = shownSubPageInfo();
            if (subPageInfo != null && subPageInfo.page.equals(subPage)) {
                return;
            }

            if (mWhiteBoardUIView == null || mWhiteBoards.containsKey(subPage) == false)
                return;

            subPageInfo = mWhiteBoards.get(subPage).mSubPageInfo;

            mWhiteBoardUIView.setSubPageInfo(subPageInfo);
        }

        @Override
        public void notifyBoardCurPageNo(SubPage subPage, int curPage, int pagePos1, int pagePos2, String creatorUserID) {
            if (subPage == null)
                return;

            WhiteBoardInfo whiteBoardInfo = mWhiteBoards.get(subPage);
            if (whiteBoardInfo == null)
                return;

            SubPageInfo subPageInfo = whiteBoardInfo.mSubPageInfo;
            if (subPageInfo == null)
                return;
            // Writes the page number and positions into the stored info, which the view shares
            // when it shows this board. The info is then passed to the view again so it picks up
            // the change.
            subPageInfo.curPage = curPage;
            subPageInfo.pagePos1 = pagePos1;
            subPageInfo.pagePos2 = pagePos2;
            SubPageInfo shownInfo = shownSubPageInfo();
            if (shownInfo != null && shownInfo.page.equals(subPage))
                mWhiteBoardUIView.setSubPageInfo(subPageInfo);
        }

    };

    private WhiteBoardHelper() {
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
    }

    public static WhiteBoardHelper getInstance() {
        // Locks on the TAG string constant so that concurrent first calls create only one
        // instance.
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new WhiteBoardHelper();
            return mInstance;
        }
    }

    /**
     * A board that is not known (its lookup is null) or a page index out of range both end in the
     * catch and return null.
     */
    public WhiteBoardData getWhiteBoardData(SubPage subPage, int pageNo) {
        try {
            return mWhiteBoards.get(subPage).mBoardDatas.get(pageNo);
        } catch (Exception ex) {
            return null;
        }
    }

    /** The page info of the board on show, or null while no view is set. */
    private SubPageInfo shownSubPageInfo() {
        return mWhiteBoardUIView != null ? mWhiteBoardUIView.getSubPageInfo() : null;
    }

    public void setWhiteBoardUIView(WhiteBoardUIView whiteBoardUIView) {
        mWhiteBoardUIView = whiteBoardUIView;
    }

    private void initWhiteBoard() {
        // Cancels any pending deferred init, so a later MSG_INIT_BOARD cannot clear the boards set
        // up here.
        mMainHandler.removeMessages(MSG_INIT_BOARD);
        // With no boards known, this builds a 1280x720 one-page board. It creates the board in the
        // meeting, initializes page 0 with empty background and elements, and records it locally
        // with one empty page. It then switches the meeting to it.
        if (mWhiteBoards.size() <= 0) {
            SubPageInfo subPageInfo = new SubPageInfo();
            subPageInfo.width = 1280;
            subPageInfo.height = 720;
            subPageInfo.pageCount = 1;
            subPageInfo.title = "Android Board";

            subPageInfo.page = QualerexVideoMeeting.getInstance().createBoard(subPageInfo.title, subPageInfo.width, subPageInfo.height, subPageInfo.pageCount);
            QualerexVideoMeeting.getInstance().initBoardPageDat(subPageInfo.page, 0, "", "");

            WhiteBoardInfo whiteBoardInfo = new WhiteBoardInfo(subPageInfo);
            whiteBoardInfo.mBoardDatas.add(new WhiteBoardData());
            mWhiteBoards.put(subPageInfo.page, whiteBoardInfo);
            QualerexVideoMeeting.getInstance().switchToPage(MAIN_PAGE.MAINPAGE_WHITEBOARD, subPageInfo.page);
        }

        if (mWhiteBoardUIView == null)
            return;

        if (mWhiteBoards.size() > 0) {
            SubPageInfo subPageInfo = null;
            // Shows the meeting's current sub page when it is known here.
            SubPage subPage = QualerexVideoMeeting.getInstance().getCurrentSubPage();
            if (mWhiteBoards.containsKey(subPage))
                subPageInfo = mWhiteBoards.get(subPage).mSubPageInfo;
            else {
                // falls back to the last board in insertion order
                for (WhiteBoardInfo whiteBoard : mWhiteBoards.values()) {
                    subPageInfo = whiteBoard.mSubPageInfo;
                }
            }
            Log.d(TAG, "initWhiteBoard info:" + (subPageInfo != null ? subPageInfo.page : null));

            mWhiteBoardUIView.setSubPageInfo(subPageInfo);
        }
    }

    public int getElementColor() {
        return elementColor;
    }

    public void setElementColor(int color) {
        elementColor = color;
    }

    public int getElementPixel() {
        return elementPixel;
    }

    public void setElementPixel(int pixel) {
        elementPixel = pixel;
    }

    /**
     * Converts scaled pixels using the font scale, rounding to nearest by adding 0.5 before the
     * cast. For example, 10 sp at scaledDensity 1.75 gives 17.5 + 0.5 = 18 px.
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
