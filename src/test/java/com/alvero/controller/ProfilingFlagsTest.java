/*
 * Checks ProfilingFlags predicates over a long bit set. CPU modes exclude one another, so two
 * modes combined match none of them. Allocation refinements build on a base flag. Async sampling
 * modes share a masked field, and the full mask matches none of them. bitNames must map only
 * single-bit values to names.
 */
package com.alvero.controller;

import static com.alvero.controller.ProfilingFlags.*;
import static org.junit.Assert.*;

import java.util.Map;
import org.junit.Test;

public class ProfilingFlagsTest {
    @Test
    public void cpuModes() {
        // An extra bit such as the monitors bit does not change which CPU mode is detected.
        long tracing = tracingMode | monitorsBit;
        assertTrue(isCpuProfiling(tracing) && isTracing(tracing));
        assertFalse(isSampling(tracing) || isCallCounting(tracing));
        assertTrue(isSampling(cpuProfilingMode | samplingModeAsyncCpu));
        assertTrue(isCallCounting(callCountingMode));
        assertFalse(isSampling(callCountingMode) || isTracing(callCountingMode));
        long both = tracingMode | callCountingMode;
        assertFalse(isSampling(both) || isTracing(both) || isCallCounting(both));
    }

    @Test
    public void allocationModes() {
        assertTrue(isAllocationRecordingOnly(allocationRecordingFlag | cpuProfilingMode));
        assertTrue(isAllocationRecordingSampledStacks(allocationRecordingSampledStacks));
        assertFalse(isAllocationRecordingOnly(allocationRecordingSampledStacks));
        assertTrue(isAllocationRecordingObjectCounting(allocationRecordingObjectCounting));
        assertFalse(isAllocationRecordingSampledStacks(allocationRecordingObjectCounting));
        // Clearing the base flag leaves only the refinement bits; this still counts as allocation
        // recording but matches no specific allocation mode.
        long refinementAlone = allocationRecordingSampledStacks & ~allocationRecordingFlag;
        assertTrue(isAllocationRecording(refinementAlone));
        assertFalse(isAllocationRecordingOnly(refinementAlone) || isAllocationRecordingSampledStacks(refinementAlone));
    }

    @Test
    public void asyncSamplingModes() {
        assertTrue(isSamplingModeNone(cpuProfilingMode | flagBit65536));
        // Bits outside the sampling field, here 4, do not affect which async mode is detected.
        assertTrue(isSamplingModeAsyncCpu(samplingModeAsyncCpu | 4));
        assertFalse(isSamplingModeAsyncWall(samplingModeAsyncCpu) || isSamplingModeNone(samplingModeAsyncCpu));
        assertTrue(isSamplingModeAsyncWall(samplingModeAsyncWall));
        long both = samplingModeMask;
        assertFalse(isSamplingModeNone(both) || isSamplingModeAsyncCpu(both) || isSamplingModeAsyncWall(both));
    }

    @Test
    public void bitNames() {
        Map<Long, String> names = ProfilingFlags.bitNames();
        // Fourteen names, each keyed by a value with exactly one bit set; flagBit65536 has no
        // name.
        assertEquals(14, names.size());
        for (long bit : names.keySet()) {
            assertEquals(names.get(bit), 1, Long.bitCount(bit));
        }
        assertEquals("CPU_TRACING_BIT", names.get(8L));
        assertFalse(names.containsKey(flagBit65536));
    }
}
