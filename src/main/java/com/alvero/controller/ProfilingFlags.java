/*
 * Encodes profiling options as bits in one long and decodes them with static predicates. Some
 * predicates test a single bit; others mask a group of bits and compare it with an exact
 * combination, so at most one mode in each group matches. The CPU mode group (samplingMask) and
 * the async sampling group (samplingModeMask) are independent. bitNames maps each single named bit
 * to a label.
 */
package com.alvero.controller;

import java.util.HashMap;

public class ProfilingFlags {

    /**
     * The base allocation bit; both allocation sub-mode combinations include it.
     */
    private static final long allocationRecordingBit = (1L << 1);
    private static final long allocationRecordingSampledStacksBit = (1L << 13);
    private static final long allocationRecordingObjectCountingBit = (1L << 14);
    /**
     * 4, 8 and 4096 are bits 2, 3 and 12.
     */
    private static final long cpuProfilingBit = 4L;
    private static final long cpuTracingBit = 8L;
    private static final long cpuCallCountingBit = 4096L;
    /**
     * Bits 17 and 18 form their own group, samplingModeMask, separate from samplingMask.
     */
    public static final long samplingModeAsyncCpu = 131072L;
    public static final long samplingModeAsyncWall = 262144L;
    public static final long flagsNone = 0L;
    public static final long monitorsBit = 128L;
    public static final long internalErrorBit = 256L;
    public static final long stackTelemetryBit = 512L;
    public static final long exceptionProfilingBit = 1024L;
    public static final long deadlockDetectedBit = 2048L;
    public static final long tracingWillStartBit = 32768L;
    /**
     * Bit 16; bitNames has no entry for it.
     */
    public static final long flagBit65536 = 65536L;
    /**
     * 2 | 8192 | 16384 = 24578.
     */
    public static final long allocationRecordingMask = allocationRecordingBit | allocationRecordingSampledStacksBit | allocationRecordingObjectCountingBit;
    public static final long allocationRecordingFlag = allocationRecordingBit;
    public static final long allocationRecordingSampledStacks = allocationRecordingBit | allocationRecordingSampledStacksBit;
    public static final long allocationRecordingObjectCounting = allocationRecordingBit | allocationRecordingObjectCountingBit;
    /**
     * 4 | 8 | 4096 = 4108.
     */
    public static final long samplingMask = cpuProfilingBit | cpuTracingBit | cpuCallCountingBit;
    public static final long cpuProfilingMode = cpuProfilingBit;
    /**
     * Tracing and call counting each include cpuProfilingBit, so isCpuProfiling is true in all
     * three CPU modes.
     */
    public static final long tracingMode = cpuProfilingBit | cpuTracingBit;
    public static final long callCountingMode = cpuProfilingBit | cpuCallCountingBit;
    public static final long samplingModeMask = samplingModeAsyncCpu | samplingModeAsyncWall;

    public static boolean isStackTelemetry(long l) {
        return (stackTelemetryBit & l) != 0x0L;
    }

    public static boolean isMonitorProfiling(long l) {
        return (monitorsBit & l) != 0x0L;
    }

    public static boolean isExceptionProfiling(long l) {
        return (exceptionProfilingBit & l) != 0x0L;
    }

    /**
     * True if any of the three allocation bits is set, even a sub-mode bit without the base bit.
     */
    public static boolean isAllocationRecording(long l) {
        return (allocationRecordingMask & l) != 0x0L;
    }

    /**
     * Needs an exact match: l = 2 gives true; l = 2 | 8192 masks to 8194, which is not 2, so it
     * gives false.
     */
    public static boolean isAllocationRecordingOnly(long l) {
        return (allocationRecordingMask & l) == allocationRecordingFlag;
    }

    public static boolean isAllocationRecordingSampledStacks(long l) {
        // With both sub-mode bits set, l masks to 24578, which equals neither combination, so both
        // sub-mode tests return false.
        return (allocationRecordingMask & l) == allocationRecordingSampledStacks;
    }

