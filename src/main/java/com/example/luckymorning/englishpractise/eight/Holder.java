/*
 * Holds the views of one word card, looked up once in the constructor so MyAdapter can set text
 * and click listeners on a recycled card without searching its layout again.
 */
package com.example.luckymorning.englishpractise.eight;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.R;

class Holder extends RecyclerView.ViewHolder {
    TextView tvShowWord;
    TextView tvYinBiao;
    TextView tvShowTip;
    TextView tvUnKnown;
    TextView tvNext;
    ImageView ivShowTip;

    public Holder(View v) {
        super(v);
        tvShowWord = (TextView) v.findViewById(R.id.tvShowWords);
        tvYinBiao = (TextView) v.findViewById(R.id.tvYinBiao);
        tvShowTip = (TextView) v.findViewById(R.id.tvShowTip);
        // tvUnKnown is bound to the view tvNoKnown and tvNext to tvNextWord.
        tvUnKnown = (TextView) v.findViewById(R.id.tvNoKnown);
        tvNext = (TextView) v.findViewById(R.id.tvNextWord);
        ivShowTip = (ImageView) v.findViewById(R.id.ivShowTip);
    }
}
