/*
 * Builds GridBagConstraints from the typed Anchor and Fill enums by unwrapping them to their int
 * values. Internal padding (ipadx, ipady) is always 0.
 */
package com.alvero.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import org.jetbrains.annotations.NotNull;

public class ExtendedGridBagConstraints extends GridBagConstraints {
    public ExtendedGridBagConstraints(
        int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, @NotNull Anchor anchor,
        @NotNull Fill fill, @NotNull Insets insets) {
        super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor.getValue(),
                fill.getValue(), insets, 0, 0);
    }

    /**
     * Each call creates its own zero Insets, so instances never share one mutable Insets object.
     */
    public ExtendedGridBagConstraints(
        int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, @NotNull Anchor anchor,
        @NotNull Fill fill) {
        super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor.getValue(), fill.getValue(),
                new Insets(0, 0, 0, 0), 0, 0);
    }
}
