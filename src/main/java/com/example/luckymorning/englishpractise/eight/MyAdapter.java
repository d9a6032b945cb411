/*
 * Binds each EightData card to a Holder view and turns the card's three buttons into calls on the
 * registered OnItemClickListener, passing the card's position. It reads the same list object that
 * Main8Activity changes, and the activity calls notifyDataSetChanged after each change so every
 * card is bound again with current positions. The list is also passed to SwipeCardAdapter through
 * super.
 */
package com.example.luckymorning.englishpractise.eight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.entity.EightData;
import com.example.luckymorning.englishpractise.util.SwipeCardAdapter;

import java.util.List;

public class MyAdapter extends SwipeCardAdapter<Holder> {
    private Context context;
    private List<EightData> list;
    private OnItemClickListener itemClickListener;

    /**
     * The list is kept by reference, so items the caller adds or removes are seen on the next
     * bind.
     */
    public MyAdapter(Context context, List<EightData> list) {
        super(list);
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.activity_main8_item, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EightData data = list.get(position);
        holder.tvShowWord.setText(data.getWords());
        // Until the card is flagged, the tip view shows a prompt to tap for the meaning instead of
        // the fetched meanings.
        if (data.isShowTip()) {
            holder.tvShowTip.setText(data.getContent());
        } else {
            holder.tvShowTip.setText("点击查看词义");
        }
        // Listeners report the position the holder had when it was bound, so a change to the list
        // needs a rebind before clicks report the new positions.
        final int pos = position;
        // Listeners are set again on every bind because holders are recycled across cards;
        // itemClickListener is called without a null check, so it must be set before any click.
        holder.ivShowTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onShowTipClick(view, pos);
            }
        });

        holder.tvUnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onUnKnownClick(view, pos);
            }
        });

        holder.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onNextClick(view, pos);
            }
        });
        // The phonetic is set on every bind and holds whatever searchWord stored for the card.
        holder.tvYinBiao.setText(data.getYinBiao());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Implemented by Main8Activity; each callback gets the position from the clicked card's last
     * bind.
     */
    public interface OnItemClickListener {
        /**
         * 下一个
         *
         * @param view
         * @param position
         */
        void onNextClick(View view, int position);

        /**
         * 不认识
         *
         * @param view
         * @param position
         */
        void onUnKnownClick(View view, int position);

        /**
         * 显示词义
         *
         * @param view
         * @param position
         */
        void onShowTipClick(View view, int position);
    }
}
