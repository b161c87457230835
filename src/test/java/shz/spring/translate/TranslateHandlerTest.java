/*
 * Checks TranslateHandler without Spring. Vo covers each Scheme form, both IsOrNot forms, nested
 * objects, lists, maps and arrays, and assertTranslated gives the expected values after
 * translation. Further tests check that unknown codes and expressions change nothing, what
 * codeValueMap returns, and which classes has accepts.
 */
package shz.spring.translate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.junit.jupiter.api.Test;

import shz.core.enums.TypeEnum;
import shz.core.model.CodeValue;

public class TranslateHandlerTest {
    /**
     * Uses the binary name with $, which Class.forName needs for a nested enum.
     */
    static final String COLOR = "shz.spring.translate.TranslateHandlerTest$Color";

    /**
     * Codes run 1 and 2 by order. Each constant lists one code a, whose text uses the constant's
     * own value, so RED:a reads red apple.
     */
    public enum Color implements TypeEnum<Integer> {
        RED, BLUE;

        public Integer getCode() {
            return ordinal() + 1;
        }

        public String getValue() {
            return name().toLowerCase();
        }

        public List<CodeValue> codeValues() {
            return List.of(new CodeValue("a", getValue() + " apple"));
        }
    }

    public static class Vo {
        @Scheme(COLOR)
        public String color = "1";
        @Scheme(value = COLOR, refField = "colorName")
        public Integer code = 2;
        public String colorName;
        @Scheme(COLOR + ":RED")
        public String fruit = "a";
        @Scheme("DICT:sex")
        public String sex = "m";
        /**
         * A String flag is replaced by the is text. no, an Integer flag with a refField, keeps 0
         * while noText gets the not text.
         */
        @IsOrNot
        public String yes = "1";
        @IsOrNot(refField = "noText")
        public Integer no = 0;
        public String noText;
        public Vo nested;
        public List<Vo> list;
        public Map<String, Vo> map;
        public Vo[] array;

        // Changes with translation, like a generated hashCode.
        @Override
        public int hashCode() {
            // vo.nested is reached twice, and after its first translation its color and yes have
            // changed. So it no longer hashes as it did when first met.
            return Objects.hash(color, yes);
        }
    }

    // Tree types: each refers to itself before anything else.
    public static class Listed {
        public List<Listed> self;
        public List<Vo> list;
    }

    /**
     * Holds only a self array, a raw List and an Object, so no field type leads to a Scheme or
     * IsOrNot field.
     */
    public static class Raw {
        public Raw[] self;
        public List raw;
        public Object any;
    }

    /**
     * Expects code 2 kept with blue in colorName, and no kept as 0 with the not text in noText.
     * Only sex depends on which handler ran.
     */
    static void assertTranslated(final Vo vo, final String sex) {
        assertEquals(List.of("red", 2, "blue", "red apple", sex, "是", 0, "否"),
                Arrays.asList(vo.color, vo.code, vo.colorName, vo.fruit, vo.sex, vo.yes, vo.no, vo.noText));
    }

    @Test
    void translatesFieldsInsideNestedObjectsAndContainers() {
        Vo vo = new Vo();
        vo.nested = new Vo();
        // The same object reached twice is translated once.
        vo.list = List.of(new Vo(), vo.nested);
        vo.map = Map.of("k", new Vo());
        vo.array = new Vo[]{new Vo()};
        // A handler made with new, outside Spring, still translates enum and TypeEnum codes.
        new TranslateHandler().translate(vo);
        for (Vo each : List.of(vo, vo.nested, vo.list.get(0), vo.map.get("k"), vo.array[0])) {
            // The base handler has no dictionary.
            assertTranslated(each, "m");
        }
    }

    @Test
    void unknownCodesAndExpressionsChangeNothing() {
        TranslateHandler handler = new TranslateHandler();
        Vo vo = new Vo();
        // Neither 9 nor z appears among Color's codes or in RED's list.
        vo.color = "9";
        vo.fruit = "z";
        handler.translate(vo);
        assertEquals(List.of("9", "z"), List.of(vo.color, vo.fruit));
        // Keys are the codes as strings, so the code 2 is found under "2".
        assertEquals(Map.of("1", "red", "2", "blue"), handler.codeValueMap(COLOR));
        // An empty or unknown constant, an unknown class, a blank expression, and a dictionary
        // type on the base handler all give an empty map.
        for (String expression : new String[]{COLOR + ":", COLOR + ":GREEN", "no.such.Type", " ", "DICT:sex"}) {
            assertTrue(handler.codeValueMap(expression).isEmpty(), expression);
        }
    }

    @Test
    void hasFollowsFieldAndElementTypes() {
        assertTrue(TranslateHandler.has(Vo.class));
        assertTrue(TranslateHandler.has(Listed.class));
        // A raw List and an Object field give no element type to follow, and null gives false.
        assertFalse(TranslateHandler.has(Raw.class));
        assertFalse(TranslateHandler.has(null));
    }
}
