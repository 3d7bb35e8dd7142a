// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.openapi;

public interface Disposable {
    void dispose();
}
