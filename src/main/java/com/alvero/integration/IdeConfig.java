package com.alvero.integration;

import com.alvero.ProfilerConfig;
import com.alvero.support.TextUtils;
import com.alvero.support.KeyValueParser;
import com.alvero.support.Checks;
import com.alvero.support.FileIo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Agent paths and plugin details, kept as key=value lines in a text file in the profiler
 * directory.
 */
public final class IdeConfig {

    @NotNull
    public static final File ideConfigFile = new File(ProfilerConfig.PROFILER_DIR, "ide2021_3.txt");
    @NotNull
    public static final File[] legacyIdeConfigFiles = new File[]{new File(ProfilerConfig.PROFILER_DIR, "ide2020_11.txt")};

    private static final String agent32Key = "agent-32";
    private static final String agent64Key = "agent-64";
    private static final String pluginIdeKey = "plugin-ide";
    private static final String pluginVersionKey = "plugin-version";
    private static final String profilerDirKey = "profiler-dir";
    private static final String shouldAskForBitnessKey = "should-ask-for-bitness";
    private static final String profilerGuidKey = "profiler-guid";

    @Nullable
    private final String agent32Path;
    @NotNull
    private final String agent64Path;
    @NotNull
    public final String pluginIde;
    @NotNull
    public final String pluginVersion;
    @NotNull
    public final String profilerDir;
    private final boolean shouldAskForBitness;
    @Nullable
    private final String profilerGuid;
    private static Boolean cachedShouldAskForBitness;

    /**
     * s is the 32-bit agent path. s6 must be non-null despite its annotation.
     */
    public IdeConfig(@Nullable String s, @NotNull String s2, @NotNull String s3, @NotNull String s4, @NotNull String s5, @Nullable String s6, boolean b) {
        if (s2 == null) {
            throw new IllegalArgumentException("Parameter 2 must not be null");
        }
        if (s3 == null) {
            throw new IllegalArgumentException("Parameter 3 must not be null");
        }
        if (s4 == null) {
            throw new IllegalArgumentException("Parameter 4 must not be null");
        }
        if (s5 == null) {
            throw new IllegalArgumentException("Parameter 5 must not be null");
        }
        // On Unix the 32-bit path is dropped even when given; elsewhere a null s throws
        // NullPointerException.
        this.agent32Path = ProfilerConfig.IS_UNIX ? null : Objects.requireNonNull(s);
        this.agent64Path = s2;
        this.pluginIde = s3;
        this.pluginVersion = s4;
        this.profilerDir = s5;
        this.shouldAskForBitness = b;
        this.profilerGuid = Objects.requireNonNull(s6);
    }

    @NotNull
    public String getAgentPath(boolean is64) {
        final String s;
        // Only non-Unix systems keep a separate 32-bit agent; on Unix both bitnesses get the
        // 64-bit path.
        if (!is64 && !ProfilerConfig.IS_UNIX) {
            if (this.agent32Path == null) {
                Checks.fail();
            }
            s = this.agent32Path;
        } else {
            s = this.agent64Path;
        }
        if (s != null) {
            return s;
        }
        throw new IllegalStateException("Method must not return null");
    }

    @NotNull
    public String getProfilerGuid() {
        final String s = Objects.requireNonNull(this.profilerGuid);
        if (s != null) {
            return s;
        }
        throw new IllegalStateException("Method must not return null");
    }

    /**
     * The answer is cached in a static field after the first non-Unix call, so later changes to
     * the file are not seen. A missing, unreadable or incomplete file means "ask".
     */
    public static boolean isBitnessAskRequired() {
        if (ProfilerConfig.IS_UNIX) {
            return false;
        }
        if (IdeConfig.cachedShouldAskForBitness != null) {
            return IdeConfig.cachedShouldAskForBitness;
        }
        IdeConfig ideConfig = null;
        // Any failure while loading counts the same as having no file.
        try {
            ideConfig = load();
        } catch (Exception ex) {
        }
        final boolean cachedShouldAskForBitness = (ideConfig == null) || ideConfig.shouldAskForBitness;
        IdeConfig.cachedShouldAskForBitness = cachedShouldAskForBitness;
        return cachedShouldAskForBitness;
    }

    @Nullable
    public static IdeConfig load() {
        try {
            final String text = FileIo.readText(IdeConfig.ideConfigFile);
            final HashMap hashMap = new HashMap();
            String[] split;
            // Lines are split on '\n' only; trim also removes a trailing '\r'.
            for (int length = (split = text.split("\n")).length, i = 0; i < length; ++i) {
                final String trim = split[i].trim();
                // lines starting with '#' are comments
                if (!trim.startsWith("#")) {
                    KeyValueParser.parseLine(hashMap, trim);
                }
            }
            final String s = (String) hashMap.get("agent-32");
            final String s2 = (String) hashMap.get("agent-64");
            final String pluginIdeValue = (String) hashMap.get("plugin-ide");
            final String pluginVersionValue = (String) hashMap.get("plugin-version");
            final String s3 = (String) hashMap.get("profiler-dir");
            final String s4 = (String) hashMap.get("profiler-guid");
            // Only the exact lowercase "true" turns this on; any other value, or no entry, gives
            // false.
            final boolean b = "true".equals(hashMap.get("should-ask-for-bitness"));
            // agent-32 is required only off Unix. plugin-ide and plugin-version may be absent and
            // become empty strings. A missing required key returns null, as an unreadable file
            // does.
            if ((s != null || ProfilerConfig.IS_UNIX) && s2 != null && s3 != null && s4 != null) {
                return new IdeConfig(s, s2, TextUtils.nullToEmpty(pluginIdeValue), TextUtils.nullToEmpty(pluginVersionValue), s3, s4, b);
            }
            return null;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Overwrites the whole file. agent-32 is left out when null, which load accepts only on Unix.
     */
    public void save() throws IOException {
        final StringBuilder sb = new StringBuilder();
        if (this.agent32Path != null) {
            this.appendLine(sb, "agent-32", this.agent32Path);
        }
        this.appendLine(sb, "agent-64", this.agent64Path);
        this.appendLine(sb, "plugin-ide", this.pluginIde);
        this.appendLine(sb, "plugin-version", this.pluginVersion);
        this.appendLine(sb, "profiler-dir", this.profilerDir);
        this.appendLine(sb, "profiler-guid", Objects.requireNonNull(this.profilerGuid));
        this.appendLine(sb, "should-ask-for-bitness", Boolean.toString(this.shouldAskForBitness));
        FileIo.writeText(IdeConfig.ideConfigFile, sb.toString());
    }

    private void appendLine(@NotNull StringBuilder sb, @NotNull String k, @NotNull String string) {
        if (sb == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }
        if (k == null) {
            throw new IllegalArgumentException("Parameter 2 must not be null");
        }
        if (string == null) {
            throw new IllegalArgumentException("Parameter 3 must not be null");
        }
        sb.append(k);
        // Values are written without escaping, so a value must contain no newline to load back as
        // one entry.
        sb.append('=');
        sb.append(string);
        sb.append('\n');
    }
}
