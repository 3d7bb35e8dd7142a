// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.execution.configurations;

import org.jdom.Element;

public interface RunnerSettings {
    void readExternal(Element element);

    void writeExternal(Element element);
}
