/*
 * Runnable posted by PopupDismissHandler that sets the owner's window alpha back to fully opaque,
 * 1f.
 */
package cn.org.bjca.signet.coss.component.core.utils;

class AlphaRestoreRunnable implements Runnable {
    final PopupDismissHandler owner;

    AlphaRestoreRunnable(PopupDismissHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PopupDialogs.setWindowAlpha(owner.context, 1f);
    }
}
