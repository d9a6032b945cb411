/*
 * Shows and edits the words stored for one unit. onCreate reads the unit id from the Intent,
 * builds the views and an adapter over a shared list, then loads that unit's Word rows into the
 * list as SevenData entries. Adding, toggling and deleting rows go through MyAdapter, which
 * changes both the list and the database. onPause writes each row's text back to its Word and
 * deletes rows left empty. initRecycler must run before addClickListener and initValue, because
 * both use the list and adapter it creates.
 */
package com.example.luckymorning.englishpractise.seven;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.config.ConfigActivity;
import com.example.luckymorning.englishpractise.entity.SevenData;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.entity.Word;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

// 主页数据的添加、修改与删除
public class Main7Activity extends AppCompatActivity {
    private ImageView ivBack, ivAdd,ivSetting;
    private RecyclerView recyclerView;
    private List<SevenData> list;
    private MyAdapter adapter;

    /**
     * Kept as the raw extra string. It is parsed to an int in initValue and passed on unchanged to
     * the settings screen.
     */
    private String unitId;
    /**
     * The unit record loaded in initValue; its id is stored on every word added with the add
     * button.
     */
    private UnitData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏颜色
            getWindow().setStatusBarColor(Color.rgb(243,229,192));
        }
        setContentView(R.layout.activity_main7);

        // 获取Unit数据
        unitId = getIntent().getStringExtra("unitId");
        initView();
        initRecycler();
        addClickListener();

        // Runs last, so the list and adapter already exist when rows are appended.
        initValue();
    }

    // 获取数据，并添加到list上
    private void initValue() {
        // 获取UnitData
        data = DataSupport.find(UnitData.class, Integer.parseInt(unitId));

        // 查询数据库中匹配unitId的内容,并查询数据填充到页面上
        List<Word> wordList = DataSupport.where("unitId = " + data.getId()).find(Word.class);
        // 遍历匹配current unit的list
        for (Word word : wordList) {
            // Loaded rows are built from the word id and keyword only; rows created by addData are
            // the ones explicitly marked as editing.
            list.add(new SevenData(word.getId(), word.getKeyword()));
        }
        adapter.notifyDataSetChanged();

        DataSupport.findAll(Word.class);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivSetting=(ImageView)findViewById(R.id.ivSetting);
    }

    private void initRecycler() {
        list = new ArrayList<>();
        adapter = new MyAdapter(this, list);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void addClickListener() {
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns off editing on the current last row before appending, so only the new row
                // is open; the check skips this on an empty list, where the index would be -1.
                if (list.size() != 0) {
                    list.get(list.size() - 1).setEditing(false);
                    adapter.notifyItemChanged(list.size() - 1);
                }

                adapter.addData(data.getId());

                // Scrolls to list.size(), one past the index of the row just added: with 4 rows,
                // the new row sits at 3 and the target is 4.
                recyclerView.smoothScrollToPosition(list.size());
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Positions passed here come from the tag each row's EditText carries, which
        // onBindViewHolder sets.
        adapter.setItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onEditeClick(View view, int position) {
                adapter.changeState(position);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                adapter.deleteData(position);
            }
        });

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Main7Activity.this, ConfigActivity.class);
                intent.putExtra("unitId",unitId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        int count = 0;
        // An explicit Iterator lets empty rows be removed while the list is walked; removing
        // through the list itself would throw ConcurrentModificationException.
        Iterator<SevenData> iterator = list.iterator();
        while (iterator.hasNext()) {
            SevenData data = iterator.next();
            Word w = DataSupport.find(Word.class, data.getWordId());
            // A row with text overwrites its Word's keyword. An empty row is removed from both the
            // list and the database.
            if (!data.getContent().isEmpty()) {
                w.setKeyword(data.getContent());
                w.save();
            } else {
                // 删除
                iterator.remove();
                count--;
                Log.i("TGA", "删除数据库，position：" + count + "|id:" + w.getId());
                w.delete();
            }
            count++;
        }
        // Refreshes the view so it matches the trimmed list.
        adapter.notifyDataSetChanged();

        super.onPause();
    }
}
