/*
 * Decline button of the certificate status dialog. It closes the dialog first. For 2029 it stores
 * the expired-certificate error and posts 2110 so the flow ends. For 2030 it records
 * CERT_NOT_UPDATE and posts 2117 so the original action continues. Any other request code only
 * closes the dialog.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

class CertNotUpdateClickListener implements View.OnClickListener {
    final SignetCossApiActivity activity;
    final int requestCode;

    CertNotUpdateClickListener(SignetCossApiActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        PopupDialogs.dismissConfirmWindow();
        if (requestCode == 2029) {
            SessionBase.tempObjectValues.put("ERR_CODE", "0x81400006");
            SessionBase.tempObjectValues.put("ERR_MSG", "证书已过期，请更新证书");
            CossUtils.sendMessage(2110, null, activity.handler);
        }

        if (requestCode == 2030) {
            activity.updateStatus = "CERT_NOT_UPDATE";
            CossUtils.sendMessage(2117, null, activity.handler);
        }
    }

}
