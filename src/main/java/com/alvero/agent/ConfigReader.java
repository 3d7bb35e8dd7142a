/*
 * Collects the IDE project name and the JVM version from protocol lines, each recognized by its
 * command name followed by a space. takeInfo hands both values out as a ProjectVersion and then
 * clears them.
 */
package com.alvero.agent;

import com.alvero.controller.PluginProtocol;
import com.alvero.support.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConfigReader {
@NotNull
private String projectName = "";
@NotNull
private String version = "";

@Nullable
public String applyCommand(@NotNull String line) {
String prefix = PluginProtocol.setIdeProjectNameCommand + " ";
if (line.startsWith(prefix)) {
projectName = TextUtils.removePrefix(line, prefix);
return PluginProtocol.okResponse;
}
prefix = PluginProtocol.setJvmVersionNumberCommand + " ";
if (line.startsWith(prefix)) {
version = TextUtils.removePrefix(line, prefix);
return PluginProtocol.okResponse;
}
return null;
}

@NotNull
public ProjectVersion takeInfo() {
ProjectVersion info = new ProjectVersion(projectName, version);
projectName = "";
version = "";
return info;
}
}
