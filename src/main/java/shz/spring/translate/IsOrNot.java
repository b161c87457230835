/*
 * Marks a field as a flag that translates to the is or the not text. It is read at run time and
 * only on fields; in the tests "1" gives is() and 0 gives not().
 */
package shz.spring.translate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface IsOrNot {
    String is() default "是";

    String not() default "否";

    /**
     * The sibling field that gets the text; empty overwrites this field.
     */
    String refField() default "";
}
