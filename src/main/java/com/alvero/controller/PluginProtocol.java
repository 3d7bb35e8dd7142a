/*
 * Shared constants for talking to the IDE plugin. Each request type is paired with a reply type,
 * and PacketStreams checks errorPacket when reading every header.
 */
package com.alvero.controller;

import org.jetbrains.annotations.NotNull;

/**
 * Constants used with the IDE plugin: user-facing error texts, packet types, command names
 * and the expected reply.
 */
public final class PluginProtocol {

    @NotNull
    public static final String pluginIncompatibleMessage = "Communication with the plugin failed.\nPossible reason: the plugin is incompatible with the current version of the profiler.\nRe-run IDE integration wizard from the profiler Welcome screen to ensure the latest plugin is installed.";
    @NotNull
    public static final String communicationFailedMessage = "Communication failed.\nThe response contains incorrect data.";
    /**
     * PacketStreams.readHeader intercepts type 0: it reads a string payload and throws instead of
     * returning the type.
     */
    public static final int errorPacket = 0;
    public static final int pingRequest = 30000;
    public static final int pingReply = 30001;
    /**
     * Unlike the other pairs, the class lookup reply code is one below its request code instead of
     * one above.
     */
    public static final int classLookupRequest = 31002;
    public static final int classLookupReply = 31001;
    public static final int lineLookupRequest = 33000;
    public static final int lineLookupReply = 33001;
    public static final int sourceLookupRequest = 34000;
    public static final int sourceLookupReply = 34001;
    public static final String setIdeProjectNameCommand = "set_ide_project_name";
    public static final String setJvmVersionNumberCommand = "set_jvm_version_number";
    public static final String okResponse = "OK";

}
