/*
 * RecyclerView adapter over suggested words. Each row is inflated from activity_search_item and
 * shows k and v. A tap on the row passes the row's position to the listener, if one is set.
 */
package com.example.luckymorning.englishpractise.six;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.entity.SuggestWordData;

import java.util.List;

/**
 * Suggestion rows: the word and its meaning. A tapped row is reported with its position.
 */
public class MyAdapter extends RecyclerView.Adapter<Holder> {
    private Context context;
    private List<SuggestWordData> list;
    /**
     * May stay null, and then taps do nothing. Because the click handler reads this field at tap
     * time, setting it after binding still works for rows already shown.
     */
    private OnItemClickListener itemClickListener;

    public MyAdapter(Context context, List<SuggestWordData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.activity_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvK.setText(list.get(position).getK());
        holder.tvV.setText(list.get(position).getV());
        // The position is fixed when the row is bound, so rows must be bound again for it to
        // follow changes to the list.
        final int pos = position;
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * position indexes the same list that was given to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
