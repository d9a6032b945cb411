package com.example.luckymorning.englishpractise.util;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of a card stack. It keeps the list it is given, so that a SwipeCardRecyclerView can take
 * the top card, the last item, out of it.
 */
public abstract class SwipeCardAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<?> list;

    public SwipeCardAdapter(List<?> list) {
        this.list = list;
    }

    void removeTopItem() {
        list.remove(list.size() - 1);
        notifyDataSetChanged();
    }
}
