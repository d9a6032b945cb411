/*
 * Binds the shared SevenData list to editable rows and keeps it in step with the Word table. A
 * text watcher copies what is typed into a row back into that row's SevenData. addData saves an
 * empty Word and appends a row in edit mode, deleteData removes both the Word and the row, and
 * changeState flips a row between editable and read-only. Each row's EditText carries its current
 * position as a tag, and every listener reads that tag to find its entry.
 */
package com.example.luckymorning.englishpractise.seven;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.entity.SevenData;
import com.example.luckymorning.englishpractise.entity.Word;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyAdapter extends RecyclerView.Adapter<Holder> {
    private Context context;
    private List<SevenData> list;

    private OnItemClickListener itemClickListener;

    public MyAdapter(Context context, List<SevenData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.activity_main7_item, parent, false);
        final Holder holder = new Holder(view);
        // Listeners are attached only if setItemClickListener was called before rows are created.
        // The text watcher is inside this check too, so without a listener typed text is not
        // copied back into the list.
        if (itemClickListener != null) {
            holder.ivEdite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onEditeClick(v, (Integer) holder.etContent.getTag());
                }
            });
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDeleteClick(v, (Integer) holder.etContent.getTag());
                }
            });

            holder.etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // onBindViewHolder sets the tag before calling setText. The text set while
                    // binding is therefore written back to the same entry, not to the row the
                    // holder showed before.
                    list.get((Integer) holder.etContent.getTag()).setContent(holder.etContent.getText().toString());
                }
            });
        }
        return holder;
    }

    // 初始化焦点所在位置及内容
    private boolean isAddNew = false;
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SevenData data = list.get(position);
        holder.etContent.setTag(position);
        holder.etContent.setText(data.getContent());
        // Disabled rows cannot be typed into. Only editing rows are enabled, take focus and get
        // the cursor placed after the last character.
        holder.etContent.setEnabled(data.isEditing());

        if (data.isEditing()) {
            holder.etContent.requestFocus();
            holder.etContent.setSelection(data.getContent().length());
        }

        if (isAddNew && position == list.size() - 1) {
            holder.etContent.setFocusable(true);
            holder.etContent.setFocusableInTouchMode(true);
            holder.etContent.requestFocus();

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            isAddNew = false;
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // 写入数据库,获取词汇在数据库中的索引
    public void addData(int unitId) {
        isAddNew = true;
        Word word = new Word();
        word.setDate(new Date());
        word.setUnitId(unitId);
        word.setKeyword("");
        // Saving first gives the Word its database id, which the new SevenData needs so onPause
        // and deleteData can find the Word again.
        word.save();

        SevenData data = new SevenData();
        data.setWordId(word.getId());
        data.setEditing(true);
        list.add(data);

        // The row is inserted at the end, so onBindViewHolder sees isAddNew with position equal to
        // list.size() - 1.
        notifyItemInserted(list.size() - 1);
    }

    // 删除数据库中数据与list中的数据
    public void deleteData(int position) {
        try{
            Word w = DataSupport.find(Word.class, list.get(position).getWordId());
            w.delete();
        }catch (Exception ex){
            Log.i("TGA","数据库查找删除失败！");
        }

        // The row is removed even if the database lookup or delete failed. A full refresh follows
        // so every remaining row is rebound with its shifted position tag.
        list.remove(position);
        notifyDataSetChanged();
    }

    // 点击操作变化当前item的状态
    public void changeState(int position) {
        if (list.get(position).isEditing()) {
            list.get(position).setEditing(false);
        } else {
            list.get(position).setEditing(true);
        }
        notifyItemChanged(position);
    }

    public interface OnItemClickListener {
        void onEditeClick(View view, int position);

        void onDeleteClick(View view, int position);
    }
}
