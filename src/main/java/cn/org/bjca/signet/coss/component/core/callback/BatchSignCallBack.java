/*
 * Abstract callback for batch signing. getBundle packs the msspID, request code 4005 and the sign
 * job list into a new Bundle. onSignetResult reads the BatchSignResultFetcher singleton and passes
 * its result to the subclass's onBatchSign.
 */
package cn.org.bjca.signet.coss.component.core.callback;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;
import cn.org.bjca.signet.coss.component.core.data.BatchSignResultFetcher;

/**
 * 批量签名回调
 */
public abstract class BatchSignCallBack extends SignetBaseCallBack {

    private String msspID;
    private String multiSignId;
    private ArrayList<String> signJobList;
    private int requestCode;

    /**
     * @param msspID MSSPID
     * @param multiSignId 批量签名编号
     * @param signJobList 签名任务ID列表
     */
    public BatchSignCallBack(Context context, String msspID, String multiSignId, ArrayList<String> signJobList) {
        super(context);
        this.msspID = msspID;
        this.multiSignId = multiSignId;
        this.signJobList = signJobList;
        requestCode = 4005;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_MSSP_ID", msspID);
        bundle.putInt("BUNDLE_KEY_REQ_CODE", requestCode);
        // The list is put by reference, and a null list is stored as a null entry under this key.
        bundle.putStringArrayList("BUNDLE_BATCH_LIST_INFO", signJobList);
        return bundle;
    }

    @Override
    public void onSignetResult() {
        // This reads whatever the singleton holds when it is called, so the batch result has to be
        // stored there first.
        onBatchSign(BatchSignResultFetcher.getInstance().getBatchSignResult());
    }

    public abstract void onBatchSign(BatchSignResult batchSignResult);

}
