// Part of the stand-in for Rider, which cannot be had here: a short host main that does Rider's part
// and no more. It loads the plug-in from its plugin.xml and profiles a command, profiles an IIS Express
// launch, or edits the runner settings, then stays up until its standard input closes.
package standin;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionListener;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.rider.run.configurations.launchSettings.LaunchSettingsConfiguration;
import com.jetbrains.rider.run.configurations.launchSettings.LaunchSettingsConfigurationParameters;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RiderHost {
    private static final String PROFILE_EXECUTOR_ID = "Profile ";
    private static final String IIS_EXPRESS = "IIS Express";

    private final Project myProject;
    private final List<ProcessHandler> myStarted = new CopyOnWriteArrayList<>();

    /**
     * Reads META-INF/plugin.xml, registers its extensions and starts its application components.
     */
    public RiderHost() throws Exception {
        MessageBus bus = new MessageBus();
        // The project offers only its message bus, far less than an IntelliJ project.
        myProject = () -> bus;
        bus.connect(Disposer.newDisposable()).subscribe(ExecutionManager.EXECUTION_TOPIC, new ExecutionListener() {
            @Override
            public void processStarted(@NotNull String executorId, @NotNull ExecutionEnvironment env, @NotNull ProcessHandler handler) {
                myStarted.add(handler);
            }
        });

        Element root;
        try (InputStream in = RiderHost.class.getResourceAsStream("/META-INF/plugin.xml")) {
            root = new SAXBuilder().build(in).getRootElement();
        }
        List<ApplicationComponent> components = new ArrayList<>();
        // Components and extensions are all built at once through a no-argument constructor, and
        // only the implementation attribute of each extension tag is read. The IDE builds
        // extensions lazily and honours attributes such as order.
        for (Element group : children(root, "application-components")) {
            for (Element component : children(group, "component")) {
                components.add((ApplicationComponent) create(component.getChildTextTrim("implementation-class")));
            }
        }
        for (Element extensions : children(root, "extensions")) {
            String namespace = extensions.getAttributeValue("defaultExtensionNs");
            for (Element extension : children(extensions, null)) {
                ExtensionPointName.create(namespace + "." + extension.getName()).registerExtension(create(extension.getAttributeValue("implementation")));
            }
        }
        for (ApplicationComponent component : components) {
            component.initComponent();
        }
    }

    @NotNull
    public Project getProject() {
        return myProject;
    }

    @SuppressWarnings("unchecked")
    private static List<Element> children(@NotNull Element element, @Nullable String name) {
        return name == null ? element.getChildren() : element.getChildren(name);
    }

    private static Object create(@NotNull String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /**
     * Profiles a run configuration that runs the command, with the runner settings read from the
     * settings file when it exists, and waits until the process ends.
     */
    public void profile(@Nullable File settingsFile, @NotNull List<String> command) throws ExecutionException, IOException, JDOMException {
        profile(new ProcessRunConfiguration(myProject, command), settingsFile);
    }

    /**
     * Profiles an IIS Express launch-settings configuration whose state runs the command.
     */
    public void iis(@NotNull List<String> command) throws ExecutionException, IOException, JDOMException {
        profile(new LaunchSettingsConfiguration(myProject, new LaunchSettingsConfigurationParameters(IIS_EXPRESS), command), null);
    }

    /**
     * Runs the command with the plain Run executor and waits until it ends.
     */
    public void run(@NotNull List<String> command) {
        RunConfiguration configuration = new ProcessRunConfiguration(myProject, command);
        ExecutionUtil.runConfiguration(() -> configuration, DefaultRunExecutor.getRunExecutorInstance());
        waitForProcesses();
    }

    private void profile(@NotNull RunConfiguration configuration, @Nullable File settingsFile) throws ExecutionException, IOException, JDOMException {
        ProgramRunner<?> runner = ProgramRunner.getRunner(PROFILE_EXECUTOR_ID, configuration);
        if (runner == null) {
            throw new ExecutionException("No runner can profile " + configuration.getName());
        }
        RunnerSettings settings = readSettings(runner, settingsFile);
        runner.execute(new ExecutionEnvironment(profileExecutor(), runner, () -> configuration, configuration, myProject, settings));
        waitForProcesses();
    }

    /**
     * Blocks the caller until each process that was reported on the execution topic before the
     * loop began has ended. The IDE does not wait like this after starting a run.
     */
    private void waitForProcesses() {
        for (ProcessHandler handler : myStarted) {
            handler.waitFor();
            myStarted.remove(handler);
        }
    }

    @NotNull
    private static Executor profileExecutor() {
        // The IDE looks executors up in its executor registry. Here the registered executor
        // extensions are scanned for the id.
        for (Object executor : ExtensionPointName.create("com.intellij.executor").getExtensionList()) {
            if (PROFILE_EXECUTOR_ID.equals(((Executor) executor).getId())) {
                return (Executor) executor;
            }
        }
        throw new IllegalStateException("No executor '" + PROFILE_EXECUTOR_ID + "' is registered");
    }

    @Nullable
    private static <S extends RunnerSettings> S readSettings(@NotNull ProgramRunner<S> runner, @Nullable File file) throws IOException, JDOMException {
        S settings = runner.createConfigurationData(new ConfigurationInfoProvider() {
        });
        if (settings != null && file != null && file.exists()) {
            settings.readExternal(new SAXBuilder().build(file).getRootElement());
        }
        return settings;
    }

    /**
     * Shows the Profile runner's settings editor for the settings in the file; OK applies what is
     * chosen and writes the file.
     */
    public void editSettings(@NotNull File file) throws IOException, JDOMException {
        ProgramRunner<?> runner = ProgramRunner.getRunner(PROFILE_EXECUTOR_ID, new ProcessRunConfiguration(myProject, List.of()));
        if (runner == null) {
            throw new IllegalStateException("No runner for '" + PROFILE_EXECUTOR_ID + "' is registered");
        }
        editSettings(runner, file);
    }

    private <S extends RunnerSettings> void editSettings(@NotNull ProgramRunner<S> runner, @NotNull File file) throws IOException, JDOMException {
        S settings = readSettings(runner, file);
        SettingsEditor<S> editor = runner.getSettingsEditor(profileExecutor(), new ProcessRunConfiguration(myProject, List.of()));
        if (settings == null || editor == null) {
            throw new IllegalStateException("The Profile runner has no settings to edit");
        }
        // The editor exists once its component does, so the component comes first.
        JComponent component = editor.getComponent();
        editor.resetFrom(settings);
        // A bare modal dialog with only an OK button takes the place of the IDE's run
        // configuration editor. Closing it any other way leaves the file untouched.
        JDialog dialog = new JDialog((JDialog) null, "Profile settings", true);
        JButton ok = new JButton("OK");
        ok.addActionListener(event -> {
            editor.applyTo(settings);
            Element root = new Element("RunnerSettings");
            settings.writeExternal(root);
            try (Writer writer = new FileWriter(file)) {
                new XMLOutputter().output(root, writer);
                System.out.println("Saved " + file);
            } catch (IOException e) {
                System.err.println("Cannot write " + file + ": " + e.getMessage());
            }
            dialog.dispose();
        });
        dialog.add(component, BorderLayout.CENTER);
        dialog.add(ok, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setVisible(true);
    }

    public static void main(String[] args) throws Exception {
        RiderHost host = new RiderHost();
        List<String> rest = Arrays.asList(args).subList(Math.min(1, args.length), args.length);
        try {
            switch (args.length == 0 ? "" : args[0]) {
                case "profile":
                    boolean withSettings = rest.size() >= 2 && rest.get(0).equals("--settings");
                    host.profile(withSettings ? new File(rest.get(1)) : null, rest.subList(withSettings ? 2 : 0, rest.size()));
                    break;
                case "iis":
                    host.iis(rest);
                    break;
                case "settings":
                    host.editSettings(new File(rest.get(0)));
                    break;
                default:
                    System.err.println("usage: profile [--settings FILE] CMD ARGS... | iis CMD ARGS... | settings FILE");
            }
        } catch (ExecutionException e) {
            System.err.println("Cannot profile: " + e.getMessage());
        }
        // Stays up, as an open IDE would, so that the lookup server can be asked.
        while (System.in.read() != -1) {
        }
    }
}
