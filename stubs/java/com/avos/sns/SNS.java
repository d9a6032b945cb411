package com.avos.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the cloud QQ sign-in, which is not rebuilt here: it answers at once with one local
 * QQ account, and nothing goes over the network.
 */
public class SNS {
    static final String OPENID = "local-qq-openid";
    static final String NICKNAME = "Local QQ user";

    public static void setupPlatform(Context context, SNSType type, String appId, String appSecret,
                                     String callbackUrl) {
    }

    public static void loginWithCallback(Activity activity, SNSType type, SNSCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("openid", OPENID);
            data.put("nickname", NICKNAME);
            data.put("figureurl_qq_1", "");
        } catch (JSONException e) {
            callback.done(null, new SNSException(e.getMessage()));
            return;
        }
        callback.done(new SNSBase(OPENID, data), null);
    }

    public static void associateWithAuthData(AVUser user, JSONObject userInfo, SNSCallback callback) {
    }

    public static void logout(Context context, SNSType type) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, SNSType type) {
    }
}
