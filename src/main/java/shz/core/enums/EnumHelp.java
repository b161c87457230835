/*
 * Loads an enum by class name and lists its constants as IEnum values, in declaration order.
 */
package shz.core.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class EnumHelp {
    private EnumHelp() {
    }

    // The constants of the named enum if it implements IEnum; empty for any other or unknown class.
    public static List<IEnum<?, ?>> enumSet(final String className) {
        try {
            // Runs the class's static initialisation and uses this class's loader. A nested enum
            // needs its binary name, such as Outer$Inner.
            Class<?> cls = Class.forName(className);
            if (cls.isEnum() && IEnum.class.isAssignableFrom(cls)) {
                return Arrays.asList((IEnum<?, ?>[]) cls.getEnumConstants());
            }
        } catch (ClassNotFoundException | LinkageError e) {
            // An unknown class has no constants.
        }
        return Collections.emptyList();
    }
}
