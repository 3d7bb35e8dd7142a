// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.jetbrains.rider.run;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.AsyncProgramRunner;

public abstract class RiderAsyncProgramRunner<Settings extends RunnerSettings> extends AsyncProgramRunner<Settings> {
}
