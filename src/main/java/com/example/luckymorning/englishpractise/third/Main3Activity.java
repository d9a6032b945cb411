/*
 * Reads a unit's words aloud. onCreate asks Main4Activity for a PlayConfig. onActivityResult loads
 * the words from LitePal, shuffling them when PlayOrder is 1, and calls next(). Every play ends in
 * the completion listener, which counts the plays of the current word. It then posts a replay or,
 * when PlayModel is 0, the next word, each PlayDelay seconds later; in any other mode it sets
 * waitTap so that nextWord can move on. position, playedTimes and waitTap are shared by these
 * steps and reset in next().
 */
package com.example.luckymorning.englishpractise.third;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.base.BaseActivity;
import com.example.luckymorning.englishpractise.entity.PlayConfig;
import com.example.luckymorning.englishpractise.entity.StaticVar;
import com.example.luckymorning.englishpractise.entity.Word;
import com.example.luckymorning.englishpractise.four.Main4Activity;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Listening: asks Main4Activity for the playback settings, then plays each word's saved sound of
 * the chosen unit PlayCount times, PlayDelay seconds apart. In auto mode it goes on to the next
 * word by itself, in manual mode on a tap.
 */
public class Main3Activity extends BaseActivity {
    private TextView tvWord;
    private PlayConfig config;
    private List<Word> list;
    private int position;
    private int playedTimes;
    /**
     * True only between the last play of a word in manual mode and the tap that moves on, so a tap
     * during playback or a delay cannot skip ahead.
     */
    private boolean waitTap = false;
    /**
     * One player is reused for every play; it is reset before each new source and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Runs the delayed replays and next-word steps; onDestroy removes them all.
     */
    private Handler handler = new Handler();

    private Runnable playAgain = new Runnable() {
        @Override
        public void run() {
            play();
        }
    };
    private Runnable playNext = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        tvWord = (TextView) findViewById(R.id.tvWord);

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.reset();
                playedTimes++;
                // With PlayCount 2 and PlayDelay 1, the first completion makes playedTimes 1,
                // which is below 2, so the word plays again 1000 ms later. The second completion
                // makes it 2 and the word is done.
                if (playedTimes < config.getPlayCount()) {
                    handler.postDelayed(playAgain, config.getPlayDelay() * 1000L);
                } else if (config.getPlayModel() == 0) {
                    handler.postDelayed(playNext, config.getPlayDelay() * 1000L);
                } else {
                    waitTap = true;
                }
            }
        });
        // onActivityResult checks only the result code, not this request code 1.
        startActivityForResult(new Intent(this, Main4Activity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel, or any result other than OK, ends listening before data is read.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Main4Activity's result intent carries the PlayConfig under "data".
        config = (PlayConfig) data.getSerializableExtra("data");
        list = DataSupport.where("unitId = ?", String.valueOf(config.getPlayDanYuanId())).find(Word.class);
        if (config.getPlayOrder() == 1) {
            Collections.shuffle(list);
        }
        // Starts at -1 because next() increments first, so the first word checked is index 0.
        position = -1;
        next();
    }

    /**
     * 下一个有读音的单词，没有下载读音的单词提示后跳过
     */
    private void next() {
        waitTap = false;
        position++;
        // A word can play only if fileHomePath/unit id/keyword.mp3 exists. With cat, moon, dog and
        // sun and no moon.mp3, moon is toasted and skipped.
        while (position < list.size() && !soundFile(position).exists()) {
            showToastShort("未下载读音：" + list.get(position).getKeyword());
            position++;
        }
        // An empty unit also lands here at once: the word is cleared and the end is announced.
        if (position >= list.size()) {
            tvWord.setText("");
            showToastShort("播放完毕");
            return;
        }
        tvWord.setText(list.get(position).getKeyword());
        // Counts completions of this word only, for comparison with PlayCount.
        playedTimes = 0;
        play();
    }

    private File soundFile(int position) {
        return new File(StaticVar.fileHomePath + "/" + config.getPlayDanYuanId(),
                list.get(position).getKeyword() + ".mp3");
    }

    /**
     * When the file cannot be opened, the exception is only printed and nothing starts. No
     * completion then arrives, so the sequence stays on this word.
     */
    private void play() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(soundFile(position).getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手工模式下点击播放下一个
     */
    public void nextWord(View view) {
        // Ignored while a word is playing or between its replays, and at all times in auto mode,
        // where waitTap stays false.
        if (waitTap) {
            next();
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed first, so no posted play reaches the player after release.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        super.onDestroy();
    }
}
