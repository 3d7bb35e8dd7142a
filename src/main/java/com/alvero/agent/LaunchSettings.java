package com.alvero.agent;

import com.alvero.support.Bitness;

import org.jetbrains.annotations.NotNull;

/**
 * What AgentCommandLine needs to know about a launch: bitness, profiling flags, whether to pass
 * the profiler folder (and with it the lookup server's port), and extra agent options.
 */
public class LaunchSettings {
@NotNull
public Bitness bitness = Bitness.UNKNOWN;
public long flags;
public boolean useProfilerDir = true;
/**
 * Comma-separated options appended last to the agent options.
 */
@NotNull
protected String extraOptions = "";

@NotNull
public String getExtraOptions() {
return extraOptions;
}
}
