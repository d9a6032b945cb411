/*
 * Checks the screen that edits a unit's words: adding rows, editing, deleting, the settings link,
 * and saving when the activity goes away. Each add stores a Word at once. Typed text is checked in
 * storage after the activity is torn down, by which point the empty keyword is gone too. The
 * controller is kept so that pause, stop and destroy can be driven before the stored keywords are
 * read.
 */
package com.example.luckymorning.englishpractise;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.luckymorning.englishpractise.config.ConfigActivity;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.entity.Word;
import com.example.luckymorning.englishpractise.seven.Main7Activity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordsOfUnitTest extends AppTestBase {

    private static View row(RecyclerView recyclerView, int position, int id) {
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Keywords come back in the order the query returns them.
     */
    private static List<String> keywords(UnitData unit) {
        List<String> keywords = new ArrayList<>();
        for (Word word : DataSupport.where("unitId = ?", String.valueOf(unit.getId())).find(Word.class)) {
            keywords.add(word.getKeyword());
        }
        return keywords;
    }

    @Test
    public void addEditDeleteAndSaveOnLeaving() {
        UnitData unit = addUnit(signIn(), "unit");
        Intent intent = new Intent().putExtra("unitId", String.valueOf(unit.getId()));
        ActivityController<Main7Activity> controller = Robolectric.buildActivity(Main7Activity.class, intent).setup();
        Main7Activity activity = controller.get();
        RecyclerView words = activity.findViewById(R.id.recyclerview);

        String[] typed = {"cat", "dog", "", "sun"};
        // After each add, the new row at index i is editable; earlier rows stop being editable, as
        // row 0 is checked below.
        for (int i = 0; i < typed.length; i++) {
            click(activity.findViewById(R.id.ivAdd));
            EditText field = (EditText) row(words, i, R.id.etContent);
            assertTrue(field.isEnabled());
            field.setText(typed[i]);
        }
        assertFalse(row(words, 0, R.id.etContent).isEnabled());
        assertEquals(4, keywords(unit).size());

        // The edit icon makes row 0 editable again.
        click(row(words, 0, R.id.ivEdite));
        ((EditText) row(words, 0, R.id.etContent)).setText("cats");
        // Deleting row 3, sun, leaves three rows, the empty one included.
        click(row(words, 3, R.id.ivDelete));
        assertEquals(3, words.getAdapter().getItemCount());

        activity.findViewById(R.id.ivSetting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(String.valueOf(unit.getId()), settings.getStringExtra("unitId"));

        // Driving the lifecycle to destroy is what the save is checked after. The empty keyword
        // and the deleted sun are gone, leaving cats and dog.
        controller.pause().stop().destroy();
        assertEquals(List.of("cats", "dog"), keywords(unit));

        // Reopening with the same Intent loads the two stored words.
        activity = Robolectric.buildActivity(Main7Activity.class, intent).setup().get();
        words = activity.findViewById(R.id.recyclerview);
        assertEquals(2, words.getAdapter().getItemCount());
        assertEquals("dog", ((EditText) row(words, 1, R.id.etContent)).getText().toString());
    }
}
