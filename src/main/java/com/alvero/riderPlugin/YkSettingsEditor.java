/*
 * Edits YkSettings through an OptionsPanel that createEditor builds once and reuses until
 * disposeEditor drops it. resetEditorFrom and applyEditorTo expect the panel to exist and call
 * Assertions.fail otherwise. Values move through StartupOptions: the stored string is parsed on
 * reset and externalized again on apply.
 */
package com.alvero.riderPlugin;

import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.options.SettingsEditor;
import com.alvero.agent.OptionsPanel;
import com.alvero.agent.StartupOptions;
import com.alvero.support.Assertions;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class YkSettingsEditor extends SettingsEditor<RunnerSettings> {
  private @Nullable OptionsPanel editor;

  @Override
  public void resetEditorFrom(@NotNull RunnerSettings settings) {
    if (editor == null) Assertions.fail();
    // The cast requires YkSettings, the type YkDotNetProgramRunner.createConfigurationData
    // creates.
    YkSettings s = (YkSettings) settings;
    editor.setOptions(new StartupOptions(s.myExternalizedOptions));
  }

  @Override
  public void applyEditorTo(@NotNull RunnerSettings settings) {
    if (editor == null) Assertions.fail();
    YkSettings s = (YkSettings) settings;
    s.myExternalizedOptions = editor.getOptions().externalize();
  }

  @Override
  public @NotNull JComponent createEditor() {
    if (editor == null) {
      editor = new OptionsPanel();
    }
    return editor;
  }

  @Override
  public void disposeEditor() {
    editor = null;
  }
}
