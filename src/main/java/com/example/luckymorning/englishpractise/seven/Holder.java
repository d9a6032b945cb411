/*
 * Holds the views of one row in the unit word list: the editable text and its edit and delete
 * icons. They are looked up once per inflated row, so the adapter can bind and wire them without
 * searching again.
 */
package com.example.luckymorning.englishpractise.seven;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.luckymorning.englishpractise.R;

class Holder extends RecyclerView.ViewHolder {
    EditText etContent;
    ImageView ivDelete;
    ImageView ivEdite;

    public Holder(View itemView) {
        super(itemView);
        etContent= (EditText) itemView.findViewById(R.id.etContent);
        ivEdite=(ImageView)itemView.findViewById(R.id.ivEdite);
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        ivDelete=(ImageView)itemView.findViewById(R.id.ivDelete);
    }
}
