/*
 * The order the controller returns. status is replaced by its Status text, while statusCode keeps
 * its number and the text goes to statusName. payment, region and urgent take their TypeEnum,
 * dictionary and is/not texts, and each item is translated too.
 */
package demo;

import java.util.List;

import shz.spring.translate.IsOrNot;
import shz.spring.translate.Scheme;

public class OrderVo {
    @Scheme("demo.Status")
    public String status;
    @Scheme(value = "demo.Status", refField = "statusName")
    public Integer statusCode;
    public String statusName;
    @Scheme("demo.Category:PAYMENT")
    public String payment;
    @Scheme("DICT:region")
    public String region;
    @IsOrNot
    public String urgent;
    public List<ItemVo> items;

    @Override
    public String toString() {
        return "status=" + status + "\nstatusCode=" + statusCode + ", statusName=" + statusName + "\npayment=" + payment
                + "\nregion=" + region + "\nurgent=" + urgent + "\nitems=" + items;
    }
}
