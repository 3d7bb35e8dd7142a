package com.alvero.support;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The system properties the profiler reads.
 */
public enum SystemSettings {
    USER_HOME("user.home"),
    OS_NAME_PROPERTY("os.name"),
    OS_ARCH_PROPERTY("os.arch"),
    JVM_DATA_MODEL("sun.arch.data.model"),
    JAVA_VERSION_PROPERTY("java.version"),
    JVM_VENDOR_PROPERTY("java.vm.vendor");

    @NotNull private final String myName;

    SystemSettings(@NotNull String name) {
        myName = name;
    }

    /**
     * Null when the property is not set.
     */
    @Nullable
    public String getValue() {
        return System.getProperty(myName);
    }

    @NotNull
    public String getOrDefault(@NotNull String defaultValue) {
        return System.getProperty(myName, defaultValue);
    }

    /**
     * The integer value of the property, or the default when it is unset or not an integer.
     */
    public static int getInt(@NotNull String name, int defaultValue) {
        String value = System.getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
