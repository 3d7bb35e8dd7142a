/*
 * Wraps the GridBagConstraints fill constants in a type for use with ExtendedGridBagConstraints.
 */
package com.alvero.layout;

import java.awt.GridBagConstraints;

public enum Fill {
    NONE(GridBagConstraints.NONE),
    HORIZONTAL(GridBagConstraints.HORIZONTAL),
    VERTICAL(GridBagConstraints.VERTICAL),
    BOTH(GridBagConstraints.BOTH);

    private final int myValue;

    Fill(int value) {
        myValue = value;
    }

    public int getValue() {
        return myValue;
    }
}
