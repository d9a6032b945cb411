package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the LeanCloud sign-in service, which is not rebuilt here: it keeps its accounts in
 * memory and nothing goes over the network.
 */
public class AVUser {
    /** The accounts signed up so far: user name to password. */
    private static final Map<String, String> accounts = new HashMap<>();
    private static AVUser currentUser;

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Refuses a user name already taken; otherwise signs the new user up and in. */
    public void signUpInBackground(SignUpCallback callback) {
        synchronized (accounts) {
            if (accounts.containsKey(username)) {
                callback.done(new AVException("Username has already been taken."));
                return;
            }
            accounts.put(username, password);
        }
        currentUser = this;
        callback.done(null);
    }

    public static void logInInBackground(String username, String password, LogInCallback<AVUser> callback) {
        String stored;
        synchronized (accounts) {
            stored = accounts.get(username);
        }
        if (stored == null || !stored.equals(password)) {
            callback.done(null, new AVException("The username and password mismatch."));
            return;
        }
        AVUser user = new AVUser();
        user.setUsername(username);
        user.setPassword(password);
        currentUser = user;
        callback.done(user, null);
    }

    public static AVUser getCurrentUser() {
        return currentUser;
    }
}
