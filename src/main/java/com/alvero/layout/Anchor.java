/*
 * Wraps the GridBagConstraints anchor constants in a type, so layout code passes an Anchor instead
 * of a bare int and reads the int back with getValue.
 */
package com.alvero.layout;

import java.awt.GridBagConstraints;

public enum Anchor {
    CENTER(GridBagConstraints.CENTER),
    NORTH(GridBagConstraints.NORTH),
    SOUTH(GridBagConstraints.SOUTH),
    EAST(GridBagConstraints.EAST),
    WEST(GridBagConstraints.WEST),
    NORTHWEST(GridBagConstraints.NORTHWEST),
    NORTHEAST(GridBagConstraints.NORTHEAST),
    SOUTHWEST(GridBagConstraints.SOUTHWEST),
    SOUTHEAST(GridBagConstraints.SOUTHEAST),
    BASELINE(GridBagConstraints.BASELINE),
    BASELINE_LEADING(GridBagConstraints.BASELINE_LEADING),
    BASELINE_TRAILING(GridBagConstraints.BASELINE_TRAILING);

    private final int myValue;

    Anchor(int value) {
        myValue = value;
    }

    /**
     * Returns the GridBagConstraints constant given to this value.
     */
    public int getValue() {
        return myValue;
    }
}
