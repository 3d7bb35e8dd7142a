/*
 * Shared storage constants: a snapshot name template with {sessionname} and {date} placeholders,
 * and buffer sizes in bytes from 1 KiB to 512 KiB.
 */
package com.alvero.controller;

import org.jetbrains.annotations.NotNull;

public class StorageConstants {

    @NotNull
    public static final String snapshotNamePattern = "{sessionname}-{date}";

    public static final long bufferSize1K = 1024L;
    public static final long bufferSize16K = 16384L;
    public static final long bufferSize64K = 65536L;
    public static final long bufferSize128K = 131072L;
    public static final long bufferSize256K = 262144L;
    public static final long bufferSize512K = 524288L;

}
