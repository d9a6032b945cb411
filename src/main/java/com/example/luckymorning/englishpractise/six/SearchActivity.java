/*
 * Looks up English words as the user types. Each text change in the input posts that text to a
 * suggestion endpoint. The JSON reply, parsed with Gson, refills the suggestion list on the main
 * thread, and the handler then shows or hides the list. Tapping a suggestion fetches a dictionary
 * page for that word, pulls the list items out of the first div.trans-container with Jsoup, and
 * hands the text to the handler, which shows the word with its meanings. Network callbacks run off
 * the main thread, so every view change goes through the handler or runOnUiThread.
 */
package com.example.luckymorning.englishpractise.six;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.base.BaseActivity;
import com.example.luckymorning.englishpractise.entity.SuggestData;
import com.example.luckymorning.englishpractise.entity.SuggestWordData;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SearchActivity extends BaseActivity {
    private EditText etContent;
    private TextView tvCancle, tvClear, tvKey, tvValue;
    private RecyclerView recyclerView;

    /**
     * Shared with the adapter; it is changed only on the main thread, and each change is followed
     * by a handler refresh.
     */
    private List<SuggestWordData> list;
    private MyAdapter adapter;

    /**
     * Created by whichever request runs first and reused for later calls.
     */
    private OkHttpClient okHttpClient;
    /**
     * The word of the latest lookup. It is set before the request is sent and shown as the heading
     * when the result message arrives.
     */
    private String keyWord;

    /**
     * When false, the next text change is skipped instead of fetching suggestions. The item click
     * clears it before writing the chosen word into the input, so that change does not reopen the
     * list.
     */
    private boolean isAuto = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置状态栏颜色
            getWindow().setStatusBarColor(Color.rgb(243, 229, 192));
        }
        setContentView(R.layout.activity_search);

        initView();
        initRecycler();
        addClickListener();
    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.etContent);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
        tvClear = (TextView) findViewById(R.id.tvClear);
        tvKey = (TextView) findViewById(R.id.tvKey);
        tvValue = (TextView) findViewById(R.id.tvValue);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    private void initRecycler() {
        list = new ArrayList<>();
        adapter = new MyAdapter(this, list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
    }

    private void addClickListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A skipped change resets the flag, so only one change is ignored.
                if (!isAuto) {
                    isAuto = true;
                } else {
                    // A request goes out on every change, including the empty text left by the
                    // clear button.
                    getSuggestion(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etContent.setText("");
                tvKey.setText("");
                tvValue.setText("");
            }
        });

        adapter.setItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The word is read before list.clear(), because the position indexes the list.
                searchWord(list.get(position).getK());
                list.clear();
                // Message 0 makes the handler hide the now-empty list and refresh the adapter.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);

                isAuto = false;
                // Writes keyWord, which searchWord has just set to the chosen suggestion.
                etContent.setText(keyWord);

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
            }
        });
    }

    private void searchWord(String keyword) {
        tvKey.setText("");
        // The loading text stays until message 1 replaces it; a failed request only shows a toast.
        tvValue.setText("加载中...");

        keyWord = keyword;
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        Request request = new Request.Builder().url("http://dict.youdao.com/w/" + keyword).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToastShort("网络异常，加载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Responses other than 200 are closed unread, which leaves the loading text in
                // place.
                if (response.code() == 200) {

                    // Only the first matching div is read. Each li inside it becomes one line, so
                    // items "n. apple" and "n. fruit" give "n. apple\nn. fruit\n".
                    Document doc = Jsoup.parse(response.body().string());
                    Element div = doc.select("div.trans-container").first();
                    // Stays empty when the page has no such div, so the word is shown with a blank
                    // meaning.
                    String content = "";
                    // 页面中没有释义时不解析
                    if (div != null) {
                        Log.i("TGA", "div:\n" + div.toString());
                        Elements lis = div.select("li");
                        for (Element li : lis) {
                            content += li.text() + "\n";

                        }
                    }

                    // The result goes through the handler because this callback does not run on
                    // the main thread.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = content;
                    handler.sendMessage(msg);
                } else {
                    response.close();
                }
            }
        });
    }

    private void getSuggestion(String keyword) {
        // 百度搜索建议接口，POST，http://fanyi.baidu.com/sug，kw:"word"
        // 输入要匹配的词汇返回建议列表
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        // The typed text is sent as a form field named kw.
        RequestBody post = new FormBody.Builder().add("kw", keyword).build();
        Request request = new Request.Builder().url("http://fanyi.baidu.com/sug").post(post).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // Message -1 shows the failure reason in a long toast.
                msg.what = -1;
                msg.obj = "failure:" + e.getMessage();
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    final SuggestData data = gson.fromJson(response.body().string(), SuggestData.class);
                    // The list is changed on the main thread, where the adapter reads it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-zero errno clears the list instead of filling it, which hides
                            // the list when message 0 is handled.
                            if (data.getErrno() != 0) {
                                list.clear();
                            } else {
                                list.clear();
                                for (SuggestWordData word : data.getData()) {
                                    list.add(word);
                                }
                            }

                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there. Message 0 matches
     * the list's visibility to its size and refreshes the adapter, 1 shows keyWord with the
     * meaning in msg.obj, and -1 shows msg.obj in a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    tvKey.setText(keyWord);
                    tvValue.setText(msg.obj.toString());
                    break;
                case -1:
                    Toast.makeText(SearchActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
}
