package com.alvero.agent;

import org.jetbrains.annotations.NotNull;

/**
 * The plugin's logging entry points, handed on to AgentLog.
 */
public final class Log {
public static void info(@NotNull String message) {
AgentLog.log(message);
}

public static void warn(@NotNull String message, @NotNull Throwable t) {
AgentLog.log(message);
AgentLog.logError(t);
}

public static void error(@NotNull Throwable t) {
AgentLog.logError(t);
}
}
