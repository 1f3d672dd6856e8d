/*
 * Closes the confirmation popup, then has the activity return its privacy-rejected result.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

class CloseClickListener implements View.OnClickListener {
    final SignetCossApiActivity activity;

    CloseClickListener(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupDialogs.dismissConfirmWindow();
        activity.returnPrivacyRejected();
    }
}
