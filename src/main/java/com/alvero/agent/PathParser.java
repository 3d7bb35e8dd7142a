package com.alvero.agent;

import org.jetbrains.annotations.NotNull;

/**
 * Parses dotted index paths.
 */
public final class PathParser {
/**
 * "1.2.3" gives {1, 2, 3}; a part that is not a number throws NumberFormatException.
 */
@NotNull
public static int[] parseIndexes(@NotNull String path) {
String[] parts = path.split("\\.", -1);
int[] indexes = new int[parts.length];
for (int i = 0; i < parts.length; i++) {
indexes[i] = Integer.parseInt(parts[i]);
}
return indexes;
}
}
