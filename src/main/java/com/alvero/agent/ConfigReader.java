package com.alvero.agent;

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
String prefix = "set_ide_project_name ";
if (line.startsWith(prefix)) {
projectName = TextUtils.removePrefix(line, prefix);
return "OK";
}
prefix = "set_jvm_version_number ";
if (line.startsWith(prefix)) {
version = TextUtils.removePrefix(line, prefix);
return "OK";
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
