/*
 * Checks the word-cloud screen: which words appear as tags, and that tapping a tag opens a panel
 * with phonetics and meaning and plays the word. Touches go straight to the TagCloudView at tag
 * centres worked out from each child's bounds. Playback is observed through ShadowMediaPlayer's
 * media info provider, which records every data source that matches a dictionary voice URL for a
 * known word and type. The second test uses a word with no dictionary entry and checks that the
 * panel still opens with empty meanings.
 */
package com.example.luckymorning.englishpractise;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.wordshow.WordsShowActivity;
import com.moxun.tagcloudlib.view.TagCloudView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WordCloudTest extends AppTestBase {
    /**
     * 25 distinct words, split 13 and 12 across two units. That is more than the 20 tags the cloud
     * shows.
     */
    private static final String[] WORDS = {"apple", "bag", "ball", "bank", "bed", "bird", "black",
            "blue", "book", "box", "boy", "bread", "car", "cat", "chair", "city", "cold", "cup", "day",
            "desk", "dog", "door", "egg", "eye", "face"};

    /**
     * Down and up at one point 50 ms apart, sent to the view itself, so the coordinates are in the
     * view's own space.
     */
    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapAWordFillsThePanelAndPlaysIt() {
        DBUser user = signIn();
        addUnit(user, "a", Arrays.copyOfRange(WORDS, 0, 13));
        addUnit(user, "b", Arrays.copyOfRange(WORDS, 13, WORDS.length));
        List<String> played = new ArrayList<>();
        // Every media source passes through this provider. Matching it against each word with
        // types 1 and 2 turns the source back into an entry such as cat1 in played. The returned
        // MediaInfo gives a duration of 100 and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (String word : WORDS) {
                for (String type : new String[]{"1", "2"}) {
                    Uri uri = Uri.parse("http://dict.youdao.com/dictvoice?audio=" + word + "&type=" + type);
                    if (source.equals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri))) {
                        played.add(word + type);
                    }
                }
            }
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });

        WordsShowActivity activity = Robolectric.buildActivity(WordsShowActivity.class).setup().get();
        TagCloudView cloud = activity.findViewById(R.id.tcvShowWord);
        // 20 tags are shown, and the set check shows no word appears twice.
        assertEquals(20, cloud.getChildCount());
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < cloud.getChildCount(); i++) {
            shown.add(((TextView) cloud.getChildAt(i)).getText().toString());
        }
        assertEquals(20, shown.size());

        View tag = cloud.getChildAt(19);
        String word = ((TextView) tag).getText().toString();
        // Tag bounds are relative to the cloud, which matches the coordinates tap sends.
        tap(cloud, (tag.getLeft() + tag.getRight()) / 2f, (tag.getTop() + tag.getBottom()) / 2f);
        TextView tvWord = activity.findViewById(R.id.tvWord);
        waitFor(() -> tvWord.getText().toString().equals(word));
        View panel = activity.findViewById(R.id.layoutTip);
        assertEquals(View.VISIBLE, panel.getVisibility());
        TextView uk = activity.findViewById(R.id.tvUk);
        TextView us = activity.findViewById(R.id.tvUSA);
        // The patterns only require some bracketed phonetic and a meaning shaped like a part of
        // speech, a dot, a space and text.
        assertTrue(uk.getText().toString().matches("UK:\\[.+]"));
        assertTrue(us.getText().toString().matches("US:\\[.+]"));
        assertTrue(((TextView) activity.findViewById(R.id.tvTip)).getText().toString().matches("\\w+\\. .+"));
        click(us);
        // By now the tapped word has been played with type 1 and then type 2, and nothing else has
        // played.
        assertEquals(List.of(word + "1", word + "2"), played);

        // A tap at (1, 1), away from any tag, closes the panel and clears the word.
        tap(cloud, 1, 1);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("", tvWord.getText().toString());

        tap(cloud, (tag.getLeft() + tag.getRight()) / 2f, (tag.getTop() + tag.getBottom()) / 2f);
        waitFor(() -> tvWord.getText().toString().equals(word));
        // The first back press only hides the open panel; the second finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownWordOpensThePanelWithoutMeanings() {
        addUnit(signIn(), "a", "qwzx");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        WordsShowActivity activity = Robolectric.buildActivity(WordsShowActivity.class).setup().get();
        TagCloudView cloud = activity.findViewById(R.id.tcvShowWord);
        View tag = cloud.getChildAt(0);
        tap(cloud, (tag.getLeft() + tag.getRight()) / 2f, (tag.getTop() + tag.getBottom()) / 2f);
        TextView tvWord = activity.findViewById(R.id.tvWord);
        waitFor(() -> tvWord.getText().toString().equals("qwzx"));
        // For a word with no entry, the UK label has nothing after it and the meaning is empty.
        assertEquals("UK:", ((TextView) activity.findViewById(R.id.tvUk)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.tvTip)).getText().toString());
    }
}
