package com.alvero.controller;

import org.jetbrains.annotations.NotNull;

/**
 * Constants used with the IDE plugin: user-facing error texts, numeric status codes, command names
 * and the expected reply.
 */
public final class PluginProtocol {

    @NotNull
    public static final String pluginIncompatibleMessage = "Communication with the plugin failed.\nPossible reason: the plugin is incompatible with the current version of the profiler.\nRe-run IDE integration wizard from the profiler Welcome screen to ensure the latest plugin is installed.";
    /**
     * The same text PacketStreams uses inline for corrupt responses; change them together.
     */
    @NotNull
    public static final String communicationFailedMessage = "Communication failed.\nThe response contains incorrect data.";
    public static final int statusCode0 = 0;
    public static final int statusCode30000 = 30000;
    public static final int statusCode30001 = 30001;
    public static final int statusCode31002 = 31002;
    public static final int statusCode31001 = 31001;
    public static final int statusCode33000 = 33000;
    public static final int statusCode33001 = 33001;
    public static final int statusCode34000 = 34000;
    public static final int statusCode34001 = 34001;
    public static final String setIdeProjectNameCommand = "set_ide_project_name";
    public static final String setJvmVersionNumberCommand = "set_jvm_version_number";
    public static final String okResponse = "OK";

}
