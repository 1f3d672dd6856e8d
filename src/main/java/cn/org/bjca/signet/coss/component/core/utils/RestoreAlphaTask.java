/*
 * Runnable posted by PopupDismissListener that sets the activity window alpha back to 1.0, undoing
 * the 0.0 applied by showKeyboard.
 */
package cn.org.bjca.signet.coss.component.core.utils;

class RestoreAlphaTask implements Runnable {
    final PopupDismissListener dialogCancelListener;
    RestoreAlphaTask(PopupDismissListener dialogCancellistener) {
        this.dialogCancelListener= dialogCancellistener;
    }
    @Override
    public void run() {
        PopupDialogs.setWindowAlpha(dialogCancelListener.context, 1.0f);
    }
}
