/*
 * Adapts a list of UnitData to a ListView using the platform's one-line row, writing each unit's
 * name into the row's text1.
 */
package com.example.luckymorning.englishpractise.first;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.entity.UnitData;

import java.util.List;

/**
 * Rows of the home page's unit list, each showing the unit's name.
 */
public class MyAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so the rows follow this list after notifyDataSetChanged.
     */
    private List<UnitData> list;

    public MyAdapter(Context context, List<UnitData> list) {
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
        // The position doubles as the row id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a missing row is inflated; a recycled view already holds text1 from
        // simple_list_item_1.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(i).getName());
        return view;
    }
}
