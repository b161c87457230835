/*
 * The value is always a String label, and codeValues lists the codes one constant translates, as
 * used by Class:CONSTANT expressions.
 */
package shz.core.enums;

import java.util.List;

import shz.core.model.CodeValue;

// An enum whose constants are types, each with its own code-value list.
public interface TypeEnum<K> extends IEnum<K, String> {
    List<CodeValue> codeValues();
}
