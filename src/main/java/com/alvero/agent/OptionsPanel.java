/*
 * A Swing grid panel that turns StartupOptions into one checkbox, four grouped mode buttons and a
 * text field, and back again. setOptions writes the flags and extra options into the controls, and
 * getOptions builds a fresh StartupOptions from them, so the panel holds no options object of its
 * own. The checkbox's item listener, plus direct calls after each change, keeps the mode buttons
 * enabled only while the box is ticked.
 */
package com.alvero.agent;

import com.alvero.controller.ProfilingFlags;
import com.alvero.layout.Anchor;
import com.alvero.layout.ExtendedGridBagConstraints;
import com.alvero.layout.Fill;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Edits StartupOptions: startup CPU profiling and its mode, plus the other startup options as
 * text. The mode buttons can be used only while CPU profiling is ticked.
 */
public final class OptionsPanel extends JPanel {
@NotNull
private final JCheckBox cpuStartupCheckBox = new JCheckBox(UiStrings.CPU_STARTUP);
@NotNull
private final JRadioButton samplingButton = new JRadioButton(UiStrings.SAMPLING);
@NotNull
private final JRadioButton asyncSamplingButton = new JRadioButton(UiStrings.ASYNC_SAMPLING);
@NotNull
private final JRadioButton tracingButton = new JRadioButton(UiStrings.TRACING);
@NotNull
private final JRadioButton callCountingButton = new JRadioButton(UiStrings.CALL_COUNTING);
@NotNull
private final JTextField otherOptionsField = new JTextField();

public OptionsPanel() {
super(new GridBagLayout());

// The group lets only one mode be selected at a time, and Sampling starts selected so that ticking
// the box with no other choice gives plain sampling.
ButtonGroup modeGroup = new ButtonGroup();
modeGroup.add(samplingButton);
modeGroup.add(asyncSamplingButton);
modeGroup.add(tracingButton);
modeGroup.add(callCountingButton);
samplingButton.setSelected(true);

add(cpuStartupCheckBox, new ExtendedGridBagConstraints(0, 0, 1, 1, 1.0, 0.0, Anchor.WEST, Fill.NONE));
// Rows 1 to 4, indented 20 pixels under the checkbox on row 0; the label and the text field follow
// on rows 5 and 6.
JRadioButton[] modeButtons = {samplingButton, asyncSamplingButton, tracingButton, callCountingButton};
for (int i = 0; i < modeButtons.length; i++) {
add(modeButtons[i], new ExtendedGridBagConstraints(0, i + 1, 1, 1, 1.0, 0.0, Anchor.WEST, Fill.NONE, new Insets(0, 20, 0, 0)));
}
add(new JLabel(UiStrings.OTHER_OPTIONS_LABEL), new ExtendedGridBagConstraints(0, 5, 1, 1, 1.0, 0.0, Anchor.WEST, Fill.NONE, new Insets(10, 0, 2, 0)));
add(otherOptionsField, new ExtendedGridBagConstraints(0, 6, 1, 1, 1.0, 0.0, Anchor.WEST, Fill.HORIZONTAL));
// Takes the spare height, so the rows stay at the top.
add(new JPanel(), new ExtendedGridBagConstraints(0, 7, 1, 1, 1.0, 1.0, Anchor.NORTHWEST, Fill.BOTH));

// The box starts unticked and its listener has not fired yet, so the direct call below disables
// the mode buttons from the start.
cpuStartupCheckBox.addItemListener(e -> updateModeButtons());
updateModeButtons();
}

private void updateModeButtons() {
boolean enabled = cpuStartupCheckBox.isSelected();
samplingButton.setEnabled(enabled);
asyncSamplingButton.setEnabled(enabled);
tracingButton.setEnabled(enabled);
callCountingButton.setEnabled(enabled);
}

/**
 * Shows the mode as AgentCommandLine.buildOptions picks it; with no mode the box is cleared and
 * Sampling is selected.
 */
public void setOptions(@NotNull StartupOptions options) {
long flags = options.flags;
boolean cpuStartup = true;
// Tracing is tested first, so flags holding tracingMode and samplingModeAsyncCpu show Tracing, as
// buildOptions would write "tracing" for them.
if (ProfilingFlags.isTracing(flags)) {
tracingButton.setSelected(true);
} else if (ProfilingFlags.isSampling(flags)) {
if (ProfilingFlags.isSamplingModeAsyncCpu(flags)) {
asyncSamplingButton.setSelected(true);
} else {
samplingButton.setSelected(true);
}
} else if (ProfilingFlags.isCallCounting(flags)) {
callCountingButton.setSelected(true);
} else {
// With no mode the box is cleared, and Sampling is selected so that ticking it later starts from
// plain sampling.
cpuStartup = false;
samplingButton.setSelected(true);
}
cpuStartupCheckBox.setSelected(cpuStartup);
// The item listener fires only when the tick actually changes, so the enabled state is set here in
// any case.
updateModeButtons();
otherOptionsField.setText(options.getExtraOptions());
}

/**
 * New options of what is shown; the other options text is parsed as StartupOptions.parse does.
 */
@NotNull
public StartupOptions getOptions() {
// Flags stay 0 when the box is unticked, so no mode item is written.
StartupOptions options = new StartupOptions();
if (cpuStartupCheckBox.isSelected()) {
if (tracingButton.isSelected()) {
options.flags = ProfilingFlags.tracingMode;
} else if (asyncSamplingButton.isSelected()) {
// Both bits together, the same flags StartupOptions.parse gives for "async_sampling_cpu".
options.flags = ProfilingFlags.cpuProfilingMode | ProfilingFlags.samplingModeAsyncCpu;
} else if (callCountingButton.isSelected()) {
options.flags = ProfilingFlags.callCountingMode;
} else {
options.flags = ProfilingFlags.cpuProfilingMode;
}
}
// parse runs after the buttons set the flags and ORs in any mode item typed as text. For example,
// ticked Sampling with text "tracing,x=1" gives cpuProfilingMode plus tracingMode in flags and
// "x=1" as the extra options.
options.parse(otherOptionsField.getText());
return options;
}
}
