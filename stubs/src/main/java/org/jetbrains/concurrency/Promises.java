// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package org.jetbrains.concurrency;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Promises {
    private Promises() {
    }

    @NotNull
    public static <T> Promise<T> resolvedPromise(@Nullable T result) {
        AsyncPromise<T> promise = new AsyncPromise<>();
        promise.setResult(result);
        return promise;
    }
}
