/*
 * Checks the word search screen end to end: typing a prefix shows suggestions, and picking one
 * fills the detail view and hides the list. The clear button empties every field, and cancel
 * closes the screen. Results arrive later than the triggering action, so each check that follows a
 * change polls with waitFor.
 */
package com.example.luckymorning.englishpractise;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.six.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestBase {

    /**
     * Used for the edit field too, since EditText extends TextView.
     */
    private static String text(SearchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typePickAndClear() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView suggestions = activity.findViewById(R.id.recyclerview);
        ((EditText) activity.findViewById(R.id.etContent)).setText("ca");
        // "ca" must give exactly two suggestions, with cat at adapter position 1.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() == 2);
        View cat = suggestions.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("cat", ((TextView) cat.findViewById(R.id.tvK)).getText().toString());
        assertEquals("n. 猫; n. 猫科动物", ((TextView) cat.findViewById(R.id.tvV)).getText().toString());

        cat.performClick();
        waitFor(() -> text(activity, R.id.tvKey).equals("cat"));
        // The detail view puts each meaning on its own line ending in a newline, whereas the
        // suggestion row joins the meanings with "; ".
        assertEquals("n. 猫\nn. 猫科动物\n", text(activity, R.id.tvValue));
        assertEquals("cat", text(activity, R.id.etContent));
        assertEquals(View.GONE, suggestions.getVisibility());

        click(activity, "清除");
        // Concatenating the three fields checks that all are empty in one assertion.
        assertEquals("", text(activity, R.id.etContent) + text(activity, R.id.tvKey) + text(activity, R.id.tvValue));
        waitFor(() -> suggestions.getVisibility() == View.GONE);
        click(activity, "取消");
        assertTrue(activity.isFinishing());
    }
}
