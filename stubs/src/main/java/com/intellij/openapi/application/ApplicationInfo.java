// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.openapi.application;

import com.intellij.openapi.util.BuildNumber;

import org.jetbrains.annotations.NotNull;

/**
 * Rider 2021.3, build baseline 213, or the baseline given as -Drider.baseline=N.
 */
public final class ApplicationInfo {
    private static final ApplicationInfo ourInstance = new ApplicationInfo();

    @NotNull
    public static ApplicationInfo getInstance() {
        return ourInstance;
    }

    @NotNull
    public String getFullVersion() {
        return "2021.3";
    }

    @NotNull
    public BuildNumber getBuild() {
        return new BuildNumber("RD", Integer.getInteger("rider.baseline", 213));
    }
}
