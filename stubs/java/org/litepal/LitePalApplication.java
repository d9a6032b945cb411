package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Replacement for LitePal's application class (LitePal is not served by any registry here):
 * it keeps the application context that DataSupport opens its database with.
 */
public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
