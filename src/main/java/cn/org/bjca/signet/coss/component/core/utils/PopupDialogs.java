/*
 * Static helpers that build and show this component's popups on an Activity: message and tip
 * dialogs, two confirm dialogs, an agreement dialog with two tappable phrases, a progress spinner,
 * fingerprint prompt setup and an on-screen password keyboard. Layouts come from LayoutFactory,
 * and child views are found by fixed numeric ids, so these lookups must stay in step with the ids
 * that factory assigns. Popup windows live in static fields shared across calls. tipWindow and
 * confirmWindow are created only while null and are cleared by their dismiss methods,
 * keyboardWindow is replaced on each showKeyboard call and dismissed by several listener classes,
 * and progressDialog exists only between showProgress and dismissProgress. Callers pass a Context
 * that is cast to Activity, and the popup and progress helpers other than showKeyboard return
 * early when that activity is finishing.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ServerConfig;
import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.popup.MessagePopup;

public class PopupDialogs implements ServerConfig {
    /**
     * Used by showMessagePopup and showTipDialog. A new window is built only while this is null,
     * and dismissTipWindow sets it back to null so the next call wraps its own dialog view.
     */
    private static PopupWindow tipWindow;
    /**
     * Used by showConfirmDialog, showFullConfirmDialog and showAgreementDialog. Both getters
     * return the existing window while it is non-null, so its wrap-content or full-screen size is
     * fixed by whichever getter created it, until dismissConfirmWindow clears it.
     */
    private static PopupWindow confirmWindow;
    /**
     * Replaced on every showKeyboard call. BackKeyListener, DismissClickListener2 and
     * RootTouchListener dismiss whatever window this holds, and dismissKeyboard dismisses it and
     * then sets it to null.
     */
    public static PopupWindow keyboardWindow;
    /**
     * Non-null only after showProgress built a spinner. dismissProgress nulls it in a finally
     * block, even when dismiss throws, so the next showProgress builds a new one.
     */
    public static ProgressDialog progressDialog;
    public static int resultCode;
    /**
     * When true, PopupDismissListener skips sending message 2115 to the keyboard's handler.
     * showKeyboard and showTipDialog both reset it to false when they start.
     */
    public static boolean suppressDismissCallback;

    /**
     * Shows a closable one-button dialog in tipWindow with outside touches consumed by
     * OutsideTouchListener2. The close control dismisses through DismissPopupClickListener, and
     * the button runs the caller's listener.
     */
    public static void showMessagePopup(Activity activity, String title, String message, String buttonText, View.OnClickListener listener) {
        View clsDialog = LayoutFactory.createClosableSingleButtonDialog(activity);

        if (activity.isFinishing()) //avoid window leak...
        {
            return;
        }
        tipWindow = getTipWindow(clsDialog);
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(false);
        tipWindow.setOutsideTouchable(false); //disable out side
        //点击外部区域 弹窗不 隐藏
        tipWindow.setTouchInterceptor(new OutsideTouchListener2(clsDialog));
        tipWindow.setOnDismissListener(new PopupDismissListener2(activity));
        AssetManager assetManager = activity.getAssets();
        try {
            assetManager.open("CossPages/icons/btn_back.png");
        } catch (IOException e) {
        }
        Drawable.createFromStream(null, null);
        tipWindow.setBackgroundDrawable(null);
        tipWindow.showAtLocation(clsDialog, Gravity.CENTER, 0, 0);
        tipWindow.showAsDropDown(clsDialog);
        //设置标题
        TextView title1 = clsDialog.findViewById(536870913);
        title1.setText(title);
        TextView text = clsDialog.findViewById(536870914);
        text.setText(message);
        //设置关闭按钮
        TextView close = clsDialog.findViewById(536870916);
        close.setOnClickListener(new DismissPopupClickListener());

        //设置确定按钮
        Button confirm = clsDialog.findViewById(536870915);
        confirm.setText(buttonText);
        confirm.setOnClickListener(listener);

    }

    /**
     * Only fills the caller's MessagePopup.Builder with title, message and icon; nothing is shown
     * here. If the asset cannot be opened, bg stays null, and createFromStream then returns null,
     * so the builder gets a null icon.
     */
    public static void showFingerprintPrompt(Context context, MessagePopup.Builder builder) {
        builder.setTitle("验证指纹");
        builder.setMessage("使用指纹来验证身份");
        AssetManager assetManager = context.getAssets();
        InputStream bg = null;
        try {
            bg = assetManager.open("CossPages/icons/finger_check.png");
        } catch (Exception ex) {
        }
        builder.setIcon(Drawable.createFromStream(bg, ""));
    }

    /**
     * Same as showFingerprintPrompt, with the failure title, message and icon; a missing asset
     * likewise gives a null icon.
     */
    public static void showFingerprintFailure(Context context, MessagePopup.Builder builder) {
        builder.setTitle("验证失败");
        builder.setMessage("验证失败,请重试");
        AssetManager assetManager = context.getAssets();
        InputStream bg = null;
        try {
            bg = assetManager.open("CossPages/icons/finger_fail.png");
        } catch (Exception ex) {
        }
        builder.setIcon(Drawable.createFromStream(bg, ""));
    }

    /**
     * Shows at most one non-cancelable spinner. While progressDialog is non-null, further calls do
     * nothing, so each show must be followed by dismissProgress before a new spinner can appear.
     */
    public static void showProgress(Context context) {
        // The whole call is skipped when the session's REQ_CODE, read through its string form,
        // equals 1079. A REQ_CODE whose string is not an integer makes parseInt throw
        // NumberFormatException.
        if(SessionBase.tempObjectValues!=null
                &&SessionBase.tempObjectValues.get("REQ_CODE")!=null
                &&Integer.parseInt(String.valueOf(SessionBase.tempObjectValues.get("REQ_CODE")))==1079){
            return;
        }
        if (((Activity) context).isFinishing()) //avoid window leak...
        {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    /**
     * Any exception from isShowing or dismiss is swallowed, and the field is cleared in every
     * case.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            progressDialog = null;
        }
    }

    /**
     * Shows pw on the activity's decor view. With init true it uses BOTTOM gravity, with a y
     * offset of the parent's top in its window plus its height on API 24 and above, and 0 below.
     * With init false it uses CENTER gravity with that same offset on every API level. Example:
     * parent top 300 and height 200 give y = 500.
     */
    private static void showPopupAt(PopupWindow pw, View parent, Context context, boolean init) {


        // This replaces any touch interceptor the caller set earlier, so the interceptors set in
        // showKeyboard, showTipDialog, showFullConfirmDialog, showAgreementDialog and
        // showCloseablePopup are overwritten here.
        pw.setTouchInterceptor(new BackKeyDismissTouchListener(pw, context));
        pw.update();
        //获取位置
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        if (init) {
            if (Build.VERSION.SDK_INT >= 24) {
                pw.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, location[1] + parent.getHeight());
            } else {
                pw.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            }
        } else {
            pw.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, location[1] + parent.getHeight());
        }

    }


    /**
     * Picks the BiometricPrompt path on API 28 and above and the older fingerprint path below,
     * passing handler and nonce through unchanged.
     */
    public static void sendRequest(Context context, Handler handler, String nonce) {
        if (Build.VERSION.SDK_INT >= 28) {
            FingerprintAuth.authenticateWithBiometricPrompt(context, handler, nonce);
        } else {
            FingerprintAuth.authenticateWithFingerprint(context, handler, nonce);
        }
    }

    // digit keys use consecutive ids starting at 805371905
    private static Button[] bindDigitButtonsWithPreview(View keyboardView, EditText input, StringBuffer buffer) {
        Button numberButton[] = new Button[10];
        for (int i = 0; i < 10; i++) {
            View.OnTouchListener innumberTouch;
            Button number = keyboardView.findViewById(805371905 + i);
            GradientDrawable background = new GradientDrawable();
            innumberTouch = new KeyPressTouchListener(background, number, keyboardView, input, buffer);
            number.setOnTouchListener(innumberTouch);
            numberButton[i] = number;
        }
        return numberButton;
    }

    /**
     * Gives the keyboard's confirm key, id 805306373, its enabled colors and makes it clickable.
     * This is the same key showKeyboard wires to PasswordSubmitListener.
     */
    static void styleConfirmButton(View keyboardView){
        GradientDrawable cg = new GradientDrawable();
        Button confirm = keyboardView.findViewById(805306373);
        cg.setColor(Color.parseColor("#D1D6D7"));
        cg.setCornerRadius(15);
        cg.setStroke(1, Color.parseColor("#D2D2D2"));
        confirm.setTextColor(Color.parseColor("#5D9ADF"));
        confirm.setBackground(cg);
        confirm.setClickable(true);
    }

    // letter keys use consecutive ids starting at 805437440
    private static Button[] bindLetterButtonsWithPreview(View keyboardView, EditText input, StringBuffer buffer) {
        Button alphaButton[] = new Button[26];
        for (int i = 0; i < 26; i++) {
            View.OnTouchListener alphaTouch;
            GradientDrawable background = new GradientDrawable();
            Button alpha = keyboardView.findViewById(805437440 + i);
            alpha.setAllCaps(false);
            alphaTouch = new UpperKeyTouchListener(background, alpha, keyboardView, input, buffer, keyboardView);
            alpha.setOnTouchListener(alphaTouch);
            alphaButton[i] = alpha;
        }
        return alphaButton;
    }

    /**
     * Wires the ten digit keys, ids 805371905 through 805371914, to DigitKeyTouchListener. Each
     * key gets its own GradientDrawable, while all share one input field and buffer. The returned
     * array is indexed by offset from the first id.
     */
    private static Button[] bindDigitButtons(View keyboardView, EditText input, StringBuffer buffer) {
        Button numberButton[] = new Button[10];
        for (int i = 0; i < 10; i++) {
            View.OnTouchListener innumberTouch;
            Button number = keyboardView.findViewById(805371905 + i);
            GradientDrawable background = new GradientDrawable();
            innumberTouch = new DigitKeyTouchListener(background, number, input, buffer);
            number.setOnTouchListener(innumberTouch);
            numberButton[i] = number;
        }
        return numberButton;
    }

    /**
     * Wires the 26 letter keys, ids 805437440 through 805437465, to KeypadTouchListener with a
     * per-key drawable and the shared input and buffer. setAllCaps(false) stops the button from
     * forcing upper case, so lower-case labels display as set.
     */
    private static Button[] bindLetterButtons(View keyboardView, EditText input, StringBuffer buffer) {
        Button alphaButton[] = new Button[26];
        for (int i = 0; i < 26; i++) {
            View.OnTouchListener alphaTouch;
            GradientDrawable background = new GradientDrawable();
            Button alpha = keyboardView.findViewById(805437440 + i);
            alpha.setAllCaps(false);
            alphaTouch = new KeypadTouchListener(background, alpha, input, buffer);
            alpha.setOnTouchListener(alphaTouch);
            alphaButton[i] = alpha;
        }
        return alphaButton;
    }


    /**
     * Relabels the first 26 keys from CodeMapTables.upperCaseMap, looked up by each button's id.
     * With uppercase true the mapped character is upper-cased, so an entry 'q' shows as Q;
     * otherwise it is shown as stored. keys needs at least 26 entries.
     */
    static void updateKeyLabels(Button[] keys, boolean uppercase) {
        for (int t = 0; t < 26; t++) {
            if (uppercase) {
                keys[t].setText(String.valueOf(Character.toUpperCase(CodeMapTables.upperCaseMap.get(keys[t].getId()))));
            } else {
                keys[t].setText(String.valueOf((CodeMapTables.upperCaseMap.get(keys[t].getId()))));
            }
        }
    }

    /**
     * Builds the password keyboard, hides the activity window beneath it, shows it full-screen at
     * the bottom and wires every key. All key listeners share one StringBuffer and EditText: the
     * buffer holds the typed password, and the two confirm keys receive it along with the handler.
     * Closing the window runs PopupDismissListener, which restores the window alpha and may notify
     * the handler.
     */
    public static void showKeyboard(final Context context, final boolean isPermitShuffleLetter, final Handler handler) {
        // Reset before anything else, so a suppression left from an earlier keyboard or tip dialog
        // does not silence this keyboard's dismiss message.
        suppressDismissCallback = false;
        CodeMapTables.initFixedMaps();
        View keyboardView = LayoutFactory.createCertPasswordKeyboard(context,isPermitShuffleLetter);
        // Alpha 0.0 makes the activity's own window invisible while the keyboard is up.
        // RestoreAlphaTask sets it back to 1.0 when the keyboard is dismissed.
        setWindowAlpha(context, 0.0f);
        // The last argument makes the window focusable. Together with setFocusableInTouchMode on
        // the view, this lets BackKeyListener receive the back key.
        keyboardWindow = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        boolean init = true;
        keyboardWindow.setTouchInterceptor(new OutsideTouchListener());
        keyboardWindow.setTouchable(true);
        keyboardWindow.setFocusable(true);
        keyboardWindow.setOutsideTouchable(true);
        keyboardView.setFocusableInTouchMode(true);
        showPopupAt(keyboardWindow, keyboardView, context, init);

        // Registered after showing. On dismiss it clears CodeMapTables.shuffleDone and restores
        // alpha on the UI thread.
        keyboardWindow.setOnDismissListener(new PopupDismissListener(context, handler));
        keyboardView.setOnKeyListener(new BackKeyListener());
        keyboardView.setOnTouchListener(new RootTouchListener(context));

        // The only store of the typed password. Every key, backspace, mask and confirm listener
        // below receives this same instance.
        final StringBuffer buffer = new StringBuffer(); //initial empty...

        final EditText input = keyboardView.findViewById(805306370);

        // Kept because ModeToggleListener and ModeResetListener receive this array along with the
        // shift key.
        final Button alphaButton[] = bindLetterButtons(keyboardView, input, buffer);


        bindDigitButtons(keyboardView, input, buffer);

        // The two key panels. LayoutSwapListener gets them in the order display1, display, while
        // ModeResetListener gets display, display1.
        final LinearLayout display = keyboardView.findViewById(268435456);
        final LinearLayout display1 = keyboardView.findViewById(805306368);
        View hideKeyboard = keyboardView.findViewById(1073741825);
        hideKeyboard.setOnClickListener(new DismissClickListener2());
        final ImageButton eye = keyboardView.findViewById(1073741826);
        AssetManager asm1 = context.getAssets();
        InputStream ahide = null, abfile1 = null;
        // If either open fails, both streams are set to null. createFromStream then returns null,
        // leaving the eye button without its images.
        try {
            ahide = asm1.open("CossPages/icons/keyboard/hide_password.png");
            abfile1 = asm1.open("CossPages/icons/keyboard/show_password.png");
        } catch (IOException e2) {
            e2.printStackTrace();
            abfile1 = null;
            ahide = null;
        }
        Drawable abackgroundbutton = Drawable.createFromStream(abfile1, null);
        Drawable abackgroundbutton1 = Drawable.createFromStream(ahide, null);

        eye.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Starts with the show_password image. PasswordMaskListener receives both images plus the
        // input and buffer.
        eye.setBackground(abackgroundbutton);

        View.OnClickListener eyeclick = new PasswordMaskListener(eye, abackgroundbutton1, input, buffer, abackgroundbutton);
        eye.setOnClickListener(eyeclick);


        Button abuttontolet = keyboardView.findViewById(805306376);

        abuttontolet.setOnClickListener(new LayoutSwapListener(display1, display));

        // One drawable instance is shared by the shift key's background and ModeResetListener, so
        // any change either makes to it appears on the shift key.
        GradientDrawable shiftBackground = new GradientDrawable();
        shiftBackground.setColor(Color.parseColor("#A8B2BA"));
        shiftBackground.setCornerRadius(15);
        shiftBackground.setStroke(1, Color.parseColor("#D2D2D2"));

        ImageButton abuttonto = keyboardView.findViewById(805306371);
        AssetManager asm = context.getAssets();
        InputStream hide = null, bfile1 = null;
        try {
            hide = asm.open("CossPages/icons/keyboard/shiftlowercase.png");
            bfile1 = asm.open("CossPages/icons/keyboard/shiftuppercase.png");
        } catch (IOException e2) {
            e2.printStackTrace();
            bfile1 = null;
            hide = null;
        }
        Drawable backgroundbutton = Drawable.createFromStream(bfile1, null);
        Drawable backgroundbutton1 = Drawable.createFromStream(hide, null);

        abuttonto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        abuttonto.setPadding(35, 35, 35, 35);
        // Starts in the lower-case state with the shiftlowercase image; ModeToggleListener
        // receives both images and the letter keys.
        abuttonto.setImageDrawable(backgroundbutton1);
        abuttonto.setBackground(shiftBackground);
        View.OnClickListener shiftLockOnClickListener
                = new ModeToggleListener(abuttonto, shiftBackground, backgroundbutton, backgroundbutton1, alphaButton);
        abuttonto.setOnClickListener(shiftLockOnClickListener);

        // Ids 805306372 and 805306373 use PasswordBackspaceListener and PasswordSubmitListener. A
        // second pair, ids 268501002 and 268501003, uses BackspaceListener and PinConfirmListener,
        // and all four work on the same buffer.
        ImageButton buttondelete = keyboardView.findViewById(805306372);
        buttondelete.setOnClickListener(new PasswordBackspaceListener(input, buffer));

        Button buttonsubmit = keyboardView.findViewById(805306373);
        buttonsubmit.setOnClickListener(new PasswordSubmitListener(buffer, context, handler));

        Button buttonswitch = keyboardView.findViewById(268501004);

        // Receives the letter keys, shift key, shared shift background, lower-case shift image and
        // both panels.
        View.OnClickListener switchClickListener
                = new ModeResetListener(alphaButton, abuttonto, shiftBackground, backgroundbutton1, display, display1);

        buttonswitch.setOnClickListener(switchClickListener);


        ImageButton buttondelete1 = keyboardView.findViewById(268501002);
        buttondelete1.setOnClickListener(new BackspaceListener(input, buffer));


        Button buttonsubmit2 = keyboardView.findViewById(268501003);
        buttonsubmit2.setOnClickListener(new PinConfirmListener(buffer, context, handler));


    }

    private static void styleDisabledConfirmButton(View keyboardView){
        Button confirm = keyboardView.findViewById(805306373);
        GradientDrawable cg = new GradientDrawable();
        cg.setColor(Color.parseColor("#E3E7E9"));
        cg.setCornerRadius(15);
        cg.setStroke(1, Color.parseColor("#D2D2D2"));
        confirm.setBackground(cg);
        confirm.setTextColor(Color.parseColor("#A1A1A1"));
        confirm.setClickable(false);
    }

    private static void showPasswordLengthHint(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setMessage("请输入6-12位密码");
        builder.setPositiveButton("确定",new DialogDismissListener());
        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)btnPositive.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        btnPositive.setLayoutParams(layoutParams);
    }


    private static void dimWindow(PopupWindow pw, Context context) {
        //设置透明度
        setWindowAlpha(context, 0.5f);
        //窗口消失，透明度恢复
        pw.setOnDismissListener(new WindowAlphaResetListener(context));
    }


    /**
     * Shows a one-button dialog centered over the activity. TYPE_TIP shows content as given with a
     * 关闭 button. Any other type prefixes a line asking the user to confirm the operation is their
     * own and labels the button 确认. Unlike showMessagePopup, this window is focusable and
     * outside-touchable, and the close control uses CancelClickListener with the handler.
     */
    public static void showTipDialog(Context context, String content,
                                     Handler handler, DialogType type) {
        View clsDialog = LayoutFactory.createClosableSingleButtonDialog(context);
        // Reset even when the method then returns early for a finishing activity.
        suppressDismissCallback = false;
        if (((Activity) context).isFinishing()) //avoid window leak...
        {
            return;
        }
        tipWindow = getTipWindow(clsDialog);
        tipWindow.setTouchInterceptor(new PopupOutsideTouchListener(clsDialog));
        tipWindow.setOnDismissListener(new PopupDismissHandler(context, handler));
        tipWindow.setTouchable(true);
        tipWindow.setFocusable(true);
        tipWindow.setOutsideTouchable(true);

        AssetManager assetManager = ((Activity) context).getAssets();
        InputStream bg = null;
        try {
            bg = assetManager.open("CossPages/icons/btn_back.png");
        } catch (IOException e) {
        }
        // A failed open leaves bg null, which gives a null background drawable.
        Drawable bgDrawable = Drawable.createFromStream(bg, null);
        tipWindow.setBackgroundDrawable(bgDrawable);

        boolean init = false;

        showPopupAt(tipWindow, clsDialog, context, init);
        //设置标题
        TextView title = clsDialog.findViewById(536870913);
        title.setText("提示");
        TextView text = clsDialog.findViewById(536870914);
        if (type == DialogType.TYPE_TIP) {
            text.setText(content);
        } else {
            text.setText("请确认为本人操作\n" + content);
        }

        //设置关闭按钮
        TextView close = clsDialog.findViewById(536870916);
        close.setOnClickListener(new CancelClickListener(handler));

        //设置确定按钮
        Button confirm = clsDialog.findViewById(536870915);
        confirm.setText(type == DialogType.TYPE_TIP ? "关闭" : "确认");
        confirm.setOnClickListener(new PinTypeConfirmListener(type, context, handler));
    }

    /**
     * Shows a two-button dialog built by createClosableDialog. The caller's callbacks go on 确定 and
     * 取消, and a ResetClickListener with the handler goes on the close control. Ids 1342177281 to
     * 1342177285 are shared with showFullConfirmDialog and showAgreementDialog.
     */
    public static void showConfirmDialog(Context context, String content,
                                         Handler handler, View.OnClickListener confirmCallback,
                                         View.OnClickListener abandonCallback) {
        View clsDialog = LayoutFactory.createClosableDialog(context);
        if (((Activity) context).isFinishing()) //avoid window leak...
        {
            return;
        }
        confirmWindow = getConfirmWindow(clsDialog);
        confirmWindow.setTouchInterceptor(new DialogOutsideTouchListener(clsDialog));
        confirmWindow.setTouchable(true);
        // Not focusable and not outside-touchable, so touches outside the dialog do not close it.
        confirmWindow.setFocusable(false);
        confirmWindow.setOutsideTouchable(false); //disable out side

        AssetManager assetManager = ((Activity) context).getAssets();
        InputStream bg = null;
        try {
            bg = assetManager.open("CossPages/icons/btn_back.png");
        } catch (IOException e) {
        }
        Drawable bgDrawable = Drawable.createFromStream(bg, null);
        confirmWindow.setBackgroundDrawable(bgDrawable);
        boolean init = false;
        showPopupCentered(confirmWindow, clsDialog, context, init);
        //显示内容
        TextView content1 = clsDialog.findViewById(1342177282);
        content1.setText(content);
        //设置标题
        TextView title = clsDialog.findViewById(1342177281);
        title.setText("提示");
        //设置关闭按钮
        TextView close = clsDialog.findViewById(1342177285);
        close.setOnClickListener(new ResetClickListener(handler));

        //设置确定按钮
        Button confirm = clsDialog.findViewById(1342177283);
        confirm.setText("确定");
        confirm.setOnClickListener(confirmCallback);

        //设置取消按钮
        Button abandon = clsDialog.findViewById(1342177284);
        abandon.setText("取消");
        abandon.setOnClickListener(abandonCallback);
    }

    /**
     * Like showPopupAt, but always with CENTER gravity and a BackKeyTouchListener interceptor,
     * which replaces the one set by the caller. Both init branches do the same thing: offset
     * location[1] + height on API 24 and above, and 0 below.
     */
    private static void showPopupCentered(PopupWindow pw, View parent, Context context, boolean init) {


        pw.setTouchInterceptor(new BackKeyTouchListener(pw, context));
        pw.update();
        //获取位置
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        if (init) {
            if (Build.VERSION.SDK_INT >= 24) {
                pw.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, location[1] + parent.getHeight());
                Log.e("a[1]+view.getHeight()", "" + location[1] + parent.getHeight());
            } else {
                pw.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            }
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                pw.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, location[1] + parent.getHeight());
                Log.e("a[1]+view.getHeight()", "" + location[1] + parent.getHeight());
            } else {
                pw.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }

    }

    /**
     * Same content and ids as showConfirmDialog, but on the full-screen rounded layout. It is
     * placed through showPopupAt, and the close control gets a ClearClickListener with the
     * handler.
     */
    public static void showFullConfirmDialog(Context context, String content,
                                             Handler handler, View.OnClickListener confirmCallback,
                                             View.OnClickListener abandonCallback) {
        View clsDialog = LayoutFactory.createRoundedDialog(context);
        if (((Activity) context).isFinishing()) //avoid window leak...
        {
            return;
        }

        // If showConfirmDialog created confirmWindow and it was not dismissed, the existing
        // wrap-content window is returned here unchanged.
        confirmWindow = getFullConfirmWindow(clsDialog);
        confirmWindow.setTouchInterceptor(new KeyboardOutsideTouchListener(clsDialog));
        confirmWindow.setTouchable(true);
        confirmWindow.setFocusable(false);
        confirmWindow.setOutsideTouchable(false); //disable out side

        AssetManager assetManager = ((Activity) context).getAssets();
        InputStream bg = null;
        try {
            bg = assetManager.open("CossPages/icons/btn_back.png");
        } catch (IOException e) {
        }
        Drawable bgDrawable = Drawable.createFromStream(bg, null);
        confirmWindow.setBackgroundDrawable(bgDrawable);

        boolean init = false;
        showPopupAt(confirmWindow, clsDialog, context, init);
        //显示内容
        TextView content1 = clsDialog.findViewById(1342177282);
        content1.setText(content);
        //设置标题
        TextView title = clsDialog.findViewById(1342177281);
        title.setText("提示");
        //设置关闭按钮
        TextView close = clsDialog.findViewById(1342177285);
        close.setOnClickListener(new ClearClickListener(handler));

        //设置确定按钮
        Button confirm = clsDialog.findViewById(1342177283);
        confirm.setText("确定");
        confirm.setOnClickListener(confirmCallback);

        //设置取消按钮
        Button abandon = clsDialog.findViewById(1342177284);
        abandon.setText("取消");
        abandon.setOnClickListener(abandonCallback);
    }

    /**
     * Creates a wrap-content, focusable window only when none is held. Otherwise the existing
     * window, with the content view it was built with, is returned.
     */
    private static PopupWindow getTipWindow(View contentView) {
        if (tipWindow == null) {
            tipWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        return tipWindow;
    }

    /**
     * Nulling the field lets the next tip or message call build a fresh window around its own
     * view.
     */
    public static void dismissTipWindow() {
        if (tipWindow != null) {
            tipWindow.dismiss();
            tipWindow = null;
        }
    }

    private static PopupWindow getConfirmWindow(View contentView) {
        if (confirmWindow == null) {
            confirmWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        return confirmWindow;
    }

    /**
     * Same field as getConfirmWindow, but a window created here is full-screen.
     */
    private static PopupWindow getFullConfirmWindow(View contentView) {
        if (confirmWindow == null) {
            confirmWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        return confirmWindow;
    }

    /**
     * Safe to call repeatedly; once confirmWindow is null, later calls do nothing.
     */
    public static void dismissConfirmWindow() {
        if (confirmWindow != null) {
            confirmWindow.dismiss();
            confirmWindow = null;
        }
    }

    /**
     * After this, keyboardWindow is null until the next showKeyboard call.
     */
    public static void dismissKeyboard() {
        if (keyboardWindow != null) {
            keyboardWindow.dismiss();
            keyboardWindow = null;
        }
    }

    /**
     * Changes the alpha of the activity's own window, not of any popup. Here 0.0 hides the
     * activity while a popup covers it, and 1.0 restores it.
     */
    static void setWindowAlpha(Context context, float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 显示协议弹框
     *
     * @param context          上下文对象
     * @param title            标题
     * @param content          协议内容
     * @param cancelTitle      取消按钮内容
     * @param cancelCallback   点击取消按钮事件
     * @param confirmTitle     确定按钮内容
     * @param confirmCallback  点击确定按钮事件
     */
    public static void showAgreementDialog(Context context,
                                           String title,
                                           String content,
                                           String cancelTitle,
                                           View.OnClickListener cancelCallback,
                                           String confirmTitle,
                                           View.OnClickListener confirmCallback
    ) {

        View clsDialog = LayoutFactory.createRoundedDialog(context);
        if (((Activity) context).isFinishing()) //avoid window leak...
        {
            return;
        }
        // The activity window becomes invisible. DismissUiListener is given the context for when
        // this dialog closes.
        setWindowAlpha(context, 0.0f);
        confirmWindow = getFullConfirmWindow(clsDialog);
        // The interceptor set here is replaced inside showPopupAt.
        confirmWindow.setTouchInterceptor(new PanelOutsideTouchListener(clsDialog));
        confirmWindow.setTouchable(true);
        confirmWindow.setFocusable(false);
        confirmWindow.setOutsideTouchable(false); //disable out side
        confirmWindow.setOnDismissListener(new DismissUiListener(context));

        boolean init = false;
        showPopupAt(confirmWindow, clsDialog, context, init);
        //显示内容
        TextView content1 = clsDialog.findViewById(1342177282);
        content1.setText(content);
        // The caller's content comes first, followed by the fixed sentence. Offsets 4 to 12 cover
        // its privacy-policy phrase and 13 to 19 its user-service-agreement phrase, so any edit to
        // the sentence means recounting these offsets.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString spannableString = new SpannableString("请您阅读个人信息保护政策和用户服务协议，点击“同意”后开始接受我们的服务。");

        builder.append(content);
        spannableString.setSpan(new FirstLinkSpan(context), 4, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new SecondLinkSpan(context), 13, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(spannableString);
        content1.setText(builder);
        content1.setMovementMethod(LinkMovementMethod.getInstance()); // 让TextView具备链接功能
        content1.setHighlightColor(Color.TRANSPARENT); // 设置点击后的TextView整个View的背景颜色


        //设置标题
        TextView titleView = clsDialog.findViewById(1342177281);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        //设置取消按钮
        Button cBtn = clsDialog.findViewById(1342177284);
        cBtn.setText(cancelTitle);
        cBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cBtn.setTextColor(0xFF48C997);
        cBtn.setOnClickListener(cancelCallback);

        //设置确定按钮
        Button confirm = clsDialog.findViewById(1342177283);
        confirm.setText(confirmTitle);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        confirm.setTextColor(0xFFF29076);
        confirm.setOnClickListener(confirmCallback);


    }

    /**
     * showTipDialog treats TYPE_CONFIRM, the only other value, as a confirmation.
     */
    public enum DialogType {
        TYPE_TIP, TYPE_CONFIRM
    }

    /**
     * 显示可关闭的对话框
     *
     * @param context    上下文对象
     * @param layoutId   布局文件ID
     */
    public static void showCloseablePopup(Context context, int layoutId) {
        // Each call builds a new full-screen window that is not stored in any field. Its close
        // button dismisses it through DismissClickListener, which is given this window.
        View view = LayoutFactory.createAgreementDialog(context, layoutId);
        if (((Activity) context).isFinishing()) //avoid window leak...
        {
            return;
        }

        PopupWindow windows = null;

        windows = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        windows.setTouchInterceptor(new ContentOutsideTouchListener(view));
        windows.setTouchable(true);
        windows.setFocusable(false);
        windows.setOutsideTouchable(false); //disable out side
        showPopupAt(windows, view, context, false);

        ImageButton close = view.findViewById(805306377);
        close.setOnClickListener(new DismissClickListener(windows));
    }
}
