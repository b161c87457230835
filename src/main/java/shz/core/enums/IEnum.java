/*
 * Every enum already provides name(), so an implementing enum adds only getCode and getValue.
 */
package shz.core.enums;

// An enum whose constants each have a code and a value.
public interface IEnum<K, V> {
    K getCode();

    V getValue();

    String name();
}
