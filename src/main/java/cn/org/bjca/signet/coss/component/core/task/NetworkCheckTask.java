/*
 * Tests whether the service URL from SignetCossApiCore can be reached and reports the result to
 * the handler. When it cannot be reached, an error code and message go into the session map and
 * 2111 is sent; when it can, 2112 is sent. Any exception is wrapped in a SignetException and
 * passed to reportError. The constructor opens a progress dialog, and run's finally block decides
 * whether to close it.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.config.SignetConfig;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ErrorCodes;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ErrorMessages;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.HttpRequestUtil;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

public class NetworkCheckTask implements ErrorCodes, ErrorMessages, Runnable {

    /**
     * The request code only decides, through SignetConfig.reservedCodes, whether the dialog is
     * dismissed.
     */
    private int requestCode;
    private Context context;
    private Handler handler;

    private NetworkCheckTask(){}
    public NetworkCheckTask(Context context, Handler handler, int requestCode) {
        this.context = context;
        this.handler = handler;
        this.requestCode = requestCode;
        PopupDialogs.showProgress(context);
    }

    @Override
    public void run() {
        try {
            // A false result from testConnect is reported as data through 2111, not as an
            // exception.
            if(!HttpRequestUtil.testConnect(context,SignetCossApiCore.getInstance().getServURL())){
                SessionBase.tempObjectValues.put("ERR_CODE", "0x18000002");
                SessionBase.tempObjectValues.put("ERR_MSG", "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
                CossUtils.sendMessage(2111, null, handler);
            }else{
                CossUtils.sendMessage(2112, null, handler);
            }

        }catch (Exception e){
            // Any exception type is caught, but only its message is kept; its type and stack are
            // dropped.
            CossUtils.reportError(new SignetException(e.getMessage()), handler);
        }finally {
            // The progress dialog stays open for reserved request codes
            if (!SignetConfig.reservedCodes.contains(requestCode))
                PopupDialogs.dismissProgress();
        }
    }

}
