/*
 * A LinearLayout base for grid cells that only carries public sizing fields; the comments below
 * describe how isMatchParent, height, isHeiEqualWid and radio pick a cell's height.
 */
package com.briletix.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MedGridViewItem extends LinearLayout {

	public int isMatchParent = 0;
	// 如果isMatchParent设置了1，此参数即为显示时的高度
	public int height = 0;
	// 当height为0,isMatchParent设置为0时，isHeiEqualWid有效
	public int isHeiEqualWid = 0;
	// 当height为0,isMatchParent为0，isHeiEqualWid无效，此changdu与宽之比
	// 例 1:1, 1.4:1
	public float radio = 1;
	public int isFooter = 0;

	public MedGridViewItem(Context context) {
		super(context);
	}
	public MedGridViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
