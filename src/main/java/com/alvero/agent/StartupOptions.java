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
 * The mode item, named and chosen as AgentCommandLine.buildOptions does, then the extra options.
 */
@NotNull
public String externalize() {
StringBuilder sb = new StringBuilder();
if (ProfilingFlags.isTracing(flags)) {
TextUtils.appendItem(sb, "tracing");
} else if (ProfilingFlags.isSampling(flags)) {
TextUtils.appendItem(sb, ProfilingFlags.isSamplingModeAsyncCpu(flags) ? "async_sampling_cpu" : "sampling");
} else if (ProfilingFlags.isCallCounting(flags)) {
TextUtils.appendItem(sb, "call_counting");
}
TextUtils.appendItem(sb, extraOptions);
return sb.toString();
}
}
