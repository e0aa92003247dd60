/*
 * Checks that FileLogger writes warnings and errors, but not info, to a daily file under ytklog
 * and prunes that folder to 15 files.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {

    @Test
    public void warningsAndErrorsGoToTheDaysFileAndOnlyTheNewest15FilesStay() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("") + "/ytklog/");
        File today = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        FileLogger.info("Tag", "only to Logcat");
        // Info goes only to Logcat, so the day's file is not even created.
        assertFalse(today.exists());
        dir.mkdirs();
        // Sixteen older files plus today's make 17; keeping 15 removes the two oldest, the first
        // and second of the sixteen, and keeps the third.
        for (int day = 1; day <= 16; day++) {
            new File(dir, String.format("202001%02d.txt", day)).createNewFile();
        }
        FileLogger.warn("Tag", "first");
        FileLogger.error("Tag", "second");
        List<String> lines = Files.readAllLines(today.toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        // Each line ends with the level word, the tag and the message, in call order.
        assertTrue(lines.get(0).endsWith(" warn的日志 Tag first"));
        assertTrue(lines.get(1).endsWith(" error的日志 Tag second"));
        assertEquals(15, dir.list().length);
        assertFalse(new File(dir, "20200102.txt").exists());
        assertTrue(new File(dir, "20200103.txt").exists());
    }
}
