/*
 * Checks that bitness detection leaves every preset Bitness value unchanged on this platform. It
 * also checks that running the current JVM's java -version produces a banner that BitnessParser
 * classifies the same way as the JVM's own data-model property.
 */
package com.alvero.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alvero.support.Bitness;
import com.alvero.support.BitnessParser;
import com.alvero.support.ProcessRunner;

import java.io.IOException;

import org.junit.Test;

public class BitnessDetectorTest {
    /**
     * Home of the JVM running these tests, so the probe launches a real java binary from its bin
     * directory.
     */
    private static final String JAVA_HOME = System.getProperty("java.home");

    @Test
    public void makesNoChoiceOnUnix() {
        for (Bitness b : Bitness.values()) {
            LaunchSettings s = new LaunchSettings();
            s.bitness = b;
            BitnessDetector.detect(s, JAVA_HOME);
            assertEquals(b, s.bitness);
        }
    }

    @Test
    public void probeReadsJavaVersionBanner() throws Exception {
        ProcessRunner.Result r = new ProcessRunner(JAVA_HOME + "/bin/java", "-version").run();
        // The version banner goes only to standard error, so standard output must be empty; the
        // expected 64-bit answer comes from sun.arch.data.model.
        assertEquals("", r.getOutput());
        assertTrue(r.getErrorOutput(), r.getErrorOutput().contains(System.getProperty("java.version")));
        assertEquals("64".equals(System.getProperty("sun.arch.data.model")), BitnessParser.is64Bit(r.getErrorOutput()));
        assertFalse(BitnessParser.is64Bit("Java HotSpot(TM) Client VM (build 25.0-b70, mixed mode)"));
        assertThrows(IOException.class, () -> new ProcessRunner(JAVA_HOME + "/bin/no-such-java", "-version").run());
    }
}
