/*
 * Drives the app through Robolectric from launch to sign-in and on to each screen the home screen
 * opens, then checks that signing in twice creates no duplicate user or default unit. The first
 * test feeds each captured next-started Intent into the following buildActivity call, so every
 * screen is built from the Intent the previous screen issued. Both tests use helpers inherited
 * from AppTestBase and read stored rows back through LitePal's DataSupport.
 */
package com.example.luckymorning.englishpractise;

import android.content.Intent;
import android.widget.ListView;

import com.example.luckymorning.englishpractise.eight.Main8Activity;
import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.login.LoginActivity;
import com.example.luckymorning.englishpractise.second.Main2Activity;
import com.example.luckymorning.englishpractise.six.SearchActivity;
import com.example.luckymorning.englishpractise.third.Main3Activity;
import com.example.luckymorning.englishpractise.wordshow.WordsShowActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void signInOpensHomeWithTheDefaultUnit() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching home at the start of a test must end with it finishing and starting the login
        // screen; the Intent captured next is replayed to build that login activity.
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        click(login, "QQ登录");
        assertTrue(login.isFinishing());
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Sign-in must already have stored a current user here, before home is rebuilt, so the
        // user is read from the database rather than from any activity.
        DBUser user = DBUser.getCurrentDBUser();
        assertEquals("Local QQ user", user.getUserName());

        home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView units = home.findViewById(R.id.lvUnitList);
        // Exactly one unit is expected, the default unit a new user gets on sign-in.
        assertEquals(1, units.getCount());
        assertEquals("系统默认list1", ((UnitData) units.getItemAtPosition(0)).getName());

        // Clicking item 0 with id 0 must start Main2Activity.
        units.performItemClick(units.getChildAt(0), 0, 0);
        assertEquals(Main2Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tvGoListen).performClick();
        assertEquals(Main3Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Pairs of button text and the activity class each must start. The loop clicks them on the
        // same home instance and pops one started Intent per click, so each check matches the
        // click just made.
        String[][] buttons = {{"查词", SearchActivity.class.getName()}, {"卡片", Main8Activity.class.getName()},
                {"词云", WordsShowActivity.class.getName()}};
        for (String[] button : buttons) {
            click(home, button[0]);
            assertEquals(button[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void signingInAgainKeepsOneUserAndOneDefaultUnit() {
        signIn();
        // The first sign-in's users are kept so the id can be compared after the second sign-in.
        List<DBUser> before = DataSupport.where().find(DBUser.class);
        signIn();
        assertEquals(1, DataSupport.where().find(DBUser.class).size());
        assertEquals(before.get(0).getId(), DBUser.getCurrentDBUser().getId());
        // Counting units by that user id shows the second sign-in added no second default unit.
        assertEquals(1, DataSupport.where("userId = ?", String.valueOf(before.get(0).getId())).count(UnitData.class));
    }
}
