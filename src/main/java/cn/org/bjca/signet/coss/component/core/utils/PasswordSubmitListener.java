/*
 * A click listener that submits the buffered PIN through the handler once it has at least 6
 * characters. A shorter PIN shows a short toast and nothing is sent.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

final class PasswordSubmitListener implements View.OnClickListener {

    final StringBuffer passwordBuffer;
    final Context context;
    final Handler handler;

    PasswordSubmitListener(StringBuffer passwordBuffer, Context context, Handler handler) {
        this.passwordBuffer = passwordBuffer;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {

        String pin = passwordBuffer.toString();

        // Only the minimum length is checked here. For example, "12345" (5 characters) produces
        // the toast, while "123456" is sent.
        if (pin.length() < 6) {
            Toast.makeText(context, "请输入6-12位密码", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before the message is sent, so any code that runs because of the
            // send already sees it as true.
            PopupDialogs.suppressDismissCallback = true;
            CossUtils.sendMessage(2119, pin, handler);
        }

    }
}
