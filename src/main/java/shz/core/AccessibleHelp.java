/*
 * Reflection helpers. They gather a class's fields up through its superclasses, read a field's
 * type arguments, turn generic types into classes, and read a field with the checked access
 * exception wrapped.
 */
package shz.core;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AccessibleHelp {
    private AccessibleHelp() {
    }

    // Enums and JDK classes: Java 17 refuses access to a JDK class's private fields.
    public static boolean isCommon(final Class<?> cls) {
        String module = cls.getModule().getName();
        // module is null for classes on the class path, which sit in the unnamed module. Such a
        // class counts as common only if it is an enum.
        return cls.isEnum() || module != null && (module.startsWith("java.") || module.startsWith("jdk."));
    }

    // Fields of the class and its superclasses, up to the first common one.
    public static List<Field> fields(final Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        // The walk stops at the first enum or JDK class. Object's fields and those of a JDK
        // superclass such as ArrayList are never included, and an enum or JDK class itself gives
        // an empty list.
        for (Class<?> c = cls; c != null && !isCommon(c); c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }

    public static Type[] getTypes(final Field field) {
        Type type = field.getGenericType();
        // A raw or non-generic field gives an empty array. A Map<String, Vo> field gives String
        // and Vo.
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
    }

    // Null for a type variable or a wildcard.
    public static Class<?> typeToClass(final Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return typeToClass(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            Class<?> component = typeToClass(((GenericArrayType) type).getGenericComponentType());
            // List<String>[] gives List[], because the component's raw type is made into an array
            // class.
            return component == null ? null : component.arrayType();
        }
        return null;
    }

    public static Object getField(final Field field, final Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            // A field that is not accessible ends up here as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
