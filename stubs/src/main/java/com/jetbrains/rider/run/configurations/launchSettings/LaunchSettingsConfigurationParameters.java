// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.jetbrains.rider.run.configurations.launchSettings;

import org.jetbrains.annotations.NotNull;

public class LaunchSettingsConfigurationParameters {
    private final String myProfileName;

    public LaunchSettingsConfigurationParameters(@NotNull String profileName) {
        myProfileName = profileName;
    }

    @NotNull
    public String getProfileName() {
        return myProfileName;
    }
}
