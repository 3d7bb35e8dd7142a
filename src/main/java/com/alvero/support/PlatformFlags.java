/*
 * Keeps one instance whose five operating system flags are worked out from os.name by prefix
 * matching when the class loads. Callers read the flags through getInstance.
 */
package com.alvero.support;

import org.jetbrains.annotations.NotNull;

/**
 * Operating system flags, worked out once from the os.name property. Reads no ProfilerConfig
 * field, since ProfilerConfig reads these flags while it initializes.
 */
public final class PlatformFlags {
    /**
     * An unset os.name becomes the empty string, which matches no prefix, so every flag is then
     * false.
     */
    private static final PlatformFlags ourInstance = new PlatformFlags(SystemSettings.OS_NAME_PROPERTY.getOrDefault(""));

    private final boolean myIsWindows;
    private final boolean myIsSolaris;
    private final boolean myIsMac;
    private final boolean myIsLinux;
    private final boolean myIsAix;

    private PlatformFlags(@NotNull String osName) {
        myIsWindows = osName.startsWith("Windows");
        // Both the SunOS and the Solaris prefix count as Solaris.
        myIsSolaris = osName.startsWith("SunOS") || osName.startsWith("Solaris");
        myIsMac = osName.startsWith("Mac");
        myIsLinux = osName.startsWith("Linux");
        myIsAix = osName.startsWith("AIX");
    }

    @NotNull
    public static PlatformFlags getInstance() {
        return ourInstance;
    }

    public boolean isWindows() {
        return myIsWindows;
    }

    public boolean isSolaris() {
        return myIsSolaris;
    }

    public boolean isMac() {
        return myIsMac;
    }

    public boolean isLinux() {
        return myIsLinux;
    }

    public boolean isAix() {
        return myIsAix;
    }
}
