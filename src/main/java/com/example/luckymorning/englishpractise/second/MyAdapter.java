/*
 * Adapter over the SecondData list owned by Main2Activity, drawing rows in alternating left and
 * right layouts with a random background image. getItemViewType returns the position itself, so
 * onCreateViewHolder picks the layout from its parity. onBindViewHolder sets the name and image
 * and, when a listener is set, routes taps and long presses on the name to it with the bound
 * position.
 */
package com.example.luckymorning.englishpractise.second;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.entity.SecondData;

import java.util.List;
import java.util.Random;

public class MyAdapter extends RecyclerView.Adapter<Holder> {
    private Context context;
    private List<SecondData> list;
    private OnItemClickListener itemClickListener;

    /**
     * Twelve background drawables; one is picked at random on each bind, so a row's image can
     * change whenever it is rebound.
     */
    private int[] images = {
            R.drawable.list1, R.drawable.list2, R.drawable.list3, R.drawable.list4,
            R.drawable.list5, R.drawable.list6, R.drawable.list7, R.drawable.list8,
            R.drawable.list9, R.drawable.list10, R.drawable.list11, R.drawable.list12,
    };


    public MyAdapter(Context context, List<SecondData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the position, which feeds the parity rule below and gives each position
        // its own type, so a holder is reused only for the same position.
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // For example position 3 gives 3 % 2 = 1 and the right-hand layout; position 4 gives 0 and
        // the left-hand one.
        switch (viewType % 2) {// 偶数用左侧布局，奇数用右侧布局
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.activity_main2_item_left,
                        parent, false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.activity_main2_item_right,
                        parent, false);
                break;
        }

        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        // nextInt(images.length) yields 0 to 11, always a valid index into the array.
        holder.ivShowBg.setImageResource(images[new Random().nextInt(images.length)]);

        // 点击事件绑定
        final int pos = position;
        // Listeners are attached only if setItemClickListener ran before binding; Main2Activity
        // sets it before attaching the adapter.
        if (itemClickListener != null) {
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the position captured at bind time.
                    itemClickListener.onItemClick(v, pos);
                }
            });

            holder.tvName.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemClickListener.onItemLongClick(v, pos);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so changes made by Main2Activity take effect once it
        // calls a notify method.
        return list.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public boolean onItemLongClick(View view, int position);
    }

    // 设置点击事件
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
