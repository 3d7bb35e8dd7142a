/*
 * Wraps an IntelliJ run profile: the name and icon are forwarded unchanged. The state that the
 * wrapped profile produces is passed through a transformer function before it is returned.
 */
package com.alvero.riderPlugin;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;

import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class WrappedRunProfile implements RunProfile {
@NotNull
private final RunProfile delegate;
@NotNull
protected final Function<RunProfileState, RunProfileState> transform;

public WrappedRunProfile(@NotNull RunProfile delegate, @NotNull Function<RunProfileState, RunProfileState> transform) {
this.delegate = delegate;
this.transform = transform;
}

@Override
public @Nullable RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
// The delegate's state may be null and is handed to the transformer as is, so the transformer must
// accept null.
return transform.apply(delegate.getState(executor, environment));
}

@Override
public @NotNull String getName() {
return delegate.getName();
}

@Override
public @Nullable Icon getIcon() {
return delegate.getIcon();
}
}
