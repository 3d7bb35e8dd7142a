/*
 * Checks AgentCommandLine's option text through a helper that saves an IdeConfig with a space in
 * the agent library path and fills a LaunchSettings from its arguments. The tests cover quoting,
 * the order of the options, which CPU mode item wins, and that profiler_dir and ideport appear
 * only together.
 */
package com.alvero.agent;

import static org.junit.Assert.assertEquals;

import com.alvero.agent.AgentCommandLine.QuoteStyle;
import com.alvero.controller.ProfilingFlags;
import com.alvero.integration.IdeConfig;

import java.io.IOException;

import org.junit.Test;

public class AgentCommandLineTest {
    private static AgentCommandLine line(String dir, long flags, boolean useDir, String project, String extra) throws IOException {
        // Each call saves this config to disk; the agent path and the profiler folder in the
        // expected output come from it.
        new IdeConfig(null, "/opt/a b/lib64.so", "rider", "", dir, "{GUID}", false).save();
        LaunchSettings s = new LaunchSettings();
        s.flags = flags;
        s.useProfilerDir = useDir;
        s.extraOptions = extra;
        // A session name is passed only with a project name; an empty project gets an empty
        // session name.
        return new AgentCommandLine(s, project, project.isEmpty() ? "" : "s 1");
    }

    @Test
    public void buildsAgentPathOption() throws IOException {
        AgentCommandLine cl = line("/opt/ynp", ProfilingFlags.tracingMode, true, "My \"App\"", "a=1,b");
        // The quotes in the project name are escaped with backslashes inside double quotes, and
        // the extra options come last, unquoted.
        String opts = "=tracing,_ide_project_name=\"My \\\"App\\\"\",sessionname=\"s 1\",profiler_dir=\"/opt/ynp\",ideport="
                + RequestServer.getPort() + ",a=1,b";
        // QUOTE_SPACES_ON_UNIX escapes only the space in the library path as "\ "; the options
        // after '=' are the same in both styles.
        assertEquals("-agentpath:/opt/a\\ b/lib64.so" + opts, cl.buildAgentPathOption(QuoteStyle.QUOTE_SPACES_ON_UNIX));
        assertEquals("-agentpath:/opt/a b/lib64.so" + opts, cl.buildAgentPathOption(QuoteStyle.QUOTE_NOTHING));
    }

    @Test
    public void modesAreExclusive() throws IOException {
        long cpu = ProfilingFlags.cpuProfilingMode, async = ProfilingFlags.samplingModeAsyncCpu;
        // Tracing outranks the async bit, and the async bit alone, without cpuProfilingMode,
        // writes no mode item at all.
        assertEquals("tracing", line("", ProfilingFlags.tracingMode | async, false, "", "").buildOptions());
        assertEquals("sampling", line("", cpu, false, "", "").buildOptions());
        assertEquals("async_sampling_cpu", line("", cpu | async, false, "", "").buildOptions());
        assertEquals("call_counting", line("", ProfilingFlags.callCountingMode | async, false, "", "").buildOptions());
        assertEquals("", line("", async, false, "", "").buildOptions());
    }

    @Test
    public void profilerDirAndPortOnlyTogether() throws IOException {
        // profiler_dir needs both useProfilerDir and a nonempty folder, and ideport is written
        // only together with it.
        assertEquals("x", line("/opt/ynp", 0, false, "", "x").buildOptions());
        assertEquals("x", line("", 0, true, "", "x").buildOptions());
        assertEquals("profiler_dir=\"/opt/ynp\",ideport=" + RequestServer.getPort(), line("/opt/ynp", 0, true, "", "").buildOptions());
    }
}
