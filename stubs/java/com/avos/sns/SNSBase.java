package com.avos.sns;

import org.json.JSONObject;

/**
 * Stand-in for the cloud QQ sign-in, which is not rebuilt here: it answers at once with one local
 * QQ account, and nothing goes over the network.
 */
public class SNSBase {
    public String userId;
    private final JSONObject authorizedData;

    SNSBase(String userId, JSONObject authorizedData) {
        this.userId = userId;
        this.authorizedData = authorizedData;
    }

    /** The QQ user's data: openid, nickname and figureurl_qq_1. */
    public JSONObject authorizedData() {
        return authorizedData;
    }

    public JSONObject userInfo() {
        return authorizedData;
    }
}
