/*
 * Order statuses coded from 1 in declaration order, so NEW is 1 and PAID is 2. Each one's value is
 * its lower-case name.
 */
package demo;

import shz.core.enums.IEnum;

public enum Status implements IEnum<Integer, String> {
    NEW, PAID;

    @Override
    public Integer getCode() {
        return ordinal() + 1;
    }

    @Override
    public String getValue() {
        return name().toLowerCase();
    }
}
