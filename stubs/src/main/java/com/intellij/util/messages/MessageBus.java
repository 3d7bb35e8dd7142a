// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Delivers each published event, on the publishing thread, to the handlers subscribed to its topic.
 */
public final class MessageBus {
    private final List<MessageBusConnection> myConnections = new CopyOnWriteArrayList<>();

    /**
     * The connection is disconnected when parentDisposable is disposed.
     */
    @NotNull
    public MessageBusConnection connect(@NotNull Disposable parentDisposable) {
        MessageBusConnection connection = new MessageBusConnection(this);
        myConnections.add(connection);
        Disposer.register(parentDisposable, connection);
        return connection;
    }

    void disconnect(@NotNull MessageBusConnection connection) {
        myConnections.remove(connection);
    }

    @NotNull
    public <L> L syncPublisher(@NotNull Topic<L> topic) {
        Class<L> listenerClass = topic.getListenerClass();
        return listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
            for (MessageBusConnection connection : myConnections) {
                for (L handler : connection.getHandlers(topic)) {
                    try {
                        method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
            return null;
        }));
    }
}
