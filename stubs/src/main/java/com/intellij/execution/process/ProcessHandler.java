// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.process;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Copies a started process's output to standard output until the process ends.
 */
public class ProcessHandler {
    private final Process myProcess;
    private final Thread myOutputCopier;

    public ProcessHandler(@NotNull Process process) {
        myProcess = process;
        myOutputCopier = new Thread(this::copyOutput, "process output");
        myOutputCopier.start();
    }

    private void copyOutput() {
        byte[] buffer = new byte[8192];
        try (InputStream in = myProcess.getInputStream()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                System.out.write(buffer, 0, n);
                System.out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Waits until the process has ended and all its output is copied.
     */
    public boolean waitFor() {
        try {
            myProcess.waitFor();
            myOutputCopier.join();
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
