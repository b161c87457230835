/*
 * Immutable pair of a code and its display text, as listed by TypeEnum constants and dictionary
 * handlers.
 */
package shz.core.model;

public class CodeValue {
    private final String code;
    private final String value;

    public CodeValue(final String code, final String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