    public static boolean isAllocationRecordingObjectCounting(long l) {
        return (allocationRecordingMask & l) == allocationRecordingObjectCounting;
    }

    public static boolean isCpuProfiling(long l) {
        // Tests bit 2 alone, so it is true for sampling, tracing and call counting.
        return (cpuProfilingBit & l) != 0x0L;
    }

   
    public static boolean isSampling(long l) {
        // Needs masked value 4: l = 12 (4 | 8) is tracing, not sampling, and l = 4108 matches none
        // of the three modes.
        return (samplingMask & l) == cpuProfilingMode;
    }

 
    public static boolean isTracing(long l) {
        return (samplingMask & l) == tracingMode;
    }
   
    public static boolean isCallCounting(long l) {
        return (samplingMask & l) == callCountingMode;
    }

    public static boolean isDeadlockDetected(long l) {
        return (deadlockDetectedBit & l) != 0x0L;
    }
  
  
    public static boolean isSamplingModeNone(long l) {
        // True when neither async bit is set, e.g. l = 4 masks to 0.
        return (samplingModeMask & l) == flagsNone;
    }

    public static boolean isSamplingModeAsyncCpu(long l) {
        return (samplingModeMask & l) == samplingModeAsyncCpu;
    }

    public static boolean isSamplingModeAsyncWall(long l) {
        // With both async bits set, l masks to 393216, so isSamplingModeNone,
        // isSamplingModeAsyncCpu and isSamplingModeAsyncWall are all false.
        return (samplingModeMask & l) == samplingModeAsyncWall;
    }

    public static boolean isCpuTracing(long l) {
        // Unlike isTracing, this ignores cpuProfilingBit, so l = 8 is true here but false there.
        return (cpuTracingBit & l) != 0x0L;
    }

    public static boolean isCpuCallCounting(long l) {
        return (cpuCallCountingBit & l) != 0x0L;
    }

    /**
     * Builds a new mutable map on each call. Keys are single bits only, so composite values such
     * as tracingMode, and flagBit65536, have no entry.
     */
    public static HashMap<Long, String> bitNames() {
        final HashMap<Long, String> hashMap = new HashMap<Long, String>();
        hashMap.put(ProfilingFlags.allocationRecordingBit, "ALLOCATION_RECORDING_BIT");
        hashMap.put(ProfilingFlags.allocationRecordingSampledStacksBit, "ALLOCATION_RECORDING_SAMPLED_STACKS_BIT");
        hashMap.put(ProfilingFlags.allocationRecordingObjectCountingBit, "ALLOCATION_RECORDING_OBJECT_COUNTING_BIT");
        hashMap.put(ProfilingFlags.cpuProfilingBit, "CPU_PROFILING_BIT");
        hashMap.put(ProfilingFlags.cpuTracingBit, "CPU_TRACING_BIT");
        hashMap.put(ProfilingFlags.cpuCallCountingBit, "CPU_CALL_COUNTING_BIT");
        hashMap.put(ProfilingFlags.samplingModeAsyncCpu, "SAMPLING_MODE_ASYNC_CPU");
        hashMap.put(ProfilingFlags.samplingModeAsyncWall, "SAMPLING_MODE_ASYNC_WALL");
        hashMap.put(ProfilingFlags.monitorsBit, "MONITORS_BIT");
        hashMap.put(ProfilingFlags.internalErrorBit, "INTERNAL_ERROR_BIT");
        hashMap.put(ProfilingFlags.stackTelemetryBit, "STACK_TELEMETRY");
        hashMap.put(ProfilingFlags.exceptionProfilingBit, "EXCEPTION_PROFILING");
        hashMap.put(ProfilingFlags.deadlockDetectedBit, "DEADLOCK_DETECTED");
        hashMap.put(ProfilingFlags.tracingWillStartBit, "TRACING_WILL_START");
        return hashMap;
    }
}
