package com.alvero.support;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a command to its end and keeps what it wrote to standard output and standard error.
 */
public final class ProcessRunner {
    @NotNull private final String[] myCommand;

    public ProcessRunner(@NotNull String... command) {
        myCommand = command;
    }

    /**
     * Throws IOException when the command cannot be started.
     */
    @NotNull
    public Result run() throws IOException, InterruptedException {
        final Process process = new ProcessBuilder(myCommand).start();
        process.getOutputStream().close();

        // The error stream is drained on its own thread, so a child that fills one pipe while we
        // block on the other cannot stall.
        final byte[][] errorBytes = new byte[1][];
        final IOException[] errorFailure = new IOException[1];
        final Thread errorReader = new Thread(() -> {
            try {
                errorBytes[0] = readAll(process.getErrorStream());
            } catch (IOException e) {
                errorFailure[0] = e;
            }
        }, "ProcessRunner-stderr");
        errorReader.setDaemon(true);
        errorReader.start();

        final byte[] outputBytes;
        try {
            outputBytes = readAll(process.getInputStream());
            errorReader.join();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            process.destroy();
            throw e;
        }
        if (errorFailure[0] != null) {
            throw errorFailure[0];
        }

        final Charset charset = Charset.defaultCharset();
        return new Result(new String(outputBytes, charset), new String(errorBytes[0], charset));
    }

    @NotNull
    private static byte[] readAll(@NotNull InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    public static final class Result {
        @NotNull private final String myOutput;
        @NotNull private final String myErrorOutput;

        private Result(@NotNull String output, @NotNull String errorOutput) {
            myOutput = output;
            myErrorOutput = errorOutput;
        }

        @NotNull
        public String getOutput() {
            return myOutput;
        }

        @NotNull
        public String getErrorOutput() {
            return myErrorOutput;
        }
    }
}
