/*
 * Builds a vertical grid cell with a title TextView above a MedGLVideoView. initView creates a new
 * video view, while initviewByVideo adopts one supplied by the caller. Both set the renderer's
 * drawing size and the view's layout to the cell height minus 80 pixels, and store the full height
 * in the inherited height field. One of the two init methods must run before getMshowview or
 * getMshowname return anything but null.
 */
package com.briletix.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MedGridVideoItem extends MedGridViewItem {
	private String mshowname;
	private MedGLVideoView mshowview;
	
	private Context mcontext; 
	
	public MedGLVideoView getMshowview() {
		return mshowview;
	}
	public String getMshowname() {
		return mshowname;
	}
	public MedGridVideoItem(Context context) {
		super(context);
		mcontext = context;
		setOrientation(LinearLayout.VERTICAL);
		
	}

	public void initView(String name, int height, int width){
		
		mshowname = name;
		// The full cell height goes to the inherited field while the video gets 80 less; for
		// example 400 gives a 320-pixel-tall video under the 60-pixel title.
		this.height = height;
		
		TextView titleText = new TextView(mcontext);
		titleText.setText(name);
		titleText.setSingleLine(true);
		titleText.setTextColor(Color.WHITE);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setHeight(60);
		titleText.setTextSize(16);
		addView(titleText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The constructor arguments are passed as zeros here; the renderer size is set right after
		// construction.
		MedGLVideoView videoView = new MedGLVideoView(mcontext, 0, 0, 0);
		videoView.mMyRenderer.SetShowWH(width, height - 80);
		
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(width, height-80);
		// The 15-pixel padding is taken from inside the width and height given in par, not added
		// to them.
		videoView.setPadding(15, 15, 15, 15);
		
		addView(videoView, par);
		mshowview = videoView;
	}
	
	public MedGridVideoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
	}
	public void initviewByVideo(String name, MedGLVideoView videoView, int windowheight, int windowwidth){
		mshowname = name;
		// The view is stored as given, so it must not already have a parent, since addView below
		// rejects a child that is attached elsewhere.
		mshowview = videoView;
		height = windowheight;
		
		TextView titleText = new TextView(mcontext);
		titleText.setText(name);
		titleText.setSingleLine(true);
		titleText.setTextColor(Color.WHITE);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setHeight(60);
		titleText.setTextSize(16);
		addView(titleText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		videoView.mMyRenderer.SetShowWH(windowwidth,  windowheight - 80);
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(windowwidth,  windowheight-80);
		videoView.setPadding(15, 15, 15, 15);
		
		addView(videoView, par);
	}
	
}
