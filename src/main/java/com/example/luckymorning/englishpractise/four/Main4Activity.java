/*
 * Screen where the user picks a unit and playback settings, then hands them back to the calling
 * activity as a result. onCreate binds views and click handlers and highlights the default
 * choices. onResume, through initValue, loads the user and their units with word counts, or sends
 * the user to login if there is none. The settings live in fields changed by clicks and text
 * watchers. The Ok handler checks them, copies them into a PlayConfig, and returns it as the
 * "data" extra with RESULT_OK. The isShow flag tracks the unit picker so that Back closes it
 * before leaving the screen.
 */
package com.example.luckymorning.englishpractise.four;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.FourData;
import com.example.luckymorning.englishpractise.entity.PlayConfig;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.entity.Word;
import com.example.luckymorning.englishpractise.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class Main4Activity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivUserIcon;
    private TextView tvUserName, tvCount;
    private TextView tvAutoPlay, tvManPlay, tvOrder, tvUnOrder;
    private List<FourData> list;
    private MyAdapter adapter;
    private ListView listView;
    /**
     * These defaults are what updateView highlights and what Ok sends if the user changes nothing.
     */
    private int playModel = 0;
    private int playOrder = 0;
    private int playDelay = 6;
    private int playCount = 1;
    private EditText etDelay, etPlayCount;
    private TextView tvChoose, tvWordCount, tvCancle, tvOk;
    /**
     * A value of -1 means no unit has been chosen yet, and Ok refuses it.
     */
    private int playDanYuanId = -1;
    /**
     * The same config object is filled and sent on each successful Ok.
     */
    private PlayConfig config = new PlayConfig();
    private LinearLayout layoutUnit;
    /**
     * This is true while the layoutUnit picker is open; the picker is opened by tvChoose and
     * closed by a row tap or by Back.
     */
    private boolean isShow=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //  清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //  布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //  添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //  设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_main4);

        // initView must run first because the next two calls use the views it binds. The data is
        // loaded later, in onResume.
        initView();
        addClickListner();
        updateView();


    }

    private void initView() {
        ivUserIcon = (ImageView) findViewById(R.id.civUserIcon);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvAutoPlay = (TextView) findViewById(R.id.tvAutoPlay);
        tvManPlay = (TextView) findViewById(R.id.tvManPlay);
        tvOrder = (TextView) findViewById(R.id.tvOrder);
        tvUnOrder = (TextView) findViewById(R.id.tvUnOrder);
        etDelay = (EditText) findViewById(R.id.etDelay);
        etPlayCount = (EditText) findViewById(R.id.etPlayCount);
        tvChoose = (TextView) findViewById(R.id.tvChoose);
        tvWordCount = (TextView) findViewById(R.id.tvWordCount);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvOk = (TextView) findViewById(R.id.tvOk);
        listView = (ListView) findViewById(R.id.lvUnit);
        layoutUnit = (LinearLayout) findViewById(R.id.layoutUnit);

        layoutUnit.setVisibility(View.GONE);
    }

    /**
     * When no user is found, this opens LoginActivity and finishes. The early return keeps
     * user.getId() from being reached.
     */
    private void initValue() {
        DBUser user = DBUser.getCurrentDBUser();
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        } else {
            Glide.with(this).load(user.getUserIconUrl()).into(ivUserIcon);
            tvUserName.setText(user.getUserName());
        }

        if (list == null) {
            list = new ArrayList<>();
        }
        // The same list is cleared and refilled so the adapter, which holds it, shows the new
        // rows.
        list.clear();
        int size = 0;

        List<UnitData> unitDatas = DataSupport.where("userId=" + user.getId()).find(UnitData.class);


        for (UnitData data : unitDatas) {
            // Each unit gets its own count query, and the counts are summed. For example, units
            // with 10 and 15 words give a total of 25.
            int temp = DataSupport.where("unitId=" + data.getId()).count(Word.class);
            size += temp;
            FourData fourData = new FourData();
            fourData.setUnitId(data.getId());
            fourData.setUnitName(data.getName());
            fourData.setWordCount(temp);
            list.add(fourData);
        }

        if (adapter == null) {
            adapter = new MyAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        tvCount.setText("累计 " + size + " 词");


    }

    private void addClickListner() {
        tvAutoPlay.setOnClickListener(this);
        tvManPlay.setOnClickListener(this);
        tvUnOrder.setOnClickListener(this);
        tvChoose.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        etDelay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A cleared field becomes 0 rather than throwing, and the Ok check then rejects 0.
                if (charSequence.toString().isEmpty()) {
                    playDelay = 0;
                } else {
                    playDelay = Integer.parseInt(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etPlayCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()) {
                    playCount = 0;
                } else {
                    playCount = Integer.parseInt(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                layoutUnit.setVisibility(View.GONE);
                // Position i indexes the same list the adapter shows, so the name, id and count
                // all come from the tapped row.
                tvChoose.setText(list.get(i).getUnitName()+"(点击更改)");
                playDanYuanId=list.get(i).getUnitId();
                tvWordCount.setText(String.valueOf(list.get(i).getWordCount()));
                // Scrolling back to the top means the next time the picker opens it starts at the
                // first unit.
                listView.smoothScrollToPosition(0);
                isShow=false;

                Log.i("TGA",getLocalClassName()+"\n"+"unitId;"+config.getPlayDanYuanId());
            }
        });
    }

    private void updateView() {
        // The selected option gets the blue background and its partner turns transparent. Mode and
        // order are each handled as a pair.
        if (playModel == 0) {
            tvAutoPlay.setBackgroundColor(Color.rgb(54, 152, 215));
            tvManPlay.setBackgroundColor(Color.TRANSPARENT);
        } else {
            tvAutoPlay.setBackgroundColor(Color.TRANSPARENT);
            tvManPlay.setBackgroundColor(Color.rgb(54, 152, 215));
        }

        if (playOrder == 0) {
            tvOrder.setBackgroundColor(Color.rgb(54, 152, 215));
            tvUnOrder.setBackgroundColor(Color.TRANSPARENT);
        } else {
            tvOrder.setBackgroundColor(Color.TRANSPARENT);
            tvUnOrder.setBackgroundColor(Color.rgb(54, 152, 215));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAutoPlay:
                playModel = 0;
                updateView();
                break;
            case R.id.tvManPlay:
                playModel = 1;
                updateView();
                break;
            case R.id.tvOrder:
                playOrder = 0;
                updateView();
                break;
            case R.id.tvUnOrder:
                playOrder = 1;
                updateView();
                break;
            case R.id.tvChoose:
                isShow=true;
                layoutUnit.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCancle:
                // The caller receives no config.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tvOk:
                // The checks run in order: unit, then delay, then count. The first one that fails
                // shows a toast and leaves the screen open.
                if (playDanYuanId == -1) {
                    Toast.makeText(this, "请选择单元", Toast.LENGTH_LONG).show();
                    break;
                }
                if (playDelay <= 0) {
                    Toast.makeText(this, "延时最小为1", Toast.LENGTH_LONG).show();
                    break;
                }
                if (playCount <= 0) {
                    Toast.makeText(this, "播放次数最小为1", Toast.LENGTH_LONG).show();
                    break;
                }
                config.setPlayDanYuanId(playDanYuanId);
                config.setPlayDelay(playDelay);
                config.setPlayModel(playModel);
                config.setPlayOrder(playOrder);
                config.setPlayCount(playCount);

                Intent intent=new Intent();
                // This works because PlayConfig is Serializable.
                intent.putExtra("data",config);

                setResult(RESULT_OK,intent);

                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the picker is open, Back only closes it and resets its scroll. A second Back
        // leaves the screen.
        if(isShow){
            layoutUnit.setVisibility(View.GONE);
            listView.smoothScrollToPosition(0);
            isShow=false;
        }else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads the user, the units and the total on every resume, including the first.
        initValue();
    }
}
