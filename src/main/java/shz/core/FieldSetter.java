/*
 * Converts text to a field's type and writes field values reflectively. A checked access failure
 * is turned into IllegalStateException.
 */
package shz.core;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;

public final class FieldSetter {
    private FieldSetter() {
    }

    /**
     * The text through the type's valueOf(String) or String constructor; null where it does not parse.
     */
    public static Object parse(final String text, final Class<?> type) {
        // A null text, or a target of String, CharSequence or Object, takes the text as it is.
        if (text == null || type.isAssignableFrom(String.class)) {
            return text;
        }
        // wrap maps a primitive to its box. So int parses through Integer.valueOf, and the Integer
        // it gives can then be set on an int field.
        Class<?> boxed = MethodType.methodType(type).wrap().returnType();
        // Boolean.valueOf reads any other text as false.
        if (boxed == Boolean.class && !"true".equalsIgnoreCase(text) && !"false".equalsIgnoreCase(text)) {
            return null;
        }
        try {
            try {
                // valueOf is tried first, so enums parse by constant name. A type with neither
                // valueOf nor a String constructor gives null.
                return boxed.getMethod("valueOf", String.class).invoke(null, text);
            } catch (NoSuchMethodException e) {
                return boxed.getConstructor(String.class).newInstance(text);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static void simpleSet(final Field field, final Object obj, final Object value) {
        try {
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
