/*
 * Caches the tvShowWords TextView of a RecyclerView row so binding code can set word text without
 * repeated lookups.
 */
package com.example.luckymorning.englishpractise.recyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.R;

class Holder extends RecyclerView.ViewHolder {
    TextView tvShowWords;

    public Holder(View itemView) {
        super(itemView);

        tvShowWords = (TextView) itemView.findViewById(R.id.tvShowWords);

    }
}
