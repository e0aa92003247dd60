/*
 * ViewPager for boot ads that watches every touch in dispatchTouchEvent, before children or paging
 * see it. It tells the touch listener when a finger goes down, and again when it lifts or the
 * gesture is cancelled. It reports a tap on the current page when the finger moved less than the
 * touch slop. setNoScroll(true) stops paging but still lets taps through.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 开机广告轮播：报告按下与抬起，轻点时回调当前页位置，可禁止滑动
 */
public class RootAdsViewPager extends ViewPager {
    private boolean noScroll = false;
    /**
     * Where the current gesture started; used on lift to tell a tap from a swipe.
     */
    private float downX, downY;
    private OnPagerItemClickListener itemClickListener;
    private OnPagerTouchListener touchListener;

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setOnRootAdsPagerItemClickListener(OnPagerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnPagerTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (touchListener != null) {
                    touchListener.onPagerTouch(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onPagerTouch(false);
                }
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Example: with a slop of 24, down at (100,200) and up at (110,205) is a tap,
                // while up at (140,200) is a swipe and reports nothing. A cancel never reports a
                // tap.
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                    itemClickListener.onPagerItemClick(getCurrentItem());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onPagerTouch(false);
                }
                break;
        }
        // Every event still goes through normal dispatch, so swiping and child views keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts while noScroll is set, so the pager never takes a drag away from its
        // children.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 禁止滑动时仍消费事件，以便收到抬起
        return noScroll || super.onTouchEvent(ev);
    }

    public interface OnPagerItemClickListener {
        void onPagerItemClick(int position);
    }

    public interface OnPagerTouchListener {
        void onPagerTouch(boolean touching);
    }
}
