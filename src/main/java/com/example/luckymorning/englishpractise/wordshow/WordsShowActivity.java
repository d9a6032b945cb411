/*
 * Shows up to twenty of the current user's saved words in a tag cloud. When one is tapped, it
 * fetches the word's meaning and UK and US phonetics from a web dictionary page and plays its
 * pronunciation. onCreate finds the views, loads the word list and wires the listeners, in that
 * order. A tap sets isShowTip, opens the tip panel and starts an asynchronous lookup whose
 * response is parsed off the main thread and posted back to fill the panel. A later touch on the
 * cloud or the back key empties the panel and clears the flag, and one MediaPlayer serves every
 * playback until onDestroy releases it.
 */
package com.example.luckymorning.englishpractise.wordshow;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.base.BaseActivity;
import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.entity.Word;
import com.moxun.tagcloudlib.view.TagCloudView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.litepal.crud.DataSupport;

public class WordsShowActivity extends BaseActivity {
    private TagCloudView tagCloudView;
    private LinearLayout layoutTip;
    private TextView tvWord;
    private TextView tvUk,tvUsa,tvTip;
    private List<String> list;
    private MyAdapter adapter;
    private OkHttpClient okHttpClient;
    /**
     * True while the tip panel is open. Clicks start a lookup only while it is false, and touch or
     * back resets it.
     */
    private boolean isShowTip=false;
    /**
     * Reused for every pronunciation. Its completion listener resets it and its prepared listener
     * starts it.
     */
    private MediaPlayer mediaPlayer=new MediaPlayer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.WHITE);
        }

        setContentView(R.layout.activity_words_show);
        // initValue sets the cloud's adapter, so it needs the views that initView has already
        // found.
        initView();
        initValue();
        addClickListener();
    }

    private void initView() {
        tagCloudView=(TagCloudView) findViewById(R.id.tcvShowWord);
        layoutTip=(LinearLayout) findViewById(R.id.layoutTip);
        tvWord=(TextView) findViewById(R.id.tvWord);
        tvUk=(TextView) findViewById(R.id.tvUk);
        tvUsa=(TextView) findViewById(R.id.tvUSA);
        tvTip=(TextView) findViewById(R.id.tvTip);
    }

    private void initValue() {
        List<String> lists=new ArrayList<>();
        DBUser user=DBUser.getCurrentDBUser();
        // Loads the current user's units, then each unit's words, collecting one keyword per word.
        List<UnitData> unitDatas=DataSupport.where("userId="+user.getId()).find(UnitData.class);
        for(UnitData data:unitDatas){
            List<Word> wordList=DataSupport.where("unitId="+data.getId()).find(Word.class);
            for (Word word:wordList){
                int wordType=new Random().nextInt(3);
                switch (wordType){
                    case 0:lists.add(word.getKeyword());break;
                    case 1:lists.add(word.getKeyword());break;
                    case 2:lists.add(word.getKeyword());break;
                }
            }
        }
        // With twenty or fewer keywords, all are shown. Otherwise twenty are drawn at random, and
        // removing each pick keeps an index from being drawn twice: with 25 keywords the draws
        // range over 25, 24 and so on down to 6 remaining.
        if(lists.size()<=20){
            list=lists;
        }else {
            list=new ArrayList<>();
            for(int i=0;i<20;i++){
                int temp=new Random().nextInt(lists.size());
                list.add(lists.get(temp));
                lists.remove(temp);
            }
        }

        adapter=new MyAdapter(this,list);
        tagCloudView.setAdapter(adapter);
    }

    private void addClickListener(){
        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, final int position) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set before the request is sent, so while it stays true no
                        // further click starts another lookup.
                        if(!isShowTip){
                            isShowTip=true;
                            layoutTip.setVisibility(View.VISIBLE);
                            searchWord(list.get(position));
                        }
                    }
                });
            }
        });
        tagCloudView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the cloud while the panel is open hides and empties it. Returning
                // false lets the cloud still handle the same touch.
                if(isShowTip){
                    isShowTip=false;
                    layoutTip.setVisibility(View.GONE);
                    tvWord.setText("");
                    tvTip.setText("");
                    tvUk.setText("");
                    tvUsa.setText("");
                }
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resetting after playback returns the player to its idle state, ready for the
                // next data source.
                mediaPlayer.reset();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        tvUk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the word shown in the panel with type "1", the type used for the label
                // filled from the first phonetic span.
                playSoundNetwork(tvWord.getText().toString(),"1");
            }
        });
        tvUsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" pairs with the label filled from the second phonetic span.
                playSoundNetwork(tvWord.getText().toString(),"2");
            }
        });
    }

    private void showTipLayout(String keyword,String tip,String ukYinBiao,String usaYinBiao){
        layoutTip.setVisibility(View.VISIBLE);
        // Pronunciation starts as the panel fills, using type "1".
        playSoundNetwork(keyword,"1");
        tvWord.setText(keyword);
        tvUk.setText("UK:"+ukYinBiao);
        tvUsa.setText("US:"+usaYinBiao);
        tvTip.setText(tip);
    }

    private void searchWord(final String keyword){
        if(okHttpClient==null){
            okHttpClient=new OkHttpClient();
        }
        // The keyword is appended to the URL path unchanged.
        Request request=new Request.Builder().url("http://dict.youdao.com/w/"+keyword).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TGA", "failure:"+e.getMessage());
                showToastShort("网络异常，加载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 response is parsed. For any other status the panel, already made
                // visible by the click, stays open with empty text and isShowTip stays true.
                if(response.code()==200){
                    Document document= Jsoup.parse(response.body().string());
                    // The first item of the first translation container becomes the tip. If either
                    // is absent, Jsoup's text() on an empty selection yields an empty string.
                    Elements div=document.select("div.trans-container").eq(0);
                    Log.i("TGA", "div:\n"+div.toString());
                    Elements lis=div.select("li");
                    final String tip=lis.eq(0).text();
                    // The first phonetic span fills the UK label and the second fills the US
                    // label, matching the "1" and "2" types used for playback. A missing block or
                    // span leaves its text empty.
                    Elements spans=document.select("div.baav").eq(0).select("span.phonetic");
                    final String ukYinBiao=spans.eq(0).text();
                    final String usaYinBiao=spans.eq(1).text();
                    // This callback runs on an OkHttp thread, so the view updates are posted to
                    // the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTipLayout(keyword,tip,ukYinBiao,usaYinBiao);
                        }
                    });
                }else {
                    response.close();
                }
            }
        });
    }
    /**
     *播放网络音频
     */
    private void playSoundNetwork(String keyword,String type){
        try {
            // Resetting first drops any sound still loading or playing, so a new request replaces
            // it, and it puts the player in the idle state that setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse("http://dict.youdao.com/dictvoice?audio="+keyword+"&type="+type));
            // The stream is prepared off the main thread, and the prepared listener starts it.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the player frees its resources, and no playback can follow after it.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open panel and leaves the screen only when the panel is
        // already closed.
        if(isShowTip){
            isShowTip=false;
            layoutTip.setVisibility(View.GONE);
            tvWord.setText("");
            tvTip.setText("");
            tvUk.setText("");
            tvUsa.setText("");
        }else {
            super.onBackPressed();
        }
    }
}
