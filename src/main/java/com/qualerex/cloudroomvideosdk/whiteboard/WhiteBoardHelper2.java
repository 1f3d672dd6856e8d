/*
 * Mirrors the meeting's whiteboards on this client and sends this client's strokes. A singleton
 * registers one meeting callback, and its handlers keep a board map (board to page info and
 * per-page elements) in step with the server as boards are created, closed, filled page by page
 * and edited element by element. The attached view is redrawn only when a change touches the board
 * it shows. Background images not yet on disk are tracked by image ID until their download reaches
 * 100. initWhiteBoard may create a local board, and addShape and appendShapeDat then draw on that
 * board's ID.
 */
package com.qualerex.cloudroomvideosdk.whiteboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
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
import com.qualerex.cloudroomvideosdk.model.WBDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

public class WhiteBoardHelper2 {
    private static final String TAG = "WhiteBoardHelper";
    /**
     * Root folder for cached page files; notifyInitBoardPageDat looks under its Tmp subfolder for
     * each page.
     */
    private static final String DEMO_FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhiteBoardDemo/";

    //单例模式 创建该类的实例
    private static WhiteBoardHelper2 mInstance = null;

    /**
     * ID of the board created by initWhiteBoard; addShape and appendShapeDat send to it, so until
     * a board is created they send the initial empty value.
     */
    private String wId = "";
    /**
     * ID of the shape being drawn; addShape replaces it and appendShapeDat reuses it, so appended
     * data joins the last shape started.
     */
    private String sId = "";
    /**
     * Gates local board creation in initWhiteBoard: only a client with this set creates a board
     * when none exist.
     */
    private boolean createMeet = false;
    /**
     * Point buffer that fillData serializes; each draw call clears it and holds exactly one point.
     */
    private ArrayList<Point> dot = new ArrayList<>();

    private WhiteBoardUIView2 mWhiteBoardUIView = null;
    /**
     * Insertion-ordered map from board to its page info and page data; every callback ignores
     * boards missing from it.
     */
    private LinkedHashMap<SubPage, WhiteBoardInfo> mWhiteBoards = new LinkedHashMap<>();
    /**
     * Pages whose background image is still downloading, keyed by image ID, which is the path
     * reported in download progress.
     */
    private HashMap<String, WhiteBoardData> mBoardBKImgs = new HashMap<>();

    private int elementColor = Color.BLUE;
    private int elementPixel = 2;


    /**
     * Field initializers run before this body, so the callback passed here is already built.
     */
    private  WhiteBoardHelper2()
    {
        //向SDK注册白板回调
        QualerexVideoMeeting.getInstance().registerCallback(mMeetingCallback);
    }

    //-----------------------------------------单例方法--------------------------------------------
    public static WhiteBoardHelper2 getInstance()
    {
        // Locks on the TAG string constant so concurrent first calls build only one instance.
        synchronized (TAG)
        {
            if (mInstance == null)
            {
                mInstance = new WhiteBoardHelper2();
            }
        }
        return mInstance;
    }

    /**
     * Any failure (unknown board gives a null entry, pageNo outside the page list) is swallowed
     * and yields null, which every caller checks.
     */
    public WhiteBoardData getWhiteBoardData(SubPage page, int pageNo) {
        try {
            return mWhiteBoards.get(page).mBoardDatas.get(pageNo);
        } catch (Exception ex)
        {

        }
        return null;
    }

    public void setCreateMeet(boolean state)
    {
        createMeet = state;
    }

    /** The page info of the board on show, or null while no view is set. */
    private SubPageInfo shownSubPageInfo() {
        return mWhiteBoardUIView != null ? mWhiteBoardUIView.getSubPageInfo() : null;
    }

    public void setWhiteBoardUIView(WhiteBoardUIView2 view)
    {
        mWhiteBoardUIView = view;
    }

