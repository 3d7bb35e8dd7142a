/*
 * Defines the profile executor: its id, action texts, icons and tool window. Runs appear in the
 * standard Run tool window, and the same SVG resource serves as both the action icon and the
 * tool-window icon, with no separate disabled icon. YkDotNetProgramRunner accepts only runs whose
 * executor id equals EXECUTOR_ID.
 */
package com.alvero.riderPlugin;

import com.intellij.execution.Executor;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.wm.ToolWindowId;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class YkExecutor extends Executor {
  /**
   * getId returns this constant, so YkDotNetProgramRunner.canRun compares against exactly this
   * string, including its trailing space.
   */
  public static final @NotNull String EXECUTOR_ID = "Profile ";

  @NotNull
  @Override
  public String getStartActionText() {
    return "Profile";
  }

  @NotNull
  @Override
  public String getToolWindowId() {
    return ToolWindowId.RUN;
  }

  @NotNull
  @Override
  public Icon getToolWindowIcon() {
    return IconLoader.getIcon("/com/alvero/riderPlugin/profile.svg");
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return IconLoader.getIcon("/com/alvero/riderPlugin/profile.svg");
  }

  @Nullable
  @Override
  public Icon getDisabledIcon() {
    return null;
  }

  @Override
  public String getDescription() {
    return "Profile with Examplesoft .NET Profiler 2021.11-b204";
  }

  @NotNull
  @Override
  public String getActionName() {
    return "Profile ";
  }

  @NotNull
  @Override
  public String getId() {
    return EXECUTOR_ID;
  }

  @NotNull
  @Override
  public String getContextActionId() {
    return "ProfileClass ";
  }

  @NotNull
  @Override
  public String getHelpId() {
    return "ideaInterface.run";
  }
}
