/*
 * Robolectric tests of listening. Before each test the user signs in and stores the unit "listen"
 * with cat, moon, dog and sun, and empty sound files are made for every word but moon. A
 * ShadowMediaPlayer info provider records each word whose file is set as a data source and gives
 * every sound 200 ms, so the played list and the looper's fake clock show what played and when.
 * The tests cover Main4Activity's checks and its cancel, manual shuffled play moved on by taps,
 * and auto ordered play that skips moon.
 */
package com.example.luckymorning.englishpractise;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.entity.StaticVar;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.four.Main4Activity;
import com.example.luckymorning.englishpractise.third.Main3Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListeningTest extends AppTestBase {
    /**
     * Filled in the order data sources are set, one entry for each play of a word.
     */
    private final List<String> played = new ArrayList<>();
    private UnitData unit;

    @Before
    public void unitWithSounds() throws IOException {
        unit = addUnit(signIn(), "listen", "cat", "moon", "dog", "sun");
        File folder = new File(StaticVar.fileHomePath + "/" + unit.getId());
        folder.mkdirs();
        // moon gets no file, so Main3Activity has to skip it. Empty files are enough because the
        // shadow player takes its timing from the provider.
        for (String word : new String[]{"cat", "dog", "sun"}) {
            new File(folder, word + ".mp3").createNewFile();
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (String word : new String[]{"cat", "moon", "dog", "sun"}) {
                // The provider receives only a DataSource, so it is compared with the one each
                // file path would give.
                if (source.equals(DataSource.toDataSource(new File(folder, word + ".mp3").getPath()))) {
                    played.add(word);
                }
            }
            // Duration 200 ms and no preparation delay, so a completion comes 200 ms of looper
            // time after start.
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    /** Opens listening and chooses the settings on Main4Activity; its result reaches Main3Activity. */
    private Main3Activity listen(String delay, String count, String model, String order) {
        // setup runs onCreate, which only requests Main4Activity; nothing plays until the result
        // is delivered.
        Main3Activity main3 = Robolectric.buildActivity(Main3Activity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(main3).getNextStartedActivityForResult();
        assertEquals(Main4Activity.class.getName(), request.intent.getComponent().getClassName());
        Main4Activity main4 = Robolectric.buildActivity(Main4Activity.class, request.intent).setup().get();
        ((EditText) main4.findViewById(R.id.etDelay)).setText(delay);
        ((EditText) main4.findViewById(R.id.etPlayCount)).setText(count);
        // model and order are the labels of Main4Activity's choices, clicked as a user would click
        // them.
        click(main4, model);
        click(main4, order);
        click(main4, "选择单元");
        ListView units = main4.findViewById(R.id.lvUnit);
        // Picks the row at position 1 of the list that "选择单元" opened.
        units.performItemClick(null, 1, 1);
        click(main4, "确定");
        assertTrue(main4.isFinishing());
        // Hands main3 the result code and intent that Main4Activity set. This runs
        // onActivityResult and starts the first word.
        shadowOf(main3).receiveResult(request.intent, shadowOf(main4).getResultCode(), shadowOf(main4).getResultIntent());
        return main3;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void settingsAreCheckedBeforeReturning() {
        Main3Activity main3 = Robolectric.buildActivity(Main3Activity.class).setup().get();
        Intent request = shadowOf(main3).getNextStartedActivityForResult().intent;
        Main4Activity main4 = Robolectric.buildActivity(Main4Activity.class, request).setup().get();
        // All four stored words are counted before any unit is chosen.
        assertEquals("累计 4 词", ((TextView) main4.findViewById(R.id.tvCount)).getText().toString());
        click(main4, "确定");
        // Pressing OK with no unit chosen is refused with a toast.
        assertEquals("请选择单元", ShadowToast.getTextOfLatestToast());
        click(main4, "选择单元");
        ((ListView) main4.findViewById(R.id.lvUnit)).performItemClick(null, 1, 1);
        assertEquals("4", ((TextView) main4.findViewById(R.id.tvWordCount)).getText().toString());
        ((EditText) main4.findViewById(R.id.etDelay)).setText("");
        click(main4, "确定");
        // An empty delay is refused, since the delay must be at least 1.
        assertEquals("延时最小为1", ShadowToast.getTextOfLatestToast());
        ((EditText) main4.findViewById(R.id.etDelay)).setText("1");
        ((EditText) main4.findViewById(R.id.etPlayCount)).setText("0");
        click(main4, "确定");
        // A play count of 0 is refused as well.
        assertEquals("播放次数最小为1", ShadowToast.getTextOfLatestToast());

        click(main4, "取消");
        // Cancel's result is passed with a null intent; main3 finishes on the non-OK code without
        // reading it.
        shadowOf(main3).receiveResult(request, shadowOf(main4).getResultCode(), null);
        assertTrue(main3.isFinishing());
    }

    @Test
    public void manualShuffledPlaysEachWordTwiceOnePerTap() {
        // Delay 1 s, two plays per word, manual mode, shuffled order.
        Main3Activity main3 = listen("1", "2", "手动播放", "乱序");
        TextView word = main3.findViewById(R.id.tvWord);
        ViewGroup screen = (ViewGroup) word.getParent();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            shown.add(word.getText().toString());
            // This tap comes during the first play and must not move on, because waitTap stays
            // false until the word's last play ends.
            screen.performClick();
            assertEquals(shown.get(i), word.getText().toString());
            // Timeline of one word: the first play ends at 200 ms, the replay starts 1000 ms
            // later, and it ends 200 ms after that. The word has then been set as a source twice.
            idle(200);
            idle(1000);
            idle(200);
            // played grows by two for each word, so word i owns entries 2i and 2i+1.
            assertEquals(Arrays.asList(shown.get(i), shown.get(i)), played.subList(2 * i, 2 * i + 2));
            // In manual mode, 5 s of waiting does not move on; only the tap below does.
            idle(5000);
            assertEquals(shown.get(i), word.getText().toString());
            screen.performClick();
        }
        // The shuffled order is unknown, so the words are sorted before comparing; moon must never
        // appear.
        shown.sort(null);
        assertEquals(Arrays.asList("cat", "dog", "sun"), shown);
        // Three playable words times two plays gives 6.
        assertEquals(6, played.size());
        assertEquals("播放完毕", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoInOrderGoesOnByItselfAndSkipsWordsWithoutSound() {
        Main3Activity main3 = listen("1", "1", "自动播放", "顺序");
        // Each of cat, dog and sun takes 200 ms of sound plus 1 s before the next step, about 3.6
        // s in all, well within 10 s.
        idle(10000);
        // The skip toast is checked among all toasts so far, because the end toast comes after it.
        assertTrue(ShadowToast.showedToast("未下载读音：moon"));
        assertEquals(Arrays.asList("cat", "dog", "sun"), played);
        assertEquals("播放完毕", ShadowToast.getTextOfLatestToast());
        // Reaching the end of the list clears the word.
        assertEquals("", ((TextView) main3.findViewById(R.id.tvWord)).getText().toString());
    }
}
