/*
 * Closes the confirmation popup, then has the activity dispatch its sign request.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.view.View;

import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

class OptionClickListener implements View.OnClickListener {

    final SignetCossApiActivity activity;

    OptionClickListener(SignetCossApiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupDialogs.dismissConfirmWindow();
        activity.dispatchSignRequest();
    }
}
