/*
 * Application component that, on initialisation, logs the IDE's full version and starts
 * RequestServer with a LookupLogger. disposeComponent does nothing, so the server is not stopped
 * here.
 */
package com.alvero.riderPlugin;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.components.ApplicationComponent;
import com.alvero.agent.Log;
import com.alvero.agent.RequestServer;

import org.jetbrains.annotations.NotNull;

public final class Plugin implements ApplicationComponent {
  @NotNull
  @Override public String getComponentName() {
    return "Examplesoft .NET Profiler 2021.11-b204 Integration";
  }

  @Override
  public void initComponent() {
    ApplicationInfo appInfo = ApplicationInfo.getInstance();
    String riderVersion = appInfo.getFullVersion();
    Log.info("Rider version: " + riderVersion);
    RequestServer.start(new LookupLogger());
  }

  @Override public void disposeComponent() {}
}
