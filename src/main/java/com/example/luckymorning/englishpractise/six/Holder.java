/*
 * Holds a suggestion row's two text views and the row view itself, found once when the row is
 * inflated.
 */
package com.example.luckymorning.englishpractise.six;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.R;

class Holder extends RecyclerView.ViewHolder {
    TextView tvK;
    TextView tvV;
    View view;

    public Holder(View itemView) {
        super(itemView);
        tvK = (TextView) itemView.findViewById(R.id.tvK);
        tvV = (TextView) itemView.findViewById(R.id.tvV);
        view = itemView;
    }
}
