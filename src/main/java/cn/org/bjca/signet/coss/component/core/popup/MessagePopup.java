/*
 * Builds and shows a centered, focusable popup from the layout made by
 * LayoutFactory.createFingerprintDialog, fills its title, message and icon views, and wires its
 * confirm button and dismiss handling to the caller's Handler. The static dismissEnabled flag is
 * shared by DismissClickListener and DismissHandler so that one close sends one 2115 message, and
 * build resets it to true for each new popup.
 */
package cn.org.bjca.signet.coss.component.core.popup;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.utils.LayoutFactory;

import java.io.IOException;

public class MessagePopup extends PopupWindow implements SossConstants.ServerConfig{

    /**
     * Shared by every popup; true means DismissHandler should report the close itself.
     */
    public static boolean dismissEnabled = true;

    public MessagePopup(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;
        private ImageView iconView;
        private TextView titleView;
        private TextView messageView;
        private Button confirmButton;
        private String title;
        private String message;
        private Drawable iconDrawable;

        /**
         * Package-private so the listeners in this package can post to it.
         */
        Handler handler;

        public Builder(Context context,Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        /**
         * Stores the title and also writes it into titleView, which only build assigns from the
         * layout, so this call relies on build having already run.
         */
        public Builder setTitle(String title) {
            this.title = title;

            titleView.setText(title);

            return this;
        }
        public Builder setMessage(String message) {
            this.message = message;

            messageView.setText(message);

            return this;
        }
        public Builder setIcon(Drawable icon) {
            this.iconDrawable = icon;
            iconView.setBackground(icon);
            return this;
        }

        public MessagePopup build() {
            MessagePopup messagePopup = new MessagePopup(context);

            // Reset here because a confirm tap on an earlier popup leaves it false.
            MessagePopup.dismissEnabled = true;
            View layout = LayoutFactory.createFingerprintDialog(context);

            messagePopup.setContentView(layout);
            messagePopup.setOnDismissListener(new DismissHandler(this));

            messagePopup.setFocusable(true);
            // Consumes touches outside the layout bounds; see OutsideTouchListener.
            messagePopup.setTouchInterceptor(new OutsideTouchListener(this, layout));

            AssetManager assets = context.getAssets();
            try {
                assets.open("CossPages/icons/btn_back.png");
            }
            catch (IOException e) {
            }

            Drawable pwdBoxBg = Drawable.createFromStream(null, null);

            messagePopup.setBackgroundDrawable(null);

            // Shown before the child views are looked up, so the text and icon set below are
            // applied to the popup while it is already visible.
            messagePopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
            messagePopup.showAsDropDown(layout);

            WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screen_height = windowMgr.getDefaultDisplay().getHeight();
            int screen_width = windowMgr.getDefaultDisplay().getWidth();

            // Views are found by fixed ids in the generated layout, and the values stored by the
            // setters are copied into them here.
            titleView = (TextView) layout.findViewById(1610612737);
            titleView.setText(title);

            messageView = (TextView) layout.findViewById(1610612740);
            messageView.setText(message);

            confirmButton = (Button) layout.findViewById(1610612741);
            // Confirm closes through DismissClickListener, which also posts 2115 to this builder's
            // handler.
            confirmButton.setOnClickListener(new DismissClickListener(this, messagePopup));

            iconView = (ImageView) layout.findViewById(1610612738);
            iconView.setBackground(iconDrawable);

            return messagePopup;

        }

    }

}
