/*
 * Lays out every adapter item on each layout pass, each centred in the RecyclerView at its
 * measured size. Later items are added after earlier ones, so the last item is drawn on top of the
 * stack.
 */
package com.example.luckymorning.englishpractise.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the cards out as a stack in the middle of the view, the last item of the list on top.
 */
public class SwipeCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Everything attached is scrapped so the pass can rebuild the whole stack;
        // getViewForPosition returns the scrapped views again.
        detachAndScrapAttachedViews(recycler);
        // There is no scrolling or culling: every item is attached on every pass.
        for (int position = 0; position < getItemCount(); position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            // Centring example: a card 300 px wide in a view 1080 px wide gets left = (1080 - 300)
            // / 2 = 390.
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
        }
    }
}
