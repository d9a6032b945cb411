/*
 * Unit tests for MyUtil's size formatting and folder helpers, run on a JUnit temporary folder.
 * getFolderSize is expected to add up file lengths, including those in subfolders.
 * deleteFolderFile with false empties the folder and keeps it; with true it removes the folder as
 * well.
 */
package com.example.luckymorning.englishpractise.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyUtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Parent folders are created first, then that many zero bytes are written, since only the file
     * length matters.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void formatSizeTakesTheLargestUnitBelow1024() {
        assertEquals("0.00B", MyUtil.getFormatSize(0));
        assertEquals("1023.00B", MyUtil.getFormatSize(1023));
        // 12.3 KiB is 12595.2 bytes; dividing by 1024 gives 12.30, printed with two decimals and
        // KB.
        assertEquals("12.30KB", MyUtil.getFormatSize(12.3 * 1024));
        assertEquals("1.50MB", MyUtil.getFormatSize(1.5 * 1024 * 1024));
    }

    @Test
    public void folderSizeAndDeletion() throws IOException {
        File folder = new File(temp.getRoot(), "3");
        // A folder that does not exist yet counts as size 0, and deleting it must not throw.
        assertEquals(0, MyUtil.getFolderSize(folder));
        MyUtil.deleteFolderFile(folder.getPath(), true);

        write(new File(folder, "cat.mp3"), 100);
        write(new File(folder, "sub/dog.mp3"), 50);
        // 100 + 50 bytes: the file in the subfolder counts too.
        assertEquals(150, MyUtil.getFolderSize(folder));

        MyUtil.deleteFolderFile(folder.getPath(), false);
        assertTrue(folder.isDirectory());
        assertEquals(0, folder.list().length);

        write(new File(folder, "cat.mp3"), 100);
        MyUtil.deleteFolderFile(folder.getPath(), true);
        assertFalse(folder.exists());
    }
}
