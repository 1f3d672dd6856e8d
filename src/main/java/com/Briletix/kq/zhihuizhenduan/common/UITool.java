/*
 * Keeps at most one blocking wait dialog at a time in a static field, tied to the Activity that
 * owns it. showProcessDialog first hides any existing dialog. It then builds a non-cancelable
 * dialog from a layout and remembers its message TextView, so UpdateData can change the text while
 * the dialog shows. hideProcessDialog dismisses only when the caller is the owner, then clears
 * both static references.
 */
package com.briletix.kq.zhihuizhenduan.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briletix.kq.zhihuizhenduan.R;

public class UITool
{
    private final static String TAG="UITool==>";
    private static Dialog mProcessDialog=null;//wait
    public interface ConfirmDialogCallback
    {
        void onOk();
        void onCancel();
    }

    public static void showProcessDialog(Activity activity, String Message)
    {
        // Passes the existing dialog's own owner, so the owner check in hideProcessDialog always
        // matches and the old dialog is dismissed even when another Activity asks; with no dialog
        // it only resets the fields.
        hideProcessDialog(mProcessDialog!=null ? mProcessDialog.getOwnerActivity() : activity);
        try
        {
            mProcessDialog=new Dialog(activity, R.style.ConfirmDialog);
            mProcessDialog.setCancelable(false);
            mProcessDialog.setOwnerActivity(activity);
            LayoutInflater mInflater=LayoutInflater.from(activity);
            View v=mInflater.inflate(R.layout.layout_process_dailog, null);
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			mProcessDialog.setContentView(v);
            TxtWaitTime = v.findViewById(R.id.tv_message);
            TxtWaitTime.setText(Message);
			mProcessDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(TAG,"showProcessDialog fail");
            // On failure the field is set to null, so a later hideProcessDialog finds no dialog to
            // dismiss.
            mProcessDialog=null;
        }
    }

    public static void hideProcessDialog(Activity activity)
    {
        try
        {
            if(mProcessDialog!=null)
            {
                // A caller that is not the owner leaves the dialog and both fields untouched,
                // because this return skips the reset at the end.
                if(mProcessDialog.getOwnerActivity()!=activity)
                {
                    return;
                }
                try
                {
                    mProcessDialog.dismiss();
                }catch (Exception e){ e.printStackTrace();}
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d(TAG,"hideProcessDialog fail");
        }
        // Reached after a dismissal, after a failed dismissal, or when no dialog existed.
        mProcessDialog=null;
        TxtWaitTime= null;
    }

    private static  class ConfirmDialog extends  Dialog
    {
        public  boolean ok=false;

        public ConfirmDialog(Context context, int themeResId)
        {
            super(context, themeResId);
        }
    }

    /**
     * Message view of the current wait dialog; it is null after hideProcessDialog.
     */
    public static TextView TxtWaitTime;
    /**
     * Does nothing when no wait dialog's text view is held.
     */
    public static void UpdateData(String Message)
    {
        if(TxtWaitTime!=null)
        {
            TxtWaitTime.setText(Message);
        }
    }
}