    private static final int MSG_INIT_BOARD = 0;
    /**
     * Created without a looper argument, so it runs on the looper of the thread that first builds
     * the helper.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INIT_BOARD) {
                // The delayed init after entering a meeting starts from an empty map; if
                // notifyInitBoards runs first, initWhiteBoard cancels this message.
                mWhiteBoards.clear();
                initWhiteBoard();
            }

            super.handleMessage(msg);
        }
    };


    private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {
        @Override
        public void notifySwitchToPage(MAIN_PAGE mainPage, SubPage subPage) {
            if (subPage == null) return;

            // A callback that arrives before setWhiteBoardUIView changes nothing.
            SubPageInfo subPageInfo = shownSubPageInfo();
            // Switching to the board already on show is a no-op, so the view keeps its state.
            if (subPageInfo != null && subPageInfo.page.equals(subPage)) {
                return;
            }

            // Only boards already known locally can be shown; a switch to an unknown board is
            // dropped.
            if (mWhiteBoardUIView != null && mWhiteBoards.containsKey(subPage)) {
                SubPageInfo info = mWhiteBoards.get(subPage).mSubPageInfo;
                mWhiteBoardUIView.setSubPageInfo(info);
            }
        }

        @Override
        public void notifyWbCreate(WBDesc_V2 desc, String subtitle) {
            Log.d("eeeeeeee", "notifyWbCreate=======");
        }

        @Override
        public void notifyCreateBoard(SubPageInfo info, String subtitle) {
            if (info == null) return;

            WhiteBoardInfo wbinfo = new WhiteBoardInfo(info);
            mWhiteBoards.put(info.page, wbinfo);
        }

        @Override
        public void notifyCloseBoard(SubPage whiteboard, String subtitle) {
            if (whiteboard == null) return;

            // When the closed board was on show, the view is emptied and initWhiteBoard may create
            // a fresh board if the map is now empty and createMeet is set.
            if (mWhiteBoards.containsKey(whiteboard)) {
                mWhiteBoards.remove(whiteboard);
                SubPageInfo info = shownSubPageInfo();
                if (info != null && info.page.equals(whiteboard)) {
                    mWhiteBoardUIView.setSubPageInfo(null);
                    initWhiteBoard();
                }
            }
        }

        @Override
        public void notifyAddBoardElement(SubPage whiteboard, int pageNo, String element, String subtitle) {
            if (!mWhiteBoards.containsKey(whiteboard))
                return;

            BaseElement obj = ElementUtils.CoverJsonToElement(element);
            if (obj == null) return;

            WhiteBoardData board = getWhiteBoardData(whiteboard, pageNo);
            if (board == null) return;

            BaseElement temp = null;
            // Searches from the end, so the newest element with a matching ID is updated in place
            // with fill instead of being added twice.
            for (int i = board.elements.size() - 1; i >= 0; i--) {
                BaseElement ele = board.elements.get(i);
                if (ele.elementID.equals(obj.elementID)) {
                    temp = ele;
                    break;
                }
            }
            if (temp != null) {
                temp.fill(obj);
            } else {
                board.elements.add(obj);
            }

            SubPageInfo info = shownSubPageInfo();

            if (info != null && info.page.equals(whiteboard)) {
                mWhiteBoardUIView.postInvalidate();
            }
        }

        @Override
        public void notifyModifyBoardElement(SubPage whiteboard, int pageNo, String element, String subtitle) {
            if (!mWhiteBoards.containsKey(whiteboard))
                return;

            BaseElement obj = ElementUtils.CoverJsonToElement(element);
            if (obj == null) return;

            WhiteBoardData board = getWhiteBoardData(whiteboard, pageNo);
            if (board == null) return;

            // preIndex ends at the match's position, so the replacement keeps the element's
            // drawing order; for elements a, b, c, modifying b removes index 1 and inserts at
            // index 1.
            int preIndex = -1;
            boolean found = false;
            for (BaseElement ele : board.elements) {
                ++preIndex;
                if (obj.elementID.equals(ele.elementID)) {
                    found = true;
                    break;
                }
            }
            // an unknown element is appended instead of replacing another one
            if (found)
                board.elements.remove(preIndex);
            else
                preIndex = board.elements.size();

            board.elements.add(preIndex, obj);

            Log.d(TAG, "notifyModifyBoardElement:" + element);

            SubPageInfo info = shownSubPageInfo();
            if (info != null && info.page.equals(whiteboard)) {
                mWhiteBoardUIView.postInvalidate();
            }
        }

        @Override
        public void notifyDelBoardElement(SubPage whiteboard, int pageNo, ArrayList<String> elementIDs, String subtitle) {
            if (!mWhiteBoards.containsKey(whiteboard))
                return;

            WhiteBoardData board = getWhiteBoardData(whiteboard, pageNo);
            if (board == null) return;

            // Consumes the caller's list: each ID is taken from the front and removed, leaving the
            // list empty. Only the first element with that ID is deleted, and unknown IDs are
            // skipped.
            while (elementIDs.size() > 0) {
                String id = elementIDs.get(0);
                BaseElement temp = null;
                for (BaseElement single : board.elements) {
                    if (single.elementID.equals(id)) {
                        temp = single;
                        break;
                    }
                }
                if (temp != null) {
                    board.elements.remove(temp);
                }

                elementIDs.remove(0);
            }

            SubPageInfo info = shownSubPageInfo();

            if (info != null && info.page.equals(whiteboard)) {
                mWhiteBoardUIView.postInvalidate();
            }
        }

        @Override
        public void notifyInitBoards(ArrayList<SubPageInfo> info) {
            // Rebuilds the map from the server's list, dropping all page data; pages arrive later
            // through notifyInitBoardPageDat.
            mWhiteBoards.clear();
            for (SubPageInfo obj : info) {
                mWhiteBoards.put(obj.page, new WhiteBoardInfo(obj));
            }
            initWhiteBoard();
        }

        @Override
        public void notifyInitBoardPageDat(SubPage whiteboard, int pageNo, String backgroundImgID, String dat, String instanceId) {
            if (!mWhiteBoards.containsKey(whiteboard))
                return;


            ArrayList<WhiteBoardData> boardDatas = mWhiteBoards.get(whiteboard).mBoardDatas;
            // pageNo may equal the page count, which appends; a smaller value inserts and shifts
            // later pages up by one.
            if (pageNo < 0 || pageNo > boardDatas.size()) return;

            ArrayList<BaseElement> elements = ElementUtils.CoverJsonToElementList(dat);

            if (elements == null) return;

            // Page cache path built from the board and page number, for example Tmp/<board>_0 for
            // the first page.
            String localParh = DEMO_FILE_DIR + "Tmp/" + whiteboard.toString() + "_" + pageNo;
            WhiteBoardData data = new WhiteBoardData();
            data.elements.addAll(elements);
            data.bkImgID = backgroundImgID;
            data.localPath = localParh;
            boardDatas.add(pageNo, data);

            // A cached file means the background is complete; otherwise a non-empty image ID
            // registers the page to receive download progress.
            if ((new File(localParh)).exists()) {
                data.percent = 100;
            } else if (!TextUtils.isEmpty(backgroundImgID)) {
                mBoardBKImgs.put(backgroundImgID, data);
            }


            SubPageInfo info = shownSubPageInfo();
            // Only the page currently shown on the shown board makes the view reload its data.
            if (info != null && info.page.equals(whiteboard) && pageNo == info.curPage) {
                mWhiteBoardUIView.updateWhiteBoardData();
            }
        }

        @Override
        public void notifyBoardCurPageNo(SubPage whiteboard, int curPageNo, int pagePos1, int pagePos2, String instanceId) {
            if (whiteboard == null) return;

            // Like the other callbacks, a page change for a board not in the map is ignored.
            if (!mWhiteBoards.containsKey(whiteboard)) return;
            SubPageInfo info = mWhiteBoards.get(whiteboard).mSubPageInfo;
            if (info == null) return;

            // Updates the shared page info in the map, then hands it to the view again only if
            // that board is on show.
            info.curPage = curPageNo;
            info.pagePos1 = pagePos1;
            info.pagePos2 = pagePos2;

            // Only the board on show follows the page change.
            SubPageInfo shownInfo = shownSubPageInfo();
            if (shownInfo != null && shownInfo.page.equals(whiteboard))
                mWhiteBoardUIView.setSubPageInfo(info);
        }

        @Override
        public void notifyNetDiskTransforProgress(String path, int progress, boolean isExpired) {
            // Progress for images no page is waiting on is ignored.
            if (!mBoardBKImgs.containsKey(path))
                return;

            mBoardBKImgs.get(path).percent = progress;
            // At 100 or more, the view refreshes if its page uses this image, and the entry is
            // dropped so later reports are ignored.
            if (progress >= 100) {
                WhiteBoardData info = mWhiteBoardUIView != null ? mWhiteBoardUIView.getWhiteBoardData() : null;
                if (info != null && path.equals(info.bkImgID)) {
                    mWhiteBoardUIView.updateBackPercent();
                }
                mBoardBKImgs.remove(path);
            }
        }

        //进入会议结果回调，当收到错误消息时表示进入会议失败。
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF ErrCode)
        {
            if (ErrCode != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR)
            {
                return;
            }

            // Each successful entry resets the pen to blue and 2 pixels.
            elementColor = Color.BLUE;
            elementPixel = 2;

            Log.d("eeeeeeee", "enterMeetingRslt======");

            // Board setup is deferred 300 ms and runs on the handler's thread.
            mMainHandler.sendEmptyMessageDelayed(MSG_INIT_BOARD, 300);
        }
    };

    private void initWhiteBoard()
    {
        // Cancels any pending delayed init so a direct call does not run the setup a second time.
        mMainHandler.removeMessages(MSG_INIT_BOARD);

        Log.d("eeeeeee", "initWhiteBoard======" + mWhiteBoards.size());

        // Creates a one-page 1280x720 board on the server under a fresh UUID and mirrors it
        // locally with one empty page. Its map key is info.page, which this method never sets.
        if (mWhiteBoards.size() <= 0 && createMeet)
        {
            SubPageInfo info = new SubPageInfo();
            info.width = 1280;
            info.height = 720;
            info.pageCount = 1;
            info.title = "Android Board";
            wId = UUID.randomUUID().toString();
            QualerexVideoMeeting.getInstance().createBoard2(wId, info.title, info.width, info.height, info.pageCount, new HashMap<String, String>());
            WhiteBoardInfo wbInfo = new WhiteBoardInfo(info);
            wbInfo.mBoardDatas.add(new WhiteBoardData());
            mWhiteBoards.put(info.page, wbInfo);
        }

        if (mWhiteBoardUIView != null) {
            mWhiteBoards.size();
        }
    }

    /**
     * Starts a shape: new shape ID, buffer holding only (x, y), sent to the board in wId. Call
     * before appendShapeDat.
     */
    public void addShape(int type, int x, int y)
    {
        Log.d("eeeee", "addShape======");

        dot.clear();
        sId = UUID.randomUUID().toString();

        Point p = new Point(x, y);
        dot.add(p);

        QualerexVideoMeeting.getInstance().addShape(wId, sId, type, getData());
    }

