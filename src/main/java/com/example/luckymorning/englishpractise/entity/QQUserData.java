package com.example.luckymorning.englishpractise.entity;

/**
 * The QQ user's data as Gson reads it from the sign-in's authorized data.
 */
public class QQUserData {
    private String openid;
    private String nickname;
    private String figureurl_qq_1;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }
}
