/*
 * A Runnable that calls PopupDialogs.setWindowAlpha with 1.0f for the activity held by the
 * PopupDismissListener2 it was given.
 */
package cn.org.bjca.signet.coss.component.core.utils;

class DismissAlphaResetTask implements Runnable {

    final PopupDismissListener2 listener;

    DismissAlphaResetTask(PopupDismissListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PopupDialogs.setWindowAlpha(listener.activity, 1.0f);

    }
}
