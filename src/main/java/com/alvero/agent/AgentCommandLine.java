/*
 * Builds the -agentpath JVM argument that loads the profiler agent. The agent library path is
 * chosen by JVM bitness, and the option string is assembled item by item through
 * TextUtils.appendItem. The private constructor takes the IDE config and port explicitly. The
 * public constructor loads the config and reads RequestServer's port, which is -1 until
 * RequestServer.start has run. buildOptions always emits items in the same order: the CPU mode,
 * the quoted project and session names, the profiler directory with the IDE port, and then any
 * extra options.
 */
package com.alvero.agent;

import com.alvero.ProfilerConfig;
import com.alvero.controller.ProfilingFlags;
import com.alvero.integration.IdeConfig;
import com.alvero.support.Bitness;
import com.alvero.support.StringEscapes;
import com.alvero.support.TextUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class AgentCommandLine {
@NotNull
private final LaunchSettings settings;
@NotNull
private final String ideProjectName;
@NotNull
private final String mySessionName;
@NotNull
private final String profilerDir;
@NotNull
private final String agentPath;
@NotNull
private final IdeConfig ideConfig;
private final int idePort;

public enum QuoteStyle {
QUOTE_SPACES_ON_UNIX,
QUOTE_NOTHING,
}

private AgentCommandLine(@NotNull LaunchSettings settings, @NotNull String ideProjectName, @NotNull String sessionName,
@NotNull IdeConfig ideConfig, int idePort) {
this.settings = settings;
this.ideProjectName = ideProjectName;
this.mySessionName = sessionName;
this.ideConfig = ideConfig;
this.profilerDir = ideConfig.profilerDir;
// Only an explicit _64 selects the 64-bit agent; _32 and UNKNOWN both pass false.
this.agentPath = ideConfig.getAgentPath(settings.bitness == Bitness._64);
this.idePort = idePort;
}

public AgentCommandLine(@NotNull LaunchSettings settings, @NotNull String ideProjectName, @NotNull String sessionName) {
this(settings, ideProjectName, sessionName, Objects.requireNonNull(IdeConfig.load()), RequestServer.getPort());
}

@NotNull
public IdeConfig getIdeConfig() {
return ideConfig;
}

@NotNull
public String buildAgentPathOption(@NotNull QuoteStyle quoteStyle) {
String path = agentPath;
// Spaces are backslash-escaped only when this style is requested on a non-Windows host, so
// "/opt/my tools/lib.so" becomes "/opt/my\ tools/lib.so". QUOTE_NOTHING, or a Windows host, leaves
// the path unchanged.
if (quoteStyle == QuoteStyle.QUOTE_SPACES_ON_UNIX && !ProfilerConfig.IS_WINDOWS) {
path = TextUtils.replace(path, " ", "\\ ");
}
return "-agentpath:" + path + "=" + buildOptions();
}

@NotNull
public String buildOptions() {
StringBuilder sb = new StringBuilder(128);
appendModeItem(sb, settings.flags);

if (!ideProjectName.isEmpty()) {
TextUtils.appendItem(sb, "_ide_project_name=" + StringEscapes.quote(ideProjectName));
}
if (!mySessionName.isEmpty()) {
TextUtils.appendItem(sb, "sessionname=" + StringEscapes.quote(mySessionName));
}
// profiler_dir and ideport are written together, and only when the settings ask for it and the
// directory is non-empty; otherwise the agent receives no IDE port.
if (settings.useProfilerDir && !profilerDir.isEmpty()) {
TextUtils.appendItem(sb, "profiler_dir=" + StringEscapes.quote(profilerDir));
TextUtils.appendItem(sb, "ideport=" + idePort);
}

// Extra options are always appended last, after every generated item.
TextUtils.appendItem(sb, settings.getExtraOptions());

return sb.toString();
}

/**
 * Appends the CPU mode item of the flags, the one StartupOptions.externalize writes too.
 */
static void appendModeItem(@NotNull StringBuilder sb, long flags) {
// Tracing takes precedence over sampling, and sampling over call counting, so flags with several
// modes set produce a single item; flags with no mode set append nothing.
if (ProfilingFlags.isTracing(flags)) {
// tracing only
TextUtils.appendItem(sb, "tracing");
} else if (ProfilingFlags.isSampling(flags)) {
if (ProfilingFlags.isSamplingModeAsyncCpu(flags)) {
TextUtils.appendItem(sb, "async_sampling_cpu");
} else {
TextUtils.appendItem(sb, "sampling");
}
} else if (ProfilingFlags.isCallCounting(flags)) {
TextUtils.appendItem(sb, "call_counting");
}
}
}
