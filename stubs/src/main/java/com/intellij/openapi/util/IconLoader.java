// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.openapi.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the icon resource; SVG is not rendered here, so the icon paints nothing.
 */
public final class IconLoader {
    private IconLoader() {
    }

    @NotNull
    public static Icon getIcon(@NotNull String path) {
        if (IconLoader.class.getResource(path) == null) {
            throw new IllegalStateException("Icon cannot be found in '" + path + "'");
        }
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
            }

            @Override
            public int getIconWidth() {
                return 16;
            }

            @Override
            public int getIconHeight() {
                return 16;
            }
        };
    }
}
