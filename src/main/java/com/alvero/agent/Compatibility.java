package com.alvero.agent;

import com.alvero.integration.IdeConfig;
import com.alvero.version.ProductVersion;

import org.jetbrains.annotations.Nullable;

/**
 * Checks that the profiler's IDE integration file is there and was written for this plugin
 * version.
 */
public final class Compatibility {
/**
 * Null when the plugin can run; otherwise a message for the user.
 */
@Nullable
public static String checkProblem() {
IdeConfig config = IdeConfig.load();
if (config == null) {
return "The profiler's IDE integration file " + IdeConfig.ideConfigFile + " is missing or incomplete.\n"
+ "Re-run IDE integration wizard from the profiler Welcome screen to install the plugin.";
}
String pluginVersion = config.pluginVersion;
String currentVersion = ProductVersion.currentVersionName();
if (pluginVersion.isEmpty() || pluginVersion.equals(currentVersion)) {
return null;
}
return "The profiler's IDE integration (" + IdeConfig.ideConfigFile + ") is for plugin version " + pluginVersion
+ ", but this plugin is version " + currentVersion + ".\n"
+ "Re-run IDE integration wizard from the profiler Welcome screen to install the matching plugin.";
}
}
