/*
 * Runs the plug-in inside a host that loads it from its descriptor and checks it end to end.
 * Covered are startup logging, the lookup server's port marker, the binary requests it answers or
 * rejects, and the Profile executor. Also covered are the environment of profiled and plain child
 * processes, refusal without a matching integration file, untouched debug launches, the
 * older-baseline restart path and editor settings reused by a run. Standard error is captured into
 * log, and the integration file is written before the host starts.
 */
package com.alvero.riderPlugin;

import com.alvero.ProfilerConfig;
import com.alvero.agent.RequestServer;
import com.alvero.controller.PacketStreams;
import com.alvero.integration.IdeConfig;
import com.alvero.support.CommunicationException;
import com.alvero.support.FileIo;
import com.alvero.version.ProductVersion;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionListener;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.Disposer;
import com.jetbrains.rd.util.lifetime.Lifetime;
import com.jetbrains.rider.run.PatchCommandLineExtension;
import com.jetbrains.rider.run.WorkerRunInfo;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ProcessRunConfiguration;
import standin.RiderHost;

import static org.junit.Assert.*;

/**
 * Jobs 1 to 6: the plug-in as the host loads it from plugin.xml.
 */
public class PluginHostTest {
    /**
     * Profiler id written to the integration file; the profiled environment must return it in both
     * profiler variables.
     */
    private static final String GUID = "{0F1E2D3C-4B5A-6978-8796-A5B4C3D2E1F0}";
    /**
     * Collects everything printed to standard error from host startup on; it is never reset, so
     * tests search text from earlier tests too.
     */
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Kept so restoreErr can put the real stream back once the class finishes.
     */
    private static PrintStream originalErr;
    /**
     * A single host serves every test, so the lookup server port and the project persist across
     * tests.
     */
    private static RiderHost host;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startHost() throws Exception {
        // Writing the current-version integration file first ensures that profiling runs are
        // accepted.
        writeIntegrationFile(ProductVersion.currentVersionName());
        originalErr = System.err;
        // Autoflush puts each log line into the buffer as soon as it is printed.
        System.setErr(new PrintStream(log, true));
        host = new RiderHost();
    }

    @AfterClass
    public static void restoreErr() {
        System.setErr(originalErr);
    }

    private static void writeIntegrationFile(String pluginVersion) throws IOException {
        new IdeConfig(null, "/opt/ynp/lib64.so", "rider", pluginVersion, "/opt/ynp", GUID, false).save();
    }

    private Map<String, String> profiledEnvironment(File settingsFile) throws Exception {
        File out = new File(tmp.getRoot(), "env.txt");
        // Profiles a shell that dumps its environment into out; settingsFile is null unless saved
        // runner settings are being tested.
        host.profile(settingsFile, List.of("sh", "-c", "env > " + out));
        return readEnvironment(out);
    }

