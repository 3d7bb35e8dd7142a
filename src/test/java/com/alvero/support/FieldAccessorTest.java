/*
 * Tests FieldAccessor through a reflective subclass whose field ids index a shared list of Field
 * objects. Its hooks convert between boxed values and the long bit patterns the base class passes,
 * and they assert how static and instance fields are addressed. Cases cover static and inherited
 * private fields, every primitive kind, and values of the wrong type or null.
 */
package com.alvero.support;

import static org.junit.Assert.*;

import java.lang.reflect.*;
import java.util.*;
import org.junit.Test;

public class FieldAccessorTest {
    static class Base {
        /**
         * Private field in a superclass, found only because getFieldId searches upward from
         * Holder.
         */
        private int hidden = 7;
    }

    static class Holder extends Base {
        static String name;
        static long count;
        int i;
        long j;
        boolean z;
        char c;
        float f;
        double d;
        String s;
    }

    static class Accessor extends FieldAccessor<Object> {
        /**
         * Shared by all accessors; an id is the position of a Field in this list, and each lookup
         * appends a new entry.
         */
        private static final List<Field> FIELDS = new ArrayList<>();

        Accessor(String name) throws Exception {
            super(Holder.class, name);
        }

        @Override
        protected long getFieldId(Class<?> clazz, String name, String signature, boolean isStatic) {
            // Searches Holder first and then each superclass in turn, so the nearest declaration
            // wins.
            for (Class<?> k = clazz; ; k = k.getSuperclass()) {
                try {
                    FIELDS.add(k.getDeclaredField(name));
                    return FIELDS.size() - 1;
                } catch (NoSuchFieldException e) {
                    continue;
                }
            }
        }

        private static Object access(Class<?> clazz, Object object, long id, Object value, boolean set) {
            Field field = FIELDS.get((int) id);
            boolean isStatic = Modifier.isStatic(field.getModifiers());
            // A static field must come with its class and a null object, and an instance field
            // with an object and a null class.
            assertTrue(isStatic == (clazz != null) && isStatic == (object == null));
            try {
                if (set) {
                    field.set(object, value);
                }
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected Object getFieldObjectValueImpl(Class<?> clazz, Object object, long id) {
            return access(clazz, object, id, null, false);
        }

        @Override
        protected void setFieldObjectValueImpl(Class<?> clazz, Object object, long id, Object value) {
            access(clazz, object, id, value, true);
        }

        @Override
        protected long getFieldPrimValueImpl(Class<?> clazz, Object object, long id, int sig) {
            Object v = getFieldObjectValueImpl(clazz, object, id);
            // Packs a primitive into a long: a boolean as 1 or 0, a char as its code, a float or
            // double as raw bits, and any other number widened.
            return sig == 'Z' ? ((Boolean) v ? 1 : 0) : sig == 'C' ? (Character) v
                : sig == 'F' ? Float.floatToIntBits((Float) v)
                : sig == 'D' ? Double.doubleToLongBits((Double) v) : ((Number) v).longValue();
        }

        @Override
        protected void setFieldPrimValueImpl(Class<?> clazz, Object object, long id, int sig, long v) {
            // Reverses that packing by signature letter; letters other than Z, C, I, J and F are
            // decoded as a double.
            Object boxed = sig == 'Z' ? (Object) (v != 0) : sig == 'C' ? (Object) (char) v
                : sig == 'I' ? (Object) (int) v : sig == 'J' ? (Object) v
                : sig == 'F' ? (Object) Float.intBitsToFloat((int) v) : (Object) Double.longBitsToDouble(v);
            setFieldObjectValueImpl(clazz, object, id, boxed);
        }
    }

    @Test
    public void staticAndInstanceFields() throws Exception {
        Holder h = new Holder();
        Holder.name = "s";
        Accessor name = new Accessor("name");
        assertEquals("s", name.get(null));
        // Since name is static, the instance passed is not used and the write lands on
        // Holder.name.
        name.set(h, "t");
        assertEquals("t", Holder.name);
        Accessor count = new Accessor("count");
        // An Integer is accepted for the long field and reads back as 5L.
        count.set(h, 5);
        assertEquals(5L, (long) count.get(null));
        Accessor hidden = new Accessor("hidden");
        assertEquals(7, hidden.getInt(h));
        // A short widens into the int field, unlike the narrowing cases rejected below.
        hidden.set(h, (short) 9);
        assertEquals(9, ((Base) h).hidden);
    }

    @Test
    public void primitivesBoxed() throws Exception {
        Holder h = new Holder();
        Object[][] cases = {{"i", -42}, {"j", 1L << 40}, {"z", true}, {"c", 'A'}, {"f", 1.5f}, {"d", -2.25}};
        for (Object[] c : cases) {
            Accessor a = new Accessor((String) c[0]);
            a.set(h, c[1]);
            assertEquals(c[1], Holder.class.getDeclaredField((String) c[0]).get(h));
            assertEquals(c[1], a.get(h));
        }
    }

    @Test
    public void rejectedValues() throws Exception {
        Holder h = new Holder();
        // A long or double would narrow, a byte is not widened to char, and null cannot fill a
        // primitive; each is rejected, leaving h.i at 0.
        Object[][] cases = {{"i", 5L}, {"f", 1.0}, {"c", (byte) 65}, {"i", null}};
        for (Object[] c : cases) {
            Accessor a = new Accessor((String) c[0]);
            assertThrows(IllegalArgumentException.class, () -> a.set(h, c[1]));
        }
        assertEquals(0, h.i);
        Accessor s = new Accessor("s");
        // s is an instance field, so both get and set refuse a null object.
        assertThrows(IllegalArgumentException.class, () -> s.get(null));
        assertThrows(IllegalArgumentException.class, () -> s.set(null, "x"));
    }
}
