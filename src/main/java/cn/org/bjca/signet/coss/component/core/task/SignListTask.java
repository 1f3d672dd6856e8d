/*
 * Requests one page of the current user's sign data, using the paging and date filters in a
 * SignListInfo. A 200 response is copied field by field into CossGetSignDataListResponseReturn,
 * stored as JSON under SIGN_TASK_LIST and reported with 2110. Any other status becomes a
 * SignetException handed to reportError. The response is parsed as CossResponseBaseBak, whose data
 * has typed getters rather than the map used by the other tasks. The constructor shows a progress
 * dialog, and run always closes it.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ApiPaths;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.enums.SignListType;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;
import cn.org.bjca.signet.coss.protocol.CossGetSignDataListRequest;
import cn.org.bjca.signet.coss.protocol.CossGetSignDataListResponseReturn;
import cn.org.bjca.signet.coss.protocol.CossResponseBaseBak;

public class SignListTask implements ApiPaths, Runnable {

    private Context context;
    /**
     * Supplies the page number and size, the date range and the list type for the request.
     */
    private SignListInfo signListInfo;
    private Handler handler;

    public SignListTask(Context context, SignListInfo signListInfo, Handler handler) {
        this.context = context;
        this.signListInfo = signListInfo;
        this.handler = handler;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            String mssp_Id = ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID");
            CossResponseBaseBak response;
            CossGetSignDataListRequest request = new CossGetSignDataListRequest();
            // The access token comes from the user store under the current MSSP id and app.
            request.setAccessToken(UserInfoStore.getInstance(context).getUserField(mssp_Id, SignetCossApiCore.getInstance().getAppId(), "_TOKEN"));
            request.setVersion("1.0");
            request.setPageNum(signListInfo.getPageNum());
            request.setPageSize(signListInfo.getPageSize());
            request.setBeginDate(signListInfo.getBeginDate());
            request.setEndDate(signListInfo.getEndDate());
            // The status filter is left out only for UNSIGN. Any other type is sent as its string
            // form, and a null type becomes the text "null" because equals returns false for it.
            if (!SignListType.UNSIGN.equals(signListInfo.getSignListType())) {
                request.setStatus(signListInfo.getSignListType() + "");
            }
            response = HttpRequestUtil.postDataAs(context, "/mobile/v1/getSignDataList", JsonUtil.toJson2(request), CossResponseBaseBak.class);
            // Both branches send 2110. Only the 200 branch reports success and writes
            // SIGN_TASK_LIST; any other status is reported as an error with the server's message.
            if (response.getStatus() != 200) {
                // The throw lands in the catch below, so the handler gets what reportError sends,
                // not the 2110 message of the success branch.
                throw new SignetException(response.getMessage());
            } else {
                SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
                SessionBase.tempObjectValues.put("ERR_MSG", "\u6210\u529f");
                CossGetSignDataListResponseReturn ret = new CossGetSignDataListResponseReturn();
                // All six paging and list fields are copied from the typed response data, which
                // must be present for a 200 status.
                ret.setSignList(response.getData().getSignList());
                ret.setTotalNum(response.getData().getTotalNum());
                ret.setTotalPage(response.getData().getTotalPage());
                ret.setCurrentNum(response.getData().getCurrentNum());
                ret.setPageNum(response.getData().getPageNum());
                ret.setPageSize(response.getData().getPageSize());
                // The result is stored as a JSON string, so readers of SIGN_TASK_LIST must parse
                // it back.
                SessionBase.tempObjectValues.put("SIGN_TASK_LIST", JsonUtil.toJson2(ret));
                CossUtils.sendMessage(2110, null, handler);
            }
        } catch (SignetException ce) {
            CossUtils.reportError(ce, handler);
        } finally {
            PopupDialogs.dismissProgress();
        }
    }

}
