/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
