package com.alvero.support;

import com.alvero.ProfilerConfig;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Files in the profiler folder that announce a running server and its port while the JVM lives.
 */
public final class MarkerFiles {
    @NotNull
    public static File getDirectory() {
        return ProfilerConfig.PROFILER_DIR;
    }

    /**
     * Creates the folder when missing and the file {@code prefix + "_" + port} in it, to be
     * deleted when the JVM exits. Returns null when the file cannot be created.
     */
    @Nullable
    public static File create(@NotNull String prefix, int port) {
        File directory = getDirectory();
        File file = new File(directory, prefix + "_" + port);
        try {
            if (!directory.isDirectory() && !directory.mkdirs()) {
                return null;
            }
            // An existing file left by an earlier JVM with the same port is taken over.
            if (!file.createNewFile() && !file.isFile()) {
                return null;
            }
            file.deleteOnExit();
            return file;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
