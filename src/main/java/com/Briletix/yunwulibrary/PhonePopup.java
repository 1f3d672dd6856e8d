/*
 * Shows a list of strings in a focusable, wrap-content popup. Tapping a row reports its position
 * to the listener and then closes the popup.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class PhonePopup extends PopupWindow {
    private Context mContext;
    View contentView;
    private ArrayList<String> list;
    //回调接口
    private InPhonePopupListener mInPhonePopupListener;

    public PhonePopup(Context context, ArrayList<String> data, InPhonePopupListener mInPhonePopupListener) {
        super(context);
        this.mContext = context;
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setOutsideTouchable(true);
        // The transparent background drawable set next is needed on platform versions before API
        // 23 for outside touches to dismiss the popup. Because it is fully transparent, it adds no
        // visible backdrop.
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        contentView = LayoutInflater.from(this.mContext).inflate(R.layout.popup_phone, null, false);
        this.setContentView(contentView);
        this.mInPhonePopupListener = mInPhonePopupListener;
        // initData must run before initView, which reads list, and data must not be null.
        initData(data);
        initView();
    }


    public void initData(ArrayList<String> data) {
        this.list = data;
    }

    public void initView() {
        ListView listView = (ListView) contentView.findViewById(R.id.List_popup);
        // The adapter gets an array copy of the list, so later changes to the caller's list do not
        // show in this popup.
        String[]列表数据文字 = (String[]) list.toArray(new String[list.size()]);
        // 构建字符串适配器，需要三个参数：上下文，子项布局文件，参数数据
        ArrayAdapter<String> 列表适配器 = new ArrayAdapter<String>(
                this.mContext, // 上下文
                R.layout.popup_list_item, // 子项Item的布局文件
                列表数据文字); // 字符串参数数据

        // 给ListView加载字符串适配器
        listView.setAdapter(列表适配器);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row's index in the data list. The popup is dismissed after the
                // listener runs, and also when no listener is set.
                if (mInPhonePopupListener != null)
                    mInPhonePopupListener.OnItemClick(position);
                PhonePopup.this.dismiss();
            }
        });
    }
}
