package com.alvero.support;

import org.jetbrains.annotations.NotNull;

/**
 * JVM type descriptors and boxing of raw primitive values.
 */
public final class ReflectionUtils {
    /**
     * The JVM descriptor of a type, e.g. "I" for int, "Ljava/lang/String;" or "[I".
     */
    @NotNull
    public static String getSignature(@NotNull Class<?> clazz) {
        if (clazz.isPrimitive()) {
            if (clazz == int.class) return "I";
            if (clazz == long.class) return "J";
            if (clazz == boolean.class) return "Z";
            if (clazz == byte.class) return "B";
            if (clazz == char.class) return "C";
            if (clazz == short.class) return "S";
            if (clazz == float.class) return "F";
            if (clazz == double.class) return "D";
            if (clazz == void.class) return "V";
            throw new InvalidFieldTypeException(clazz);
        }
        if (clazz.isArray()) {
            return "[" + getSignature(clazz.getComponentType());
        }
        return "L" + clazz.getName().replace('.', '/') + ";";
    }

    /**
     * Boxes a primitive carried as long bits. Floats and doubles are their raw bits, and any
     * nonzero boolean value is true.
     */
    @NotNull
    public static Object boxPrimitiveValue(long value, int sigChar) {
        switch (sigChar) {
            case 'Z': return value != 0;
            case 'B': return (byte) value;
            case 'C': return (char) value;
            case 'S': return (short) value;
            case 'I': return (int) value;
            case 'J': return value;
            case 'F': return Float.intBitsToFloat((int) value);
            case 'D': return Double.longBitsToDouble(value);
            default: throw new InvalidFieldTypeException((char) sigChar);
        }
    }
}
