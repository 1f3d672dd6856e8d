package com.briletix.medview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框
 */
public class CustomProgressDialog extends ProgressDialog {
    public CustomProgressDialog(Context context) {
        super(context);
    }
}
