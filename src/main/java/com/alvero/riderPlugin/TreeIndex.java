/*
 * Indexes items as a forest addressed by 1-based paths, keeping the roots, each parent's children
 * and every item in the order added. getByPath walks the roots and then the children along the
 * parsed indexes and turns any failed walk into null. A single index that does not name a root
 * falls back to that position in overall insertion order.
 */
package com.alvero.riderPlugin;

import com.alvero.agent.PathParser;
import com.alvero.support.Assertions;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TreeIndex<T> {
  private final HashMap<T, ArrayList<T>> childrenByParent =
      new HashMap<>();
  private final ArrayList<T> rootItems =
      new ArrayList<>();
  private final ArrayList<T> allItems =
      new ArrayList<>();

  public void addChild(@Nullable T parent, @NotNull T item) {
    allItems.add(item);
    if (parent == null) {
      rootItems.add(item);
      return;
    }
    // Children are keyed by the parent's equals and hashCode, so equal parents share one child
    // list.
    ArrayList<T> children = childrenByParent.computeIfAbsent(parent, k -> new ArrayList<>());
    children.add(item);
  }

  private @Nullable Object getByIndex(int index) {
    // 1-based position in the order items were added, counting every level; null past either end.
    return index >= 1 && index <= allItems.size() ? allItems.get(index - 1) : null;
  }

  private @Nullable Object resolvePath(@NotNull int [] path) {
    if (path.length <= 0) Assertions.fail();
    // An out-of-range index throws IndexOutOfBoundsException, and stepping into an item with no
    // children throws NullPointerException; getByPath swallows both.
    Object result = rootItems.get(path[0] - 1);
    for (int i = 1; i < path.length; ++i) {
      result = childrenByParent.get(result).get(path[i] - 1);
    }
    return result;
  }

  public @Nullable Object getByPath(String path) {
    int [] indexes = PathParser.parseIndexes(path);
    Object found = null;
    try {
      found = resolvePath(indexes);
    } catch (Exception ignore) {}
    if (indexes.length > 1) {
      return found;
    }
    int value = indexes[0];
    // A lone index of 1 returns the first root or null, with no positional fallback.
    if (value == 1) {
      return found;
    }
    // a single index that is not found among roots is looked up in insertion order
    if (found == null) {
      // For example, adding A as a root, C under A, then B as a root gives roots [A, B] and
      // insertion order [A, C, B]; indexes [3] find no third root and return B from position 3,
      // while [2] already returns B as the second root.
      return getByIndex(value);
    }
    return found;
  }
}
