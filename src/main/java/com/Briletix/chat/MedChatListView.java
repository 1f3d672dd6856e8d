/*
 * Detects a pull-down gesture. On touch down it records the finger's Y and whether the list is at
 * its top. On touch up it checks that the list is still at the top and that the finger moved down
 * more than 60 dp. The event always continues to ListView, so scrolling and row clicks work as
 * usual.
 */
package com.briletix.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 聊天消息列表：停在顶部时向下拉，松手后通过 InChatListListener.onLoadMore 加载更早的消息；
 * LoadingEnable 为 false（没有更多历史消息）时不再加载。数据变化后的重新布局通知 HandleDataChanged。
 */
public class MedChatListView extends ListView
{
	/** 是否还能加载更早的消息，由 ChatListUtils.AddHistory 设置 */
	public boolean LoadingEnable=true;
	public InChatListListener mChatListListener=null;
	private float mDownY;
	private boolean mTopOnDown;
	//下拉多少才加载（dp）
	private static final int PullDistanceDp=60;

	public MedChatListView(Context context)
	{
		super(context);
	}
	public MedChatListView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	}
	public MedChatListView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
	}

	/**
	 * 在 dispatchTouchEvent 里看手势，行里的控件先收到按下时也不会漏掉。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if(ev.getActionMasked()==MotionEvent.ACTION_DOWN)
		{
			mDownY=ev.getY();
			mTopOnDown=IsAtTop();
		}
		else if(ev.getActionMasked()==MotionEvent.ACTION_UP)
		{
			// Converts dp to pixels; for example, at density 3 the threshold is 180 px.
			float pullDistance=PullDistanceDp*getResources().getDisplayMetrics().density;
			if(LoadingEnable&&mChatListListener!=null&&mTopOnDown&&IsAtTop()&&ev.getY()-mDownY>pullDistance)
			{
				mChatListListener.onLoadMore();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void handleDataChanged()
	{
		super.handleDataChanged();
		if(mChatListListener!=null) mChatListListener.HandleDataChanged();
	}

	private boolean IsAtTop()
	{
		// The list is at its top when the first item is visible and its top edge is not scrolled
		// above the list padding; an empty list counts as being at the top.
		return getFirstVisiblePosition()==0&&(getChildCount()==0||getChildAt(0).getTop()>=getListPaddingTop());
	}
}
