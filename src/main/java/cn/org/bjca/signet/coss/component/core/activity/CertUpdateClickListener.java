/*
 * Accept button of the certificate status dialog. It closes the dialog, then starts authentication
 * for an update (2029), or records the choice and continues the original action (2030).
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

class CertUpdateClickListener implements View.OnClickListener {

    final SignetCossApiActivity activity;
    final int requestCode;

    CertUpdateClickListener(SignetCossApiActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        PopupDialogs.dismissConfirmWindow();
        // Expired cert: confirming starts the update with authentication (2031).
        if (requestCode == 2029) {
            CossUtils.sendMessage(2031, null, activity.handler);
        }
        // CERT_UPDATE makes a later success (2020) in ResultHandler start the update through 2031
        // instead of returning.
        if (requestCode == 2030) {
            activity.updateStatus = "CERT_UPDATE";
            CossUtils.sendMessage(2117, null, activity.handler);
        }
    }
}
