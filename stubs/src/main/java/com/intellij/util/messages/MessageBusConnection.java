// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * A final class that only the bus builds, whereas in the IntelliJ Platform MessageBusConnection is
 * an interface.
 */
public final class MessageBusConnection implements Disposable {
    private final MessageBus myBus;
    private final List<Object[]> mySubscriptions = new CopyOnWriteArrayList<>();

    MessageBusConnection(@NotNull MessageBus bus) {
        myBus = bus;
    }

    public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
        mySubscriptions.add(new Object[]{topic, handler});
    }

    @NotNull
    <L> List<L> getHandlers(@NotNull Topic<L> topic) {
        List<L> handlers = new ArrayList<>();
        for (Object[] subscription : mySubscriptions) {
            if (subscription[0] == topic) {
                handlers.add(topic.getListenerClass().cast(subscription[1]));
            }
        }
        return handlers;
    }

    @Override
    public void dispose() {
        myBus.disconnect(this);
    }
}
