package com.alvero.support;

import com.alvero.agent.PathParser;

import org.jetbrains.annotations.NotNull;

/**
 * A dotted version such as "2021.11.204", compared part by part.
 */
public final class VersionNumber implements Comparable<VersionNumber> {
    @NotNull private final int[] myParts;

    /**
     * An empty string has no parts; a part that is not a number throws NumberFormatException.
     */
    public VersionNumber(@NotNull String dotted) {
        myParts = dotted.isEmpty() ? new int[0] : PathParser.parseIndexes(dotted);
    }

    public int length() {
        return myParts.length;
    }

    public int getPart(int index) {
        return myParts[index];
    }

    @NotNull
    public String asString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < myParts.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(myParts[i]);
        }
        return sb.toString();
    }

    /**
     * The first differing part decides; when one version is the start of the other, the shorter
     * one is smaller.
     */
    @Override
    public int compareTo(@NotNull VersionNumber other) {
        int common = Math.min(myParts.length, other.myParts.length);
        for (int i = 0; i < common; i++) {
            int result = Integer.compare(myParts[i], other.myParts[i]);
            if (result != 0) {
                return result;
            }
        }
        return Integer.compare(myParts.length, other.myParts.length);
    }
}
