/*
 * Wraps a dot-separated version and accepts only exactly three parts. A string with any other part
 * count is marked invalid and replaced by a fixed fallback number. getMajorMinorString still works
 * on that fallback, but currentVersionName reports "running_from_sources" and compareVersion calls
 * Assertions.fail.
 */
package com.alvero.version;

import com.alvero.support.Assertions;
import com.alvero.support.VersionNumber;

import org.jetbrains.annotations.NotNull;

public class ProductVersion {
  private static final int VERSION_PART_COUNT = 3;

  public static final @NotNull ProductVersion current = new ProductVersion("2021.11.204");

  private final boolean valid;
  private final @NotNull VersionNumber version;

  public ProductVersion(@NotNull String dotDelimitedVersion) {
    VersionNumber parsed = new VersionNumber(dotDelimitedVersion);
    // For example, "1.2.3" has three parts and is valid, while "1.2" has two and is not.
    if (parsed.length() == VERSION_PART_COUNT) {
      valid = true;
      version = parsed;
    } else {
      valid = false;
      version = new VersionNumber("2021.11.1");
    }
  }

  public static @NotNull String currentVersionName() {
    return current.isValid() ?
        current.version.asString() :
        "running_from_sources";
  }

  public boolean isValid() {
    return valid;
  }

  public int compareVersion(@NotNull ProductVersion other) {
    if (!isValid()) {
      Assertions.fail();
    }
    if (!other.isValid()) {
      Assertions.fail();
    }
    return version.compareTo(other.version);
  }

  public @NotNull String getMajorMinorString() {
    int major = version.getPart(0);
    int minor = version.getPart(1);
    // For example, parts 4, 7 and 1 give "4.7".
    return major + "." + minor;
  }
}
