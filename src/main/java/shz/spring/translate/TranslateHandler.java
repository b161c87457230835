/*
 * Replaces codes with display text on objects at run time, and also tells, during compilation,
 * which classes need that. has and has0 call each other over field types, looking for Scheme or
 * IsOrNot, with a per-thread set of classes under check that stops cyclic types. translate walks
 * an object graph breadth-first: collections, maps, arrays and fields of non-common type are
 * queued, and each Scheme or IsOrNot field is handled. For such a field, the text comes from
 * codeValueMap and is either given back as the field's value or written into a named reference
 * field. getInstance keeps one shared handler obtained from BeanContainer. dictByType supplies
 * entries for DICT expressions.
 */
package shz.spring.translate;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import shz.core.AccessibleCacheHelp;
import shz.core.AccessibleHelp;
import shz.core.FieldSetter;
import shz.core.Help;
import shz.core.NullHelp;
import shz.core.ToList;
import shz.core.ToMap;
import shz.core.constant.NullConstant;
import shz.core.enums.EnumHelp;
import shz.core.enums.IEnum;
import shz.core.enums.TypeEnum;
import shz.core.model.CodeValue;
import shz.spring.BeanContainer;

public class TranslateHandler {
    private static volatile TranslateHandler instance;
    /**
     * Holds the classes on the current recursion path for this thread. A type that contains
     * itself, such as a node with a node field, returns false on its second visit instead of
     * recursing forever.
     */
    private static final ThreadLocal<Set<Class<?>>> CHECKING = ThreadLocal.withInitial(HashSet::new);

    /**
     * A null or common class gives false, and so does one already being checked.
     * Otherwise the check recurses through field types, collection elements, map keys and values,
     * and array components.
     */
    public static boolean has(final Class<?> cls) {
        if (cls == null || AccessibleHelp.isCommon(cls) || !CHECKING.get().add(cls)) {
            return false;
        }
        try {
            return AccessibleHelp.fields(cls).stream().anyMatch(TranslateHandler::has0);
        } finally {
            // Removing the class in finally empties the set once the outermost call ends, even
            // after an exception. A class can then be checked again in a sibling branch.
            CHECKING.get().remove(cls);
        }
    }

    private static boolean has0(final Field field) {
        if (field.isAnnotationPresent(Scheme.class) || field.isAnnotationPresent(IsOrNot.class)) {
            return true;
        }
        if (Collection.class.isAssignableFrom(field.getType())) {
            Type[] types = AccessibleHelp.getTypes(field);
            // A raw or unresolved collection does not yield exactly one type argument and counts
            // as false. For List<Item>, only Item is checked.
            if (types.length != 1) {
                return false;
            }
            return has(AccessibleHelp.typeToClass(types[0]));
        } else if (Map.class.isAssignableFrom(field.getType())) {
            Type[] types = AccessibleHelp.getTypes(field);
            if (types.length != 2) {
                return false;
            }
            // Both the key class and the value class are checked. For Map<String, Item>, a match
            // in Item is enough.
            return has(AccessibleHelp.typeToClass(types[0])) || has(AccessibleHelp.typeToClass(types[1]));
        } else if (Object[].class.isAssignableFrom(field.getType())) {
            // The field's class is the array class, and its component is what gets checked. For
            // Item[], that component is Item.
            Class<?> cls = AccessibleHelp.typeToClass(field.getGenericType());
            if (cls == null) {
                return false;
            }
            return has(cls.getComponentType());
        } else {
            return has(AccessibleHelp.typeToClass(field.getGenericType()));
        }
    }

    public static TranslateHandler getInstance() {
        // The volatile field lets this double-checked lazy init publish a fully built handler.
        // BeanContainer.get is given TranslateHandler::new as its supplier.
        if (instance == null) {
            synchronized (TranslateHandler.class) {
                if (instance == null) {
                    instance = BeanContainer.get(TranslateHandler.class, TranslateHandler::new);
                }
            }
        }
        return instance;
    }

    /**
     * Breadth-first walk. The set of visited objects compares by identity, so cycles end and an
     * object reached twice is translated once.
     */
    public final void translate(final Object obj) {
        // Roots that are empty or of a common type end the call before any queue is made.
        if (!filter(obj)) {
            return;
        }

        Queue<Object> queue = new LinkedList<>();
        queue.add(obj);
        Set<Object> exist = Collections.newSetFromMap(new IdentityHashMap<>());
        while (!queue.isEmpty()) {
            Object poll = queue.poll();
            if (exist.contains(poll)) {
                continue;
            }
            exist.add(poll);
            translate0(queue, poll);
        }
    }

    private boolean filter(final Object obj) {
        if (NullHelp.isEmpty(obj)) {
            return false;
        }
        // Containers always pass. Other objects pass only when their class is not common, so plain
        // values are never queued.
        if (obj instanceof Collection || obj instanceof Map || obj instanceof Object[]) {
            return true;
        }
        return !AccessibleHelp.isCommon(obj.getClass());
    }

