/*
 * Sets the owner's window alpha back to 1f through PopupDialogs; DismissUiListener posts it on the
 * UI thread.
 */
package cn.org.bjca.signet.coss.component.core.utils;

class DismissUiRunnable implements Runnable {
    final DismissUiListener owner;

    DismissUiRunnable(DismissUiListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PopupDialogs.setWindowAlpha(owner.context, 1f);
    }
}
