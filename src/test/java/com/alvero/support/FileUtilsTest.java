/*
 * Checks FileUtils' text file helpers in a fresh temporary folder: writing under folders that do
 * not exist yet still succeeds, appending and overwriting change what readFileOrNull gives back, a
 * missing file reads as null, overwriteTextFile and tryWriteTextFile fail when the parent folder
 * is missing, and readLines numbers lines from 1 and stops once its callback returns false.
 */
package com.alvero.support;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writeAppendOverwrite() throws IOException {
        File file = new File(tmp.getRoot(), "a/b/c.txt");
        // The accented text checks that the characters read back match those written, beyond plain
        // ASCII.
        FileUtils.writeTextFile(file, "één\n");
        assertEquals("één\n", FileUtils.readFileOrNull(file));
        FileUtils.appendTextFile(file, "x");
        assertEquals("één\nx", FileUtils.readFileOrNull(file));
        FileUtils.overwriteTextFile(file, "y");
        assertEquals("y", FileUtils.readFileOrNull(file));
        assertTrue(FileUtils.tryWriteTextFile(file, "z"));
        assertEquals("z", FileUtils.readFileOrNull(file));
        assertNull(FileUtils.readFileOrNull(new File(tmp.getRoot(), "missing")));
    }

    @Test
    public void overwriteNeedsParent() {
        File file = new File(tmp.getRoot(), "none/c.txt");
        assertThrows(IOException.class, () -> FileUtils.overwriteTextFile(file, "y"));
        assertFalse(FileUtils.tryWriteTextFile(file, "y"));
        // The failed tryWriteTextFile must not have created the missing folder on the way.
        assertFalse(file.getParentFile().exists());
    }

    @Test
    public void readLinesStopsOnFalse() throws IOException {
        File file = tmp.newFile();
        FileUtils.writeTextFile(file, "a\nb\nc\nd");
        List<String> seen = new ArrayList<>();
        FileUtils.readLines(file, (line, n) -> seen.add(n + line) && n < 2);
        assertEquals(List.of("1a", "2b"), seen);
    }
}
