/*
 * Collects a stream into a map sized so the expected entries fit without a resize, with insertion
 * order kept if asked.
 */
package shz.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

public final class ToMap {
    private ToMap() {
    }

    // The first value of a key stays, and null values are kept.
    public static <T, K, V> Map<K, V> explicitCollect(final Stream<T> stream, final Function<? super T, ? extends K> keyMapper,
            final Function<? super T, ? extends V> valueMapper, final int initialCapacity, final int extraCapacity, final boolean ordered) {
        // Divides by the default load factor. For 16 expected entries, (int)(16 / 0.75) + 1 = 22,
        // so 16 entries fit without rehashing.
        int capacity = (int) ((initialCapacity + extraCapacity) / 0.75f) + 1;
        Map<K, V> map = ordered ? new LinkedHashMap<>(capacity) : new HashMap<>(capacity);
        // forEachOrdered keeps encounter order even on a parallel stream. A key first mapped to
        // null takes the next value, since putIfAbsent treats a null value as absent.
        stream.forEachOrdered(t -> map.putIfAbsent(keyMapper.apply(t), valueMapper.apply(t)));
        return map;
    }
}
