package com.example.luckymorning.englishpractise.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A card stack: dragging the top card more than a third of the width to one side takes it out of
 * the adapter's list and tells the listener which side; a shorter drag puts it back.
 */
public class SwipeCardRecyclerView extends RecyclerView {
    private ItemRemovedListener removedListener;
    private float downX;
    private final int touchSlop;

    public SwipeCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemovedListener(ItemRemovedListener removedListener) {
        this.removedListener = removedListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
        }
        // A move past the touch slop takes the touch from the card's own controls; a shorter one
        // stays a tap on them.
        return e.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0
                && Math.abs(e.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View top = getChildAt(getChildCount() - 1);
        if (top == null) {
            return false;
        }
        float dx = e.getX() - downX;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                top.setTranslationX(0);
                if (Math.abs(dx) > getWidth() / 3f && e.getAction() == MotionEvent.ACTION_UP) {
                    ((SwipeCardAdapter<?>) getAdapter()).removeTopItem();
                    if (removedListener != null) {
                        if (dx < 0) {
                            removedListener.onLeftRemoved();
                        } else {
                            removedListener.onRightRemoved();
                        }
                    }
                }
                break;
        }
        return true;
    }
}
