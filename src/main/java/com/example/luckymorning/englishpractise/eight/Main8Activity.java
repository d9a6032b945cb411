/*
 * Runs flash-card practice over the current user's units, loading one unit's words from LitePal
 * into a card list that MyAdapter shows in a SwipeCardRecyclerView. Card buttons call back through
 * the adapter: next removes the card, unknown moves it to the front, and the tip button fetches
 * the word's Youdao dictionary page and parses meanings and phonetic with Jsoup on OkHttp's
 * thread. Lookups write into the card's data and post to the handler, which rebinds the list on
 * the main thread. Emptying a unit or a swipe removal loads the next unit until the last one,
 * where only an exit dialog remains.
 */
package com.example.luckymorning.englishpractise.eight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.EightData;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.entity.Word;
import com.example.luckymorning.englishpractise.util.ItemRemovedListener;
import com.example.luckymorning.englishpractise.util.SwipeCardLayoutManager;
import com.example.luckymorning.englishpractise.util.SwipeCardRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.litepal.crud.DataSupport;

public class Main8Activity extends AppCompatActivity {

    /**
     * Cards of the current unit; this same list object is handed to MyAdapter, so changes made
     * here show after a notify.
     */
    private List<EightData> list;
    private SwipeCardRecyclerView recyclerView;
    private MyAdapter adapter;

