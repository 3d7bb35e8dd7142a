// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public final class Topic<L> {
    private final String myDisplayName;
    private final Class<L> myListenerClass;

    public Topic(@NotNull String displayName, @NotNull Class<L> listenerClass) {
        myDisplayName = displayName;
        myListenerClass = listenerClass;
    }

    @NotNull
    public Class<L> getListenerClass() {
        return myListenerClass;
    }

    @Override
    public String toString() {
        return myDisplayName;
    }
}
