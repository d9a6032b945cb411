/*
 * Application class that runs LitePal's own setup through super.onCreate, then initializes the
 * LeanCloud client with an app id and key and turns on its debug logging.
 */
package com.example.luckymorning.englishpractise.base;

import com.avos.avoscloud.AVOSCloud;

import org.litepal.LitePalApplication;

public class BaseApplication extends LitePalApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 初始化leancloud 参数appId 和 appKey
         */
        AVOSCloud.initialize(this,"YOUR_LEANCLOUD_APP_ID","YOUR_LEANCLOUD_APP_KEY");
        AVOSCloud.setDebugLogEnabled(true);
    }
}
