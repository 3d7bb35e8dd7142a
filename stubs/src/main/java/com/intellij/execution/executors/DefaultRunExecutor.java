// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;
import com.intellij.openapi.wm.ToolWindowId;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The plain Run executor. It has no icons here.
 */
public class DefaultRunExecutor extends Executor {
    public static final String EXECUTOR_ID = ToolWindowId.RUN;
    private static final DefaultRunExecutor ourInstance = new DefaultRunExecutor();

    @NotNull
    public static Executor getRunExecutorInstance() {
        return ourInstance;
    }

    @NotNull
    @Override
    public String getToolWindowId() {
        return ToolWindowId.RUN;
    }

    /**
     * The icon getters give null in this stub, while the platform's Run executor returns its Run
     * icons.
     */
    @Override
    public Icon getToolWindowIcon() {
        return null;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public Icon getDisabledIcon() {
        return null;
    }

    @Override
    public String getDescription() {
        return "Run selected configuration";
    }

    @NotNull
    @Override
    public String getActionName() {
        return "Run";
    }

    @NotNull
    @Override
    public String getId() {
        return EXECUTOR_ID;
    }

    @NotNull
    @Override
    public String getStartActionText() {
        return "Run";
    }

    @NotNull
    @Override
    public String getContextActionId() {
        return "RunClass";
    }

    @Override
    public String getHelpId() {
        return "ideaInterface.run";
    }
}
