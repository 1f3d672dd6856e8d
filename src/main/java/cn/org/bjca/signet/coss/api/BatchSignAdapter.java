/*
 * Bridges a batch-sign request to the caller's listener: the constructor passes context, operator,
 * moudle_no and signDataList to the base callback, and onBatchSign converts the delivered
 * BatchSignResult with TransResultFactory before forwarding it.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.results.BatchSignResult;
import cn.org.bjca.signet.coss.component.core.callback.BatchSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossBatchSignCallBack;

import java.util.ArrayList;

class BatchSignAdapter extends BatchSignCallBack {

    final SignetCossApiCore apiCore;
    final CossBatchSignCallBack callback;

    BatchSignAdapter(SignetCossApiCore apiCore, Context context, String operator, String moudle_no, ArrayList signDataList, CossBatchSignCallBack callback) {
        super(context, operator, moudle_no, signDataList);
        this.apiCore = apiCore;
        this.callback = callback;
    }

    @Override
    public void onBatchSign(BatchSignResult batchSignResult) {
        // The constructor does not reject a null callback, so a null one would throw
        // NullPointerException here.
        this.callback.onCossBatchSignResult(TransResultFactory.createResult(batchSignResult));
    }
}
