/*
 * Drives ConfigReader's text commands: exact set_ commands reply OK and store their value until
 * takeInfo hands both values out and resets them to empty, while any other text gets a null reply
 * and stores nothing.
 */
package com.alvero.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConfigReaderTest {
    @Test
    public void takesSetValuesOnce() {
        ConfigReader r = new ConfigReader();
        assertEquals("OK", r.applyCommand("set_ide_project_name My App"));
        assertEquals("OK", r.applyCommand("set_jvm_version_number 1.8.0_292"));
        ProjectVersion v = r.takeInfo();
        assertEquals("My App", v.projectName);
        assertEquals("1.8.0_292", v.version);
        v = r.takeInfo();
        assertEquals("", v.projectName + v.version);
    }

    @Test
    public void otherCommandsAreRejected() {
        ConfigReader r = new ConfigReader();
        // A bare keyword with no value, an unknown word, a leading space and upper case are each
        // refused, so matching is exact and case-sensitive.
        for (String c : new String[]{"set_ide_project_name", "ping", " set_jvm_version_number 9", "SET_IDE_PROJECT_NAME x"}) {
            assertNull(c, r.applyCommand(c));
        }
        ProjectVersion v = r.takeInfo();
        assertEquals("", v.projectName + v.version);
    }
}
