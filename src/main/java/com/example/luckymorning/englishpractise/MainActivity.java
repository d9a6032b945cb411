/*
 * Sends the user to LoginActivity and closes itself when no stored user is signed in; otherwise it
 * shows the home layout. Each of its three public methods opens one other screen.
 */
package com.example.luckymorning.englishpractise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.luckymorning.englishpractise.eight.Main8Activity;
import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.login.LoginActivity;
import com.example.luckymorning.englishpractise.six.SearchActivity;
import com.example.luckymorning.englishpractise.wordshow.WordsShowActivity;

/**
 * Home screen: hosts FragmentFirst, the signed-in user's units, and opens search, swipe cards and
 * the word cloud.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DBUser.getCurrentDBUser() == null) {//没有登录，跳转到登录页面
            startActivity(new Intent(this, LoginActivity.class));
            // finish and return stop setContentView from running and take this screen out of the
            // stack, so leaving the login screen does not come back to an empty home.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
    }

    /**
     * Each of these takes a View, the signature of a click handler, and starts its screen on top
     * of this one.
     */
    public void search(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    public void swipeCards(View view) {
        startActivity(new Intent(this, Main8Activity.class));
    }

    public void wordsShow(View view) {
        startActivity(new Intent(this, WordsShowActivity.class));
    }
}
