/*
 * Confirm button for the PIN pad. A buffer under 6 characters shows a short toast and sends
 * nothing. Otherwise the listener sets suppressDismissCallback and sends message 2119 with the
 * buffer's text.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

final class PinConfirmListener implements View.OnClickListener{
    final StringBuffer buffer;
    final Context context;
    final Handler handler;
    PinConfirmListener(StringBuffer buffer,Context context,Handler handler){
        this.buffer = buffer;
        this.context = context;
        this.handler = handler;
    }
    @Override
    public void onClick(View v) {
        String realPin = buffer.toString();
        if (realPin.length() < 6) {//校验密码长度是否合法
            Toast.makeText(context, "\u8bf7\u8f93\u51656-12\u4f4d\u5bc6\u7801", Toast.LENGTH_SHORT).show();
        } else {
            // Set before sending, so a later dismissal does not also post 2115 through
            // PopupDismissHandler.
            PopupDialogs.suppressDismissCallback = true;
            CossUtils.sendMessage(2119, realPin, handler);
        }

    }
}
