/*
 * Builds a mutable set of the values in their given order, keeping only the first of any repeats.
 */
package shz.core;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ToSet {
    private ToSet() {
    }

    @SafeVarargs
    public static <T> Set<T> asSet(final T... values) {
        return new LinkedHashSet<>(Arrays.asList(values));
    }
}
