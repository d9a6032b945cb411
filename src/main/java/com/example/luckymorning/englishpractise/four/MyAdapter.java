/*
 * Adapts a list of FourData to a ListView using the platform's two-line row: the unit name goes in
 * text1 and the word count in text2.
 */
package com.example.luckymorning.englishpractise.four;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.entity.FourData;

import java.util.List;

/**
 * Rows of the unit picker, each showing the unit's name and word count.
 */
public class MyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so the rows follow this list after notifyDataSetChanged.
     */
    private List<FourData> list;

    public MyAdapter(Context context, List<FourData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Only a missing row is inflated. simple_list_item_2 supplies text1 and text2; a count
            // of 12 is written as "12 词".
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(i).getUnitName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(list.get(i).getWordCount() + " 词");
        return view;
    }
}
