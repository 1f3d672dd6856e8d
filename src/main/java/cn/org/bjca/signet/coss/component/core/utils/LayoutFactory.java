/*
 * Builds Android view trees entirely in code: a password page with a full on-screen keyboard, a
 * six-box code entry screen, a fingerprint prompt, several message dialogs, a certificate-password
 * card with switchable number and letter keypads, and an agreement viewer. Each public method
 * reads the display size from WindowManager, derives widths and heights as fractions of it, nests
 * LinearLayout and RelativeLayout containers, tags the views that matter with fixed integer IDs
 * and returns the root. No listener is attached anywhere here, so click handling has to be wired
 * by whoever holds the returned tree, for example by looking views up with these IDs. Key labels
 * and shared colors come from static tables in CodeMapTables keyed by the same IDs as the keys.
 * applyButtonStyle gives each key its own rounded drawable and records the last one in the static
 * buttonBackground field.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import cn.org.bjca.signet.coss.component.core.callback2.SossConstants.ServerConfig;
import cn.org.bjca.signet.coss.component.core.codec.CodeMapTables;

public class LayoutFactory implements ServerConfig {

    /**
     * Rewritten by every applyButtonStyle call, so after a layout is built it refers to the
     * drawable of the last key styled; earlier keys keep their own instances, because a fresh
     * GradientDrawable is made on each call.
     */
    public static GradientDrawable buttonBackground;

    /**
     * Returns a bare TextView filled with light grey and no size of its own; the LayoutParams the
     * caller passes to addView decide whether it shows as a horizontal rule, a vertical line or a
     * spacing gap between keys.
     */
    public static TextView createDivider(Context context){
        int dividerColor = Color.parseColor("#E9E9E9");
        TextView divider = new TextView(context);
        divider.setBackgroundColor(dividerColor);
        return divider;
    }

    public static LinearLayout createHorizontalLayout(Context context){
        LinearLayout button = new LinearLayout(context);
        // The background comes from the shared CodeMapTables.keyboardBackgroundColor, so the
        // margins around keys placed in this row show that color, and centered gravity keeps a row
        // narrower than its parent in the middle.
        int backgroundColor = CodeMapTables.keyboardBackgroundColor;
        button.setBackgroundColor(backgroundColor);
        int gravity = Gravity.CENTER;
        button.setGravity(gravity);
        int orientation = LinearLayout.HORIZONTAL;
        button.setOrientation(orientation);

        return button;
    }

    /**
     * Base key for createPasswordPage and for the forgetPassword row: a white flat background,
     * blue 18sp text and zero padding, so a narrow key keeps its whole area for the label. Callers
     * often replace background and text color afterwards, for example through applyButtonStyle.
     */
    public static Button createWhiteButton(Context context, int buttonID){
        Button button = new Button(context);
        button.setId(buttonID);
        int backgroundColor = Color.WHITE;
        button.setBackgroundColor(backgroundColor);
        int gravity = Gravity.CENTER;
        button.setGravity(gravity);

        int normalColor = 0xff0073c8;
        button.setTextColor(normalColor);

        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setVisibility(View.VISIBLE);
        button.setPadding(0, 0, 0, 0);

        return button;
    }


    /**
     * Digit key for the first keypad row of createCloseDialog; it differs from
     * createLightGrayButton only in its slightly lighter background, which sets the two keypad
     * rows apart.
     */
    public static Button createGrayButton(Context context, int buttonID){
        Button button = new Button(context);
        button.setId(buttonID);
        int backgroundColor = 0xfff5f5f5;
        button.setBackgroundColor(backgroundColor);

        int gravity = Gravity.CENTER;
        button.setGravity(gravity);

        int normalColor = 0xff999999;
        button.setTextColor(normalColor);

        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setVisibility(View.VISIBLE);

        return button;
    }



    /**
     * Key for the second keypad row of createCloseDialog, including the unlabeled first key and
     * the shift key; its text is 20sp grey.
     */
    public static Button createLightGrayButton(Context context, int buttonID){
        Button button = new Button(context);
        button.setId(buttonID);
        int backgroundColor = 0xffeaeaea;
        button.setBackgroundColor(backgroundColor);

        int gravity = Gravity.CENTER;
        button.setGravity(gravity);

        int normalColor = 0xff999999;
        button.setTextColor(normalColor);

        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setVisibility(View.VISIBLE);

        return button;
    }


    /**
     * Builds a password page of fixed height: a grey top rule, a title panel with logo and
     * password field, a spacer, a row of ten digits, two letter rows, a row with confirm, seven
     * letters and delete, then a thin footer. Every width is derived from the shorter display
     * side, so the page fits either orientation. pageLayout true sets the logo, field and the
     * pageTitleTextView button side by side; false puts the logo behind a full-width field. Labels
     * come from CodeMapTables maps keyed by the same IDs the keys carry.
     */
    public static LinearLayout createPasswordPage(Context context, boolean pageLayout){
        LinearLayout pageLinearLayout = new LinearLayout(context);

        // getWidth and getHeight report the display in its current orientation, which is why the
        // next step keeps only the smaller of the two.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int keyboardHeight = wm.getDefaultDisplay().getHeight();
        int keyboardWidth = wm.getDefaultDisplay().getWidth();

        // keyboardHeight now holds the shorter side and is used as the page width everywhere
        // below; a 1080 x 1920 display gives 1080 in portrait and in landscape.
        keyboardHeight = (keyboardHeight < keyboardWidth) ? keyboardHeight : keyboardWidth;

        // The page height is a fixed 420 density-independent units converted by
        // DensityUtil.dip2px, so it does not follow the display size; the title panel and key rows
        // take fractions of it.
        int pageHeight = DensityUtil.dip2px(context, 420.0F);

        pageLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(keyboardHeight, pageHeight));
        int uiBackgroundColor = Color.WHITE;
        pageLinearLayout.setBackgroundColor(uiBackgroundColor);
        int gravity = Gravity.CENTER;
        pageLinearLayout.setGravity(gravity);

        int orientation = LinearLayout.VERTICAL;
        pageLinearLayout.setOrientation(orientation);
        pageLinearLayout.setVisibility(View.VISIBLE);

        // A 5-pixel grey rule across the top of the page.
        pageLinearLayout.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        5
                )
        );


        // The title panel takes 15% of the page height; with a page height of 1260 pixels this is
        // 189.0, and the logo gets half of it.
        double watchHeight = pageHeight * 0.15;

        RelativeLayout watchTitlePanel = new RelativeLayout(context);

        watchTitlePanel.setBackgroundColor(Color.WHITE);

        watchTitlePanel.setGravity(Gravity.CENTER);


        // Despite its name this view holds the logo image loaded from the app assets.
        ImageView signetTextView = new ImageView(context);

        AssetManager iconAssetManager = context.getAssets();
        InputStream iconInputStream = null;
        // If the asset cannot be opened the stream stays null, no drawable is built from it and
        // the view simply shows no logo.
        try{
            iconInputStream = iconAssetManager.open("CossPages/icons/logo.png");
        } catch (IOException e){
            e.printStackTrace();
        }
        Drawable signetImageDrawable = Drawable.createFromStream(iconInputStream, null);
        signetTextView.setImageDrawable(signetImageDrawable);
        signetTextView.setId(0x30000007);

        // The right-hand button of the side-by-side layout takes 35% of the width, 378 of 1080
        // pixels, and the field container the remaining 702.
        int titleWidth = (int) (keyboardHeight * 0.35);

        // The field ID 0x30000002 is reused by createCertPasswordKeyboard, so code finding the
        // field by ID works with either layout.
        EditText passwordEditText = new EditText(context);
        passwordEditText.setId(0x30000002);

        passwordEditText.setGravity(Gravity.CENTER);
        passwordEditText.setScrollX(5);
        passwordEditText.setScrollY(5);
        passwordEditText.setSingleLine();
        passwordEditText.setMaxEms(10);
        // The length filter caps the field at 20 characters, whatever code puts text into it.
        InputFilter[] lengthFilters = {new InputFilter.LengthFilter(20)};
        passwordEditText.setFilters(lengthFilters);
        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        // A non-focusable field cannot take focus from a tap, so the system keyboard does not open
        // for it and its content depends on the keys built below.
        passwordEditText.setFocusable(false);
        passwordEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        passwordEditText.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout passwordEditTextContainer = new RelativeLayout(context);

        // pageTitleTextView is a button from createWhiteButton with ID 0x30000006; the unitless
        // setTextSize(18) on the next lines is in sp, the TextView default, so it matches the size
        // createWhiteButton already set.
        Button pageTitleTextView = createWhiteButton(context, 0x30000006);

        pageTitleTextView.setText("忘记口令");
        pageTitleTextView.setTextSize(18);
        pageTitleTextView.setTextColor(Color.parseColor("#5596DF"));


        // Side-by-side layout: the logo is centered in the panel, the field container sits at the
        // panel's top-left because its params carry no RelativeLayout rules, and the button is
        // pinned to the right edge.
        if (pageLayout){
            LinearLayout.LayoutParams signetTextViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (watchHeight * 0.5));
            // addRule exists only on RelativeLayout.LayoutParams, so the LinearLayout params built
            // first are copied into that type, keeping their width and height.
            RelativeLayout.LayoutParams imageSubLayoutParams = new RelativeLayout.LayoutParams(signetTextViewLayoutParams);
            imageSubLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            watchTitlePanel.addView(signetTextView, imageSubLayoutParams);

            int editHeight = (int) watchHeight;

            RelativeLayout.LayoutParams editTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            passwordEditTextContainer.addView(passwordEditText, editTextLayoutParams);


            // A RelativeLayout handed LinearLayout params converts them to its own type, keeping
            // only the width and height, here 702 x 189 for a 1080 width and 1260-pixel page.
            LinearLayout.LayoutParams signetEditLayoutParams = new LinearLayout.LayoutParams(keyboardHeight - titleWidth, editHeight);
            watchTitlePanel.addView(passwordEditTextContainer, signetEditLayoutParams);

            RelativeLayout.LayoutParams buttonSubLayoutParams1 = new RelativeLayout.LayoutParams(titleWidth, editHeight);
            buttonSubLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            watchTitlePanel.addView(pageTitleTextView, buttonSubLayoutParams1);
        }
        else {
            // Stacked layout: the logo is added into the field container before the field, so the
            // field is drawn over the logo and both span the full panel width; no button is added
            // in this case.
            RelativeLayout.LayoutParams signetTextViewLayoutParams = new RelativeLayout.LayoutParams(
                    new LinearLayout.LayoutParams((int) (0.7 * keyboardHeight), (int) (watchHeight * 0.5)));
            signetTextViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            signetTextView.setLayoutParams(signetTextViewLayoutParams);
            passwordEditTextContainer.addView(signetTextView);

            RelativeLayout.LayoutParams editTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            passwordEditTextContainer.addView(passwordEditText, editTextLayoutParams);

            LinearLayout.LayoutParams signetEditLayoutParams = new LinearLayout.LayoutParams(keyboardHeight, (int) watchHeight);
            watchTitlePanel.addView(passwordEditTextContainer, signetEditLayoutParams);
        }

        // The title panel is added with the same 15% height that watchHeight holds, so its
        // children sized from watchHeight fill it.
        pageLinearLayout.addView(
                watchTitlePanel,
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        (int) (pageHeight * 0.15)
                )
        );

        // A 20-pixel spacer separates the title panel from the keys.
        pageLinearLayout.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        20
                )
        );


        // Key sizes are fractions of the page: with width 1080 and page height 1260 a key is 96 x
        // 138 pixels, the space between rows is 16 and between keys 10.
        int buttonwidth = (int) (keyboardHeight * 0.089);
        int buttonheight = (int) (pageHeight * 0.11);
        int divider = (int) (keyboardHeight * 0.015);
        // gap between two keys of a row
        int distanceWidth = (int) (keyboardHeight * 0.010000000000000009);
        LinearLayout mIntNumPadRow1 = createHorizontalLayout(context);

        // Ten digit keys get IDs 0x30010001 to 0x3001000A and read their labels from
        // CodeMapTables.digitMap under the same ID, so the map decides which digit each position
        // shows. A gap follows each key but the tenth, so the row is 10 x 96 + 9 x 10 = 1050
        // pixels, centered in 1080 by the row gravity.
        for (int i = 0; i < 10; i++){
            Button button = createWhiteButton(context, 0x30010001 + i);
            button.setText(String.valueOf(CodeMapTables.digitMap.get(0x30010001 + i)));
            int color = Color.parseColor("#D2D2D2");
            // applyButtonStyle replaces the flat white background with a rounded, outlined one and
            // sets dark grey text, overriding what createWhiteButton chose.
            applyButtonStyle(button, color);
            mIntNumPadRow1.addView(
                    button,
                    new LinearLayout.LayoutParams(
                            buttonwidth,
                            buttonheight
                    ));
            if (i < 9){
                mIntNumPadRow1.addView(
                        createDivider(context),
                        new LinearLayout.LayoutParams(
                                distanceWidth,
                                buttonheight
                        )
                );
            }
        }
        // Each key row is given the full page width and exactly one key height.
        pageLinearLayout.addView(
                mIntNumPadRow1,
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        buttonheight
                )
        );

        // The space between rows is a divider 1.5% of the width tall, 16 pixels for 1080.
        pageLinearLayout.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        divider
                )
        );
        // First letter row: ten keys with IDs 0x30020000 to 0x30020009 and labels read from
        // CodeMapTables.upperCaseMap by ID, laid out like the digit row.
        LinearLayout mAcbQwertyPadRow1 = createHorizontalLayout(context);
        for (int i = 0; i < 10; i++) {
            Button button = createWhiteButton(context, 0x30020000 + i);
            button.setText(String.valueOf(CodeMapTables.upperCaseMap.get(0x30020000 + i)));
            int color = Color.parseColor("#D2D2D2");
            applyButtonStyle(button, color);
            mAcbQwertyPadRow1.addView(
                    button,
                    new LinearLayout.LayoutParams(
                            buttonwidth,
                            buttonheight
                    )
            );
            if (i < 9) {
                mAcbQwertyPadRow1.addView(
                        createDivider(context),
                        new LinearLayout.LayoutParams(
                                distanceWidth,
                                buttonheight
                        )
                );
            }
        }

        pageLinearLayout.addView(
                mAcbQwertyPadRow1,
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        buttonheight
                )
        );

        pageLinearLayout.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        divider
                )
        );




        // Second letter row: a shift image key with ID 0x30000003, then nine letters, so it has
        // the same ten cells and 1050-pixel width as the rows above.
        LinearLayout mAcbQwertyPadRow2 = createHorizontalLayout(context);
        ImageButton button_shift = new ImageButton(context);
        button_shift.setId(0x30000003);
        AssetManager shift_assetManager = context.getAssets();
        InputStream shift_inputStream = null;
        // A failed asset open leaves the shift key without an image but keeps it in the row, so
        // the row width does not change.
        try{
            shift_inputStream = shift_assetManager.open("CossPages/icons/shiftlowercase.png");
        } catch (IOException e){
            e.printStackTrace();
        }
        Drawable shift_drawable = Drawable.createFromStream(shift_inputStream, null);

        button_shift.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Clearing the background removes the default button frame, so only the icon is drawn.
        button_shift.setBackground(null);

        button_shift.setImageDrawable(shift_drawable);

        mAcbQwertyPadRow2.addView(
                button_shift,
                new LinearLayout.LayoutParams(
                        buttonwidth,
                        buttonheight));

        mAcbQwertyPadRow2.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        distanceWidth,
                        buttonheight
                )
        );
        // Letter IDs continue where the first row stopped, 0x3002000A to 0x30020012, keeping all
        // letter keys in one consecutive ID range.
        for (int i = 0; i < 9; i++) {
            Button button = createWhiteButton(context, 0x3002000A + i);
            button.setText(String.valueOf(CodeMapTables.upperCaseMap.get(0x3002000A + i)));
            applyButtonStyle(button, Color.TRANSPARENT);
            mAcbQwertyPadRow2.addView(
                    button,
                    new LinearLayout.LayoutParams(
                            buttonwidth,
                            buttonheight
                    )
            );

            if (i < 8) {
                mAcbQwertyPadRow2.addView(
                        createDivider(context),
                        new LinearLayout.LayoutParams(
                                distanceWidth,
                                buttonheight
                        )
                );
            }
        }
        pageLinearLayout.addView(
                mAcbQwertyPadRow2,
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        buttonheight
                )
        );

        pageLinearLayout.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        divider
                )
        );

        // Bottom row: a 1-pixel line, the confirm key, seven letters each followed by a gap, and
        // the delete key at the right.
        LinearLayout mAcbQwertyPadRow3 = createHorizontalLayout(context);

        mAcbQwertyPadRow3.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        1,
                        buttonheight
                )
        );

        // The confirm key, ID 0x30000005, gets its own rounded grey drawable and grey text instead
        // of applyButtonStyle, so it looks different from the letter keys.
        Button confirmButton = createWhiteButton(context, 0x30000005);
        GradientDrawable confirmButtonBackground = new GradientDrawable();
        confirmButtonBackground.setShape(GradientDrawable.RECTANGLE);
        confirmButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        confirmButtonBackground.setColor(Color.parseColor("#E3E7E9"));
        confirmButtonBackground.setCornerRadius(15);
        confirmButtonBackground.setStroke(1, Color.parseColor("#D2D2D2"));

        confirmButton.setBackground(confirmButtonBackground);
        confirmButton.setTextColor(Color.parseColor("#A1A1A1"));
        confirmButton.setText("确定");

        // Confirm and delete share the width left after seven letters and ten tenth-key gaps,
        // split in half: (1080 - 7 x 96 - 96) / 2 = 156 pixels each.
        int buttonCancelAndOkWidth = (int) ((keyboardHeight - (buttonwidth * 7) - (buttonwidth * 10 * 0.1)) / 2);

        mAcbQwertyPadRow3.addView(
                confirmButton,
                new LinearLayout.LayoutParams(
                        buttonCancelAndOkWidth,
                        buttonheight
                )
        );

        // Gaps in this row are a tenth of a key width, (int)(9.6) = 9 pixels, rather than
        // distanceWidth; the row totals 1 + 156 + 9 + 7 x (96 + 9) + 156 = 1057 pixels.
        mAcbQwertyPadRow3.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        (int)(buttonwidth * 0.1),
                        buttonheight
                )
        );


        // The last seven letters take IDs 0x30020013 to 0x30020019, so with the earlier rows the
        // letter IDs run without a hole from 0x30020000 to 0x30020019, 26 keys in all.
        for (int i = 0; i < 7; i++) {
            Button secondButton = createWhiteButton(context, 0x30020013 + i);
            applyButtonStyle(secondButton, Color.TRANSPARENT);
            secondButton.setText(String.valueOf(CodeMapTables.upperCaseMap.get(0x30020013 + i)));
            mAcbQwertyPadRow3.addView(
                    secondButton,
                    new LinearLayout.LayoutParams(
                            buttonwidth,
                            buttonheight
                    )
            );


            // With seven passes, i < 7 holds on each one, so a gap follows every letter including
            // the seventh, which separates it from the delete key.
            if (i < 7) {
                mAcbQwertyPadRow3.addView(
                        createDivider(context),
                        new LinearLayout.LayoutParams(
                                (int)(buttonwidth * 0.1),
                                buttonheight
                        )
                );
            }
        }

        // The delete key, ID 0x30000004, ends up with a null background, so only its icon shows;
        // its asset is read the same way as the shift icon.
        ImageButton deleteButton = new ImageButton(context);
        deleteButton.setId(0x30000004);
        GradientDrawable imageButtonBackground1 = new GradientDrawable();
        imageButtonBackground1.setShape(GradientDrawable.RECTANGLE);
        imageButtonBackground1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        imageButtonBackground1.setColor(Color.parseColor("#E3E7E9"));
        imageButtonBackground1.setCornerRadius(15);
        imageButtonBackground1.setStroke(1, Color.parseColor("#D2D2D2"));

        AssetManager ok_assetManager = context.getAssets();
        InputStream ok_inputStream = null;
        try{
            ok_inputStream = ok_assetManager.open("CossPages/icons/delete.png");
        } catch (IOException e){
            e.printStackTrace();
        }
        Drawable ok_drawable = Drawable.createFromStream(ok_inputStream, null);
        deleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        deleteButton.setBackground(null);
        deleteButton.setImageDrawable(ok_drawable);
        // A 47-pixel padding on each side shrinks the icon inside its 156 x 138 cell, leaving 62 x
        // 44 pixels for it.
        deleteButton.setPadding(47, 47, 47, 47);

        mAcbQwertyPadRow3.addView(
                deleteButton,
                new LinearLayout.LayoutParams(
                        buttonCancelAndOkWidth,
                        buttonheight
                )
        );

        // The last key row is added after the others, so rows appear top to bottom in the order
        // they were built.
        pageLinearLayout.addView(
                mAcbQwertyPadRow3,
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        buttonheight
                )
        );

        // A 1-pixel rule closes the keyboard.
        pageLinearLayout.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        1
                )
        );

        LinearLayout toolbar = createHorizontalLayout(context);

        toolbar.addView(
                createDivider(context),
                new LinearLayout.LayoutParams(
                        1,
                        buttonheight
                )
        );

        // The footer is 1% of the page height, 12 pixels for 1260, which gives the page a small
        // bottom margin below the rule.
        int footerHeight = (int) (pageHeight * 0.01);
        pageLinearLayout.addView(
                toolbar,
                new LinearLayout.LayoutParams(
                        keyboardHeight,
                        footerHeight
                )
        );

        return pageLinearLayout;
    }

    /**
     * Builds a code-entry screen: a title row with close button, lock icon and title text, then
     * six one-character boxes with the forgetPassword row, then a two-row digit keypad. With width
     * forced to the shorter side, a 1080 x 1920 display gives a 115-pixel title row, 129-pixel
     * boxes and 180 x 172 digit keys.
     */
    public static LinearLayout createCloseDialog(Context context){
        LinearLayout ui = new LinearLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // width is the shorter screen side, height the longer one
        int width = wm.getDefaultDisplay().getHeight();
        int height = wm.getDefaultDisplay().getWidth();

        // In portrait the crossed reads give width 1920 and height 1080, which this swap turns
        // round; in landscape they already come out as 1080 and 1920.
        if (width > height){
            int temp = width;
            width = height;
            height = temp;
        }

        // The root is given the full screen size; its centered vertical gravity places the shorter
        // content in the middle.
        ui.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        //设置背景色
        ui.setBackgroundColor(Color.WHITE);
        //设置gravity
        ui.setGravity(Gravity.CENTER);
        //设置orientation
        ui.setOrientation(LinearLayout.VERTICAL);
        ui.setVisibility(View.VISIBLE);


        LinearLayout vSpace = new LinearLayout(context);
        vSpace.setBackgroundColor(Color.WHITE);
        // A white strip of 1% of the height, 19 pixels for 1920, spaces the title row from the
        // top.
        ui.addView(vSpace, new LinearLayout.LayoutParams(width,(int)(height * 0.01)));



        LinearLayout title = new LinearLayout(context);
        //设置gravity
        title.setGravity(Gravity.CENTER);
        //设置orientation
        title.setOrientation(LinearLayout.HORIZONTAL);
        title.setBackgroundColor(Color.WHITE);



        // The close container is a square of 6% of the height, 115 pixels, with its content pushed
        // to the end; ID 0x20030007 names it.
        LinearLayout closeContainer = LayoutFactory.createHorizontalLayout(context);
        //设置id
        closeContainer.setId(0x20030007);
        closeContainer.setGravity(Gravity.END);

        Button x = new Button(context);
        //设置id
        x.setId(0x20002000);
        //设置背景色
        x.setBackgroundColor(0xfff2f2f2);

        x.setGravity(Gravity.END);

        // The close icon becomes the button background, so it stretches to the button square; a
        // failed read leaves the button with no background.
        AssetManager x_assetManager = context.getAssets();
        InputStream x_inputStream = null;
        try{
            x_inputStream = x_assetManager.open("CossPages/icons/btn_close.png");
        } catch (IOException e){
            e.printStackTrace();
        }

        Drawable x_drawable = Drawable.createFromStream(x_inputStream, null);
        //设置背景图片
        x.setBackground(x_drawable);

        //添加控件xButton，并设置宽度，高度
        int xButtonWidth = (int) (height * 0.03);
        int xButtonHeight = xButtonWidth;
        // The close button is half its container, 3% of the height, (int)(57.6) = 57 pixels
        // square.
        closeContainer.addView(x, new LinearLayout.LayoutParams(xButtonWidth,xButtonHeight));



        //添加控件
        int closeContainerWidth = (int) (height * 0.06);
        int closeContainerHeight = closeContainerWidth;

        title.addView(closeContainer, new LinearLayout.LayoutParams(closeContainerWidth,closeContainerHeight));


        // The lock icon container is a quarter of the width, 270 pixels, with its icon pushed to
        // the end, next to the title text that takes 70%, 756 pixels.
        LinearLayout layoutSignetLogo = LayoutFactory.createHorizontalLayout(context);
        layoutSignetLogo.setGravity(Gravity.END);
        layoutSignetLogo.setBackgroundColor(Color.WHITE);

        TextView signetLogo = new TextView(context);
        //设置背景图片

        InputStream s_inputStream = null;
        // The lock icon reuses the asset manager obtained for the close icon; this catch takes any
        // Exception, and a failure leaves the icon blank.
        try{
            s_inputStream = x_assetManager.open("CossPages/icons/lock_icon.png");
        } catch (Exception e){
            e.printStackTrace();
        }
        Drawable s_drawable = Drawable.createFromStream(s_inputStream, null);

        signetLogo.setGravity(Gravity.END);
        signetLogo.setBackground(s_drawable);
        signetLogo.setVisibility(View.VISIBLE);

        //添加控件
        int signetLogoWidth = (int) (height * 0.035);
        int signetLogoHeight = signetLogoWidth;
        // The lock icon is 3.5% of the height square, (int)(67.2) = 67 pixels.
        layoutSignetLogo.addView(signetLogo, new LinearLayout.LayoutParams(signetLogoWidth,signetLogoHeight));

        //添加控件
        int layoutSignetLogoWidth = (int) (width * 0.25);
        int layoutSignetLogoHeight = closeContainerHeight;
        title.addView(layoutSignetLogo, new LinearLayout.LayoutParams(layoutSignetLogoWidth,layoutSignetLogoHeight));


        // The title text, ID 0x20000000, is aligned to the start, so its two leading spaces set it
        // off from the lock icon.
        TextView gSignetTextView = new TextView(context);
        //设置id
        gSignetTextView.setId(0x20000000);
        gSignetTextView.setBackgroundColor(Color.WHITE);
        gSignetTextView.setGravity(Gravity.START);

        //设置textColor
        int signetTextViewColor = 0xff999999;
        gSignetTextView.setTextColor(signetTextViewColor);
        //设置textSize
        gSignetTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        //设置text
        gSignetTextView.setText("  信步云数字证书认证");
        gSignetTextView.setVisibility(View.VISIBLE);



        //添加控件
        int gSignetTextViewWidth = (int) (width * 0.7);
        int gSignetTextViewHeight = closeContainerHeight;
        title.addView(gSignetTextView, new LinearLayout.LayoutParams(gSignetTextViewWidth,gSignetTextViewHeight));

        //添加控件
        int titleWidth = width;
        int titleHeight = closeContainerWidth;
        // The title row is as tall as the close container, 115 pixels, and as wide as the screen's
        // shorter side.
        ui.addView(title, new LinearLayout.LayoutParams(titleWidth,titleHeight));

        // The code-entry block stacks a top line, the row of six boxes, a bottom line and the
        // forgetPassword row.
        LinearLayout gSignetEditContainer = new LinearLayout(context);
        gSignetEditContainer.setBackgroundColor(Color.WHITE);
        gSignetEditContainer.setGravity(Gravity.CENTER);
        //设置orientation
        gSignetEditContainer.setOrientation(LinearLayout.VERTICAL);

        // The frame lines are 72% of the width plus 12 pixels, 789 for 1080; the box row is six
        // 129-pixel boxes and seven 2-pixel separators, 774 + 14 = 788 pixels, so it fits between
        // the lines.
        int l_d = (int) (width * 0.72) + 12;
        int r_d = 2;
        TextView l_divider = LayoutFactory.createDivider(context);

        gSignetEditContainer.addView(l_divider, new LinearLayout.LayoutParams(l_d,r_d));

        LinearLayout gSignetEdit = new LinearLayout(context);
        gSignetEdit.setBackgroundColor(Color.WHITE);
        gSignetEdit.setGravity(Gravity.CENTER);
        //设置orientation
        gSignetEdit.setOrientation(LinearLayout.HORIZONTAL);
        //添加控件

        int l_divider2_d = 2;
        // Each box is 12% of the width square, (int)(129.6) = 129 pixels.
        int divider_w = (int) (width * 0.12);
        int divider_h = divider_w;
        TextView l_divider2 = LayoutFactory.createDivider(context);

        // A 2-pixel separator opens the row; one more follows each box, seven in total.
        gSignetEdit.addView(l_divider2, new LinearLayout.LayoutParams(l_divider2_d,divider_h));

        // First of six boxes with IDs 0x21000000 to 0x21000005 in left-to-right order; each holds
        // one character because of LengthFilter(1) and is not focusable, so the system keyboard
        // does not fill it.
        EditText newEdit = new EditText(context);
        //设置id
        newEdit.setId(0x21000000);
        //设置background
        newEdit.setBackgroundColor(Color.WHITE);

        //设置gravity
        newEdit.setGravity(Gravity.CENTER);

        newEdit.setScrollX(5);
        newEdit.setScrollY(5);
        //设置textSingleLine

        newEdit.setSingleLine();
        newEdit.setMaxEms(1);
        InputFilter[] newEditFilter = {new InputFilter.LengthFilter(1)};
        newEdit.setFilters(newEditFilter);
        newEdit.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        //设置focusable

        newEdit.setFocusable(false);
        //设置textSize
        newEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        //设置textColor
        newEdit.setTextColor(0xff333333);

        //添加控件
        int editDate_d = divider_w;
        int editDate_h = divider_h;
        gSignetEdit.addView(newEdit, new LinearLayout.LayoutParams(editDate_d,editDate_h));

        int r_divider2_d = 2;
        int r_divider2_h = divider_h;
        TextView r_divider2 = LayoutFactory.createDivider(context);

        gSignetEdit.addView(r_divider2, new LinearLayout.LayoutParams(r_divider2_d,r_divider2_h));

        EditText newEdit2 = new EditText(context);
        //设置id
        newEdit2.setId(0x21000001);
        //设置background
        newEdit2.setBackgroundColor(Color.WHITE);
        //设置gravity
        newEdit2.setGravity(Gravity.CENTER);
        newEdit2.setScrollX(5);
        newEdit2.setScrollY(5);
        //设置textSingleLine
        newEdit2.setSingleLine();
        newEdit2.setMaxEms(1);
        InputFilter[] newEdit2Filter = {new InputFilter.LengthFilter(1)};
        newEdit2.setFilters(newEdit2Filter);
        newEdit2.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        //设置focusable
        newEdit2.setFocusable(false);
        //设置textSize
        newEdit2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        //设置textColor
        newEdit2.setTextColor(0xff333333);

        //添加控件
        int editDate2_d = divider_w;
        int editDate2_h =  divider_h;
        gSignetEdit.addView(newEdit2, new LinearLayout.LayoutParams(editDate2_d,editDate2_h));

        int r_divider3_d = 2;
        int r_divider3_h = divider_h;
        TextView r_divider3 = LayoutFactory.createDivider(context);
        gSignetEdit.addView(r_divider3, new LinearLayout.LayoutParams(r_divider3_d,r_divider3_h));

        // Boxes three to six repeat the first box's settings and are sized directly with divider_w
        // and divider_h, so all six stay the same size.
        EditText newEdit3 = new EditText(context);
        newEdit3.setId(0x21000002);
        newEdit3.setBackgroundColor(Color.WHITE);
        newEdit3.setGravity(Gravity.CENTER);
        newEdit3.setScrollX(5);
        newEdit3.setScrollY(5);
        newEdit3.setSingleLine();
        newEdit3.setMaxEms(1);
        InputFilter[] newEdit3Filter = {new InputFilter.LengthFilter(1)};
        newEdit3.setFilters(newEdit3Filter);
        newEdit3.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        newEdit3.setFocusable(false);
        newEdit3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        newEdit3.setTextColor(0xff333333);
        gSignetEdit.addView(newEdit3, new LinearLayout.LayoutParams(divider_w,divider_h));

        gSignetEdit.addView(LayoutFactory.createDivider(context), new LinearLayout.LayoutParams(2,divider_h));

        EditText newEdit4 = new EditText(context);
        newEdit4.setId(0x21000003);
        newEdit4.setBackgroundColor(Color.WHITE);
        newEdit4.setGravity(Gravity.CENTER);
        newEdit4.setScrollX(5);
        newEdit4.setScrollY(5);
        newEdit4.setSingleLine();
        newEdit4.setMaxEms(1);
        InputFilter[] newEdit4Filter = {new InputFilter.LengthFilter(1)};
        newEdit4.setFilters(newEdit4Filter);
        newEdit4.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        newEdit4.setFocusable(false);
        newEdit4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        newEdit4.setTextColor(0xff333333);
        gSignetEdit.addView(newEdit4, new LinearLayout.LayoutParams(divider_w,divider_h));

        gSignetEdit.addView(LayoutFactory.createDivider(context), new LinearLayout.LayoutParams(2,divider_h));

        EditText newEdit5 = new EditText(context);
        newEdit5.setId(0x21000004);
        newEdit5.setBackgroundColor(Color.WHITE);
        newEdit5.setGravity(Gravity.CENTER);
        newEdit5.setScrollX(5);
        newEdit5.setScrollY(5);
        newEdit5.setSingleLine();
        newEdit5.setMaxEms(1);
        InputFilter[] newEdit5Filter = {new InputFilter.LengthFilter(1)};
        newEdit5.setFilters(newEdit5Filter);
        newEdit5.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        newEdit5.setFocusable(false);
        newEdit5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        newEdit5.setTextColor(0xff333333);
        gSignetEdit.addView(newEdit5, new LinearLayout.LayoutParams(divider_w,divider_h));

        gSignetEdit.addView(LayoutFactory.createDivider(context), new LinearLayout.LayoutParams(2,divider_h));

        EditText newEdit6 = new EditText(context);
        newEdit6.setId(0x21000005);
        newEdit6.setBackgroundColor(Color.WHITE);
        newEdit6.setGravity(Gravity.CENTER);
        newEdit6.setScrollX(5);
        newEdit6.setScrollY(5);
        newEdit6.setSingleLine();
        newEdit6.setMaxEms(1);
        InputFilter[] newEdit6Filter = {new InputFilter.LengthFilter(1)};
        newEdit6.setFilters(newEdit6Filter);
        newEdit6.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        newEdit6.setFocusable(false);
        newEdit6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        newEdit6.setTextColor(0xff333333);
        gSignetEdit.addView(newEdit6, new LinearLayout.LayoutParams(divider_w,divider_h));

        gSignetEdit.addView(LayoutFactory.createDivider(context), new LinearLayout.LayoutParams(2,divider_h));

        //添加控件gSignetEdit到layout编辑框
        gSignetEditContainer.addView(gSignetEdit, new LinearLayout.LayoutParams(l_d,divider_h));
        //添加底部横线
        TextView w_srTextView2 = LayoutFactory.createDivider(context);

        // The bottom line matches the top one, 789 x 2 pixels, so the boxes sit inside a frame.
        gSignetEditContainer.addView(w_srTextView2, new LinearLayout.LayoutParams(l_d,r_d));

        //添加控件
        LinearLayout forgetPassword = new LinearLayout(context);
        forgetPassword.setBackgroundColor(Color.WHITE);
        //设置gravity
        forgetPassword.setGravity(Gravity.END);
        //设置orientation
        forgetPassword.setOrientation(LinearLayout.HORIZONTAL);

        // The forgetPassword button reuses createWhiteButton with ID 0x20000004, then sets 15sp
        // text aligned to the end of its row.
        Button passwordMistake = LayoutFactory.createWhiteButton(context, 0x20000004);
        //设置background
        passwordMistake.setBackgroundColor(Color.WHITE);
        //设置gravity
        passwordMistake.setGravity(Gravity.END);
        passwordMistake.setText("忘记口令?");
        //设置textSize
        passwordMistake.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        //设置textColor
        passwordMistake.setTextColor(0xff0073c8);

        //添加控件
        int passwordMistakeWidth = (int) (width * 0.82);
        int passwordMistakeHeight = (int) (height * 0.09);
        // The forgetPassword row is 82% of the width, 885 pixels, and 9% of the height, 172
        // pixels; that height is reused for every digit key below.
        forgetPassword.addView(passwordMistake, new LinearLayout.LayoutParams(passwordMistakeWidth,passwordMistakeHeight));

        gSignetEditContainer.addView(forgetPassword, new LinearLayout.LayoutParams(passwordMistakeWidth,passwordMistakeHeight));

        int gSignetEditContainerWidth = width;
        // The code-entry block is 19% of the height, (int)(364.8) = 364 pixels, enough for 2 + 129
        // + 2 + 172 = 305 pixels of content.
        int gSignetEditContainerHeight = (int) (height * 0.19);


        ui.addView(gSignetEditContainer, new LinearLayout.LayoutParams(gSignetEditContainerWidth,gSignetEditContainerHeight));

        //添加控件
        LinearLayout keyboardContainer = new LinearLayout(context);
        //设置background
        keyboardContainer.setBackgroundColor(Color.WHITE);
        //设置gravity
        keyboardContainer.setGravity(Gravity.CENTER);
        //设置orientation
        keyboardContainer.setOrientation(LinearLayout.HORIZONTAL);


        // The keypad starts as a horizontal row from createHorizontalLayout and is switched to
        // vertical so it stacks its two key rows; ID 0x20030005 names it as a whole.
        LinearLayout keyboard = LayoutFactory.createHorizontalLayout(context);
        //设置id
        keyboard.setId(0x20030005);
        //设置orientation
        keyboard.setOrientation(LinearLayout.VERTICAL);

        LinearLayout firstRow = LayoutFactory.createHorizontalLayout(context);
        //设置orientation
        firstRow.setOrientation(LinearLayout.HORIZONTAL);

        // Digit key IDs end in the digit they show: 0x20001001 is 1 and 0x20001000 is 0.
        Button keyboardN1 = LayoutFactory.createGrayButton(context, 0x20001001);
        //设置text
        keyboardN1.setText("1");
        //添加控件
        int keyboardNWidth = (int) (width / 6);
        int keyboardNHeight = passwordMistakeHeight;
        // Keys are a sixth of the width, 180 pixels, and as tall as the forgetPassword row, 172
        // pixels.
        firstRow.addView(keyboardN1, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));


        Button keyboardN2 = LayoutFactory.createGrayButton(context, 0x20001002);
        //设置text
        keyboardN2.setText("2");
        //添加控件
        firstRow.addView(keyboardN2, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));

        Button keyboardN3 = LayoutFactory.createGrayButton(context, 0x20001003);
        //设置text
        keyboardN3.setText("3");
        //添加控件
        firstRow.addView(keyboardN3, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));

        Button keyboardN4 = LayoutFactory.createGrayButton(context, 0x20001004);
        //设置text
        keyboardN4.setText("4");
        //添加控件
        firstRow.addView(keyboardN4, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));

        Button keyboardN5 = LayoutFactory.createGrayButton(context, 0x20001005);
        //设置text
        keyboardN5.setText("5");
        //添加控件
        int keyboardNWidth5 = (int) (width / 5);
        // Key 5 alone is a fifth of the width, (int)(1080 / 5) = 216 pixels; integer division
        // happens before the cast.
        firstRow.addView(keyboardN5, new LinearLayout.LayoutParams(keyboardNWidth5,keyboardNHeight));

        Button keyboardN6 = LayoutFactory.createGrayButton(context, 0x20001006);
        //设置text
        keyboardN6.setText("6");
        //添加控件
        firstRow.addView(keyboardN6, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));

        keyboard.addView(firstRow, new LinearLayout.LayoutParams(width,keyboardNHeight));

        LinearLayout secondRow = LayoutFactory.createHorizontalLayout(context);


        // The second row starts with an unlabeled light-grey key, ID 0x20002001, then 7, 8, 9 and
        // 0, then a cell holding the shift key.
        Button keyboardN7 = LayoutFactory.createLightGrayButton(context, 0x20002001);
        //设置text
        keyboardN7.setText("");
        //添加控件
        secondRow.addView(keyboardN7, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));

        Button keyboardN8 = LayoutFactory.createLightGrayButton(context, 0x20001007);
        //设置text
        keyboardN8.setText("7");
        //添加控件
        secondRow.addView(keyboardN8, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));


        Button keyboardN9 = LayoutFactory.createLightGrayButton(context, 0x20001008);
        //设置text
        keyboardN9.setText("8");
        //添加控件
        secondRow.addView(keyboardN9, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));

        Button keyboardN10 = LayoutFactory.createLightGrayButton(context, 0x20001009);
        //设置text
        keyboardN10.setText("9");
        //添加控件
        secondRow.addView(keyboardN10, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));


        Button keyboardN11 = LayoutFactory.createLightGrayButton(context, 0x20001000);
        //设置text
        keyboardN11.setText("0");
        //添加控件
        secondRow.addView(keyboardN11, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));


        // The shift key sits in its own light-grey cell, ID 0x20030006, of one key size.
        LinearLayout sJacbQwertyPadRow3 = LayoutFactory.createHorizontalLayout(context);
        sJacbQwertyPadRow3.setId(0x20030006);
        //设置background
        sJacbQwertyPadRow3.setBackgroundColor(0xffeaeaea);


        Button gShiftCapButton = LayoutFactory.createLightGrayButton(context, 0x20002002);
        //设置gravity
        gShiftCapButton.setGravity(Gravity.NO_GRAVITY);

        InputStream l_inputStream = null;
        try{
            l_inputStream = x_assetManager.open("CossPages/icons/shiftlowercase.png");
        } catch (IOException e){
            // without the icon the button gets no background
        }
        Drawable l_drawable = Drawable.createFromStream(l_inputStream, null);

        // The icon becomes the key background and stretches over it; a failed read leaves the key
        // with no background.
        gShiftCapButton.setBackground(l_drawable);


        //添加控件
        int gShiftCapButtonWidth = (int) (width / 12);
        int gShiftCapButtonHeight = (int) (height * 0.045);
        // The shift key is a twelfth of the width by 4.5% of the height, 90 x 86 pixels for 1080 x
        // 1920.
        sJacbQwertyPadRow3.addView(gShiftCapButton, new LinearLayout.LayoutParams(gShiftCapButtonWidth,gShiftCapButtonHeight));


        secondRow.addView(sJacbQwertyPadRow3, new LinearLayout.LayoutParams(keyboardNWidth,keyboardNHeight));

        // Two rows of 172 pixels make 344, which fits the keypad's 18% of the height, (int)(345.6)
        // = 345 pixels.
        keyboard.addView(secondRow, new LinearLayout.LayoutParams(width, keyboardNHeight));
        //添加控件
        keyboardContainer.addView(keyboard, new LinearLayout.LayoutParams(width, (int) (height * 0.18)));
        ui.addView(keyboardContainer, new LinearLayout.LayoutParams(width, (int) (height * 0.18)));

        return ui;
    }

    /**
     * Builds a fingerprint prompt: title, icon area, hint, a 2-pixel separator and a cancel button
     * stacked in a box 80% of the shorter side wide and 80% of that tall. For 1080 x 1920 the box
     * is 864 x 691 and its parts are 138, 310, 103, 2 and 138 pixels, adding up to exactly 691.
     */
    public static LinearLayout createFingerprintDialog(Context context){
        LinearLayout ui = new LinearLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        // The cast on one branch makes the whole ternary a double, so the 0.8 product is computed
        // in floating point and truncated once.
        int dialogWidth = (int) ((height > width ? (double) width : height) * 0.8);
        int dialogHeight = (int) (dialogWidth * 0.8);

        ui.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
        ui.setGravity(Gravity.CENTER);
        ui.setBackgroundColor(Color.WHITE);
        ui.setOrientation(LinearLayout.VERTICAL);
        ui.setVisibility(View.VISIBLE);

        TextView titleView = new TextView(context);
        titleView.setId(0x60000001);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("验证指纹");
        titleView.setTextColor(0xff656565);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setVisibility(View.VISIBLE);
        int titleHeight = (int) (dialogHeight * 0.2);
        ui.addView(titleView, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        FrameLayout iconFrame = new FrameLayout(context);
        iconFrame.setBackgroundColor(Color.WHITE);
        iconFrame.setVisibility(View.VISIBLE);

        AssetManager assetManager = context.getAssets();
        InputStream checkInputStream = null;
        try{
            checkInputStream = assetManager.open("CossPages/icons/finger_check.png");
        } catch (Exception e){
            // without the icon the image stays empty
        }
        Drawable checkDrawable = Drawable.createFromStream(checkInputStream, "");
        // the failure icon is opened but not used here
        try{
            assetManager.open("CossPages/icons/finger_fail.png");
        } catch (Exception e){
            // ignored
        }

        ImageView fingerprintImage = new ImageView(context);
        fingerprintImage.setId(0x60000002);
        // setBackgroundDrawable is the older name of setBackground; the check icon stretches to
        // the square set below.
        fingerprintImage.setBackgroundDrawable(checkDrawable);
        fingerprintImage.setVisibility(View.VISIBLE);

        LinearLayout iconContainer = new LinearLayout(context);
        iconContainer.setGravity(Gravity.CENTER);
        iconContainer.setOrientation(LinearLayout.HORIZONTAL);
        iconContainer.setVisibility(View.VISIBLE);
        // The icon is 20% of the dialog width square, 172 pixels for 864, centered in a row as
        // wide as the dialog.
        int iconSize = (int) (dialogWidth * 0.2);
        iconContainer.addView(fingerprintImage, new LinearLayout.LayoutParams(iconSize, iconSize));

        int iconFrameHeight = (int) (dialogHeight * 0.45);
        // The icon frame takes 45% of the dialog height, (int)(310.95) = 310 pixels.
        iconFrame.addView(iconContainer, new FrameLayout.LayoutParams(dialogWidth, iconFrameHeight));
        ui.addView(iconFrame, new LinearLayout.LayoutParams(dialogWidth, iconFrameHeight));

        TextView hintView = new TextView(context);
        hintView.setId(0x60000004);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText("使用指纹来验证身份");
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        hintView.setTextColor(0xff656565);
        hintView.setVisibility(View.VISIBLE);
        ui.addView(hintView, new LinearLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.15)));

        LinearLayout separator = new LinearLayout(context);
        separator.setBackgroundColor(0xffe4e4e4);
        ui.addView(separator, new LinearLayout.LayoutParams(dialogWidth, 2));

        Button cancelButton = new Button(context);
        cancelButton.setId(0x60000005);
        // The color 0x00ffffff has zero alpha, so the white of the dialog shows through the cancel
        // button.
        cancelButton.setBackgroundColor(0x00ffffff);
        cancelButton.setText("取消");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        cancelButton.setTextColor(0xff1b6aa5);
        cancelButton.setVisibility(View.VISIBLE);
        // The cancel button reuses titleHeight, so title and cancel rows are equally tall.
        ui.addView(cancelButton, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        return ui;
    }

    /**
     * Builds a two-button message dialog whose text can scroll. It takes 80% of each display side
     * separately, 864 x 1536 for 1080 x 1920, and splits the height into a 10% title, 1-pixel
     * lines, an 80% message area and a 10% button bar: 153 + 1 + 1228 + 1 + 153 = 1536.
     */
    public static LinearLayout createScrollMessageDialog(Context context){
        LinearLayout ui = new LinearLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int dialogWidth = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        int dialogHeight = (int) (height * 0.8);

        ui.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
        ui.setGravity(Gravity.CENTER);
        ui.setBackgroundColor(0xffebebeb);
        ui.setOrientation(LinearLayout.VERTICAL);
        ui.setVisibility(View.VISIBLE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setBackgroundColor(0xffebebeb);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);

        TextView titleView = new TextView(context);
        titleView.setId(0x50000001);
        titleView.setBackgroundColor(0xffebebeb);
        titleView.setPadding(20, 10, 0, 10);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xff717171);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText("登录");
        titleView.setVisibility(View.VISIBLE);
        int titleHeight = (int) (dialogHeight * 0.1);
        // The title text is narrowed by 5% of the dialog height, (int)(864 - 76.8) = 787 pixels;
        // the rest of the title bar stays empty.
        titleBar.addView(titleView, new LinearLayout.LayoutParams((int) (dialogWidth - 0.05 * dialogHeight), titleHeight));
        ui.addView(titleBar, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        TextView topLine = new TextView(context);
        // The params set on the line itself are replaced by the ones passed to addView, which
        // carry the same 1-pixel size.
        topLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        topLine.setBackgroundColor(0xffdddddd);
        ui.addView(topLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout contentContainer = new LinearLayout(context);
        contentContainer.setGravity(Gravity.CENTER);
        contentContainer.setBackgroundColor(0xffebebeb);
        contentContainer.setVisibility(View.VISIBLE);

        TextView messageView = new TextView(context);
        messageView.setId(0x50000002);
        messageView.setBackgroundColor(0xffebebeb);
        messageView.setGravity(Gravity.LEFT);
        messageView.setTextColor(0xff717171);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setVisibility(View.VISIBLE);
        // Multi-line text with ScrollingMovementMethod lets the message scroll inside the view
        // when it is longer than its area.
        messageView.setSingleLine(false);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentContainer.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ui.addView(contentContainer, new LinearLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.8)));

        TextView bottomLine = new TextView(context);
        bottomLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        bottomLine.setBackgroundColor(0xffdddddd);
        ui.addView(bottomLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.CENTER);
        buttonBar.setBackgroundColor(0xffebebeb);
        buttonBar.setVisibility(View.VISIBLE);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);

        // Confirm, ID 0x50000003, and back, ID 0x50000004, each take half the dialog width, 432
        // pixels, with a 1-pixel line between them.
        Button confirmButton = new Button(context);
        confirmButton.setId(0x50000003);
        confirmButton.setBackgroundColor(0xffebebeb);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确认");
        confirmButton.setTextColor(0xff717171);
        int buttonWidth = (int) (dialogWidth * 0.5);
        buttonBar.addView(confirmButton, new LinearLayout.LayoutParams(buttonWidth, titleHeight));

        TextView buttonDivider = new TextView(context);
        buttonDivider.setBackgroundColor(0xffdddddd);
        buttonBar.addView(buttonDivider, new LinearLayout.LayoutParams(1, titleHeight));

        Button backButton = new Button(context);
        backButton.setId(0x50000004);
        backButton.setBackgroundColor(0xffebebeb);
        backButton.setGravity(Gravity.CENTER);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText("返回");
        backButton.setTextColor(0xff717171);
        buttonBar.addView(backButton, new LinearLayout.LayoutParams(buttonWidth, titleHeight));
        ui.addView(buttonBar, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        return ui;
    }

    /**
     * Builds a one-button message dialog 80% of the shorter side wide and 0.618 of that tall, 864
     * x 533 for 1080 x 1920; title and button bar are a quarter of the height each, 133 pixels,
     * and the message half, 266. It uses IDs 0x20000001 to 0x20000003, while the two-button
     * dialogs use the 0x5000000x set, so lookups need the set of the dialog shown.
     */
    public static LinearLayout createSingleButtonDialog(Context context){
        LinearLayout ui = new LinearLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        int dialogWidth = (int) ((height > width ? (double) width : height) * 0.8);
        int dialogHeight = (int) (dialogWidth * 0.618);

        ui.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
        ui.setGravity(Gravity.CENTER);
        ui.setBackgroundColor(0xffebebeb);
        ui.setOrientation(LinearLayout.VERTICAL);
        ui.setVisibility(View.VISIBLE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setBackgroundColor(0xffebebeb);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);

        TextView titleView = new TextView(context);
        titleView.setId(0x20000001);
        titleView.setBackgroundColor(0xffebebeb);
        titleView.setPadding(20, 10, 0, 10);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xff717171);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText("登录");
        titleView.setVisibility(View.VISIBLE);
        int titleHeight = (int) (dialogHeight * 0.25);
        // The title is narrowed by an eighth of a quarter of the height, (int)(864 - 66.6) = 797
        // pixels, the same space createClosableDialog gives its close mark.
        titleBar.addView(titleView, new LinearLayout.LayoutParams((int) (dialogWidth - 0.125 * dialogHeight), titleHeight));
        ui.addView(titleBar, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        TextView topLine = new TextView(context);
        topLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        topLine.setBackgroundColor(0xffdddddd);
        ui.addView(topLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout contentContainer = new LinearLayout(context);
        contentContainer.setGravity(Gravity.CENTER);
        contentContainer.setBackgroundColor(0xffebebeb);
        contentContainer.setVisibility(View.VISIBLE);

        TextView messageView = new TextView(context);
        messageView.setId(0x20000002);
        messageView.setBackgroundColor(0xffebebeb);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff717171);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setVisibility(View.VISIBLE);
        // Message text is centered and sized to its content within a container half the dialog
        // tall; no movement method is set, so it does not scroll.
        contentContainer.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ui.addView(contentContainer, new LinearLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.5)));

        TextView bottomLine = new TextView(context);
        bottomLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        bottomLine.setBackgroundColor(0xffdddddd);
        ui.addView(bottomLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.CENTER);
        buttonBar.setBackgroundColor(0xffebebeb);
        buttonBar.setVisibility(View.VISIBLE);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);

        Button confirmButton = new Button(context);
        confirmButton.setId(0x20000003);
        confirmButton.setBackgroundColor(0xffebebeb);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确认");
        confirmButton.setTextColor(0xff717171);
        // The single confirm button is half the dialog width and centered in its bar.
        buttonBar.addView(confirmButton, new LinearLayout.LayoutParams((int) (dialogWidth * 0.5), titleHeight));
        ui.addView(buttonBar, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        return ui;
    }

    /**
     * Two-button message dialog sized like createSingleButtonDialog, with an X close mark at the
     * right of the title bar and IDs from the 0x5000000x set, the close mark being 0x50000005.
     */
    public static LinearLayout createClosableDialog(Context context){
        LinearLayout ui = new LinearLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        int dialogWidth = (int) ((height > width ? (double) width : height) * 0.8);
        int dialogHeight = (int) (dialogWidth * 0.618);

        ui.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
        ui.setGravity(Gravity.CENTER);
        ui.setBackgroundColor(0xffebebeb);
        ui.setOrientation(LinearLayout.VERTICAL);
        ui.setVisibility(View.VISIBLE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setBackgroundColor(0xffebebeb);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);

        TextView titleView = new TextView(context);
        titleView.setId(0x50000001);
        titleView.setBackgroundColor(0xffebebeb);
        titleView.setPadding(20, 10, 0, 10);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xff717171);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText("登录");
        titleView.setVisibility(View.VISIBLE);
        // The close mark is an eighth of the height square, 66.625 truncated to 66 pixels for a
        // 533 height; the title keeps 797, so the bar holds 863 of 864 pixels.
        double closeSize = dialogHeight * 0.125;
        int titleHeight = (int) (dialogHeight * 0.25);
        titleBar.addView(titleView, new LinearLayout.LayoutParams((int) (dialogWidth - closeSize), titleHeight));

        LinearLayout closeContainer = new LinearLayout(context);
        // TOP gravity in a vertical column as tall as the title bar keeps the square close mark at
        // the column's top.
        closeContainer.setGravity(Gravity.TOP);
        closeContainer.setBackgroundColor(0xffebebeb);
        closeContainer.setOrientation(LinearLayout.VERTICAL);
        closeContainer.setVisibility(View.VISIBLE);

        TextView closeView = new TextView(context);
        closeView.setId(0x50000005);
        closeView.setGravity(Gravity.CENTER);
        closeView.setPadding(0, 0, 0, 0);
        closeView.setText("X");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        closeView.setBackgroundColor(0xffebebeb);
        closeView.setTextColor(0xff717171);
        int closeWidth = (int) closeSize;
        closeContainer.addView(closeView, new LinearLayout.LayoutParams(closeWidth, closeWidth));
        titleBar.addView(closeContainer, new LinearLayout.LayoutParams(closeWidth, titleHeight));
        ui.addView(titleBar, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        TextView topLine = new TextView(context);
        topLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        topLine.setBackgroundColor(0xffdddddd);
        ui.addView(topLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout contentContainer = new LinearLayout(context);
        contentContainer.setGravity(Gravity.CENTER);
        contentContainer.setBackgroundColor(0xffebebeb);
        contentContainer.setVisibility(View.VISIBLE);

        TextView messageView = new TextView(context);
        messageView.setId(0x50000002);
        messageView.setBackgroundColor(0xffebebeb);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff717171);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setVisibility(View.VISIBLE);
        contentContainer.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ui.addView(contentContainer, new LinearLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.5)));

        TextView bottomLine = new TextView(context);
        bottomLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        bottomLine.setBackgroundColor(0xffdddddd);
        ui.addView(bottomLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.CENTER);
        buttonBar.setBackgroundColor(0xffebebeb);
        buttonBar.setVisibility(View.VISIBLE);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);

        Button confirmButton = new Button(context);
        confirmButton.setId(0x50000003);
        confirmButton.setBackgroundColor(0xffebebeb);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确认");
        confirmButton.setTextColor(0xff717171);
        int buttonWidth = (int) (dialogWidth * 0.5);
        buttonBar.addView(confirmButton, new LinearLayout.LayoutParams(buttonWidth, titleHeight));

        TextView buttonDivider = new TextView(context);
        buttonDivider.setBackgroundColor(0xffdddddd);
        buttonBar.addView(buttonDivider, new LinearLayout.LayoutParams(1, titleHeight));

        Button backButton = new Button(context);
        backButton.setId(0x50000004);
        backButton.setBackgroundColor(0xffebebeb);
        backButton.setGravity(Gravity.CENTER);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText("返回");
        backButton.setTextColor(0xff717171);
        buttonBar.addView(backButton, new LinearLayout.LayoutParams(buttonWidth, titleHeight));
        ui.addView(buttonBar, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        return ui;
    }

    /**
     * Builds a rounded white dialog centered on a full-screen backdrop colored with
     * CodeMapTables.dialogBackgroundColor. The panel is 79% of the width and 42% of the height
     * plus 50 pixels, 853 x 856 for 1080 x 1920; its parts use the 806-pixel base: title 161, two
     * 1-pixel lines, message 501, buttons 143, totalling 807.
     */
    public static LinearLayout createRoundedDialog(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();

        LinearLayout ui = new LinearLayout(context);
        ui.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        ui.setBackgroundColor(CodeMapTables.dialogBackgroundColor);
        ui.setGravity(Gravity.CENTER);
        ui.setOrientation(LinearLayout.VERTICAL);
        ui.setVisibility(View.VISIBLE);

        LinearLayout dialogPanel = new LinearLayout(context);
        int dialogWidth = (int) (width * 0.79);
        int dialogHeight = (int) (height * 0.42);
        // The panel keeps these params when added at the end, because addView without params uses
        // the ones already set on the child.
        dialogPanel.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight + 50));
        dialogPanel.setGravity(Gravity.CENTER);
        dialogPanel.setBackgroundColor(Color.WHITE);
        dialogPanel.setOrientation(LinearLayout.VERTICAL);
        dialogPanel.setVisibility(View.VISIBLE);

        GradientDrawable panelBackground = new GradientDrawable();
        // GradientDrawable takes eight radii, an x and y value per corner, so all four corners
        // round by 25 pixels; this drawable replaces the white color set just above.
        panelBackground.setCornerRadii(new float[]{25.0F, 25.0F, 25.0F, 25.0F, 25.0F, 25.0F, 25.0F, 25.0F});
        panelBackground.setColor(Color.WHITE);
        dialogPanel.setBackground(panelBackground);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);

        TextView titleView = new TextView(context);
        titleView.setId(0x50000001);
        titleView.setBackgroundColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xff454553);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText("标题");
        titleView.setVisibility(View.VISIBLE);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialogPanel.addView(titleBar, new LinearLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.2)));

        TextView topLine = new TextView(context);
        topLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        // The top line gets no color, so it only adds a 1-pixel gap.
        dialogPanel.addView(topLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout contentContainer = new LinearLayout(context);
        contentContainer.setGravity(Gravity.CENTER);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setVisibility(View.VISIBLE);

        TextView messageView = new TextView(context);
        messageView.setId(0x50000002);
        messageView.setBackgroundColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff454553);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The later LEFT gravity replaces the CENTER set above, so message lines start at the
        // left; the message area is 81.6% of the panel width, 696 pixels.
        messageView.setGravity(Gravity.LEFT);
        messageView.setVisibility(View.VISIBLE);
        messageView.setSingleLine(false);
        contentContainer.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogPanel.addView(contentContainer, new LinearLayout.LayoutParams((int) (dialogWidth * 0.816), (int) (dialogHeight * 0.622)));

        TextView bottomLine = new TextView(context);
        bottomLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        bottomLine.setBackgroundColor(0xffdcdcdc);
        dialogPanel.addView(bottomLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.CENTER);
        buttonBar.setBackgroundColor(Color.WHITE);
        buttonBar.setVisibility(View.VISIBLE);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);

        Button confirmButton = new Button(context);
        confirmButton.setId(0x50000003);
        confirmButton.setBackgroundColor(Color.WHITE);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确认");
        confirmButton.setTextColor(0xff48c997);
        // Each button is half the panel width, 426 pixels, and 17.8% of the base height, 143
        // pixels.
        int buttonWidth = (int) (dialogWidth * 0.5);
        int buttonHeight = (int) (dialogHeight * 0.178);
        buttonBar.addView(confirmButton, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));

        TextView buttonDivider = new TextView(context);
        buttonDivider.setBackgroundColor(0xffdcdcdc);
        buttonBar.addView(buttonDivider, new LinearLayout.LayoutParams(1, buttonHeight));

        Button backButton = new Button(context);
        backButton.setId(0x50000004);
        backButton.setBackgroundColor(Color.WHITE);
        backButton.setGravity(Gravity.CENTER);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText("返回");
        backButton.setTextColor(0xfff29076);
        buttonBar.addView(backButton, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
        dialogPanel.addView(buttonBar, new LinearLayout.LayoutParams(dialogWidth, buttonHeight));

        ui.addView(dialogPanel);
        return ui;
    }

    /**
     * Single-button form of createClosableDialog: same size and close mark, but with the
     * 0x2000000x IDs, the X being 0x20000004, and one confirm button of half the width in its bar.
     */
    public static LinearLayout createClosableSingleButtonDialog(Context context){
        LinearLayout ui = new LinearLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();
        int dialogWidth = (int) ((height > width ? (double) width : height) * 0.8);
        int dialogHeight = (int) (dialogWidth * 0.618);

        ui.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
        ui.setGravity(Gravity.CENTER);
        ui.setBackgroundColor(0xffebebeb);
        ui.setOrientation(LinearLayout.VERTICAL);
        ui.setVisibility(View.VISIBLE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setBackgroundColor(0xffebebeb);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);

        TextView titleView = new TextView(context);
        titleView.setId(0x20000001);
        titleView.setBackgroundColor(0xffebebeb);
        titleView.setPadding(20, 10, 0, 10);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xff717171);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText("登录");
        titleView.setVisibility(View.VISIBLE);
        double closeSize = dialogHeight * 0.125;
        int titleHeight = (int) (dialogHeight * 0.25);
        titleBar.addView(titleView, new LinearLayout.LayoutParams((int) (dialogWidth - closeSize), titleHeight));

        LinearLayout closeContainer = new LinearLayout(context);
        closeContainer.setGravity(Gravity.TOP);
        closeContainer.setBackgroundColor(0xffebebeb);
        closeContainer.setOrientation(LinearLayout.VERTICAL);
        closeContainer.setVisibility(View.VISIBLE);

        TextView closeView = new TextView(context);
        closeView.setId(0x20000004);
        closeView.setGravity(Gravity.CENTER);
        closeView.setPadding(0, 0, 0, 0);
        closeView.setText("X");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        closeView.setBackgroundColor(0xffebebeb);
        closeView.setTextColor(0xff717171);
        int closeWidth = (int) closeSize;
        closeContainer.addView(closeView, new LinearLayout.LayoutParams(closeWidth, closeWidth));
        titleBar.addView(closeContainer, new LinearLayout.LayoutParams(closeWidth, titleHeight));
        ui.addView(titleBar, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        TextView topLine = new TextView(context);
        topLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        topLine.setBackgroundColor(0xffdddddd);
        ui.addView(topLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout contentContainer = new LinearLayout(context);
        contentContainer.setGravity(Gravity.CENTER);
        contentContainer.setBackgroundColor(0xffebebeb);
        contentContainer.setVisibility(View.VISIBLE);

        TextView messageView = new TextView(context);
        messageView.setId(0x20000002);
        messageView.setBackgroundColor(0xffebebeb);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xff717171);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setVisibility(View.VISIBLE);
        contentContainer.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ui.addView(contentContainer, new LinearLayout.LayoutParams(dialogWidth, (int) (dialogHeight * 0.5)));

        TextView bottomLine = new TextView(context);
        bottomLine.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, 1));
        bottomLine.setBackgroundColor(0xffdddddd);
        ui.addView(bottomLine, new LinearLayout.LayoutParams(dialogWidth, 1));

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.CENTER);
        buttonBar.setBackgroundColor(0xffebebeb);
        buttonBar.setVisibility(View.VISIBLE);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);

        Button confirmButton = new Button(context);
        confirmButton.setId(0x20000003);
        confirmButton.setBackgroundColor(0xffebebeb);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("确认");
        confirmButton.setTextColor(0xff717171);
        buttonBar.addView(confirmButton, new LinearLayout.LayoutParams((int) (dialogWidth * 0.5), titleHeight));
        ui.addView(buttonBar, new LinearLayout.LayoutParams(dialogWidth, titleHeight));

        return ui;
    }

    // the color argument is not used: every key gets the same white rounded background
    private static void applyButtonStyle(Button button, int color){
        // A new drawable is made per key, so no two keys hold the same drawable object; the static
        // field keeps only the most recent one.
        buttonBackground = new GradientDrawable();
        buttonBackground.setShape(GradientDrawable.RECTANGLE);
        buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        buttonBackground.setColor(Color.WHITE);
        buttonBackground.setCornerRadius(15);
        buttonBackground.setStroke(1, Color.parseColor("#D2D2D2"));
        button.setBackground(buttonBackground);
        // The text color is reset here too, so a color set before the call is lost; that is why
        // keys from createWhiteButton end up dark grey instead of blue.
        button.setTextColor(Color.parseColor("#5B5B5B"));
    }

    /**
     * Key base for the certificate keyboard: like createWhiteButton but with the default padding
     * kept; applyButtonStyle or a custom drawable then replaces its flat background.
     */
    public static Button createKeyButton(Context context, int buttonID){
        Button button = new Button(context);
        button.setId(buttonID);
        button.setBackgroundColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xff0073c8);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return button;
    }

    /**
     * Builds a full-screen password entry: a rounded card in the upper 60% with a header of logo,
     * prompt and close button and a masked field with a show button, then two keypads of 40% of
     * the height each. The letter keypad starts hidden and the number keypad visible, so only one
     * takes space; the root's BOTTOM gravity keeps the shown keypad at the screen bottom.
     */
    public static LinearLayout createCertPasswordKeyboard(Context context, boolean pageLayout){
        LinearLayout ui = new LinearLayout(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // Unlike createPasswordPage this uses the raw display size, so the layout follows the
        // current orientation.
        int width = wm.getDefaultDisplay().getWidth();
        // The margin around each key is 0.6% of the width, (int)(6.48) = 6 pixels for 1080.
        int keyMargin = (int) (width * 0.006);

        ui.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ui.setBackgroundColor(CodeMapTables.dialogBackgroundColor);
        ui.setGravity(Gravity.BOTTOM);
        ui.setOrientation(LinearLayout.VERTICAL);
        ui.setVisibility(View.VISIBLE);

        LinearLayout inputArea = new LinearLayout(context);
        inputArea.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (height * 0.6)));
        inputArea.setGravity(Gravity.CENTER);

        LinearLayout inputCard = new LinearLayout(context);
        // The card is 20% of the height tall, 384 pixels for 1920, with side margins of 8.7% of
        // the width, 93 pixels each.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.2));
        int cardMargin = (int) (width * 0.087);
        cardParams.setMargins(cardMargin, 0, cardMargin, 0);
        inputCard.setLayoutParams(cardParams);
        inputCard.setOrientation(LinearLayout.VERTICAL);

        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setCornerRadius(25);
        cardBackground.setColor(Color.WHITE);
        cardBackground.setStroke(1, Color.parseColor("#D2D2D2"));
        inputCard.setBackground(cardBackground);

        RelativeLayout cardHeader = new RelativeLayout(context);
        GradientDrawable headerBackground = new GradientDrawable();
        // Only the first four radii, the top-left and top-right corners, are rounded, so the
        // header's bottom edge meets the password area squarely.
        headerBackground.setCornerRadii(new float[]{25.0F, 25.0F, 25.0F, 25.0F, 0.0F, 0.0F, 0.0F, 0.0F});
        headerBackground.setColor(Color.parseColor("#F3F3F3"));
        headerBackground.setStroke(1, Color.parseColor("#D2D2D2"));
        cardHeader.setBackground(headerBackground);

        LinearLayout headerTitle = new LinearLayout(context);
        headerTitle.setGravity(Gravity.CENTER);

        ImageButton logoButton = new ImageButton(context);
        InputStream logoInputStream = null;
        try{
            logoInputStream = context.getAssets().open("CossPages/icons/keyboard/xin_icon.png");
        } catch (IOException e){
            e.printStackTrace();
        }
        Drawable logoDrawable = Drawable.createFromStream(logoInputStream, null);
        logoButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logoButton.setBackground(null);
        logoButton.setImageDrawable(logoDrawable);

        TextView headerText = new TextView(context);
        headerText.setText("请输入证书密码    ");
        headerText.setTextColor(Color.parseColor("#5A5A5A"));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        ImageButton closeButton = new ImageButton(context);
        // The close button carries ID 0x40000001 and the show button 0x40000002, a set no other
        // layout here uses.
        closeButton.setId(0x40000001);
        InputStream closeInputStream = null;
        try{
            closeInputStream = context.getAssets().open("CossPages/icons/keyboard/close_icon.png");
        } catch (IOException e){
            e.printStackTrace();
        }
        Drawable closeDrawable = Drawable.createFromStream(closeInputStream, null);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setBackground(null);
        closeButton.setImageDrawable(closeDrawable);

        // Logo and close icons are each a tenth of the width, 108 pixels; the close is pinned
        // right and the logo with the prompt is centered as one group.
        int headerIconWidth = (int) (width * 0.1);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(headerIconWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(headerIconWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headerTitle.addView(logoButton, logoParams);
        headerTitle.addView(headerText);
        cardHeader.addView(headerTitle, titleParams);
        cardHeader.addView(closeButton, closeParams);

        LinearLayout passwordArea = new LinearLayout(context);
        passwordArea.setGravity(Gravity.CENTER);
        passwordArea.setOrientation(LinearLayout.VERTICAL);

        LinearLayout passwordRow = new LinearLayout(context);
        passwordRow.setGravity(Gravity.CENTER);

        EditText passwordEditText = new EditText(context);
        passwordEditText.setId(0x30000002);
        passwordEditText.setGravity(Gravity.CENTER);
        passwordEditText.setScrollX(5);
        passwordEditText.setScrollY(5);
        passwordEditText.setSingleLine();
        passwordEditText.setMaxEms(10);
        passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // TYPE_CLASS_TEXT with the password variation masks the characters; focus is disabled as
        // in createPasswordPage, whose field has the same ID.
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setFocusable(false);
        passwordEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        passwordEditText.setBackgroundColor(Color.TRANSPARENT);

        ImageButton showPasswordButton = new ImageButton(context);
        showPasswordButton.setId(0x40000002);
        // Each build resets the shared CodeMapTables.passwordVisible flag, so whatever an earlier
        // keyboard left there, a new one starts in the masked state that the input type and show
        // icon express.
        CodeMapTables.passwordVisible = false;
        InputStream showInputStream = null;
        try{
            showInputStream = context.getAssets().open("CossPages/icons/keyboard/show_password.png");
        } catch (IOException e){
            e.printStackTrace();
        }
        Drawable showDrawable = Drawable.createFromStream(showInputStream, null);
        showPasswordButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        showPasswordButton.setBackground(showDrawable);

        // The field, 60% of the width or 648 pixels, and the show button, 8% or 86 pixels, add up
        // to the 734-pixel underline below, 68% of the width.
        passwordRow.addView(passwordEditText, (int) (width * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordRow.addView(showPasswordButton, (int) (width * 0.08), ViewGroup.LayoutParams.WRAP_CONTENT);

        View underline = new View(context);
        underline.setBackgroundColor(CodeMapTables.keyboardBackgroundColor);
        passwordArea.addView(passwordRow);
        passwordArea.addView(underline, (int) (width * 0.68), 2);

        // Weights 1 and 2 with zero heights split the card's height in thirds: a 128-pixel header
        // and a 256-pixel password area for a 384-pixel card.
        inputCard.addView(cardHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        inputCard.addView(passwordArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.0F));
        inputArea.addView(inputCard);
        ui.addView(inputArea);

        // Both keypads get the same size; the GONE letter pad takes no room, so the number pad
        // fills the bottom 40%, 768 pixels for 1920.
        int keypadHeight = (int) (height * 0.4);
        LinearLayout letterKeypad = createLetterKeypad(context, width, keypadHeight, keyMargin);
        LinearLayout numberKeypad = createNumberKeypad(context, width, keypadHeight, keyMargin);
        ui.addView(letterKeypad);
        ui.addView(numberKeypad);
        return ui;
    }

    /**
     * Number pad with ID 0x10000000: a digit column of weight 3 and an action column of weight 1,
     * so for 1080 x 768 the columns are 810 and 270 pixels and each of the four digit rows is 192
     * pixels tall.
     */
    private static LinearLayout createNumberKeypad(Context context, int keypadWidth, int keypadHeight, int keyMargin){
        LinearLayout keypad = new LinearLayout(context);
        keypad.setId(0x10000000);
        keypad.setLayoutParams(new LinearLayout.LayoutParams(keypadWidth, keypadHeight));
        keypad.setBackgroundColor(CodeMapTables.keyboardBackgroundColor);
        keypad.setGravity(Gravity.CENTER);
        keypad.setOrientation(LinearLayout.HORIZONTAL);
        keypad.setVisibility(View.VISIBLE);

        // One LayoutParams object with weight 1 and zero width is handed to every digit key, so
        // keys in a row split it evenly; since they share the object, changing it later changes
        // all of them.
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        keyParams.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);

        LinearLayout digitColumn = new LinearLayout(context);
        digitColumn.setLayoutParams(new LinearLayout.LayoutParams(0, keypadHeight, 3.0F));
        digitColumn.setGravity(Gravity.CENTER);
        digitColumn.setOrientation(LinearLayout.VERTICAL);

        LinearLayout firstRow = createHorizontalLayout(context);
        // Digits 0x30010001 to 0x30010009 fill three rows of three with labels from
        // CodeMapTables.digitMap, the same IDs and map as createPasswordPage's digit row.
        for (int i = 0; i < 3; i++) {
            Button button = createKeyButton(context, 0x30010001 + i);
            button.setText(String.valueOf(CodeMapTables.digitMap.get(0x30010001 + i)));
            applyButtonStyle(button, Color.parseColor("#D2D2D2"));
            firstRow.addView(button, keyParams);
        }
        digitColumn.addView(firstRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

        LinearLayout secondRow = createHorizontalLayout(context);
        for (int i = 0; i < 3; i++) {
            Button button = createKeyButton(context, 0x30010004 + i);
            button.setText(String.valueOf(CodeMapTables.digitMap.get(0x30010004 + i)));
            applyButtonStyle(button, Color.parseColor("#D2D2D2"));
            secondRow.addView(button, keyParams);
        }
        digitColumn.addView(secondRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

        LinearLayout thirdRow = createHorizontalLayout(context);
        for (int i = 0; i < 3; i++) {
            Button button = createKeyButton(context, 0x30010007 + i);
            button.setText(String.valueOf(CodeMapTables.digitMap.get(0x30010007 + i)));
            applyButtonStyle(button, Color.parseColor("#D2D2D2"));
            thirdRow.addView(button, keyParams);
        }
        digitColumn.addView(thirdRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

        // The fourth row holds only 0x3001000A, so with weight 1 alone it spans the whole row,
        // three keys wide.
        LinearLayout fourthRow = createHorizontalLayout(context);
        Button lastDigitButton = createKeyButton(context, 0x3001000A);
        lastDigitButton.setText(String.valueOf(CodeMapTables.digitMap.get(0x3001000A)));
        applyButtonStyle(lastDigitButton, Color.parseColor("#D2D2D2"));
        fourthRow.addView(lastDigitButton, keyParams);
        digitColumn.addView(fourthRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

        LinearLayout actionColumn = new LinearLayout(context);
        actionColumn.setLayoutParams(new LinearLayout.LayoutParams(0, keypadHeight, 1.0F));
        actionColumn.setGravity(Gravity.CENTER);
        actionColumn.setOrientation(LinearLayout.VERTICAL);

        // This delete key uses ID 0x1001000A rather than the letter pad's 0x30000004, so the two
        // can be told apart. Its 110-pixel padding on every side leaves 270 - 12 - 220 = 38 pixels
        // of width for the cropped icon in a 1080-wide layout.
        ImageButton deleteButton = new ImageButton(context);
        deleteButton.setId(0x1001000A);
        GradientDrawable deleteBackground = new GradientDrawable();
        deleteBackground.setShape(GradientDrawable.RECTANGLE);
        deleteBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        deleteBackground.setColor(Color.WHITE);
        deleteBackground.setCornerRadius(15);
        deleteBackground.setStroke(1, Color.parseColor("#A8B2BA"));

        AssetManager assetManager = context.getAssets();
        InputStream deleteInputStream = null;
        try{
            deleteInputStream = assetManager.open("CossPages/icons/keyboard/delete.png");
        } catch (IOException e){
            e.printStackTrace();
        }
        Drawable deleteDrawable = Drawable.createFromStream(deleteInputStream, null);
        deleteButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        deleteButton.setBackground(deleteBackground);
        deleteButton.setImageDrawable(deleteDrawable);
        deleteButton.setPadding(110, 110, 110, 110);
        // Delete and switch take weight 1 each and done weight 2, so done fills half the column:
        // 192, 192 and 384 pixels of a 768-pixel pad, less margins.
        LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F);
        deleteParams.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);
        actionColumn.addView(deleteButton, deleteParams);

        // The ABC key, 0x1001000C, carries no listener here; the pads change only when code
        // holding the returned tree flips their visibility, using the IDs 0x10000000 and
        // 0x30000000.
        Button switchButton = createKeyButton(context, 0x1001000C);
        switchButton.setText("ABC");
        applyButtonStyle(switchButton, Color.parseColor("#D2D2D2"));
        LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F);
        switchParams.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);
        actionColumn.addView(switchButton, switchParams);

        // The done key, 0x1001000B, gets its own filled drawable and white text rather than
        // applyButtonStyle, which would force a white background.
        Button doneButton = createKeyButton(context, 0x1001000B);
        GradientDrawable doneBackground = new GradientDrawable();
        doneBackground.setShape(GradientDrawable.RECTANGLE);
        doneBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        doneBackground.setColor(Color.parseColor("#70C7B4"));
        doneBackground.setCornerRadius(15);
        doneBackground.setStroke(1, Color.parseColor("#D2D2D2"));
        doneButton.setBackground(doneBackground);
        doneButton.setTextColor(Color.WHITE);
        doneButton.setText("完成");
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.0F);
        doneParams.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);
        actionColumn.addView(doneButton, doneParams);

        keypad.addView(digitColumn);
        keypad.addView(actionColumn);
        return keypad;
    }

    /**
     * Letter pad with ID 0x30000000, hidden at creation. Five rows of equal weight each hold six
     * cells of equal weight: three rows of letters, then 123, four letters and delete, then shift,
     * four letters and done. For 1080 x 768 each cell is 180 x 153.6 pixels before the 6-pixel
     * margins.
     */
    private static LinearLayout createLetterKeypad(Context context, int keypadWidth, int keypadHeight, int keyMargin){
        LinearLayout keypad = new LinearLayout(context);
        keypad.setId(0x30000000);
        keypad.setLayoutParams(new LinearLayout.LayoutParams(keypadWidth, keypadHeight));
        keypad.setBackgroundColor(CodeMapTables.keyboardBackgroundColor);
        keypad.setGravity(Gravity.CENTER);
        keypad.setOrientation(LinearLayout.VERTICAL);
        keypad.setVisibility(View.GONE);

        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        keyParams.setMargins(keyMargin, keyMargin, keyMargin, keyMargin);

        LinearLayout firstRow = createHorizontalLayout(context);
        // Letters take IDs 0x30020000 to 0x30020011 over the first three rows, six per row, with
        // labels from CodeMapTables.upperCaseMap.
        for (int i = 0; i < 6; i++) {
            Button button = createKeyButton(context, 0x30020000 + i);
            button.setText(String.valueOf(CodeMapTables.upperCaseMap.get(0x30020000 + i)));
            applyButtonStyle(button, Color.parseColor("#D2D2D2"));
            firstRow.addView(button, keyParams);
        }
        keypad.addView(firstRow, new LinearLayout.LayoutParams(keypadWidth, 0, 1.0F));

        LinearLayout secondRow = createHorizontalLayout(context);
        for (int i = 0; i < 6; i++) {
            Button button = createKeyButton(context, 0x30020006 + i);
            button.setText(String.valueOf(CodeMapTables.upperCaseMap.get(0x30020006 + i)));
            applyButtonStyle(button, Color.parseColor("#D2D2D2"));
            secondRow.addView(button, keyParams);
        }
        keypad.addView(secondRow, new LinearLayout.LayoutParams(keypadWidth, 0, 1.0F));

        LinearLayout thirdRow = createHorizontalLayout(context);
        for (int i = 0; i < 6; i++) {
            Button button = createKeyButton(context, 0x3002000C + i);
            button.setText(String.valueOf(CodeMapTables.upperCaseMap.get(0x3002000C + i)));
            applyButtonStyle(button, Color.parseColor("#D2D2D2"));
            thirdRow.addView(button, keyParams);
        }
        keypad.addView(thirdRow, new LinearLayout.LayoutParams(keypadWidth, 0, 1.0F));

        LinearLayout fourthRow = createHorizontalLayout(context);
        Button switchButton = createKeyButton(context, 0x30000008);
        switchButton.setText("123");
        applyButtonStyle(switchButton, Color.parseColor("#D2D2D2"));
        fourthRow.addView(switchButton, keyParams);
        // After the 123 key, ID 0x30000008, the fourth row continues with letters 0x30020012 to
        // 0x30020015.
        for (int i = 0; i < 4; i++) {
            Button button = createKeyButton(context, 0x30020012 + i);
            button.setText(String.valueOf(CodeMapTables.upperCaseMap.get(0x30020012 + i)));
            applyButtonStyle(button, Color.parseColor("#D2D2D2"));
            fourthRow.addView(button, keyParams);
        }

        // The delete key reuses 0x30000004 from createPasswordPage; its 50-pixel padding keeps the
        // icon centered in a cell about 168 pixels wide.
        ImageButton deleteButton = new ImageButton(context);
        deleteButton.setId(0x30000004);
        GradientDrawable deleteBackground = new GradientDrawable();
        deleteBackground.setShape(GradientDrawable.RECTANGLE);
        deleteBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        deleteBackground.setColor(Color.WHITE);
        deleteBackground.setCornerRadius(15);
        deleteBackground.setStroke(1, Color.parseColor("#D2D2D2"));

        AssetManager assetManager = context.getAssets();
        InputStream deleteInputStream = null;
        try{
            deleteInputStream = assetManager.open("CossPages/icons/keyboard/delete.png");
        } catch (IOException e){
            e.printStackTrace();
        }
        Drawable deleteDrawable = Drawable.createFromStream(deleteInputStream, null);
        deleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        deleteButton.setBackground(deleteBackground);
        deleteButton.setImageDrawable(deleteDrawable);
        deleteButton.setPadding(50, 50, 50, 50);
        fourthRow.addView(deleteButton, keyParams);
        keypad.addView(fourthRow, new LinearLayout.LayoutParams(keypadWidth, 0, 1.0F));

        LinearLayout fifthRow = createHorizontalLayout(context);
        // The shift key keeps the ID 0x30000003 of createPasswordPage but loads its icon from the
        // keyboard subfolder, and its cleared background lets only the icon draw.
        ImageButton shiftButton = new ImageButton(context);
        shiftButton.setId(0x30000003);
        AssetManager shiftAssetManager = context.getAssets();
        InputStream shiftInputStream = null;
        try{
            shiftInputStream = shiftAssetManager.open("CossPages/icons/keyboard/shiftlowercase.png");
        } catch (IOException e){
            e.printStackTrace();
        }
        Drawable shiftDrawable = Drawable.createFromStream(shiftInputStream, null);
        shiftButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        shiftButton.setBackground(null);
        shiftButton.setImageDrawable(shiftDrawable);
        fifthRow.addView(shiftButton, keyParams);
        // The last four letters, 0x30020016 to 0x30020019, complete the 26 letter IDs.
        for (int i = 0; i < 4; i++) {
            Button button = createKeyButton(context, 0x30020016 + i);
            button.setText(String.valueOf(CodeMapTables.upperCaseMap.get(0x30020016 + i)));
            applyButtonStyle(button, Color.parseColor("#D2D2D2"));
            fifthRow.addView(button, keyParams);
        }

        // The done key uses 0x30000005, the ID of createPasswordPage's confirm key, while the
        // number pad's done is 0x1001000B.
        Button doneButton = createKeyButton(context, 0x30000005);
        GradientDrawable doneBackground = new GradientDrawable();
        doneBackground.setShape(GradientDrawable.RECTANGLE);
        doneBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        doneBackground.setColor(Color.parseColor("#70C7B4"));
        doneBackground.setCornerRadius(15);
        doneBackground.setStroke(1, Color.parseColor("#D2D2D2"));
        doneButton.setBackground(doneBackground);
        doneButton.setTextColor(Color.WHITE);
        doneButton.setText("完成");
        fifthRow.addView(doneButton, keyParams);
        keypad.addView(fifthRow, new LinearLayout.LayoutParams(keypadWidth, 0, 1.0F));

        return keypad;
    }

    /**
     * Builds a full-screen view holding a rounded, scrollable text panel and a round close button
     * below it. agreementType 0 shows privacy.txt; any other value shows user.txt. The panel ends
     * up 80% x 71.2% of the display, 864 x 1367 for 1080 x 1920, because the params given to
     * addView replace the 79% x 42% set on it first.
     */
    public static LinearLayout createAgreementDialog(Context context, int agreementType){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int width = wm.getDefaultDisplay().getWidth();

        LinearLayout ui = new LinearLayout(context);
        ui.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        ui.setGravity(Gravity.CENTER);
        ui.setOrientation(LinearLayout.VERTICAL);
        ui.setVisibility(View.VISIBLE);

        LinearLayout contentPanel = new LinearLayout(context);
        contentPanel.setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.79), (int) (height * 0.42)));
        contentPanel.setGravity(Gravity.CENTER);
        contentPanel.setBackgroundColor(Color.WHITE);
        contentPanel.setOrientation(LinearLayout.VERTICAL);
        contentPanel.setVisibility(View.VISIBLE);

        GradientDrawable panelBackground = new GradientDrawable();
        // Eight radii round all four corners by 25 pixels; the drawable replaces the white color
        // set above and adds a 1-pixel outline.
        panelBackground.setCornerRadii(new float[]{25.0F, 25.0F, 25.0F, 25.0F, 25.0F, 25.0F, 25.0F, 25.0F});
        panelBackground.setColor(Color.parseColor("#F3F3F3"));
        panelBackground.setStroke(1, Color.parseColor("#D2D2D2"));
        contentPanel.setBackground(panelBackground);

        // A ScrollView holds one child; scrollContent is that child and holds the agreement text,
        // so long text scrolls inside the panel.
        ScrollView scrollView = new ScrollView(context);
        contentPanel.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // built but never added to the layout
        TextView titleView = new TextView(context);
        titleView.setText("用户及隐私协议");
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setGravity(Gravity.CENTER);

        TextView agreementView = new TextView(context);
        agreementView.setId(0x30000010);
        agreementView.setMovementMethod(ScrollingMovementMethod.getInstance());
        String agreementText;
        try{
            // The privacy asset is opened and its heading set first; for a nonzero type both the
            // stream and the heading are then replaced by the user agreement ones, and only the
            // last stream opened is read.
            InputStream agreementStream = context.getAssets().open("privacy.txt");
            agreementView.setText(Html.fromHtml("<p style=\"text-align:center\"><strong>个人信息保护政策</strong></p>\n"));
            if (agreementType != 0) {
                agreementStream = context.getAssets().open("user.txt");
                agreementView.setText(Html.fromHtml("<p style=\"text-align:center\"><strong>用户服务协议</strong></p>\n"));
            }
            // Reads into a buffer sized by available() and decodes it with the platform default
            // charset, UTF-8 on Android.
            byte[] buffer = new byte[agreementStream.available()];
            agreementStream.read(buffer);
            agreementStream.close();
            agreementText = new String(buffer);
        } catch (Exception e){
            // If an open or read fails the body becomes empty and the view keeps whichever heading
            // was set before the failure: none if privacy.txt cannot be opened, the privacy
            // heading if user.txt cannot.
            e.printStackTrace();
            agreementText = "";
        }
        // append keeps the HTML-rendered heading and adds the plain body after it; setText here
        // would drop the heading.
        agreementView.append(agreementText);
        agreementView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        agreementView.setTextColor(0xff666666);

        LinearLayout.LayoutParams agreementParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins of 4% of the width, 43 pixels for 1080, go on the left, top and right only.
        int agreementMargin = (int) (width * 0.04);
        agreementParams.setMargins(agreementMargin, agreementMargin, agreementMargin, 0);
        scrollContent.addView(agreementView, agreementParams);

        new LinearLayout(context).setGravity(Gravity.CENTER);

        AssetManager assetManager = context.getAssets();
        InputStream closeInputStream = null;
        try{
            closeInputStream = assetManager.open("CossPages/icons/btn_close_circle.png");
        } catch (Exception e){
            // without the icon the button gets no background
        }

        ImageButton closeButton = new ImageButton(context);
        closeButton.setId(0x30000009);
        Drawable closeDrawable = Drawable.createFromStream(closeInputStream, null);
        // setBackground right after replaces the transparent color, so the close icon, stretched
        // to the square, is what shows; a failed asset read leaves no background.
        closeButton.setBackgroundColor(0x00ffffff);
        closeButton.setBackground(closeDrawable);

        // The close button is 6.67% of the width square, 72 pixels for 1080, and a top margin of
        // the same size separates it from the panel.
        int closeSize = (int) (width * 0.0667);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeSize, closeSize);
        closeParams.setMargins(0, closeSize, 0, 0);
        // Panel, margin and button take 1367 + 72 + 72 = 1511 of 1920 pixels, centered vertically
        // by the root's gravity.
        ui.addView(contentPanel, new LinearLayout.LayoutParams((int) (width * 0.8), (int) (height * 0.712)));
        ui.addView(closeButton, closeParams);
        return ui;
    }
}
