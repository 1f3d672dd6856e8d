/*
 * Requests the signing task list and relays it: getBundle sends msspID, request code 4003 and the
 * SignListInfo object, and onSignetResult forwards
 * GetSignTaskListResultFetcher.getInstance().getSignList() to onGetSignTaskList.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import cn.org.bjca.signet.coss.component.core.bean.params.SignListInfo;
import cn.org.bjca.signet.coss.component.core.bean.results.GetSignListResult;
import cn.org.bjca.signet.coss.component.core.data.GetSignTaskListResultFetcher;

/**
 * 获取签署任务列表回调
 */
public abstract class GetSignTaskListCallBack extends SignetBaseCallBack {

    private String msspID;
    private int pageSize;
    private int pageNum;
    private SignListInfo signListInfo;
    private int requestCode;

    public GetSignTaskListCallBack(Context context, String msspID, SignListInfo signListInfo) {
        super(context);
        this.msspID = msspID;
        this.signListInfo = signListInfo;
        // Fixed at 4003 for every instance, since this is the only constructor.
        requestCode = 4003;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        // putSerializable only accepts a Serializable, so SignListInfo must implement it; the
        // filter travels as one object rather than as separate keys.
        bundle.putSerializable("BUNDLE_SIGN_LIST_INFO", signListInfo);
        return bundle;
    }

    @Override
    public void onSignetResult() {
        onGetSignTaskList(GetSignTaskListResultFetcher.getInstance().getSignList());
    }

    public abstract void onGetSignTaskList(GetSignListResult getSignListResult);

}
