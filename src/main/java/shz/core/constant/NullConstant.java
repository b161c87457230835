/*
 * Holds a marker object that matches only itself, so it differs from every real value, null
 * included.
 */
package shz.core.constant;

public final class NullConstant {
    // Stands where null is a value of its own, e.g. "leave the field as it is".
    public static final Object OBJECT = new Object();

    private NullConstant() {
    }
}
