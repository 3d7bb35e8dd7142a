// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public final class BuildNumber {
    private final int[] myComponents;

    public BuildNumber(@NotNull String productCode, int... components) {
        myComponents = components;
    }

    public int getBaselineVersion() {
        return myComponents[0];
    }
}
