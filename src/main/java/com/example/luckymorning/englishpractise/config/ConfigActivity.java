/*
 * Manages the audio files of one unit's words: it shows the folder's size and how many words
 * already have a file, clears the folder, or downloads the missing files. The unit id from the
 * launching intent fixes both the word list and the folder path. Downloads form a chain:
 * downLoadManager picks the word at loadCount, downLoadWordAudio advances the counter and either
 * skips an existing file or fetches it with OkHttp, and each saved file posts message 1 so the
 * handler resumes the chain on the main thread. The chain ends at the list's end or on a failure,
 * and both reset loadCount to 0.
 */
package com.example.luckymorning.englishpractise.config;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.base.BaseActivity;
import com.example.luckymorning.englishpractise.entity.StaticVar;
import com.example.luckymorning.englishpractise.entity.Word;
import com.example.luckymorning.englishpractise.util.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

public class ConfigActivity extends BaseActivity {
    private TextView tvStorage;
    private TextView tvLoad;
    private TextView tvClean;
    private TextView tvCount;
    private ImageView ivBack;

    /**
     * Unit whose words and audio folder this screen handles, read once from the "unitId" intent
     * extra.
     */
    private String unitId;
    /**
     * Words of that unit in query order; their keywords name the audio files and their number is
     * the total shown in tvCount.
     */
    private List<Word> list;
    /**
     * Folder for the unit's audio, StaticVar.fileHomePath plus "/" plus the unit id;
     * downLoadWordAudio writes into the same folder.
     */
    private String path;
    /**
     * One progress dialog shared by clearing and downloading, created lazily by showDialog.
     */
    private ProgressDialog dialog;

