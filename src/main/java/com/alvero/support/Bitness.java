package com.alvero.support;

/**
 * Bitness of the JVM that runs the profiled application; UNKNOWN until chosen or detected.
 */
public enum Bitness {
    _32,
    _64,
    UNKNOWN
}
