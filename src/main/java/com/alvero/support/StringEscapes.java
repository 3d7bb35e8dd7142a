package com.alvero.support;

import org.jetbrains.annotations.NotNull;

/**
 * Quoting of option values.
 */
public final class StringEscapes {
    /**
     * The text in double quotes, with '"' and '\' escaped by a backslash.
     */
    @NotNull
    public static String quote(@NotNull String text) {
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        sb.append('"');
        return sb.toString();
    }
}