    private void translate0(final Queue<Object> queue,
                            final Object obj) {
        if (obj instanceof Collection) {
            Collection<?> collection = (Collection<?>) obj;
            // Only elements that pass filter are queued; the container itself has no fields to
            // translate.
            queue.addAll(ToList.explicitCollect(collection.stream().filter(this::filter), collection.size()));
            return;
        } else if (obj instanceof Map) {
            // Only map values are walked here. Keys are never queued, although has also considers
            // key types.
            Collection<?> collection = ((Map<?, ?>) obj).values();
            queue.addAll(ToList.explicitCollect(collection.stream().filter(this::filter), collection.size()));
            return;
        } else if (obj instanceof Object[]) {
            List<Object> collection = Arrays.asList((Object[]) obj);
            queue.addAll(ToList.explicitCollect(collection.stream().filter(this::filter), collection.size()));
            return;
        }

        // For each field, the lambda's result is handed back to setField: either the translated
        // value or NullConstant.OBJECT.
        AccessibleCacheHelp.setField(obj, (map, f) -> {
            // Static fields are ignored.
            if (Modifier.isStatic(f.getModifiers())) {
                return NullConstant.OBJECT;
            }
            Object value = AccessibleHelp.getField(f, obj);
            if (NullHelp.isEmpty(value)) {
                return NullConstant.OBJECT;
            }
            // Containers and fields of non-common type are queued and then skipped. Because this
            // test comes first, an annotated field of such a type is walked, not translated.
            if (value instanceof Collection
                    || value instanceof Map
                    || value instanceof Object[]
                    || !AccessibleHelp.isCommon(f.getType())) {
                queue.add(value);
                return NullConstant.OBJECT;
            }

            Scheme scheme = f.getAnnotation(Scheme.class);
            if (scheme != null) {
                Map<String, String> codeValueMap = codeValueMap(scheme.value());
                if (codeValueMap.isEmpty()) {
                    return NullConstant.OBJECT;
                }
                if (NullHelp.isEmpty(scheme.refField())) {
                    // The field's value, via toString, is the code. For value 1 and the map
                    // {"1":"Food"}, "Food" is parsed to the field's type. A missing entry leads to
                    // NullConstant.OBJECT when the parse gives null.
                    Object translateValue = FieldSetter.parse(codeValueMap.get(value.toString()), f.getType());
                    return translateValue == null ? NullConstant.OBJECT : translateValue;
                } else {
                    // The reference field is looked up by name in the map that setField passes.
                    // The text is written there and the annotated field is left alone.
                    Field refField = map.get(scheme.refField());
                    if (refField != null) {
                        FieldSetter.simpleSet(refField, obj, codeValueMap.get(value.toString()));
                    }
                    return NullConstant.OBJECT;
                }
            }
            IsOrNot isOrNot = f.getAnnotation(IsOrNot.class);
            if (isOrNot != null) {
                if (NullHelp.isEmpty(isOrNot.refField())) {
                    // Help.isTrue on the value chooses between the annotation's is and not texts,
                    // which are then parsed to the field's type.
                    Object translateValue = FieldSetter.parse(Help.isTrue(value) ? isOrNot.is() : isOrNot.not(), f.getType());
                    return translateValue == null ? NullConstant.OBJECT : translateValue;
                } else {
                    Field refField = map.get(isOrNot.refField());
                    if (refField != null) {
                        FieldSetter.simpleSet(refField, obj, Help.isTrue(value) ? isOrNot.is() : isOrNot.not());
                    }
                    return NullConstant.OBJECT;
                }
            }
            return NullConstant.OBJECT;
        });
    }

    /**
     * @param expression <pre>
     *                   默认:包名+类名+字段
     *                       (example:shz.test.Food:JT_SP)
     *                   DICT:字典类型
     *                   </pre>
     */
    public final Map<String, String> codeValueMap(final String expression) {
        if (NullHelp.isBlank(expression)) {
            return Collections.emptyMap();
        }

        // There are three forms. "DICT:type" reads dictionary entries. "shz.test.Food:JT_SP" takes
        // the code values of the named constant of that enum class. A bare class name maps each
        // constant's code to its value. Everything is split at the first colon.
        int idx = expression.indexOf(":");
        if (idx != -1) {
            // A trailing colon, as in "shz.test.Food:", leaves no name and gives an empty map.
            if (idx == expression.length() - 1) {
                return Collections.emptyMap();
            }
            if (expression.startsWith("DICT:")) {
                // For "DICT:gender", the colon is at index 4, so the type is "gender".
                String type = expression.substring(idx + 1);
                List<CodeValue> values = dictByType(type);
                if (NullHelp.isEmpty(values)) {
                    return Collections.emptyMap();
                }
                return ToMap.explicitCollect(values.stream(), CodeValue::getCode, CodeValue::getValue, values.size(), 0, true);
            } else {
                String type = expression.substring(0, idx);
                List<IEnum<?, ?>> enums = EnumHelp.enumSet(type);
                if (enums.isEmpty()) {
                    return Collections.emptyMap();
                }
                String enumName = expression.substring(idx + 1);
                // If no constant has that name, iEnum is null, fails the instanceof test and gives
                // an empty map.
                IEnum<?, ?> iEnum = enums.stream().filter(e -> enumName.equals(e.name())).findFirst().orElse(null);

                if (iEnum instanceof TypeEnum) {
                    List<CodeValue> values = ((TypeEnum<?>) iEnum).codeValues();
                    if (NullHelp.isEmpty(values)) {
                        return Collections.emptyMap();
                    }
                    return ToMap.explicitCollect(values.stream(), CodeValue::getCode, CodeValue::getValue, values.size(), 0, true);
                } else {
                    return Collections.emptyMap();
                }
            }
        } else {
            // With no colon, the expression is the enum class itself, and each constant's code and
            // value are both turned into strings.
            List<IEnum<?, ?>> enums = EnumHelp.enumSet(expression);
            if (enums.isEmpty()) {
                return Collections.emptyMap();
            }
            return ToMap.explicitCollect(enums.stream(), e -> Help.toString(e.getCode()), e -> Help.toString(e.getValue()), enums.size(), 0, true);
        }
    }

    /**
     * The base version has no dictionary, so every DICT expression gives an empty map unless a
     * subclass overrides this.
     */
    protected List<CodeValue> dictByType(final String type) {
        return Collections.emptyList();
    }
}
