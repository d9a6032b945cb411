/*
 * Checks the unit settings screen's audio download and cleanup. Each test signs in, adds a unit of
 * words, and opens ConfigActivity with the unit id passed as a string extra. tvCount shows
 * downloaded files over total words, and tvStorage shows the folder size in MyUtil.getFormatSize's
 * format. Files go to a folder named by the unit id under StaticVar.fileHomePath. The second test
 * runs its first download offline, then shows that the failure closes the progress dialog and that
 * the next download still fetches every word.
 */
package com.example.luckymorning.englishpractise;

import android.content.Intent;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.config.ConfigActivity;
import com.example.luckymorning.englishpractise.entity.StaticVar;
import com.example.luckymorning.englishpractise.entity.UnitData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class UnitAudioTest extends AppTestBase {

    @Test
    public void downloadThenClean() {
        UnitData unit = addUnit(signIn(), "unit", "cat", "qwzx", "dog");
        Intent intent = new Intent().putExtra("unitId", String.valueOf(unit.getId()));
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.tvCount);
        TextView storage = activity.findViewById(R.id.tvStorage);
        // Nothing is on disk yet, so 0 of 3 words and a zero size.
        assertEquals("0 / 3", count.getText().toString());
        assertEquals("0.00B", storage.getText().toString());

        click(activity, "下载音频");
        // qwzx is not in the dictionary's list, yet has its sound, so the chain goes on to dog.
        waitFor(() -> count.getText().toString().equals("3 / 3"));
        assertTrue(ShadowToast.showedToast("下载完毕"));
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // Each word's sound is saved as the word plus .mp3 in this folder; a nonzero length shows
        // data was written, not just an empty file.
        File folder = new File(StaticVar.fileHomePath + "/" + unit.getId());
        assertTrue(new File(folder, "cat.mp3").length() > 0);
        assertTrue(new File(folder, "qwzx.mp3").length() > 0);
        assertTrue(new File(folder, "dog.mp3").length() > 0);
        assertNotEquals("0.00B", storage.getText().toString());

        click(activity, "清理音频");
        waitFor(() -> count.getText().toString().equals("0 / 3"));
        assertEquals("0.00B", storage.getText().toString());
        // Cleaning removes the folder itself as well as its files.
        assertFalse(folder.exists());
    }

    @Test
    public void aFailedDownloadClosesTheDialogAndTheNextStartsAtTheFirstWord() throws Exception {
        UnitData unit = addUnit(signIn(), "unit", "cat", "dog");
        Intent intent = new Intent().putExtra("unitId", String.valueOf(unit.getId()));
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
        offline(() -> {
            click(activity, "下载音频");
            // Polls until the failure toast has shown; the count is not checked while offline.
            waitFor(() -> ShadowToast.showedToast("网络异常，加载失败"));
        });
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());

        TextView count = activity.findViewById(R.id.tvCount);
        click(activity, "下载音频");
        waitFor(() -> count.getText().toString().equals("2 / 2"));
        // cat is the unit's first word, so its file shows the second run began from the start of
        // the list.
        assertTrue(new File(StaticVar.fileHomePath + "/" + unit.getId(), "cat.mp3").exists());
        click(activity, "清理音频");
        waitFor(() -> count.getText().toString().equals("0 / 2"));
    }
}
