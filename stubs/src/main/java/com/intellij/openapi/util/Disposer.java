// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A tree of disposables: disposing a parent disposes its registered children first.
 */
public final class Disposer {
    private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();

    private Disposer() {
    }

    /**
     * A new object each time (a lambda without captures could be shared), so that each one has
     * children of its own.
     */
    @NotNull
    public static Disposable newDisposable() {
        return new Disposable() {
            @Override
            public void dispose() {
            }
        };
    }

    public static void register(@NotNull Disposable parent, @NotNull Disposable child) {
        synchronized (ourChildren) {
            ourChildren.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
        }
    }

    public static void dispose(@NotNull Disposable disposable) {
        List<Disposable> children;
        synchronized (ourChildren) {
            children = ourChildren.remove(disposable);
        }
        if (children != null) {
            children.forEach(Disposer::dispose);
        }
        disposable.dispose();
    }
}
