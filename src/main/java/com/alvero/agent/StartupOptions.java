package com.alvero.agent;

import com.alvero.controller.ProfilingFlags;
import com.alvero.support.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Launch settings kept as one comma-separated string: a CPU mode item and extra agent options.
 */
public class StartupOptions extends LaunchSettings {
public StartupOptions() {
}

public StartupOptions(@Nullable String options) {
parse(options);
}

/**
 * Items are trimmed and empty ones skipped. A mode item adds its CPU mode to flags; every other
 * item is added, in order, to the extra options.
 */
public void parse(@Nullable String options) {
if (options == null) {
return;
}
StringBuilder extra = new StringBuilder(extraOptions);
for (String rawItem : options.split(",")) {
String item = rawItem.trim();
if (item.isEmpty()) {
continue;
}
switch (item) {
case "sampling":
flags |= ProfilingFlags.cpuProfilingMode;
break;
case "async_sampling_cpu":
flags |= ProfilingFlags.cpuProfilingMode | ProfilingFlags.samplingModeAsyncCpu;
break;
case "tracing":
flags |= ProfilingFlags.tracingMode;
break;
case "call_counting":
flags |= ProfilingFlags.callCountingMode;
break;
default:
TextUtils.appendItem(extra, item);
}
}
extraOptions = extra.toString();
}

/**
 * The mode item, as AgentCommandLine.buildOptions writes it, then the extra options.
 */
@NotNull
public String externalize() {
StringBuilder sb = new StringBuilder();
AgentCommandLine.appendModeItem(sb, flags);
TextUtils.appendItem(sb, extraOptions);
return sb.toString();
}
}
