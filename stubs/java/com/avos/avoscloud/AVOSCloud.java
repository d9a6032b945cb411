package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for the LeanCloud sign-in service, which is not rebuilt here: it keeps its accounts in
 * memory and nothing goes over the network.
 */
public class AVOSCloud {
    public static void initialize(Context context, String appId, String appKey) {
    }

    public static void setDebugLogEnabled(boolean enabled) {
    }
}
