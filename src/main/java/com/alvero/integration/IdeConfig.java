/*
 * Holds the IDE integration settings that are persisted as key=value lines in a text file under
 * the profiler directory. load parses that file, skipping '#' comment lines, and builds an
 * instance only when the required keys are present; save writes the fields back. The 32-bit agent
 * path is kept only on non-Unix platforms, and getAgentPath chooses between it and the 64-bit
 * path. isBitnessAskRequired caches its answer in a static field on its first non-Unix call, so a
 * later save does not change what it returns.
 */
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

public final class IdeConfig {

    /**
     * load and save use only this file.
     */
    @NotNull
    public static final File ideConfigFile = new File(ProfilerConfig.PROFILER_DIR, "ide2021_3.txt");
    @NotNull
    public static final File[] legacyIdeConfigFiles = new File[]{new File(ProfilerConfig.PROFILER_DIR, "ide2020_11.txt")};

    /**
     * The same key strings are used for parsing in load and writing in save.
     */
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
    /**
     * Null until isBitnessAskRequired first runs on a non-Unix platform; nothing in this class
     * resets it.
     */
    private static Boolean cachedShouldAskForBitness;

    /**
     * profilerGuid must be non-null despite its annotation.
     */
    public IdeConfig(@Nullable String agent32Path, @NotNull String agent64Path, @NotNull String pluginIde, @NotNull String pluginVersion, @NotNull String profilerDir, @Nullable String profilerGuid, boolean shouldAskForBitness) {
        if (agent64Path == null) {
            throw new IllegalArgumentException("Parameter 2 must not be null");
        }
        if (pluginIde == null) {
            throw new IllegalArgumentException("Parameter 3 must not be null");
        }
        if (pluginVersion == null) {
            throw new IllegalArgumentException("Parameter 4 must not be null");
        }
        if (profilerDir == null) {
            throw new IllegalArgumentException("Parameter 5 must not be null");
        }
        // On Unix the 32-bit path is dropped even when given; elsewhere a null agent32Path throws
        // NullPointerException.
        this.agent32Path = ProfilerConfig.IS_UNIX ? null : Objects.requireNonNull(agent32Path);
        this.agent64Path = agent64Path;
        this.pluginIde = pluginIde;
        this.pluginVersion = pluginVersion;
        this.profilerDir = profilerDir;
        this.shouldAskForBitness = shouldAskForBitness;
        this.profilerGuid = Objects.requireNonNull(profilerGuid);
    }

    @NotNull
    public String getAgentPath(boolean is64) {
        if (!is64 && !ProfilerConfig.IS_UNIX) {
            if (this.agent32Path == null) {
                Checks.fail();
            }
            return this.agent32Path;
        } else {
            return this.agent64Path;
        }
    }

    @NotNull
    public String getProfilerGuid() {
        return Objects.requireNonNull(this.profilerGuid);
    }

    public static boolean isBitnessAskRequired() {
        // On Unix the config file is never read.
        if (ProfilerConfig.IS_UNIX) {
            return false;
        }
        if (IdeConfig.cachedShouldAskForBitness != null) {
            return IdeConfig.cachedShouldAskForBitness;
        }
        IdeConfig ideConfig = null;
        // Any exception from load is swallowed and handled like a missing config.
        try {
            ideConfig = load();
        } catch (Exception ex) {
        }
        // A missing or incomplete config means asking: if the file lacks profiler-guid, load
        // returns null and the result is true. should-ask-for-bitness=false gives false.
        IdeConfig.cachedShouldAskForBitness = (ideConfig == null) || ideConfig.shouldAskForBitness;
        return IdeConfig.cachedShouldAskForBitness;
    }

    @Nullable
    public static IdeConfig load() {
        try {
            // An IOException here, such as a missing file, makes load return null.
            final String text = FileIo.readText(IdeConfig.ideConfigFile);
            final HashMap<String, String> hashMap = new HashMap<>();
            for (String line : text.split("\n")) {
                // trim also strips a trailing '\r', so files with CRLF line endings parse the same
                // way.
                final String trim = line.trim();
                // lines starting with '#' are comments
                if (!trim.startsWith("#")) {
                    KeyValueParser.parseLine(hashMap, trim);
                }
            }
            final String agent32Path = hashMap.get(agent32Key);
            final String agent64Path = hashMap.get(agent64Key);
            final String pluginIdeValue = hashMap.get(pluginIdeKey);
            final String pluginVersionValue = hashMap.get(pluginVersionKey);
            final String profilerDir = hashMap.get(profilerDirKey);
            final String profilerGuid = hashMap.get(profilerGuidKey);
            // Only the exact lowercase text "true" enables it; "True" or a missing key gives
            // false.
            final boolean shouldAskForBitness = "true".equals(hashMap.get(shouldAskForBitnessKey));
            // Required keys are agent-64, profiler-dir and profiler-guid, plus agent-32 unless on
            // Unix; a missing plugin-ide or plugin-version becomes an empty string.
            if ((agent32Path != null || ProfilerConfig.IS_UNIX) && agent64Path != null && profilerDir != null && profilerGuid != null) {
                return new IdeConfig(agent32Path, agent64Path, TextUtils.nullToEmpty(pluginIdeValue), TextUtils.nullToEmpty(pluginVersionValue), profilerDir, profilerGuid, shouldAskForBitness);
            }
            return null;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Emits the keys in a fixed order, leaving out agent-32 when it is null, as on Unix, and then
     * writes the text with FileIo.writeText. The cached bitness answer is not updated.
     */
    public void save() throws IOException {
        final StringBuilder sb = new StringBuilder();
        if (this.agent32Path != null) {
            this.appendLine(sb, agent32Key, this.agent32Path);
        }
        this.appendLine(sb, agent64Key, this.agent64Path);
        this.appendLine(sb, pluginIdeKey, this.pluginIde);
        this.appendLine(sb, pluginVersionKey, this.pluginVersion);
        this.appendLine(sb, profilerDirKey, this.profilerDir);
        this.appendLine(sb, profilerGuidKey, Objects.requireNonNull(this.profilerGuid));
        this.appendLine(sb, shouldAskForBitnessKey, Boolean.toString(this.shouldAskForBitness));
        FileIo.writeText(IdeConfig.ideConfigFile, sb.toString());
    }

    private void appendLine(@NotNull StringBuilder sb, @NotNull String key, @NotNull String value) {
        if (sb == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }
        if (key == null) {
            throw new IllegalArgumentException("Parameter 2 must not be null");
        }
        if (value == null) {
            throw new IllegalArgumentException("Parameter 3 must not be null");
        }
        // Writes key=value followed by '\n', the line format that load splits on; the value is not
        // escaped.
        sb.append(key);
        sb.append('=');
        sb.append(value);
        sb.append('\n');
    }
}
