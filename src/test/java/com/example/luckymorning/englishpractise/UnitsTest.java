/*
 * Walks the unit list screen through adding, opening, renaming and deleting units for the
 * signed-in user. It checks both the RecyclerView rows and the rows LitePal stores. Midway the
 * activity is rebuilt after words, another unit and an audio folder are added directly to storage,
 * so the screen shows data it did not create. Deleting a unit must remove its Word rows and audio
 * folder and lower the total.
 */
package com.example.luckymorning.englishpractise;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.StaticVar;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.entity.Word;
import com.example.luckymorning.englishpractise.second.Main2Activity;
import com.example.luckymorning.englishpractise.seven.Main7Activity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UnitsTest extends AppTestBase {

    private static TextView row(RecyclerView recyclerView, int position) {
        // The row must already be laid out, since findViewHolderForAdapterPosition returns null
        // for a position with no bound holder.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName);
    }

    @Test
    public void addRenameDeleteUnits() throws Exception {
        DBUser user = signIn();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        RecyclerView units = activity.findViewById(R.id.recyclerview);
        TextView count = activity.findViewById(R.id.tvCount);
        assertEquals("Local QQ user", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        // Sign-in leaves one default unit with no words, so the total starts at 0.
        assertEquals("累计 0 词", count.getText().toString());

        click(activity, "添加");
        ((EditText) activity.findViewById(R.id.etAddContent)).setText("unit2");
        click(activity, "确定");
        click(activity, "添加");
        ((EditText) activity.findViewById(R.id.etAddContent)).setText("unit3");
        click(activity, "确定");
        assertEquals(View.GONE, activity.findViewById(R.id.layoutAdd).getVisibility());
        List<UnitData> stored = DataSupport.where("userId = ?", String.valueOf(user.getId())).find(UnitData.class);
        // The default unit plus the two added; index 1 of this list is taken as unit2 below, and
        // row 2 shows unit3.
        assertEquals(3, stored.size());
        assertEquals("unit3", row(units, 2).getText().toString());

        // Words of unit2 count in the total; deleting unit2 takes its words and audio folder.
        UnitData unit2 = stored.get(1);
        // The other unit's dog and unit2's cat make the total 2.
        addUnit(user, "other", "dog");
        addWords(unit2, "cat");
        File folder = new File(StaticVar.fileHomePath + "/" + unit2.getId());
        folder.mkdirs();
        new File(folder, "cat.mp3").createNewFile();
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        units = activity.findViewById(R.id.recyclerview);
        count = activity.findViewById(R.id.tvCount);
        assertEquals("累计 2 词", count.getText().toString());

        row(units, 2).performClick();
        // A plain click opens the words screen for that unit, passing its id as a string extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main7Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(stored.get(2).getId()), opened.getStringExtra("unitId"));

        // A long click opens the menu with the name field already filled with the unit's name.
        row(units, 2).performLongClick();
        EditText name = activity.findViewById(R.id.etContent);
        assertEquals("unit3", name.getText().toString());
        name.setText("renamed");
        click(activity, "改名");
        assertEquals("renamed", DataSupport.find(UnitData.class, stored.get(2).getId()).getName());
        assertEquals("renamed", row(units, 2).getText().toString());

        row(units, 1).performLongClick();
        click(activity, "删除");
        assertNull(DataSupport.find(UnitData.class, unit2.getId()));
        assertEquals(0, DataSupport.where("unitId = ?", String.valueOf(unit2.getId())).count(Word.class));
        assertFalse(folder.exists());
        assertEquals("累计 1 词", count.getText().toString());
        // The default, renamed and other units remain.
        assertEquals(3, units.getAdapter().getItemCount());

        row(units, 0).performLongClick();
        click(activity, "取消");
        // Cancel only hides the menu.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutMenu).getVisibility());
    }
}
