/*
 * Immutable pair of an IDE project name and a JVM version string; the version is converted to a
 * numeric code by TextUtils.parseVersionCode on every call to getVersionCode.
 */
package com.alvero.agent;

import com.alvero.support.TextUtils;

import org.jetbrains.annotations.NotNull;

public class ProjectVersion {
@NotNull
public final String projectName;
@NotNull
public final String version;

public ProjectVersion(@NotNull String projectName, @NotNull String version) {
this.projectName = projectName;
this.version = version;
}

public int getVersionCode() {
return TextUtils.parseVersionCode(version);
}

@Override
public String toString() {
return "[project=" + TextUtils.quote(projectName) + ", version=" + TextUtils.quote(version) + "]";
}
}
