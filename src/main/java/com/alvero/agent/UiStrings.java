/*
 * Fixed labels and messages for the profiler launch settings. They cover auto-launching the UI,
 * the startup CPU profiling mode, the 32-bit or 64-bit JRE choice with its hints, extra startup
 * options, and the message used when bitness cannot be detected.
 */
package com.alvero.agent;

public final class UiStrings {
public static final String AUTO_LAUNCH_UI = "Automatically launch the profiler UI";

/**
 * The four mode labels that follow correspond to the sampling, async sampling, tracing and
 * call-counting items that AgentCommandLine.appendModeItem can write.
 */
public static final String CPU_STARTUP = "Startup with CPU profiling";
public static final String SAMPLING = "Sampling";
public static final String ASYNC_SAMPLING = "Async. sampling";
public static final String TRACING = "Tracing";
public static final String CALL_COUNTING = "Call counting";

public static final String BITNESS_SELECTION_TITLE = "32-bit or 64-bit JRE Selection";
public static final String BITNESS_SELECTION_LABEL = "32-bit or 64-bit JRE selection";
public static final String AGENT_LIBRARY_ERROR_HINT = "Change in case of the \"Could not find agent library\" error:";
public static final String DETECT_AUTOMATICALLY = "Detect automatically";
public static final String BITNESS_32_NOTE = "32-bit JRE is used to run the profiled application";
public static final String BITNESS_64_NOTE = "64-bit JRE is used to run the profiled application";

public static final String OTHER_OPTIONS_LABEL = "Other startup options (comma separated if multiple; see Help for detail):";

/**
 * The message uses embedded line breaks, with a blank line separating the cause from the remedy.
 */
public static final String CANNOT_DETECT_BITNESS_MESSAGE = "Cannot launch: it's impossible to automatically detect"
+ " whether a 32-bit or a 64-bit JVM will be used\n"
+ "in order to supply appropriate profiler agent version.\n\n"
+ "To solve the problem, explicitly choose the JVM kind in the Acme plugin configuration settings.";
}
