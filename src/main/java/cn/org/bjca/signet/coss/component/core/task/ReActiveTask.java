/*
 * Posts a reactivation request carrying collected device info and the value stored under
 * CURRENT_MSSP_ID, the key name ActivateTask writes. It takes no handler and shows no progress
 * dialog. Any exception is only printed, so the caller gets no result or error back.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;

import cn.org.bjca.signet.coss.component.core.bean.protocols.ReActiveRequest;
import cn.org.bjca.signet.coss.component.core.bean.protocols.ReActiveResponse;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;

public class ReActiveTask implements Runnable {
    private ReActiveTask() {
    }

    private Context context;

    public ReActiveTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            ReActiveRequest req = new ReActiveRequest();

            req.setDeviceInfo(CossUtils.collectDeviceInfo(context));
            req.setMsspID(ConfigPrefs.getScopedConfig(context, "CURRENT_MSSP_ID"));
            ReActiveResponse resp = HttpRequestUtil.postDataAs(context,
                    "m/reactive",
                    req,
                    ReActiveResponse.class);
        } catch (Exception e) {
            // Failures end here, and nothing is sent back to the caller.
            e.printStackTrace();
        }
    }
}
