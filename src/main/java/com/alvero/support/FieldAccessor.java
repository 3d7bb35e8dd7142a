/*
 * Gives typed read and write access to one named field through abstract hooks that a subclass
 * supplies. The constructor finds the field by reflection, searching up the superclass chain. It
 * caches whether the field is static, the first letter of its type signature and its type name,
 * and it gets a field id from getFieldId. Each get or set call checks its arguments and then
 * dispatches on the signature letter. 'L' and '[' (references and arrays) go to the object hooks.
 * Every other letter goes to the primitive hooks, which pass the value as a long.
 */
package com.alvero.support;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FieldAccessor<T> {
    private final boolean myIsStatic;
    private final long myFieldId;
    /**
     * Non-null only for static fields. The hooks receive the class for a static field and the
     * object for an instance field.
     */
    @Nullable private final Class<? extends T> myClass;
    /**
     * Treated as a JVM type descriptor letter: 'L' or '[' for references, and Z, B, C, S, I, J, F
     * or D for primitives.
     */
    private final int mySigChar;
    @NotNull private final String myTypeName;

    public FieldAccessor(@NotNull final Class<? extends T> clazz, @NotNull final String fieldName) throws Exception {
        final Field field = getDeclaredField(clazz, fieldName);
        myIsStatic = (field.getModifiers() & Modifier.STATIC) != 0;
        myClass = myIsStatic ? clazz : null;

        final Class<?> fieldType = field.getType();
        final String signature = ReflectionUtils.getSignature(fieldType);
        mySigChar = signature.charAt(0);
        myTypeName = fieldType.getName();
        // getFieldId declares no checked exception, so a caught Exception is rethrown as it is.
        // Any other Throwable, such as an Error, is wrapped in an Exception so that the
        // constructor's throws clause covers it.
        try {
            myFieldId = getFieldId(clazz, fieldName, signature, myIsStatic);
        } catch (final Exception e) {
            throw e;
        } catch (final Throwable t) {
            throw new Exception(t);
        }
    }

    /**
     * Looks in clazz first and then in each superclass up to Object. The first match wins, so a
     * subclass field hides a superclass field of the same name. Interfaces are not searched, and
     * when nothing matches it throws NoSuchFieldException with the field name.
     */
    @NotNull
    private static Field getDeclaredField(@NotNull final Class<?> clazz, @NotNull final String fieldName) throws NoSuchFieldException {
        Class<?> declaringClass = clazz;
        while (declaringClass != null) {
            try {
                return declaringClass.getDeclaredField(fieldName);
            } catch (final NoSuchFieldException e) {
                declaringClass = declaringClass.getSuperclass();
            }
        }
        throw new NoSuchFieldException(fieldName);
    }

    /**
     * The ReturnType cast is unchecked, so a mismatch shows up as a ClassCastException where the
     * caller assigns the result. A primitive value is boxed from its long form according to the
     * signature letter.
     */
    public <ReturnType> ReturnType get(@Nullable final T object) {
        validateParameters(object);
        if (mySigChar == 'L' || mySigChar == '[') {
            //noinspection unchecked
            return (ReturnType) getFieldObjectValueImpl(myClass, guardObjectArg(object), myFieldId);
        }
        final long primValue = getFieldPrimValueImpl(myClass, guardObjectArg(object), myFieldId, mySigChar);
        //noinspection unchecked
        return (ReturnType) ReflectionUtils.boxPrimitiveValue(primValue, mySigChar);
    }

    /**
     * Gives the raw long from the primitive hook without boxing. It rejects reference and array
     * fields.
     */
    public long getPrimitive(@Nullable final T object) {
        validateParameters(object);
        if (mySigChar == 'L' || mySigChar == '[') {
            throw new RuntimeException("Cannot get a value of non-primitive field");
        }
        return getFieldPrimValueImpl(myClass, guardObjectArg(object), myFieldId, mySigChar);
    }

    /**
     * Keeps only the low 32 bits of the long.
     */
    public int getInt(@Nullable final T object) {
        return (int) getPrimitive(object);
    }

    /**
     * Any nonzero value reads as true.
     */
    public boolean getBoolean(T object) {
        return getPrimitive(object) != 0;
    }

    /**
     * Float and Double are tested before the general Number branch, so they are stored as bit
     * patterns, not through longValue. Example: an Integer 7 set on a long ('J') field passes
     * validateBoxedValue and reaches the hook as 7L. The same Integer on a short field is
     * rejected. Boolean is stored as 1 or 0, and Character as its char code.
     */
    public void set(@Nullable final T object, @Nullable final Object newValue) {
        validateParameters(object);
        if (mySigChar == 'L' || mySigChar == '[') {
            setFieldObjectValueImpl(myClass, guardObjectArg(object), myFieldId, newValue);
        } else {
            validateBoxedValue(newValue);
            final long primValue;
            if (newValue instanceof Boolean) {
                primValue = Boolean.TRUE.equals(newValue) ? 1 : 0;
            } else if (newValue instanceof Float) {
                primValue = Float.floatToIntBits(((Float) newValue).floatValue());
            } else if (newValue instanceof Double) {
                primValue = Double.doubleToLongBits(((Double) newValue).doubleValue());
            } else if (newValue instanceof Number) {
                primValue = ((Number) newValue).longValue();
            } else if (newValue instanceof Character) {
                primValue = (Character) newValue;
            } else {
                throw new InvalidFieldTypeException(newValue);
            }
            setFieldPrimValueImpl(myClass, guardObjectArg(object), myFieldId, mySigChar, primValue);
        }
    }

    /**
     * A null object is allowed only for a static field.
     */
    private void validateParameters(@Nullable final Object object) {
        if (!(myIsStatic || object != null)) {
            throw new IllegalArgumentException("Object must not be null when accessing an instance field");
        }
    }

    /**
     * For a static field, any object the caller passed is replaced with null, so the hooks never
     * see it.
     */
    @Nullable
    private T guardObjectArg(final T object) {
        if (myIsStatic)
            return null;
        return object;
    }

    /**
     * Checks a boxed value before it is set on a primitive field. Integral types accept only
     * widening that loses nothing: an int field takes Byte, Short or Integer but not Long. char,
     * float and double fields accept only their own box type. A signature letter that is not a
     * primitive raises InvalidFieldTypeException.
     */
    private void validateBoxedValue(@Nullable final Object newValue) {
        if (newValue == null)
            throw new IllegalArgumentException("Setting null to primitive field");

        final boolean isCorrect;

        switch (mySigChar) {
            case 'Z': isCorrect = newValue instanceof Boolean; break;
            case 'B': isCorrect = newValue instanceof Byte; break;
            case 'C': isCorrect = newValue instanceof Character; break;
            case 'S': isCorrect = newValue instanceof Byte || newValue instanceof Short; break;
            case 'I': isCorrect = newValue instanceof Byte || newValue instanceof Short || newValue instanceof Integer; break;
            case 'J': isCorrect = newValue instanceof Byte || newValue instanceof Short || newValue instanceof Integer || newValue instanceof Long; break;
            case 'F': isCorrect = newValue instanceof Float; break;
            case 'D': isCorrect = newValue instanceof Double; break;
            default: throw new InvalidFieldTypeException(mySigChar);
        }

        if (!isCorrect)
            throw new IllegalArgumentException("Cannot set " + newValue.getClass() + " value to " + myTypeName + " field");
    }

    /**
     * Called from the FieldAccessor constructor, before the subclass's own constructor body and
     * field initializers have run.
     */
    protected abstract long getFieldId(
            @NotNull Class<?> clazz, @NotNull String fieldName, @NotNull String signature, boolean isStatic);

    @Nullable
    protected abstract Object getFieldObjectValueImpl(
            @Nullable Class<? extends T> clazz, @Nullable T object, long fieldId);

    protected abstract void setFieldObjectValueImpl(
            @Nullable Class<? extends T> clazz, @Nullable T object, long fieldId, @Nullable Object newValue);

    /**
     * Returns the field value packed into a long, for the signature letter given.
     */
    protected abstract long getFieldPrimValueImpl(
            @Nullable Class<? extends T> clazz, @Nullable T object, long fieldId, int sigChar);

    protected abstract void setFieldPrimValueImpl(
            @Nullable Class<? extends T> clazz, @Nullable T object, long fieldId, int sigChar, long newValue);
}
