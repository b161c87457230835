/*
 * Collects a stream into an ArrayList with the given starting capacity, in the stream's encounter
 * order.
 */
package shz.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ToList {
    private ToList() {
    }

    public static <T> List<T> explicitCollect(final Stream<T> stream, final int initialCapacity) {
        return stream.collect(Collectors.toCollection(() -> new ArrayList<>(initialCapacity)));
    }
}
