/*
 * Checks ProfilerConfig's folders and platform flags against the environment and the JVM that run
 * the tests.
 */
package com.alvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvero.support.TextUtils;

import java.io.File;

import org.junit.Test;

public class ProfilerConfigTest {
    @Test
    public void foldersComeFromAlveroHome() {
        // ALVERO_HOME must be set, since new File(null) throws NullPointerException. The home,
        // profiler and snapshot folders come from it, while DEFAULT_HOME_DIR stays user.home.
        File home = new File(System.getenv("ALVERO_HOME"));
        assertTrue(ProfilerConfig.HOME_FROM_ENV);
        assertEquals(home, ProfilerConfig.HOME_DIR);
        assertEquals(new File(home, ".ynp"), ProfilerConfig.PROFILER_DIR);
        assertEquals(new File(home, "Snapshots"), ProfilerConfig.snapshotDir);
        File user = new File(System.getProperty("user.home"));
        assertEquals(user, ProfilerConfig.DEFAULT_HOME_DIR);
        assertEquals(new File(user, ".ynp"), ProfilerConfig.getProfilerDirectory(user));
    }

    @Test
    public void platformAndJavaFlagsMatchThisJvm() {
        // Expects a Unix-like host whose line separator is "\n"; on Windows these assertions fail.
        assertFalse(ProfilerConfig.IS_WINDOWS);
        assertTrue(ProfilerConfig.IS_UNIX);
        assertEquals("\n", ProfilerConfig.LINE_SEPARATOR);
        assertEquals(Runtime.version().feature(), ProfilerConfig.JAVA_MAJOR_VERSION);
        // A leading 1 makes the next number the major one, and a version with no digits gives -1.
        assertEquals(8, TextUtils.parseMajorVersion("1.8.0_292"));
        assertEquals(-1, TextUtils.parseMajorVersion("unknown"));
    }
}
