/*
 * Runs QQ sign-in through the SNS library, then records the user locally and in an AVUser account
 * before opening MainActivity. Each tap on login sets up the QQ platform and starts authorization;
 * the result returns through onActivityResult, which hands it to SNS, which then runs mCallBack.
 * The callback parses the QQ profile, finds or creates the DBUser row keyed by openid and gives a
 * user without lists one default UnitData. It then tries to sign up an AVUser named after the SNS
 * user id, falls back to logging in with the same credentials, and on success links the QQ auth
 * data and opens MainActivity. onDestroy logs out of the QQ platform.
 */
package com.example.luckymorning.englishpractise.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SignUpCallback;
import com.avos.sns.SNS;
import com.avos.sns.SNSBase;
import com.avos.sns.SNSCallback;
import com.avos.sns.SNSException;
import com.avos.sns.SNSType;
import com.example.luckymorning.englishpractise.MainActivity;
import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.QQUserData;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LoginActivity extends AppCompatActivity {
    /**
     * Loading overlay shown once authorization succeeds; it is hidden again only when the fallback
     * AVUser login fails, so the user can retry.
     */
    private LinearLayout layoutLoading;
    /**
     * Created on the first tap and reused on later taps, so every login attempt reports to the
     * same callback object.
     */
    private SNSCallback mCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸状态栏效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 设置状态栏颜色
            window.setStatusBarColor(Color.WHITE);
        }

        setContentView(R.layout.activity_login);

        layoutLoading= (LinearLayout) findViewById(R.id.layoutLoading);
    }

    /**
     * The platform is set up on every call, but the callback is built only once; the login outcome
     * is delivered later, not returned from this method.
     */
    public void login(View view) throws AVException {//调用QQ第三方登录

        if (mCallBack == null) {
            //实例化回调函数
            mCallBack = new SNSCallback() {
                @Override
                public void done(final SNSBase snsBase, SNSException e) {
                    // When SNS reports an error, the callback does nothing and the overlay stays
                    // hidden.
                    if (e == null) {
                        layoutLoading.setVisibility(View.VISIBLE);

                        if (snsBase.authorizedData() != null) {
                            Gson gson = new Gson();
                            // The authorized data string is parsed by Gson into QQUserData; only
                            // openid, nickname and figureurl_qq_1 are used below.
                            QQUserData data = gson.fromJson(snsBase.authorizedData().toString(),
                                    QQUserData.class);

                            // The QQ openid is stored as the DBUser objectId, so a repeat login
                            // finds the existing row instead of adding a second one.
                            List<DBUser> list = DataSupport.where("objectId = ?", data.getOpenid()).
                                    find(DBUser.class);

                            // A new user gets a row with name and icon URL from the QQ profile;
                            // for a known user only the login flag is set and the stored name and
                            // icon are kept.
                            if (list.size() == 0) {
                                DBUser user = new DBUser();
                                user.setLogin(true);
                                user.setObjectId(data.getOpenid());
                                user.setUserName(data.getNickname());
                                user.setUserIconUrl(data.getFigureurl_qq_1());
                                user.save();
                            } else {
                                DBUser user = list.get(0);
                                user.setLogin(true);
                                user.update(user.getId());
                            }


                            // 关联用户所有的 UnitData 表的内容(初始化)
                            List<UnitData> unitDatas = DataSupport.where("userId=" + DBUser
                                    .getCurrentDBUser().getId()).find(UnitData.class);
                            // A default list is created only when the current user owns no
                            // UnitData, so repeat logins do not add more default lists.
                            if (unitDatas.size() == 0) {
                                UnitData unitData = new UnitData();
                                unitData.setDate(new Date());
                                unitData.setName("系统默认list1");
                                unitData.setUserId(DBUser.getCurrentDBUser().getId());
                                unitData.save();
                            }


                            // Copied into a final local so the nested sign-up and login callbacks
                            // can use it.
                            final String userId = snsBase.userId;

                            SNS.logout(LoginActivity.this, SNSType.AVOSCloudSNSQQ);
                            AVUser user = new AVUser();
                            user.setUsername(userId);
                            // The password is rebuilt from the user id with a fixed prefix, so the
                            // fallback login below can reproduce the same credentials without
                            // storing them.
                            user.setPassword("snsQQ" + userId);
                            // Sign-up is tried first; any sign-up error, such as the name already
                            // existing from an earlier login, leads to logInInBackground with the
                            // same username and password.
                            user.signUpInBackground(new SignUpCallback() {
                                //注册为新用户
                                @Override
                                public void done(AVException e) {
                                    if (e == null) {
                                        Log.i("TGA", "新用户注册绑定");
                                        // Links the QQ auth data to the now-current AVUser; the
                                        // null callback means the result of the link is not
                                        // observed.
                                        SNS.associateWithAuthData(AVUser.getCurrentUser(),
                                                snsBase.userInfo(), null);

                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                        // Finishing removes this screen from the back stack, so
                                        // Back from MainActivity does not return to login.
                                        finish();
                                    } else {
                                        //登录为旧用户
                                        AVUser.logInInBackground(userId, "snsQQ" + userId,
                                                new LogInCallback<AVUser>() {
                                                    @Override
                                                    public void done(AVUser avUser, AVException e) {
                                                        if (e == null) {
                                                            Log.i("TGA", "旧用户登录绑定");
                                                            SNS.associateWithAuthData(AVUser.getCurrentUser(),
                                                                    snsBase.userInfo(), null);

                                                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                                            finish();
                                                        } else {
                                                            // Both sign-up and login failed; the error message
                                                            // is only logged.
                                                            Log.i("TGA", "error:" + e.getMessage().toString());
                                                            // Lets the user try the sign-in again.
                                                            layoutLoading.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });

                        }
                    }
                }
            };

        }
        //调取平台接口，并跳转到登录界面
        SNS.setupPlatform(this, SNSType.AVOSCloudSNSQQ, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_SECRET",
                "https://tab.leancloud.cn/1.1/sns/callback/YOUR_CALLBACK_ID");
        // Starts QQ authorization; mCallBack runs once the result comes back through
        // onActivityResult.
        SNS.loginWithCallback(this, SNSType.AVOSCloudSNSQQ, mCallBack);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//当用户确认使用QQ登录后，回到本页面，继续上一个函数
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets SNS finish the QQ authorization started in login and reach
        // mCallBack.
        SNS.onActivityResult(requestCode, resultCode, data,
                SNSType.AVOSCloudSNSQQ);
    }

    @Override
    protected void onDestroy() {//销毁此页面
        // Ends the QQ session when this screen goes away, whether or not login finished.
        SNS.logout(this, SNSType.AVOSCloudSNSQQ);
        super.onDestroy();
    }
}
