/*
 * Exercises the word-card screen through real touch events sent to the window. Setup signs in,
 * puts cat and dog in the default unit, adds a second unit holding qwzx and moon, and opens the
 * screen, so every test starts on a deck with dog on top. press sends a down, two moves and an up;
 * touch then waits until the card list has no pending layout. tap and drag are touch aimed at one
 * card control or at the whole list. Tests check the top card, toasts and dialogs, and lookups
 * that finish late or fail.
 */
package com.example.luckymorning.englishpractise;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.eight.Main8Activity;
import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.util.SwipeCardRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SwipeCardsTest extends AppTestBase {
    private Main8Activity activity;
    /**
     * The card list; its last child is the card on top.
     */
    private SwipeCardRecyclerView cards;

    @Before
    public void twoUnitsOfWords() {
        DBUser user = signIn();
        UnitData first = DataSupport.where("userId = ?", String.valueOf(user.getId())).find(UnitData.class).get(0);
        addWords(first, "cat", "dog");
        addUnit(user, "second", "qwzx", "moon");
        activity = Robolectric.buildActivity(Main8Activity.class).setup().get();
        cards = activity.findViewById(R.id.recyclerview);
    }

    private View topCard() {
        // Later children are drawn over earlier ones, so the highest index is the visible card.
        return cards.getChildAt(cards.getChildCount() - 1);
    }

    private String top(int id) {
        return ((TextView) topCard().findViewById(id)).getText().toString();
    }

    /** A finger's touch through the window: down at the view's centre, moves to dx, up. */
    private void touch(View view, float dx) {
        press(view, dx);
        // Waiting until no layout is requested lets a swipe's removal or put-back settle before
        // the next read of topCard.
        waitFor(() -> !cards.isLayoutRequested());
    }

    /** The touch's events alone, with no time for the screen to answer them. */
    private void press(View view, float dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are needed because the events go to the decor view, which routes them
        // to whatever child lies under the point.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        // All four events share one down time so they form a single gesture; event times step by
        // 10 ms.
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves, first halfway and then the full distance, so the gesture is seen as a drag
        // before the finger lifts.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** A tap on the top card's control, with the 3 px a finger moves. */
    private void tap(int id) {
        touch(topCard().findViewById(id), 3);
    }

    private void drag(float dx) {
        touch(cards, dx);
    }

    @Test
    public void tipUnknownNextToTheEndThenNextUnit() {
        // dog is on top first, and its phonetic stays hidden as *** until a lookup fills it.
        assertEquals("dog", top(R.id.tvShowWords));
        assertEquals("***", top(R.id.tvYinBiao));
        tap(R.id.ivShowTip);
        assertEquals("显示中文啦", ShadowToast.getTextOfLatestToast());
        waitFor(() -> top(R.id.tvYinBiao).equals("uk [dɒɡ]"));
        assertEquals("n. 狗\n", top(R.id.tvShowTip));

        // Marking dog unknown brings up cat. Next then shows dog again with its tip reset to the
        // prompt, and a second next empties the deck.
        tap(R.id.tvNoKnown);
        assertEquals("cat", top(R.id.tvShowWords));
        tap(R.id.tvNextWord);
        assertEquals("dog", top(R.id.tvShowWords));
        assertEquals("点击查看词义", top(R.id.tvShowTip));
        tap(R.id.tvNextWord);
        assertEquals(0, cards.getChildCount());

        // The end-of-unit dialog's positive button loads the next unit; its two words give two
        // cards, with moon on top.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该单元已经完毕", shadowOf(done).getMessage().toString());
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("moon", top(R.id.tvShowWords));
        assertEquals(2, cards.getChildCount());
    }

    @Test
    public void swipeEitherWayMovesOnAndShortDragPutsBack() {
        // A 20 px drag is below the swipe distance, so the card returns to zero translation and
        // both cards stay.
        drag(20);
        assertEquals(2, cards.getChildCount());
        assertEquals(0f, topCard().getTranslationX(), 0f);

        // A half-width drag left switches to the second unit, announced by a toast, with moon on
        // top.
        drag(-cards.getWidth() / 2f);
        assertEquals("下一个单元", ShadowToast.getTextOfLatestToast());
        assertEquals("moon", top(R.id.tvShowWords));

        // A half-width drag right takes the top card away, leaving one, and because this is the
        // last unit a dialog says so and stays showing.
        drag(cards.getWidth() / 2f);
        assertEquals(1, cards.getChildCount());
        assertEquals("这是最后一个单元了", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aLookUpFillsItsOwnCardAfterTheCardMoves() {
        // Events are sent without waiting, so the lookup for dog is still pending when the card is
        // marked unknown. The result must land on the child at index 0, which was dog, while the
        // new top card cat keeps its hidden ***.
        press(topCard().findViewById(R.id.ivShowTip), 3);
        press(topCard().findViewById(R.id.tvNoKnown), 3);
        waitFor(() -> ((TextView) cards.getChildAt(0).findViewById(R.id.tvYinBiao)).getText().toString().equals("uk [dɒɡ]"));
        assertEquals("cat", top(R.id.tvShowWords));
        assertEquals("***", top(R.id.tvYinBiao));
    }

    @Test
    public void aFailedLookUpCanBeTappedAgainAndAnUnknownWordHasNoMeaning() throws Exception {
        // While offline, the first tap starts a lookup that fails. The loop then resets toasts and
        // taps again until exactly one new toast appears, showing the control can still be tapped
        // after a failure.
        offline(() -> {
            tap(R.id.ivShowTip);
            waitFor(() -> {
                ShadowToast.reset();
                tap(R.id.ivShowTip);
                return ShadowToast.shownToastCount() == 1;
            });
        });
        // Back online, tapping is repeated until dog's phonetic arrives.
        waitFor(() -> {
            tap(R.id.ivShowTip);
            return top(R.id.tvYinBiao).equals("uk [dɒɡ]");
        });

        // A left swipe moves to the second unit and next shows qwzx, a word with no dictionary
        // entry; its lookup leaves just "uk " and an empty tip.
        drag(-cards.getWidth() / 2f);
        tap(R.id.tvNextWord);
        assertEquals("qwzx", top(R.id.tvShowWords));
        tap(R.id.ivShowTip);
        waitFor(() -> top(R.id.tvYinBiao).equals("uk "));
        assertEquals("", top(R.id.tvShowTip));
    }
}
