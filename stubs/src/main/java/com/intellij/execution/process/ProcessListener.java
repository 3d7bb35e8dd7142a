// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.process;

import java.util.EventListener;

public interface ProcessListener extends EventListener {
}
