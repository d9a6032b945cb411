/*
 * Keeps references to the name TextView and background ImageView of one list row; MyAdapter in
 * this package fills both and attaches the tap and long-press listeners to tvName.
 */
package com.example.luckymorning.englishpractise.second;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.R;

class Holder extends RecyclerView.ViewHolder {
    TextView tvName;
    ImageView ivShowBg;
    public Holder(View itemView) {
        super(itemView);

        tvName = (TextView) itemView.findViewById(R.id.tvName);
        ivShowBg= (ImageView) itemView.findViewById(R.id.ivShowBg);
    }
}