    private OkHttpClient okHttpClient;
    private boolean isClick = false;
    /**
     * 当前的单元，默认为0
     */
    private int currentUnit = 0;
    /**
     * Number of units the current user owns, counted again on each initValue; when currentUnit
     * equals it there is no next unit.
     */
    private int totalUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.rgb(243, 229, 192)); //这里设置了statusbar的颜色
        }
        setContentView(R.layout.activity_main8);
        // initRecycler must run before initValue, which clears the list and notifies the adapter
        // that initRecycler creates.
        initView();
        initRecycler();
        initValue();
    }

    private void initView() {
        recyclerView = (SwipeCardRecyclerView) findViewById(R.id.recyclerview);
    }

    private void initValue() {
        // Raised first, so the first call turns 0 into 1 and reads unit index 0; each later call
        // moves one unit on.
        currentUnit++;
        // Cards of the previous unit are dropped before the new ones are added.
        list.clear();
        // Units are fetched again for the current user id on each call, and the one used is picked
        // by its position in this result.
        List<UnitData> unitDatas = DataSupport
                .where("userId=" + DBUser.getCurrentDBUser().getId())
                .find(UnitData.class);
        totalUnit = unitDatas.size();
        // With no units only a toast is shown; currentUnit stays raised and the list stays empty.
        if (totalUnit == 0) {
            Toast.makeText(this, "当前并未创建单元", Toast.LENGTH_LONG).show();
            return;
        }
        List<Word> wordList = DataSupport
                .where("unitId=" + unitDatas.get(currentUnit - 1).getId())
                .find(Word.class);
        Iterator<Word> iterator = wordList.iterator();
        while (iterator.hasNext()) {
            Word word = iterator.next();
            // Each card starts with only the keyword; meanings and phonetic are filled in later by
            // searchWord.
            EightData data = new EightData(word.getKeyword());
            list.add(data);
        }
        // An empty unit gets a toast and no notify.
        if (list.size() == 0) {
            Toast.makeText(this, "单元《" + unitDatas.get(currentUnit - 1).getName() + "》并未添加单词", Toast.LENGTH_LONG).show();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求网络获取单词信息
     *
     * @param position
     */
    private void searchWord(final int position) {
        // The card is kept, not its position, which changes when cards are removed or moved.
        final EightData data = list.get(position);
        // The client is made on the first lookup and reused for later ones.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        // The request fetches the word's dictionary web page, whose HTML is parsed below.
        Request request = new Request.Builder()
                .url("http://dict.youdao.com/w/" + data.getWords())
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A later tap on the tip looks the word up again.
                data.setShowTip(false);
                // onFailure runs on OkHttp's thread, so the view refresh is posted to the handler.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing runs on the OkHttp background thread. Only the card's data changes here,
                // and the view refresh goes through the handler.
                if (response.code() == 200) {
                    Document document = null;
                    try {
                        document = Jsoup.parse(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An unreadable body is handled like a network failure, which clears the
                        // tip flag.
                        onFailure(call, e);
                        return;
                    }
                    // Only the first meaning block on the page is used.
                    Elements div = document.select("div.trans-container").eq(0);
                    Log.i("TGA", "div:\n" + div.toString());
                    Elements lis = div.select("li");
                    String content = "";
                    int count = 0;
                    // At most three meanings are kept, one per line; a fourth item adds "..." and
                    // stops the loop. Five items a to e give "a\nb\nc\n...".
                    for (Element li : lis) {
                        count++;
                        if (count == 4) {
                            content += "...";
                            break;
                        } else {
                            content += li.text() + "\n";
                        }
                    }
                    Elements div2 = document.select("div.baav").eq(0);
                    Elements span = div2.select("span.phonetic").eq(0);
                    // The phonetic text is shown with a "uk " prefix, e.g. "uk [kæt]". A page with
                    // no meanings or phonetic leaves them empty.
                    data.setYinBiao("uk " + span.text());
                    data.setContent(content);
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    // Any other status only closes the response; the card's data and tip flag stay
                    // as they were.
                    response.close();
                }
            }
        });
    }

    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and may
     * touch the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The card may have moved or gone since its lookup began, so all are rebound.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void initRecycler() {
        // list and adapter are created together here and share one list object.
        list = new ArrayList<>();
        adapter = new MyAdapter(this, list);
        /**
         * 设置子项点击监听
         */
        adapter.setItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onNextClick(View view, int position) {
                isClick = false;
                // Removing a card shifts the positions of those after it, hence the full notify.
                list.remove(position);
                adapter.notifyDataSetChanged();
                // The unit's last card opens the dialog that offers the next unit.
                if (list.size() == 0) {
                    showAlertDialog();
                }
            }

            @Override
            public void onUnKnownClick(View view, int position) {
                // The card is cleared of its tip, put at index 0, and then the last element is
                // removed; when the tapped card sits at the last index, [a, b, c] with c tapped
                // becomes [c, a, b].
                EightData data = list.get(position);
                data.setShowTip(false);
                list.add(0, data);
                list.remove(list.size() - 1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onShowTipClick(View view, int position) {
                // The flag is set before the request goes out, so further taps while the lookup is
                // pending start no second request; onFailure clears it again.
                if (!list.get(position).isShowTip()) {
                    Toast.makeText(Main8Activity.this, "显示中文啦", Toast.LENGTH_SHORT).show();
                    list.get(position).setShowTip(true);
                    searchWord(position);
                }
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // SwipeCardLayoutManager lays out the cards, and removals by swipe are reported through
        // the listener below.
        recyclerView.setLayoutManager(new SwipeCardLayoutManager());
        recyclerView.setAdapter(adapter);
        // Both swipe directions do the same: load the next unit, or show the last-unit dialog when
        // none is left.
        recyclerView.setRemovedListener(new ItemRemovedListener() {
            @Override
            public void onRightRemoved() {
                if (currentUnit == totalUnit) {
                    showAlertDialogTips();
                } else {
                    Toast.makeText(Main8Activity.this, "下一个单元", Toast.LENGTH_SHORT).show();
                    isClick = false;
                    initValue();
                }
            }

            @Override
            public void onLeftRemoved() {
                if (currentUnit == totalUnit) {
                    showAlertDialogTips();
                } else {
                    Toast.makeText(Main8Activity.this, "下一个单元", Toast.LENGTH_SHORT).show();
                    isClick = false;
                    initValue();
                }
            }
        });
    }

    /**
     * 显示最后一个单元完成的提示信息
     */
    private void showAlertDialogTips() {
        // Offers exit only; the dialog stays cancelable, so dismissing it leaves the user on this
        // screen.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("这是最后一个单元了")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * 显示对话框
     */
    private void showAlertDialog() {
        // Shown when the last card of a unit is removed with next; setCancelable(false) forces a
        // choice between exit and the next unit.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该单元已经完毕")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setPositiveButton("下一单元", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Same last-unit check as in the swipe listeners.
                        if (currentUnit == totalUnit) {
                            showAlertDialogTips();
                        } else {
                            Toast.makeText(Main8Activity.this, "下一个单元", Toast.LENGTH_SHORT).show();
                            isClick = false;
                            initValue();
                        }


                    }
                })
                .setCancelable(false).create().show();
    }
}
