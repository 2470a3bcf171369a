/*
 * Remembers where a touch went down and compares each later move event against it. Only the X axis
 * is checked, so vertical movement alone never triggers interception here.
 */
package com.android.renfu.app.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *
 * 描     述：横向滑动超过10像素时拦截触摸事件
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float mDownX = 0;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP){

		}
		else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Raw screen coordinates are used. For example, down at 100 and a move to 111 gives 11
			// and the gesture is taken; a move to 109 falls through to the ViewPager's own check.
			if (Math.abs(ev.getRawX() - mDownX) > 10)
				return true;
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getRawX();
		}
		return super.onInterceptTouchEvent(ev);
	}


}
