/*
 * Emptiness tests. isEmpty treats null and zero-length texts, collections, maps and arrays alike,
 * and isBlank also counts text that is only whitespace.
 */
package shz.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class NullHelp {
    private NullHelp() {
    }

    // Null, or an empty text, collection, map or array.
    public static boolean isEmpty(final Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        } else if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        } else if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Any other object, such as a number, is never empty. Array.getLength handles primitive
        // arrays too.
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    public static boolean isBlank(final String text) {
        return text == null || text.isBlank();
    }
}
