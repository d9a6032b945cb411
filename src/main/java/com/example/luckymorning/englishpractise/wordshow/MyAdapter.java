/*
 * Tag-cloud adapter that builds a new TextView for a word, with text size 18 sp, on every getView
 * call.
 */
package com.example.luckymorning.englishpractise.wordshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moxun.tagcloudlib.view.TagsAdapter;

import java.util.List;

/**
 * One text tag per word of the cloud.
 */
public class MyAdapter extends TagsAdapter {
    private List<String> list;

    /**
     * The context is not kept, since getView receives one on each call.
     */
    public MyAdapter(Context context, List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        TextView textView = new TextView(context);
        textView.setText(list.get(position));
        textView.setTextSize(18);
        return textView;
    }
}
