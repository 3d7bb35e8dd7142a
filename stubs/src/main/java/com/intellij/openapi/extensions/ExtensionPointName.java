// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.openapi.extensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Extensions are kept per extension point name, in the order they are registered.
 */
public final class ExtensionPointName<T> {
    private static final Map<String, List<Object>> ourExtensions = new ConcurrentHashMap<>();

    @NotNull
    private final String myName;

    private ExtensionPointName(@NotNull String name) {
        myName = name;
    }

    @NotNull
    public static <T> ExtensionPointName<T> create(@NotNull String name) {
        return new ExtensionPointName<>(name);
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public List<T> getExtensionList() {
        return new ArrayList<>((List<T>) ourExtensions.getOrDefault(myName, List.of()));
    }

    /**
     * What the host does for each extension that plugin.xml declares under this name.
     */
    public void registerExtension(@NotNull T extension) {
        ourExtensions.computeIfAbsent(myName, name -> new CopyOnWriteArrayList<>()).add(extension);
    }
}
