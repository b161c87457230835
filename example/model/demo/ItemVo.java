/*
 * An order line whose status text becomes a Status value, while gift keeps its number and its
 * is/not text goes into giftText.
 */
package demo;

import shz.spring.translate.IsOrNot;
import shz.spring.translate.Scheme;

public class ItemVo {
    @Scheme("demo.Status")
    public String status;
    @IsOrNot(refField = "giftText")
    public Integer gift;
    public String giftText;

    @Override
    public String toString() {
        return "{status=" + status + ", gift=" + gift + ", giftText=" + giftText + "}";
    }
}
