package com.alvero.support;

import org.jetbrains.annotations.Nullable;

/**
 * A value or a descriptor character that does not fit a field. A descriptor passed as an int is
 * shown as its character.
 */
public class InvalidFieldTypeException extends RuntimeException {
    public InvalidFieldTypeException(@Nullable Object value) {
        super("Invalid field type: " + describe(value));
    }

    private static String describe(@Nullable Object value) {
        if (value instanceof Integer) {
            return "'" + (char) ((Integer) value).intValue() + "'";
        }
        if (value instanceof Character) {
            return "'" + value + "'";
        }
        return value == null ? "null" : value + " (" + value.getClass().getName() + ")";
    }
}
