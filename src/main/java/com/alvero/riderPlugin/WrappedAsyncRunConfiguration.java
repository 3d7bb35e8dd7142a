/*
 * Async variant of WrappedRunProfile. The RunProfile delegate supplies the name, the icon and the
 * synchronous state. The separately passed AsyncRunConfiguration supplies the asynchronous state,
 * which goes through the same transformer once its promise resolves.
 */
package com.alvero.riderPlugin;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.jetbrains.rider.run.configurations.AsyncRunConfiguration;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

class WrappedAsyncRunConfiguration extends WrappedRunProfile implements AsyncRunConfiguration {
@NotNull
private final AsyncRunConfiguration delegate;

public WrappedAsyncRunConfiguration(@NotNull RunProfile delegate, @NotNull AsyncRunConfiguration underlyingDelegate,
@NotNull Function<RunProfileState, RunProfileState> transformer) {
super(delegate, transformer);
this.delegate = underlyingDelegate;
}

@NotNull
@Override
public Promise<RunProfileState> getStateAsync(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
// The inherited transform is applied to the resolved state, so synchronous and asynchronous paths
// alter states in the same way.
return delegate.getStateAsync(executor, environment).then(transform::apply);
}
}
