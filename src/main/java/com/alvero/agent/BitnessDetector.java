/*
 * Fills in LaunchSettings.bitness by running the target JVM's java -version and parsing the
 * result. It does so only when the platform requires a choice, the user left the bitness UNKNOWN
 * and a Java home is known. Results are cached per executable path for the life of the class. The
 * cache includes UNKNOWN after a failed probe, so a failed path is never retried.
 */
package com.alvero.agent;

import com.alvero.ProfilerConfig;
import com.alvero.integration.IdeConfig;
import com.alvero.support.Bitness;
import com.alvero.support.BitnessParser;
import com.alvero.support.ProcessRunner;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BitnessDetector {
private static final HashMap<String, Bitness> bitnessCache = new HashMap<>();

public static void detect(@NotNull LaunchSettings settings, @Nullable String javaHome) {
if (!IdeConfig.isBitnessAskRequired()) {
AgentLog.log("bitness: no choice should be made on this platform");
return;
}

// An explicit user choice is never overridden by detection.
if (settings.bitness != Bitness.UNKNOWN) {
AgentLog.log("bitness: user choice: " + settings.bitness);
return;
}

if (javaHome == null) {
AgentLog.log("bitness detector: cannot detect: javaHome is null");
return;
}

AgentLog.log("bitness detector: javaHome = " + javaHome);
settings.bitness = probeBitness(javaHome);
}

@NotNull
private static Bitness probeBitness(@NotNull String javaHome) {
final String javaExePath = javaHome + (ProfilerConfig.IS_WINDOWS ? "\\bin\\java.exe" : "/bin/java");

Bitness result = bitnessCache.get(javaExePath);
if (result != null) {
return result;
}

result = Bitness.UNKNOWN;
try {
final ProcessRunner versionRunner = new ProcessRunner(javaExePath, "-version");
final ProcessRunner.Result versionResult = versionRunner.run();
AgentLog.log(javaExePath + " -version:\n" + versionResult.getOutput());
// java -version prints its banner to standard error, so the error stream is what gets parsed;
// standard output is only logged.
final String versionOutput = versionResult.getErrorOutput();
final boolean is64bit = BitnessParser.is64Bit(versionOutput);
result = is64bit ? Bitness._64 : Bitness._32;
} catch (final Exception e) {
AgentLog.logError(e);
}
AgentLog.log("bitness detector: result = " + result);
// The result is stored even when the probe threw, so later calls for the same path return UNKNOWN
// straight from the cache.
bitnessCache.put(javaExePath, result);
return result;
}
}
