/*
 * Holds the profiler's shared constants and works out, once at class initialization, the home
 * directory, the snapshot directory, the settings file paths and flags for the OS, CPU
 * architecture and JVM. The static block runs after the field initializers above it. It picks
 * HOME_DIR first, then chooses snapshotDir from it, then builds PROFILER_DIR and the files under
 * it, and then reads the platform and JVM properties. Every field except snapshotDir is final, so
 * these values stay fixed for the life of the JVM once the class is loaded.
 */
package com.alvero;

import com.alvero.support.PlatformFlags;
import com.alvero.support.SystemSettings;
import com.alvero.support.TextUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ProfilerConfig {
    public static final boolean ENABLED_FLAG_B = true;
    public static final boolean DISABLED_FLAG_C = false;
    public static final boolean DISABLED_FLAG_D = false;
    public static final boolean DISABLED_FLAG_E = false;
    public static final boolean DISABLED_FLAG_F = false;

    public static final String SNAPSHOT_EXT = ".snapshot";
    public static final String HPROF_EXT = ".hprof";
    public static final String PHD_EXT = ".phd";
    public static final String JFR_EXT = ".jfr";
    public static final String HEAPSNAPSHOT_EXT = ".heapsnapshot";
    public static final String LOG_EXT = ".log";

    /**
     * Always the user home, even when ALVERO_HOME overrides HOME_DIR.
     */
    public static final File DEFAULT_HOME_DIR = new File(SystemSettings.USER_HOME.getValue());
    /**
     * Set to ALVERO_HOME when that variable yields a non-empty value, otherwise to the user home.
     * Every path under PROFILER_DIR is built from this field.
     */
    public static final File HOME_DIR;
    public static final boolean HOME_FROM_ENV;

    /**
     * The only static field that is not final, so code can reassign it after class initialization;
     * the static block gives it only its starting value.
     */
    public static File snapshotDir;

    /**
     * Builds a child File of the given home with no disk access, so the directory need not exist.
     * The static block uses it to derive PROFILER_DIR from HOME_DIR.
     */
    @NotNull
    public static File getProfilerDirectory(@NotNull File home) {
        return new File(home, ".ynp");
    }

    public static final File PROFILER_DIR;
    public static final File TRACING_FILE;
    public static final File SAMPLING_FILE;
    public static final File SNAPSHOT_DIR_FILE;
    public static final File DEADLOCK_IGNORE_FILE;

    public static final File REPOSITORIES_DIR;

    public static final String ERROR_TITLE_PREFIX;
    public static final String WARNING_TITLE_PREFIX;

    public static final String INTERNAL_ERROR_TITLE;

    public static final String PRODUCT_NAME = "Proflux .NET Profiler";
    public static final String PRODUCT_VERSION = "Proflux .NET Profiler 2021.11";
    public static final String PRODUCT_VERSION_BUILD = "Proflux .NET Profiler 2021.11-b204";
    public static final String PRODUCT_FULL_NAME;

    @NotNull
    public static final String OS_NAME = SystemSettings.OS_NAME_PROPERTY.getValue();

    public static final boolean IS_SOLARIS;
    public static final boolean IS_MAC;
    public static final boolean IS_LINUX;
    public static final boolean IS_AIX;
    public static final boolean IS_WINDOWS;

    @NotNull
    public static final String OS_ARCH;
    public static final boolean IS_X86_64;
    public static final boolean IS_X86_32;
    public static final boolean IS_X86;
    public static final boolean IS_ARM;
    public static final boolean IS_AARCH64;
    public static final boolean IS_PPC64LE;
    public static final boolean IS_PPC;
    public static final boolean IS_64_BIT;
    private static final boolean IS_LEGACY_PLATFORM;

    public static final boolean IS_UNIX;

    @NotNull
    public static final String JAVA_VERSION;
    public static final int JAVA_MAJOR_VERSION;

    public static final String LINE_SEPARATOR;

    public static final int PORT_MIN = 10001;
    public static final int PORT_MAX = 10010;
    /**
     * Evaluates to "10001-10010", and since both parts are constants it is a compile-time constant
     * as well.
     */
    public static final String PORT_RANGE = PORT_MIN + "-" + PORT_MAX;

    public static final String YJP_MARKER = "$$YJP$$";

    public static final String BUILD_STAMP = "202201131613";

    /**
     * Each snapshot option is a separate bit, so options combine with OR and are tested with AND.
     * For example, SNAPSHOT_WITH_HEAP | SNAPSHOT_HPROF gives 0x11.
     */
    public static final long SNAPSHOT_WITH_HEAP = 0x1;
    public static final long SNAPSHOT_OPTION_8 = 0x8;
    public static final long SNAPSHOT_HPROF = 0x10;
    public static final long SNAPSHOT_OPTION_32 = 0x20;
    /**
     * The shift is done in int and then widened to long. Shifts up to 15, as used here, stay well
     * inside int range, giving 512 here and 32768 for SNAPSHOT_OPTION_32768.
     */
    public static final long SNAPSHOT_OPTION_512 = 0x1 << 9;
    public static final long SNAPSHOT_OPTION_4096 = 0x1 << 12;
    public static final long SNAPSHOT_OPTION_8192 = 0x1 << 13;
    public static final long SNAPSHOT_OPTION_16384 = 0x1 << 14;
    public static final long SNAPSHOT_OPTION_32768 = 0x1 << 15;

    public static final String AGENT_LOG_PREFIX = "Proflux Agent: ";

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;

    public static final String UPTIME_KEY = "uptime_ns";
    /**
     * Evaluates to "uptime_ns.end".
     */
    public static final String UPTIME_END_KEY = UPTIME_KEY + ".end";
    public static final String EXCEPTION_KEY = "exception_str";
    public static final String THREAD_KEY = "thread";
    public static final String FRAME_KEY = "frame";
    public static final String RESOURCE_OBJECT_ID_KEY = "resource_object_id";

    public static final String CLASS_KEY = "Class";

    public static final int LIMIT_20 = 20;
    public static final int LIMIT_32 = 32;
    public static final int LIMIT_128 = 128;

    public static final long NANOS_PER_SECOND = 1000L * 1000L * 1000L;
    public static final long NANOS_PER_MILLI = 1000L * 1000L;
    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long PERCENT_SCALE = 100;
    public static final int BYTES_PER_MB = 1048576; // 1024 * 1024

    public static final boolean FLAG_F = false;

    public static final int DEFAULT_INDEX = 0;

    public static final float THRESHOLD_RATIO = 0.03f;

    public static final String ALL_FILTER = "all";

    public static final String LOCAL_HOST = "localhost";

    /**
     * Set in the static block from the JVM vendor string, which falls back to empty.
     */
    public static final boolean IS_IBM_JVM;

    public static final int BYTE_BITS = 8;

    public static final int DEFAULT_JDK_VERSION = 17;
    /**
     * Read from the "yk.max.tested.jdk" setting through SystemSettings.getInt, with
     * DEFAULT_JDK_VERSION (17) as the fallback.
     */
    public static final int MAX_TESTED_JDK;

    static {
        String homeEnv;
        // Any Throwable from System.getenv, such as a SecurityException, is handled the same way
        // as an unset variable, so class initialization carries on with the user home.
        try {
            homeEnv = System.getenv("ALVERO_HOME");
        } catch (Throwable t) {
            homeEnv = null;
        }
        // HOME_FROM_ENV is true only when TextUtils.isEmpty rejects the value, so a variable that
        // is set but empty falls back to the user home.
        HOME_FROM_ENV = !TextUtils.isEmpty(homeEnv);
        if (!HOME_FROM_ENV)
            homeEnv = SystemSettings.USER_HOME.getValue();
        // Off Windows, when HOME_FROM_ENV is false, snapshots go under HOME_DIR only if it is an
        // existing writable directory, else /tmp.
        HOME_DIR = new File(homeEnv);

        // On Windows, or when the home comes from ALVERO_HOME, the Snapshots path is used without
        // checking that the directory exists or can be written.
        if (PlatformFlags.getInstance().isWindows() || HOME_FROM_ENV || (HOME_DIR.isDirectory() && HOME_DIR.canWrite()))
            snapshotDir = new File(HOME_DIR, "Snapshots");
        else
            snapshotDir = new File("/tmp");

        // Derived from HOME_DIR, not DEFAULT_HOME_DIR. Example: ALVERO_HOME=/opt/p gives
        // /opt/p/.ynp/tracing.txt.
        PROFILER_DIR = getProfilerDirectory(HOME_DIR);
        // These are plain path objects, and building them creates nothing on disk.
        TRACING_FILE = new File(PROFILER_DIR, "tracing.txt");
        SAMPLING_FILE = new File(PROFILER_DIR, "sampling.txt");
        SNAPSHOT_DIR_FILE = new File(PROFILER_DIR, "snapshotdir.txt");
        DEADLOCK_IGNORE_FILE = new File(PROFILER_DIR, "deadlock_ignore_list.json");
        REPOSITORIES_DIR = new File(PROFILER_DIR, "repositories");

        // Each title is a prefix followed by PRODUCT_VERSION_BUILD. The product strings are
        // compile-time constants, so they are ready here whatever the declaration order.
        ERROR_TITLE_PREFIX = "Error - " + PRODUCT_VERSION_BUILD;
        WARNING_TITLE_PREFIX = "Warning - " + PRODUCT_VERSION_BUILD;
        INTERNAL_ERROR_TITLE = "Internal Error - " + PRODUCT_VERSION_BUILD;
        PRODUCT_FULL_NAME = PRODUCT_VERSION_BUILD;
        IS_SOLARIS = PlatformFlags.getInstance().isSolaris();
        IS_MAC = PlatformFlags.getInstance().isMac();
        IS_LINUX = PlatformFlags.getInstance().isLinux();
        IS_AIX = PlatformFlags.getInstance().isAix();
        IS_WINDOWS = PlatformFlags.getInstance().isWindows();
        // The empty fallback for the architecture property lets the contains calls below run on a
        // non-null string.
        OS_ARCH = SystemSettings.OS_ARCH_PROPERTY.getOrDefault("");
        // Both "amd64" and "x86_64" count as 64-bit x86, since either spelling may be reported for
        // that architecture.
        IS_X86_64 = "amd64".equals(OS_ARCH) || "x86_64".equals(OS_ARCH);
        IS_X86_32 = "x86".equals(OS_ARCH);
        IS_X86 = IS_X86_64 || IS_X86_32;
        IS_ARM = "arm".equals(OS_ARCH);
        IS_AARCH64 = "aarch64".equals(OS_ARCH);
        // IS_PPC matches any architecture that contains "ppc". A "ppc64le" machine therefore sets
        // both IS_PPC64LE and IS_PPC.
        IS_PPC64LE = OS_ARCH.contains("ppc64le");
        IS_PPC = OS_ARCH.contains("ppc");
        // True when the data-model property is "64" or the architecture is 64-bit x86, so an
        // x86-64 machine counts as 64-bit even if that property is absent.
        IS_64_BIT = "64".equals(SystemSettings.JVM_DATA_MODEL.getValue()) || IS_X86_64;
        IS_LEGACY_PLATFORM = IS_AIX || IS_SOLARIS || (IS_MAC && IS_X86_64) || IS_PPC;
        // Every OS that is not Windows counts as Unix, including Mac, Solaris and AIX.
        IS_UNIX = !IS_WINDOWS;
        JAVA_VERSION = SystemSettings.JAVA_VERSION_PROPERTY.getValue();
        JAVA_MAJOR_VERSION = TextUtils.parseMajorVersion(JAVA_VERSION);
        // Chosen from the Windows flag rather than from the platform line-separator property.
        LINE_SEPARATOR = IS_WINDOWS ? "\r\n" : "\n";

        String vendor = SystemSettings.JVM_VENDOR_PROPERTY.getOrDefault("");
        // The flag is set when the vendor string contains either of two vendor markers. With the
        // empty fallback, it stays false when the property is missing.
        IS_IBM_JVM = vendor.contains("IBM") || vendor.contains("OpenJ9");

        MAX_TESTED_JDK = SystemSettings.getInt("yk.max.tested.jdk", DEFAULT_JDK_VERSION);
    }
}