    private static Map<String, String> readEnvironment(File file) throws IOException {
        Map<String, String> environment = new HashMap<>();
        // Splits each line at its first '=' and drops lines without a name before it.
        for (String line : FileIo.readText(file).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                environment.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return environment;
    }

    @Test
    public void startLogsRiderVersionAndAnnouncesTheLookupServer() throws IOException {
        // Startup must have logged the host's version.
        assertTrue(log.toString().contains("Rider version: 2021.3"));
        int port = RequestServer.getPort();
        assertTrue(port > 0);
        // The server announces itself through a marker file named with its port, containing the
        // logger class and plug-in version.
        File marker = new File(ProfilerConfig.PROFILER_DIR, ".ynp_ide_" + port);
        assertEquals("com.alvero.riderPlugin.LookupLogger 2021.11.204\n", FileIo.readText(marker));
    }

    private interface Request {
        void write(DataOutputStream out) throws IOException;
    }

    /**
     * Sends one request to the lookup server and returns the type of its reply, the reply's
     * payload left in in[0].
     */
    private static int ask(int type, Request request, DataInputStream[] in) throws IOException {
        // Each request opens its own loopback connection to the server's current port.
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), RequestServer.getPort());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        PacketStreams.writeHeader(out, type);
        request.write(out);
        // The whole request is flushed before the reply is read, so the server can answer.
        PacketStreams.flush(out);
        in[0] = new DataInputStream(socket.getInputStream());
        // On an error reply readHeader throws a CommunicationException prefixed by this label,
        // which askForError returns.
        return PacketStreams.readHeader(in[0], "incompatible");
    }

    private static void classLookup(DataOutputStream out, String classname, String method, int count) throws IOException {
        PacketStreams.writeNullableString(out, classname);
        PacketStreams.writeNullableString(out, null);
        PacketStreams.writeNullableString(out, method);
        PacketStreams.writeNullableString(out, "B.cs");
        PacketStreams.writeInt(out, 7);
        PacketStreams.writeInt(out, count);
    }

    /**
     * Returns the message of the CommunicationException raised by an error reply; a normal reply
     * fails the test.
     */
    private static String askForError(int type, Request request) throws IOException {
        try {
            ask(type, request, new DataInputStream[1]);
            fail();
            return null;
        } catch (CommunicationException e) {
            return e.getMessage();
        }
    }

    @Test
    public void lookupServerAnswersEachRequestType() throws IOException {
        DataInputStream[] in = new DataInputStream[1];
        assertEquals(30001, ask(30000, out -> {}, in));

        // For a.B$$1$C the log shows lookups of a.B$$1$C, a.B$$1 and a.B but not a.B$, so the name
        // is shortened one $ segment at a time and the empty segment from $$ is skipped.
        assertEquals(31001, ask(31002, out -> classLookup(out, "a.B$$1$C", null, 0), in));
        assertEquals(0, PacketStreams.readInt(in[0]));
        String logged = log.toString();
        assertTrue(logged.contains("[to_class] className = a.B$$1$C fieldName = null"));
        assertTrue(logged.contains("[to_class] className = a.B$$1 fieldName = null"));
        assertFalse(logged.contains("[to_class] className = a.B$ fieldName"));
        assertTrue(logged.contains("[to_class] className = a.B fieldName = null"));

        assertEquals(31001, ask(31002, out -> {
            classLookup(out, "a.M", "run", 2);
            PacketStreams.writeString(out, "int");
            PacketStreams.writeString(out, "string[]");
        }, in));
        assertEquals(0, PacketStreams.readInt(in[0]));
        // Parameter types are logged in order inside parentheses, followed by the source file and
        // line from the payload.
        assertTrue(log.toString().contains("[to_method] className = a.M methodName = run params = (int,string[]) sourceFileName = B.cs line = 7"));

        assertEquals(33001, ask(33000, out -> {
            PacketStreams.writeNullableString(out, "a.L");
            PacketStreams.writeInt(out, 12);
        }, in));
        assertEquals(0, PacketStreams.readInt(in[0]));
        assertTrue(log.toString().contains("[to_line] class = a.L line = 12"));

        assertEquals(34001, ask(34000, out -> PacketStreams.writeString(out, "a.S"), in));
        // Type 34000 takes one string, and its reply here is a null string.
        assertNull(PacketStreams.readNullableString(in[0]));
    }

    @Test
    public void lookupServerRejectsBadRequests() throws IOException {
        // An unknown type gets an error reply naming the type and a version mismatch, prefixed
        // with the readHeader label.
        assertEquals("incompatible\nUnknown packet type: 12345. Reason: plugin and profiler UI version mismatch",
            askForError(12345, out -> {}));
        // Bad payloads are rejected with messages naming the field: a null class name, a negative
        // parameter count, a negative line.
        assertEquals("classname is null", askForError(31002, out -> classLookup(out, null, null, 0)));
        assertEquals("parameterCount: -1", askForError(31002, out -> classLookup(out, "a.B", "m", -1)));
        assertEquals("lineNumber: -5", askForError(33000, out -> {
            PacketStreams.writeNullableString(out, "a.B");
            PacketStreams.writeInt(out, -5);
        }));
    }

    @Test
    public void profileExecutorIsRegisteredWithItsIcon() {
        // The first executor extension is the plug-in's; its id ends in a space while its action
        // text does not.
        List<Object> executors = ExtensionPointName.create("com.intellij.executor").getExtensionList();
        Executor executor = (Executor) executors.get(0);
        assertEquals("Profile ", executor.getId());
        assertEquals("Profile", executor.getStartActionText());
        assertNotNull(executor.getIcon());
    }

    @Test
    public void profiledProcessGetsTheProfilerEnvironmentAndALaterRunDoesNot() throws Exception {
        // Both profiler variable families are set, and the startup options combine the default
        // mode, the quoted profiler directory and the lookup port.
        Map<String, String> environment = profiledEnvironment(null);
        assertEquals(GUID, environment.get("COR_PROFILER"));
        assertEquals(GUID, environment.get("CORECLR_PROFILER"));
        assertEquals("1", environment.get("COR_ENABLE_PROFILING"));
        assertEquals("1", environment.get("CORECLR_ENABLE_PROFILING"));
        assertEquals("/opt/ynp/lib64.so", environment.get("CORECLR_PROFILER_PATH_64"));
        assertEquals("tracing,profiler_dir=\"/opt/ynp\",ideport=" + RequestServer.getPort(), environment.get("YNP_STARTUP_OPTIONS"));

        File out = new File(tmp.getRoot(), "plain.txt");
        // A plain run after a profiled one must not inherit any profiler variable.
        host.run(List.of("sh", "-c", "env > " + out));
        assertFalse(readEnvironment(out).containsKey("COR_PROFILER"));
    }

    @Test
    public void profilingIsRefusedWithoutAMatchingIntegrationFile() throws Exception {
        try {
            // Each refusal is an ExecutionException naming its cause: first the missing file's
            // path, then the stale version.
            assertTrue(IdeConfig.ideConfigFile.delete());
            assertTrue(refusal().contains(IdeConfig.ideConfigFile.toString()));
            writeIntegrationFile("2020.1.1");
            assertTrue(refusal().contains("2020.1.1"));
        } finally {
            // Restores the current-version file so later tests can still profile.
            writeIntegrationFile(ProductVersion.currentVersionName());
        }
    }

    private String refusal() throws Exception {
        try {
            profiledEnvironment(null);
            fail();
            return null;
        } catch (ExecutionException e) {
            return e.getMessage();
        }
    }

    @Test
    public void debugLaunchPassesThroughUnpatched() {
        PatchCommandLineExtension patcher = (PatchCommandLineExtension) ExtensionPointName.create("com.intellij.rider.patchCommandLine").getExtensionList().get(0);
        WorkerRunInfo info = new WorkerRunInfo(new GeneralCommandLine(List.of("dotnet")));
        AtomicReference<WorkerRunInfo> patched = new AtomicReference<>();
        // The callback runs before the assertion, and the same WorkerRunInfo comes back unchanged.
        patcher.patchDebugCommandLine(Lifetime.Companion.getEternal(), info, host.getProject()).then(result -> {
            patched.set(result);
            return null;
        });
        assertSame(info, patched.get());
    }

    @Test
    public void iisExpressOnRiderBefore203IsRestartedThroughTheAsyncRunner() throws Exception {
        List<ExecutionEnvironment> started = new ArrayList<>();
        host.getProject().getMessageBus().connect(Disposer.newDisposable()).subscribe(ExecutionManager.EXECUTION_TOPIC, new ExecutionListener() {
            @Override
            public void processStarted(String executorId, ExecutionEnvironment environment, ProcessHandler handler) {
                started.add(environment);
            }
        });
        File out = new File(tmp.getRoot(), "iis.txt");
        // Baseline 202 selects the older-IDE path; clearing the property in finally keeps it from
        // affecting other tests.
        System.setProperty("rider.baseline", "202");
        try {
            host.iis(List.of("sh", "-c", "env > " + out));
        } finally {
            System.clearProperty("rider.baseline");
        }
        // The listener shows the launch restarted as a wrapped async configuration under
        // LaunchSettingsRunner, and the child still receives the profiler environment.
        assertTrue(started.get(0).getRunner() instanceof LaunchSettingsRunner);
        assertTrue(started.get(0).getRunProfile() instanceof WrappedAsyncRunConfiguration);
        Map<String, String> environment = readEnvironment(out);
        assertEquals(GUID, environment.get("COR_PROFILER"));
        assertTrue(environment.get("YNP_STARTUP_OPTIONS").startsWith("tracing,"));
    }

    @Test
    public void optionsChosenInTheEditorAreStoredAndUsedByTheNextRun() throws Exception {
        ProcessRunConfiguration configuration = new ProcessRunConfiguration(host.getProject(), List.of());
        @SuppressWarnings("unchecked")
        ProgramRunner<RunnerSettings> runner = (ProgramRunner<RunnerSettings>) ProgramRunner.getRunner("Profile ", configuration);
        Executor executor = (Executor) ExtensionPointName.create("com.intellij.executor").getExtensionList().get(0);
        SettingsEditor<RunnerSettings> editor = runner.getSettingsEditor(executor, configuration);
        // An empty provider is enough to create settings, whose options string is then set
        // directly to call counting plus extra text.
        RunnerSettings settings = runner.createConfigurationData(new com.intellij.execution.configurations.ConfigurationInfoProvider() {});
        ((YkSettings) settings).myExternalizedOptions = "call_counting,disablej2ee";
        Map<String, Component> shown = new HashMap<>();
        collect(editor.getComponent(), shown);
        // resetFrom selects the button for the stored mode and puts the remaining options into the
        // text field.
        editor.resetFrom(settings);
        assertTrue(((AbstractButton) shown.get("Call counting")).isSelected());
        assertEquals("disablej2ee", ((JTextField) shown.get("")).getText());

        ((AbstractButton) shown.get("Sampling")).doClick();
        ((JTextField) shown.get("")).setText("onexit=snapshot");
        // applyTo writes back the clicked mode and the new text, and the settings are then saved
        // as XML for the profiled run.
        editor.applyTo(settings);
        Element root = new Element("RunnerSettings");
        settings.writeExternal(root);
        File file = tmp.newFile("settings.xml");
        try (FileWriter writer = new FileWriter(file)) {
            new XMLOutputter().output(root, writer);
        }

        // The run loaded from that file uses sampling instead of call counting, with the typed
        // option after the profiler directory.
        assertTrue(profiledEnvironment(file).get("YNP_STARTUP_OPTIONS").matches("sampling,profiler_dir=.*,onexit=snapshot"));
    }

    /**
     * Indexes only direct children, buttons by text and any text field under the empty key, so a
     * later field replaces an earlier one.
     */
    private static void collect(Container container, Map<String, Component> byText) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton) {
                byText.put(((AbstractButton) component).getText(), component);
            } else if (component instanceof JTextField) {
                byText.put("", component);
            }
        }
    }
}
