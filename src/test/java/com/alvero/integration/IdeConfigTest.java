/*
 * Saves and loads the IDE integration file through IdeConfig. A saved config loads back, a
 * hand-written key=value file parses with # lines skipped, and dropping any one of three keys, or
 * the whole file, makes load return null. restore writes a fixed config after each test so that a
 * valid file remains.
 */
package com.alvero.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alvero.support.FileIo;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;

public class IdeConfigTest {
    /**
     * The value is split from the key at the first '=', so '=' and spaces inside a value survive.
     */
    private static final String[] REQUIRED = {"agent-64=/p/a=b.so", "profiler-dir=/p dir", "profiler-guid={G}"};

    @After
    public void restore() throws IOException {
        new IdeConfig(null, "/opt/a b/lib64.so", "rider", "", "/opt/ynp", "{GUID}", false).save();
    }

    @Test
    public void savedConfigLoadsBack() throws IOException {
        new IdeConfig("/p/32.so", "/p/64.so", "rider", "2021.11.204", "/p dir", "{G}", true).save();
        IdeConfig c = IdeConfig.load();
        assertEquals("/p/64.so", c.getAgentPath(true));
        // Both bitness requests return the 64-bit path, even though a 32-bit path was also given.
        assertEquals("/p/64.so", c.getAgentPath(false));
        assertEquals("rider", c.pluginIde);
        assertEquals("2021.11.204", c.pluginVersion);
        assertEquals("/p dir", c.profilerDir);
        assertEquals("{G}", c.getProfilerGuid());
        assertFalse(IdeConfig.isBitnessAskRequired());
    }

    @Test
    public void readsWrittenFileSkippingComments() throws IOException {
        // CRLF line ends, a leading space and commented-out keys, including a commented agent
        // path, must not disturb parsing.
        FileIo.writeText(IdeConfig.ideConfigFile, "# agent-64=/c.so\r\n " + String.join("\r\n", REQUIRED) + "\n#plugin-ide=x\n");
        IdeConfig c = IdeConfig.load();
        assertEquals("/p/a=b.so", c.getAgentPath(true));
        assertEquals("/p dir", c.profilerDir);
        assertEquals("{G}", c.getProfilerGuid());
        assertEquals("", c.pluginIde + c.pluginVersion);
    }

    @Test
    public void missingKeyOrFileGivesNull() throws IOException {
        for (int i = 0; i < REQUIRED.length; i++) {
            String[] lines = REQUIRED.clone();
            lines[i] = "#" + lines[i];
            FileIo.writeText(IdeConfig.ideConfigFile, String.join("\n", lines));
            assertNull(lines[i], IdeConfig.load());
        }
        IdeConfig.ideConfigFile.delete();
        assertNull(IdeConfig.load());
    }
}
