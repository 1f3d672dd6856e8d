/*
 * Builds dialogs in code. There is one wait dialog for the whole process, kept in a static field,
 * plus one-button and two-button message dialogs whose buttons report to an optional callback.
 * Showing a new wait dialog always closes the previous one first. Hiding acts only when the caller
 * is the activity that owns the current wait dialog. Every dialog is built non-cancelable, so back
 * presses and taps outside leave it open until a button or code closes it.
 */
package com.briletix.yunwulibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * 会议库的对话框：等待框（全局只保留一个）、确定框、确认框。对话框在代码里搭建，不用布局文件。
 */
public class UITool
{
    private static Dialog mProcessDialog=null;//wait
    /**
     * Public so callers can change the wait text while the dialog is up; it is set to null
     * whenever the held wait dialog is released.
     */
    public static TextView TxtWaitTime;

    public interface ConfirmDialogCallback
    {
        void onOk();
        void onCancel();
    }

    public static void showProcessDialog(Activity activity, String Message)
    {
        if(mProcessDialog!=null)
        {
            // The old dialog's own owner is passed in, so the ownership check in hideProcessDialog
            // always passes and the previous wait dialog is dismissed before being replaced.
            hideProcessDialog(mProcessDialog.getOwnerActivity());
        }
        TxtWaitTime=new TextView(activity);
        TxtWaitTime.setPadding(40, 40, 40, 40);
        TxtWaitTime.setText(Message);
        mProcessDialog=new AlertDialog.Builder(activity).setView(TxtWaitTime).setCancelable(false).create();
        // The owner is recorded so hideProcessDialog can tell which activity opened this wait
        // dialog.
        mProcessDialog.setOwnerActivity(activity);
        mProcessDialog.show();
    }

    public static void hideProcessDialog(Activity activity)
    {
        if(mProcessDialog!=null)
        {
            //别的页面的等待框不关
            if(mProcessDialog.getOwnerActivity()!=activity)
            {
                // Returning here keeps both the dialog and TxtWaitTime, so a call from another
                // activity leaves the current wait dialog fully in place.
                return;
            }
            mProcessDialog.dismiss();
        }
        // Also reached when no dialog is held, so a second hide just clears the fields again.
        mProcessDialog=null;
        TxtWaitTime=null;
    }

    //只有确定按钮的提示框
    public static Dialog showOkDialog(Activity activity, String Message, final ConfirmDialogCallback callback, String OkText)
    {
        AlertDialog dialog=new AlertDialog.Builder(activity).setMessage(Message).setCancelable(false)
                .setPositiveButton(OkText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null callback is allowed; the button then only closes the dialog.
                        if(callback!=null)
                            callback.onOk();
                    }
                }).create();
        dialog.show();
        // The shown dialog is returned so the caller can dismiss it, since the user cannot cancel
        // it.
        return dialog;
    }

    public static Dialog showConfirmDialog(Activity activity, String Message, ConfirmDialogCallback callback)
    {
        // Fills the two button labels from the library's string resources.
        return showConfirmDialog(activity, Message, callback, activity.getString(R.string.SureMess), activity.getString(R.string.CancelMess));
    }

    //确定、取消两个按钮的确认框
    public static Dialog showConfirmDialog(Activity activity, String Message, final ConfirmDialogCallback callback, String OkText, String CancelText)
    {
        AlertDialog dialog=new AlertDialog.Builder(activity).setMessage(Message).setCancelable(false)
                .setPositiveButton(OkText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if(callback!=null)
                            callback.onOk();
                    }
                })
                .setNegativeButton(CancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Cancel is reported separately from OK; with a null callback either
                        // button only closes the dialog.
                        if(callback!=null)
                            callback.onCancel();
                    }
                }).create();
        dialog.show();
        return dialog;
    }
}
