/*
 * Exercises matchesSignature through a subclass whose typeName returns the string itself and
 * throws on an empty one. Names are compared after generics, varargs and $ separators are
 * normalized, and Object may stand for types in an optional set at equal array depth; a count
 * mismatch, a null list or a naming error gives false.
 */
package com.alvero.agent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class NameMatcherTest {
    private static final NameMatcher<String> MATCHER = new NameMatcher<String>() {
        @Override
        protected String typeName(String type) {
            if (type.isEmpty()) {
                throw new IllegalStateException("no name");
            }
            return type;
        }
    };

    /**
     * Compares one expected type with one actual type; any extra arguments become the set of types
     * allowed to widen to Object, and none gives a null set.
     */
    private static boolean matches(String expected, String actual, String... extendObject) {
        return MATCHER.matchesSignature(new String[]{expected}, new String[]{actual},
                extendObject.length == 0 ? null : new HashSet<>(Arrays.asList(extendObject)));
    }

    @Test
    public void matchesNormalizedNames() {
        assertTrue(MATCHER.matchesSignature(new String[]{"java.util.Map", "java.lang.String[]", "a.B$C", "int"},
                new String[]{"java.util.Map<K, java.util.List<V>>", "java.lang.String...", "a.B.C", "int"}, null));
        assertFalse(matches("a.B", "a.C"));
    }

    @Test
    public void widensToObjectAtEqualArrayDepth() {
        assertTrue(matches("java.lang.Object[][]", "Foo[][]", "Foo"));
        assertTrue(matches("java.lang.Object[]", "Foo...", "Foo"));
        assertFalse(matches("java.lang.Object[][]", "Foo[][]"));
        // Foo[][] against Object[] is depth 2 against depth 1, so widening is refused even though
        // Foo is listed.
        assertFalse(matches("java.lang.Object[]", "Foo[][]", "Foo"));
        assertFalse(matches("java.lang.Object", "Bar", "Foo"));
        assertFalse(matches("java.lang.Number", "Foo", "Foo"));
    }

    @Test
    public void countMismatchOrNamingErrorFails() {
        assertFalse(MATCHER.matchesSignature(new String[]{"int"}, new String[0], null));
        assertFalse(MATCHER.matchesSignature(new String[]{"int"}, null, null));
        assertFalse(matches("int", ""));
    }
}
