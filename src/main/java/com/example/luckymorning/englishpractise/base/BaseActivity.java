/*
 * Base activity, extended by ConfigActivity, that shows a short or long toast with one call, using
 * the activity itself as the context.
 */
package com.example.luckymorning.englishpractise.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    protected void showToastShort(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    protected void showToastLong(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }
}
