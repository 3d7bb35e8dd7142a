package com.alvero.agent;

import com.alvero.ProfilerConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.NotNull;

/**
 * Writes the plugin's log to standard error, every line behind ProfilerConfig.AGENT_LOG_PREFIX.
 */
public final class AgentLog {
public static void log(@NotNull String text) {
String[] lines = text.split("\r?\n");
synchronized (System.err) {
for (String line : lines) {
System.err.println(ProfilerConfig.AGENT_LOG_PREFIX + line);
}
}
}

public static void logError(@NotNull Throwable t) {
StringWriter writer = new StringWriter();
t.printStackTrace(new PrintWriter(writer));
log(writer.toString());
}

/**
 * Logs the text as "[tag] text".
 */
public static void logTagged(@NotNull String tag, @NotNull String text) {
log("[" + tag + "] " + text);
}
}
