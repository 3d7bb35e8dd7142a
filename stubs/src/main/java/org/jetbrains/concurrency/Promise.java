// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package org.jetbrains.concurrency;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public interface Promise<T> {
    /**
     * A promise of what done makes of this promise's result, once there is one.
     */
    @NotNull
    <SUB_RESULT> Promise<SUB_RESULT> then(@NotNull Function<? super T, ? extends SUB_RESULT> done);
}
