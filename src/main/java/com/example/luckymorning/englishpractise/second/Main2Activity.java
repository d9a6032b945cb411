/*
 * Shows the signed-in user's word lists (UnitData rows) with the user's icon, name and total word
 * count, and lets the user add, rename and delete lists. onCreate finds the views, builds the
 * adapter over the shared list, then loads data; onResume reloads it again through initValue. A
 * long press stores the row's unit id and position, which the rename and delete handlers then act
 * on, while a tap opens Main7Activity for that unit. Without a current user the screen switches to
 * LoginActivity. Back closes the add and menu overlays before leaving.
 */
package com.example.luckymorning.englishpractise.second;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.SecondData;
import com.example.luckymorning.englishpractise.entity.StaticVar;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.entity.Word;
import com.example.luckymorning.englishpractise.login.LoginActivity;
import com.example.luckymorning.englishpractise.seven.Main7Activity;
import com.example.luckymorning.englishpractise.util.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class Main2Activity extends AppCompatActivity {
    private ImageView ivUserIcon;
    private TextView tvUserName, tvCount, tvSearch;
    private LinearLayout layoutMenu, layoutAdd;
    private EditText etContent, etAddContent;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private List<SecondData> list;

    /**
     * Set by a long press; id of the UnitData row that the rename and delete buttons act on.
     */
    private int chooseUnitId;
    /**
     * Adapter position of that row, used to update the shown list in place.
     */
    private int choosPosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸状态栏的效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 布局延伸到状态栏下，并设置透明状态栏
            Window window = getWindow();
            // Clears translucency and lets the layout extend under a transparent status bar that
            // the window draws itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_main2);

        // Order matters: initRecycler creates the list and adapter that initValue clears and
        // fills.
        initView();
        initRecycler();
        initValue();

    }

    private void initView() {
        ivUserIcon = (ImageView) findViewById(R.id.civUserIcon);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvCount = (TextView) findViewById(R.id.tvCount);
        layoutMenu = (LinearLayout) findViewById(R.id.layoutMenu);
        layoutAdd = (LinearLayout) findViewById(R.id.layoutAdd);

        etContent = (EditText) findViewById(R.id.etContent);
        etAddContent = (EditText) findViewById(R.id.etAddContent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    public void clickCancle(View view) {//取消
        layoutMenu.setVisibility(View.GONE);
        layoutAdd.setVisibility(View.GONE);
    }

    public void clickOk(View view) {//修改list名(更新)

        // Loads the long-pressed list by id, renames it to the edited text and writes it back
        // under the same id.
        UnitData data = DataSupport.find(UnitData.class, chooseUnitId);
        data.setName(etContent.getText().toString());// 更改名称
        data.update(chooseUnitId);

        layoutMenu.setVisibility(View.GONE);

        // 实时更新一下，无需再次查询
        list.get(choosPosition).setName(data.getName());
        adapter.notifyItemChanged(choosPosition);
    }

    public void clickDel(View view) {//删除list(删除)
        // 清除配音文件
        MyUtil.deleteFolderFile(StaticVar.fileHomePath + "/" + chooseUnitId, true);

        //清除单词数据
        DataSupport.deleteAll(Word.class, "unitId=" + chooseUnitId);

        //清除数据
        UnitData data = DataSupport.find(UnitData.class, chooseUnitId);
        data.delete();

        // The row is removed with an animation, then initValue rebuilds the list and recomputes
        // the total, which drops the deleted words.
        list.remove(choosPosition);
        adapter.notifyItemRemoved(choosPosition);

        layoutMenu.setVisibility(View.GONE);

        initValue();
    }

    private void initValue() {

        // 用户数据
        DBUser user = DBUser.getCurrentDBUser();
        // Without a current user the screen hands over to LoginActivity; the return stops the null
        // user from being used below.
        if (user == null)//判断是否登录
        {

            Intent intent = new Intent(Main2Activity.this, LoginActivity.class);
            startActivity(intent);
            finish();//没有登录，跳转到登录页面
            return;
        } else {
            Glide.with(this).load(user.getUserIconUrl()).into(ivUserIcon);
            tvUserName.setText(user.getUserName());
        }

        // 总计词汇
        List<UnitData> unitDatas = DataSupport.where("userId=" +// 获取用户拥有的Unit
                user.getId()).find(UnitData.class);
        // Sums Word counts across the user's units; for example two lists with 10 and 5 words show
        // "累计 15 词".
        int count = 0;
        for (UnitData unitData : unitDatas) {
            count += DataSupport.where("unitId=" + unitData.getId()).count(Word.class);// 获取该unit下的词汇数量
        }
        tvCount.setText("累计 " + count + " 词");

        // 过滤item的显示数据
        list.clear();

        // 获取当前DBUser所有的list
        List<UnitData> dataList = DataSupport.where("userId = ?",
                String.valueOf(DBUser.getCurrentDBUser().getId())).find(UnitData.class);
        for (UnitData unitData : dataList) {
            SecondData data = new SecondData();
            data.setName(unitData.getName());
            data.setUnitId(unitData.getId());
            list.add(data);
        }

        // update it
        adapter.notifyDataSetChanged();
    }

    private void initRecycler() {
        // The single list instance shared with the adapter; every later change goes through it.
        list = new ArrayList<SecondData>();
        adapter = new MyAdapter(this, list);
        adapter.setItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Main2Activity.this, Main7Activity.class);
                // The unit id is passed to Main7Activity as a String extra under the key "unitId".
                intent.putExtra("unitId", String.valueOf(list.get(position).getUnitId()));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                etContent.setText(list.get(position).getName());
                layoutMenu.setVisibility(View.VISIBLE);
                chooseUnitId = list.get(position).getUnitId();
                choosPosition = position;

                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    public void addUnit(View view) {
        // 保存数据
        UnitData data = new UnitData();
        data.setDate(new Date());
        // The text is saved as typed; empty input gives a list with an empty name.
        data.setName(etAddContent.getText().toString());
        data.setUserId(DBUser.getCurrentDBUser().getId());
        data.save();


        // 保存完成的后续操作
        // 1.大集合数据更新
        SecondData secondData = new SecondData();
        secondData.setName(data.getName());
        // Read after save(), which assigns the row id, so the new row can later be renamed,
        // deleted or opened.
        secondData.setUnitId(data.getId());
        list.add(secondData);
        // Only the new last row is inserted; the word total is not recomputed, as a new list holds
        // no words.
        adapter.notifyItemInserted(list.size() - 1);
        // 2.显示更新
        layoutAdd.setVisibility(View.GONE);
        etAddContent.setText("");
    }

    public void addClick(View view) {//添加list
        layoutAdd.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {

        // 取消增加弹出层
        if (layoutAdd.getVisibility() == View.VISIBLE) {
            layoutAdd.setVisibility(View.GONE);
        }

        // 取消长按弹出层
        else if (layoutMenu.getVisibility() == View.VISIBLE) {
            layoutMenu.setVisibility(View.GONE);
        }

        // 退出软件
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置数据
        initValue();
    }
}
