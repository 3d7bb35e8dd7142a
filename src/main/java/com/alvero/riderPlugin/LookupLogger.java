/*
 * LookupHandler that only writes each request to the agent log under a tag per request kind and
 * never resolves anything: every visit returns false and resolveClassName returns null. Because
 * visitClass always returns false, RequestServer's fallback walks through every enclosing '$'
 * class of a lookup, and each attempt is logged.
 */
package com.alvero.riderPlugin;

import com.alvero.agent.AgentLog;
import com.alvero.agent.LookupHandler;
import com.alvero.support.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LookupLogger implements LookupHandler {
@Override
public boolean visitClass(@NotNull String classname, @Nullable String fieldName) {
String s = "className = " + classname + " fieldName = " + fieldName;
AgentLog.logTagged("to_class", s);
return false;
}

@Override
public boolean visitMethod(@NotNull String classname, @NotNull String methodName, @NotNull String[] parameters,
@Nullable String sourceFileName, int lineNumber) {
String s = "className = " + classname + " methodName = " + methodName + " params = ("
+ TextUtils.join(parameters, ",", false) + ") sourceFileName = " + sourceFileName + " line = " + lineNumber;
AgentLog.logTagged("to_method", s);
return false;
}

@Override
public boolean visitLine(@NotNull String classname, int lineNumber) {
return logLine(classname, lineNumber, null);
}

@Override
@Nullable
public String resolveClassName(@NotNull String classname) {
return null;
}

/**
 * The unused source file parameter is passed as null by visitLine.
 */
private boolean logLine(@NotNull String classname, int lineNumber, @Nullable String sourceFileName) {
String s = "class = " + classname + " line = " + lineNumber;
AgentLog.logTagged("to_line", s);
return false;
}
}
