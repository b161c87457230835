/*
 * Loose value helpers: isTrue accepts several forms of true, and toString keeps null as null.
 */
package shz.core;

public final class Help {
    private Help() {
    }

    // Boolean true, a non-zero number, or the text "true" or "1".
    public static boolean isTrue(final Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        } else if (obj instanceof Number) {
            // Compared as a double, so 0.5 counts as true while 0 and -0.0 count as false.
            return ((Number) obj).doubleValue() != 0;
        }
        // null becomes the text null, which is false.
        String text = String.valueOf(obj);
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    public static String toString(final Object obj) {
        return obj == null ? null : obj.toString();
    }
}
