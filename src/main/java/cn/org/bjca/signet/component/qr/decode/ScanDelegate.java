/*
 * Supplies the handler for decode results; null means they are dropped.
 */
package cn.org.bjca.signet.component.qr.decode;

import android.os.Handler;

/**
 * 解码线程把结果发给扫码界面的Handler
 */
public interface ScanDelegate {

    Handler getHandler();
}
