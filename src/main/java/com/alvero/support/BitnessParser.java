package com.alvero.support;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the bitness from the banner that `java -version` prints.
 */
public final class BitnessParser {
    public static boolean is64Bit(@NotNull String versionOutput) {
        // For example "OpenJDK 64-Bit Server VM (build 17.0.15+6, mixed mode)".
        return versionOutput.contains("64-Bit");
    }
}
