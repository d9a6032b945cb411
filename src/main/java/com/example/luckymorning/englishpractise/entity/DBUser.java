package com.example.luckymorning.englishpractise.entity;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * A local user, keyed by the QQ openid; login is true while the user is signed in.
 */
public class DBUser extends DataSupport {
    private int id;
    private String objectId;
    private String userName;
    private String userIconUrl;
    private boolean login;

    /**
     * The stored user who is signed in, or null when there is none.
     */
    public static DBUser getCurrentDBUser() {
        List<DBUser> list = DataSupport.where("login = ?", "1").find(DBUser.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public int getId() {
        return id;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