    /**
     * Adds one more point to the shape begun by the last addShape, reusing its shape ID.
     */
    public void appendShapeDat(int type, int x, int y)
    {
        Log.d("eeeee", "appendShapeDat======");

        dot.clear();
        Point p = new Point(x, y);
        dot.add(p);

        QualerexVideoMeeting.getInstance().appendShapeDat(wId, type, sId, getData());
    }

    public int getElementColor() {
        return elementColor;
    }

    public void setElementColor(int elementColor) {
        this.elementColor = elementColor;
    }

    public int getElementPixel() {
        return elementPixel;
    }

    public void setElementPixel(int elementPixel) {
        this.elementPixel = elementPixel;
    }

    /**
     * Scaled-density conversion rounded to nearest for positive values, for example 14 sp at
     * scaled density 2.0 gives 28.5, truncated to 28.
     */
    public int sp2px(Context context,float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Serializes the point buffer through fillData; any exception returns null, which is then
     * passed on to the SDK call.
     */
    protected byte[] getData() {
        WBDataOutputStream bos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bos = new WBDataOutputStream(baos);
            fillData(bos);
            return baos.toByteArray();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            }
        }
        return null;
    }

    protected boolean fillData(DataOutputStream os) {
        try {
            // Writes a short count then x and y shorts per point, so one point (10, 20) becomes
            // the shorts 1, 10, 20; coordinates outside the short range are truncated by the cast.
            os.writeShort((short) dot.size());
            for (Point point : dot) {
                os.writeShort((short) point.x);
                os.writeShort((short) point.y);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
