/*
 * Reads and writes text files. Reading works either through FileIo.readAll or line by line into a
 * LineCallback. Writing goes through FileIo.write with different flag sets for writing, appending
 * and overwriting. readFileOrNull and tryWriteTextFile log the IOException through Logger and
 * return null or false instead of throwing it.
 */
package com.alvero.support;

import com.alvero.support.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileUtils {
    @Nullable
    public static String readFileOrNull(@NotNull File file) {
        try {
            return FileIo.readAll(file);
        } catch (IOException e) {
            Logger.error("Cannot read file " + file, e);
            return null;
        }
    }

    public static void readLines(
        @NotNull InputStream inputStream, @NotNull Charset charset, @NotNull LineCallback lineCallback)
        throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
        int lineIndex = 1;
        String buffer;
        while ((buffer = reader.readLine()) != null) {
            if (!lineCallback.readLine(buffer, lineIndex))
                break;
            lineIndex++;
        }
    }

    public static void readLines(@NotNull InputStream inputStream, @NotNull LineCallback lineCallback)
        throws IOException {
        // Decodes with TextUtils.DEFAULT_CHARSET.
        readLines(inputStream, TextUtils.DEFAULT_CHARSET, lineCallback);
    }

    /**
     * Closes the file stream through try-with-resources, even when the callback or the read
     * throws.
     */
    public static void readLines(@NotNull File file, @NotNull LineCallback lineCallback)
        throws IOException {
        try (InputStream stream = new BufferedInputStream(new FileInputStream(file))) {
            readLines(stream, lineCallback);
        }
    }

    public static void writeTextFile(@NotNull File file, @NotNull String text) throws IOException {
        FileIo.write(file, text, FileIo.WRITE | FileIo.CREATE_PARENTS);
    }

    /**
     * Passes the same flags as writeTextFile, plus FileIo.APPEND.
     */
    public static void appendTextFile(@NotNull File file, @NotNull String text) throws IOException {
        FileIo.write(file, text, FileIo.WRITE | FileIo.CREATE_PARENTS | FileIo.APPEND);
    }

    /**
     * Passes only FileIo.WRITE, leaving out the CREATE_PARENTS flag that writeTextFile uses.
     */
    public static void overwriteTextFile(@NotNull File file, @NotNull String text) throws IOException {
        FileIo.write(file, text, FileIo.WRITE);
    }

    /**
     * Goes through overwriteTextFile, so it passes only the WRITE flag.
     */
    public static boolean tryWriteTextFile(@NotNull File file, @NotNull String text) {
        try {
            overwriteTextFile(file, text);
            return true;
        } catch (IOException e) {
            Logger.error("Cannot write file " + file, e);
            return false;
        }
    }

    /**
     * Returns true to keep reading and false to stop after the current line.
     */
    public interface LineCallback {
        boolean readLine(@NotNull String str, int i);
    }

    /**
     * Passes each line to onLine and always returns true, so reading continues to the end of the
     * input.
     */
    public static abstract class AbstractLineCallback implements LineCallback {
        protected abstract void onLine(@NotNull String str, int i);

        @Override
        public boolean readLine(@NotNull String line, int lineNum) {
            onLine(line, lineNum);
            return true;
        }
    }
}
