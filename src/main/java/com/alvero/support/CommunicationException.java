package com.alvero.support;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * A failed exchange with the peer. The two-argument form keeps the user message and the detail,
 * one line after the other.
 */
public class CommunicationException extends IOException {
    public CommunicationException(@NotNull String message) {
        super(message);
    }

    public CommunicationException(@NotNull String message, @NotNull String detail) {
        super(message + "\n" + detail);
    }
}
