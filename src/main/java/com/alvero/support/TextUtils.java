package com.alvero.support;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Small string helpers shared by the profiler and the plugin.
 */
public final class TextUtils {
    @NotNull
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    public static boolean isEmpty(@Nullable String s) {
        return s == null || s.isEmpty();
    }

    @NotNull
    public static String nullToEmpty(@Nullable String s) {
        return s == null ? "" : s;
    }

    /**
     * Replaces every occurrence of from, taken literally, not as a pattern.
     */
    @NotNull
    public static String replace(@NotNull String s, @NotNull String from, @NotNull String to) {
        return s.replace(from, to);
    }

    /**
     * Appends an item to a comma-separated list; an empty item adds nothing.
     */
    public static void appendItem(@NotNull StringBuilder sb, @Nullable String item) {
        if (isEmpty(item)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(',');
        }
        sb.append(item);
    }

    @NotNull
    public static String removePrefix(@NotNull String s, @NotNull String prefix) {
        return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    @NotNull
    public static String removeSuffix(@NotNull String s, @NotNull String suffix) {
        return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
    }

    @NotNull
    public static String quote(@NotNull String s) {
        return StringEscapes.quote(s);
    }

    /**
     * Joins the items with the separator. With skipEmpty false every item is joined; with true,
     * null and empty items are left out.
     */
    @NotNull
    public static String join(@NotNull String[] items, @NotNull String separator, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String item : items) {
            if (skipEmpty && isEmpty(item)) {
                continue;
            }
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    @NotNull
    public static byte[] toBytes(@NotNull String s) {
        return s.getBytes(DEFAULT_CHARSET);
    }

    @NotNull
    public static String fromBytes(@NotNull byte[] bytes) {
        return new String(bytes, DEFAULT_CHARSET);
    }

    /**
     * The major Java version: "1.8.0_292" gives 8, "17.0.15" gives 17. The first number counts,
     * or the one after it when the first is 1; -1 when there is no number.
     */
    public static int parseMajorVersion(@NotNull String version) {
        int start = 0;
        while (start < version.length() && !isDigit(version.charAt(start))) {
            start++;
        }
        int end = digitsEnd(version, start);
        if (end == start) {
            return -1;
        }
        int major = parseNumber(version.substring(start, end));
        if (major == 1 && end < version.length() && version.charAt(end) == '.') {
            int minorEnd = digitsEnd(version, end + 1);
            if (minorEnd > end + 1) {
                return parseNumber(version.substring(end + 1, minorEnd));
            }
        }
        return major;
    }

    /**
     * The same rule as parseMajorVersion.
     */
    public static int parseVersionCode(@NotNull String version) {
        return parseMajorVersion(version);
    }

    private static int digitsEnd(@NotNull String s, int from) {
        int i = from;
        while (i < s.length() && isDigit(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static int parseNumber(@NotNull String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            // Too many digits for an int.
            return -1;
        }
    }
}
