// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Executor {
    @NotNull
    public abstract String getToolWindowId();

    @NotNull
    public abstract Icon getToolWindowIcon();

    @NotNull
    public abstract Icon getIcon();

    @Nullable
    public abstract Icon getDisabledIcon();

    public abstract String getDescription();

    @NotNull
    public abstract String getActionName();

    @NotNull
    public abstract String getId();

    @NotNull
    public abstract String getStartActionText();

    @NotNull
    public abstract String getContextActionId();

    public abstract String getHelpId();
}
