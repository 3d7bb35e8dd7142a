// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package org.jetbrains.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A promise whose result is set once; callbacks added before that run when it is set, later ones at once.
 */
public class AsyncPromise<T> implements Promise<T> {
    private final List<Consumer<? super T>> myCallbacks = new ArrayList<>();
    private boolean myDone;
    private T myResult;

    public void setResult(@Nullable T result) {
        List<Consumer<? super T>> callbacks;
        synchronized (this) {
            if (myDone) {
                throw new IllegalStateException("The result is already set");
            }
            myDone = true;
            myResult = result;
            callbacks = new ArrayList<>(myCallbacks);
            myCallbacks.clear();
        }
        callbacks.forEach(callback -> callback.accept(result));
    }

    @NotNull
    @Override
    public <SUB_RESULT> Promise<SUB_RESULT> then(@NotNull Function<? super T, ? extends SUB_RESULT> done) {
        AsyncPromise<SUB_RESULT> next = new AsyncPromise<>();
        Consumer<T> callback = result -> next.setResult(done.apply(result));
        synchronized (this) {
            if (!myDone) {
                myCallbacks.add(callback);
                return next;
            }
        }
        callback.accept(myResult);
        return next;
    }
}
