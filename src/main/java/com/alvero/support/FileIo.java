/*
 * Reads a whole file as UTF-8 text through TextUtils, and writes text under a mask of WRITE,
 * CREATE_PARENTS and APPEND bits. readAll and writeText are shorthands for readText and write.
 */
package com.alvero.support;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;

/**
 * Whole-file text reads and writes in UTF-8 (TextUtils.DEFAULT_CHARSET).
 */
public final class FileIo {
    /**
     * Mode bit: write the text.
     */
    public static final int WRITE = 1;
    /**
     * Mode bit: create missing parent folders first.
     */
    public static final int CREATE_PARENTS = 2;
    /**
     * Mode bit: append instead of replacing.
     */
    public static final int APPEND = 4;

    @NotNull
    public static String readText(@NotNull File file) throws IOException {
        return TextUtils.fromBytes(Files.readAllBytes(file.toPath()));
    }

    @NotNull
    public static String readAll(@NotNull File file) throws IOException {
        return readText(file);
    }

    public static void writeText(@NotNull File file, @NotNull String text) throws IOException {
        // The mask is 3: missing folders are made first, then the file is replaced, because APPEND
        // is clear.
        write(file, text, WRITE | CREATE_PARENTS);
    }

    public static void write(@NotNull File file, @NotNull String text, int mode) throws IOException {
        if ((mode & CREATE_PARENTS) != 0) {
            // Going through the absolute file means a bare name such as "out.txt" still has the
            // working folder as its parent instead of null.
            File parent = file.getAbsoluteFile().getParentFile();
            // The isDirectory test comes first because mkdirs returns false when the folder
            // already exists.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create directory " + parent);
            }
        }
        // Without WRITE, e.g. CREATE_PARENTS alone, only the folders are prepared and the file is
        // left untouched.
        if ((mode & WRITE) != 0) {
            try (OutputStream out = new FileOutputStream(file, (mode & APPEND) != 0)) {
                out.write(TextUtils.toBytes(text));
            }
        }
    }
}
