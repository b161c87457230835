/*
 * Sets an object's fields reflectively from a callback. Each class's fields are found once, opened
 * for access, and cached by name in a map shared across threads. The callback gets the whole field
 * map, so it can write into a sibling field. Returning NullConstant.OBJECT leaves a field as it
 * is.
 */
package shz.core;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import shz.core.constant.NullConstant;

public final class AccessibleCacheHelp {
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    private AccessibleCacheHelp() {
    }

    /**
     * Sets each field of obj to what fn gives, unless NullConstant.OBJECT. fn also gets the class's
     * fields by name.
     */
    public static void setField(final Object obj, final BiFunction<Map<String, Field>, Field, Object> fn) {
        // computeIfAbsent builds the map once per class, with the class's own fields before its
        // superclasses'. If a superclass field has the same name as one declared lower down, it is
        // dropped, because the first entry for a name stays.
        Map<String, Field> map = FIELDS.computeIfAbsent(obj.getClass(), cls ->
                ToMap.explicitCollect(AccessibleHelp.fields(cls).stream(), Field::getName, AccessibleCacheHelp::open, 16, 0, true));
        for (Field field : map.values()) {
            Object value = fn.apply(map, field);
            if (value != NullConstant.OBJECT) {
                FieldSetter.simpleSet(field, obj, value);
            }
        }
    }

    // Opened once as it is cached, so each get and set skips the access check.
    private static Field open(final Field field) {
        field.setAccessible(true);
        return field;
    }
}
