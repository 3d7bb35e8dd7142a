// Stand-in for the Rider SDK 2021.3, which cannot be had here: only the members the plug-in or the host call.
package com.intellij.openapi.options;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public abstract class SettingsEditor<Settings> {
    private JComponent myEditorComponent;

    protected abstract void resetEditorFrom(@NotNull Settings s);

    protected abstract void applyEditorTo(@NotNull Settings s);

    @NotNull
    protected abstract JComponent createEditor();

    protected void disposeEditor() {
    }

    @NotNull
    public final JComponent getComponent() {
        if (myEditorComponent == null) {
            myEditorComponent = createEditor();
        }
        return myEditorComponent;
    }

    public final void resetFrom(@NotNull Settings s) {
        resetEditorFrom(s);
    }

    public final void applyTo(@NotNull Settings s) {
        applyEditorTo(s);
    }
}
