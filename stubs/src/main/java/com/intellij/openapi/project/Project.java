// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.openapi.project;

import com.intellij.util.messages.MessageBus;

import org.jetbrains.annotations.NotNull;

public interface Project {
    @NotNull
    MessageBus getMessageBus();
}
