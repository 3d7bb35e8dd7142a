/*
 * Callbacks that the request server uses to ask the IDE side to open a class, field, method or
 * line, each reporting whether the target was found, or to map a class to a source file.
 */
package com.alvero.agent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LookupHandler {
boolean visitClass(@NotNull String classname, @Nullable String fieldName);

boolean visitMethod(@NotNull String classname, @NotNull String methodName, @NotNull String[] parameters, @Nullable String sourceFileName, int lineNumber);

boolean visitLine(@NotNull String classname, int lineNumber);

@Nullable
String resolveClassName(@NotNull String classname);
}
