/*
 * Checks TreeIndex path lookup: dotted 1-based positions walk down from the root children, and a
 * missing step gives null. A single number beyond the root count falls back to the element added
 * at that overall position, except 1.
 */
package com.alvero.riderPlugin;

import static org.junit.Assert.*;

import org.junit.Test;

public class TreeIndexTest {
    @Test
    public void paths() {
        TreeIndex<String> tree = new TreeIndex<>();
        tree.addChild(null, "A");
        tree.addChild("A", "a1");
        tree.addChild("A", "a2");
        tree.addChild(null, "B");
        // x is added after B, so the insertion order is A, a1, a2, B, x.
        tree.addChild("a2", "x");
        assertEquals("A", tree.getByPath("1"));
        assertEquals("B", tree.getByPath("2"));
        assertEquals("a2", tree.getByPath("1.2"));
        assertEquals("x", tree.getByPath("1.2.1"));
        // There are only two roots, so 3 falls back to the third element added, a2.
        assertEquals("a2", tree.getByPath("3"));
        assertEquals("x", tree.getByPath("5"));
        for (String missing : new String[] {"2.1", "1.3", "3.1", "1.2.1.1", "1.0"}) {
            assertNull(missing, tree.getByPath(missing));
        }
    }

    @Test
    public void indexOneNeverFallsBack() {
        TreeIndex<String> tree = new TreeIndex<>();
        tree.addChild("P", "c1");
        tree.addChild("P", "c2");
        assertNull(tree.getByPath("1"));
        assertEquals("c2", tree.getByPath("2"));
    }
}