    /**
     * 使用okhttp网络请求
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * 记录下载的数目
     */
    private int loadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.rgb(243, 229, 192)); //这里设置了statusbar的颜色
        }
        setContentView(R.layout.activity_config);
        // initView must run first because initValue writes into the text views it finds.
        initView();
        initValue();
        addClickListener();
    }

    private void initView() {
        tvStorage = (TextView) findViewById(R.id.tvStorage);
        tvClean = (TextView) findViewById(R.id.tvClean);
        tvCount = (TextView) findViewById(R.id.tvCount);
        tvLoad = (TextView) findViewById(R.id.tvLoad);
        ivBack = (ImageView) findViewById(R.id.ivBack);
    }

    private void initValue() {
        unitId = getIntent().getStringExtra("unitId");
        path = StaticVar.fileHomePath + "/" + unitId;
        list = DataSupport.where("unitId = " + unitId).find(Word.class);
        // getLoadNum matches file names against the keywords, so the word query above has to come
        // before it.
        getFileSize();
        getLoadNum();
    }

    /**
     * 添加点击事件
     */
    private void addClickListener() {
        /**
         * 清理
         */
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This first delete call runs on the main thread before the dialog appears; the
                // second one, with false, runs on the worker thread below.
                MyUtil.deleteFolderFile(path, true);
                showDialog("正在清除...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MyUtil.deleteFolderFile(path, false);
                        // Message 0 has the handler refresh size and count and close the dialog,
                        // since the views may only be touched on the main thread.
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    }
                }).start();

            }
        });

        /**
         * 下载音频
         */
        tvLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be cancelled, so it stays up until downLoadManager finishes or
                // a failure dismisses it.
                showDialog("正在下载中...");
                downLoadManager();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 进行下载管理
     */
    private void downLoadManager() {
        // Progress is words handled so far over the total; with 5 words, after two have been saved
        // or skipped it reads "2 / 5".
        tvCount.setText(loadCount + " / " + list.size());
        Log.i("TGA", "loadCount:" + loadCount);
        // With 3 words, loadCount is 3 after words 0, 1 and 2 and the chain stops here; an empty
        // list stops at once.
        if (loadCount >= list.size()) {
            getFileSize();
            // The toasts appear only while the dialog is still up, so a finished run shows them
            // once.
            if (dialog.isShowing()) {
                dialog.dismiss();
                showToastShort("下载完毕");
                showToastLong("下载目录:" + path);
            }
            // The next tap on download starts again from the first word.
            loadCount = 0;
        } else {
            // loadCount is advanced inside downLoadWordAudio, not here.
            downLoadWordAudio(list.get(loadCount).getKeyword());
        }
    }

    /**
     * 统计当前单元已经下载的音频文件数目
     */
    private void getLoadNum() {
        // Only files directly inside the unit folder are counted; listFiles returns null when the
        // folder is missing or unreadable, which shows as zero.
        File file = new File(StaticVar.fileHomePath + "/" + unitId);
        File[] files = file.listFiles();
        if (files == null) {
            tvCount.setText("0 / " + list.size());
        } else {
            int count = 0;
            for (File f : files) {
                for (Word word : list) {
                    // A file counts once if its name contains any keyword; with the keyword "cat",
                    // both "cat.mp3" and "category.mp3" would match.
                    if (f.getName().contains(word.getKeyword())) {
                        count++;
                        break;
                    }
                }
            }
            tvCount.setText(count + " / " + list.size());
        }
    }

    /**
     * 获取当前文件夹大小
     */
    private void getFileSize() {
        // Size of the whole unit folder, formatted by MyUtil for display.
        tvStorage.setText(MyUtil.getFormatSize(MyUtil.getFolderSize(new File(path))));
    }


    /**
     * Created while the activity is constructed on the main thread, so its messages run there; the
     * worker thread and OkHttp callbacks use it to reach the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getFileSize();
                    // Zero is shown without recounting, since the folder has just been cleared.
                    tvCount.setText("0 / " + list.size());
                    dialog.dismiss();
                    showToastShort("清理完毕");
                    break;
                case 1:
                    // Message 1 means a file finished saving; continuing here keeps loadCount and
                    // the views on the main thread.
                    downLoadManager();
                    break;
            }
        }
    };

    /**
     * 显示dialog
     *
     * @param message dialog的提示消息
     */
    private void showDialog(String message) {
        // The dialog is reused for every operation and only its message changes;
        // setCancelable(false) stops the back key from hiding it mid-run.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        dialog.show();
    }


    /**
     * 下载单词读音并保存到本地
     *
     * @param word 单词
     */
    private void downLoadWordAudio(final String word) {
        // Advanced before the request so that, when this word is done, downLoadManager moves on to
        // the next one.
        loadCount++;
        // The file name is the keyword plus ".mp3", the name getLoadNum matches against.
        File file = new File(StaticVar.fileHomePath + "/" + unitId, word + ".mp3");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing file is skipped by going straight back to downLoadManager on the current
        // thread, without a request.
        if (file.exists()) {
            downLoadManager();
        } else {
            Request request = new Request.Builder()
                    .url("http://dict.youdao.com/dictvoice?audio=" + word + "&type=1")
                    .build();
            // enqueue runs the request on OkHttp's threads, so both callbacks below run off the
            // main thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 回调在后台线程，界面操作切回主线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToastShort("网络异常，加载失败");
                            // Recounts files on disk. No further download is started from this
                            // path; the dialog closes and a later tap starts again at the first word.
                            getLoadNum();
                            dialog.dismiss();
                            loadCount = 0;
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only status 200 writes a file and continues the chain. Any other status, or
                    // a failed copy, ends the chain as a failure does.
                    if (response.code() == 200) {
                        Log.i("TGA", "开始下载");
                        // The body is copied to the file in chunks of up to 2048 bytes.
                        InputStream is = response.body().byteStream();
                        byte[] buf = new byte[2048];
                        int len;
                        FileOutputStream fos = null;
                        File file = new File(StaticVar.fileHomePath + "/" + unitId, word + ".mp3");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        try {
                            fos = new FileOutputStream(file);
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                        } catch (IOException e) {
                            // A partial file would be counted and skipped later, so it goes.
                            file.delete();
                            // The failure path switches to the main thread itself, so it can be
                            // called from here.
                            onFailure(call, e);
                            return;
                        } finally {
                            /**
                             * 关闭流
                             */
                            if (is != null) {
                                // The finally block runs before the return in the catch, so both
                                // streams are closed after a good copy and after a failed one.
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        }
                        Log.i("TGA", "下载完毕，" + file.getPath() + "|size:" + file.length() * 1.0 / 1024 / 1024 + "KB");
                        // Message 1 hands the next step of the chain back to the main thread
                        // through the handler.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Log.e("TGA", "网络访问出错了!" + response.code());
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
            });
        }
    }


}
