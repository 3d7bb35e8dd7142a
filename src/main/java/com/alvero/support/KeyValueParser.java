package com.alvero.support;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Parses key=value lines.
 */
public final class KeyValueParser {
    /**
     * Splits at the first '=', so the value may itself hold '='. A line with no '=' is skipped.
     */
    public static void parseLine(@NotNull Map<String, String> map, @NotNull String line) {
        int index = line.indexOf('=');
        if (index == -1) {
            return;
        }
        map.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
    }
}
