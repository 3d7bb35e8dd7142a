// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public interface RunConfiguration extends RunProfile {
    @NotNull
    Project getProject();
}
