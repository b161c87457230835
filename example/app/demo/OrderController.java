/*
 * Builds an OrderVo from plain request texts and returns it from a @Translate method, so the
 * caller only ever sees the translated object.
 */
package demo;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import shz.spring.translate.Translate;

@RestController
public class OrderController {

    @Translate
    @GetMapping("/order")
    public OrderVo order(final String status, final String payment, final String region, final String urgent, final String gift) {
        OrderVo vo = new OrderVo();
        vo.status = status;
        // A status that is not a whole number throws NumberFormatException before anything is
        // returned.
        vo.statusCode = Integer.valueOf(status);
        vo.payment = payment;
        vo.region = region;
        vo.urgent = urgent;
        // An empty gift leaves items null. Any other gift must parse as an integer.
        if (gift.isEmpty()) {
            return vo;
        }
        ItemVo item = new ItemVo();
        item.status = status;
        item.gift = Integer.valueOf(gift);
        vo.items = List.of(item);
        return vo;
    }
}
