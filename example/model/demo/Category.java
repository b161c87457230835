/*
 * Supplies the PAYMENT type for the expression demo.Category:PAYMENT. Its code is the constant's
 * name, and its list maps card and cash to their texts.
 */
package demo;

import java.util.List;

import shz.core.enums.TypeEnum;
import shz.core.model.CodeValue;

public enum Category implements TypeEnum<String> {
    PAYMENT;

    @Override
    public String getCode() {
        return name();
    }

    @Override
    public String getValue() {
        return "payment methods";
    }

    @Override
    public List<CodeValue> codeValues() {
        return List.of(new CodeValue("card", "credit card"), new CodeValue("cash", "cash"));
    }
}
