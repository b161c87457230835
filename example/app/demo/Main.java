/*
 * Runs one order request without a web server. It builds a Spring context from BeanContainer, the
 * dictionary handler and the controller, then prints the OrderVo the controller returns. The
 * OrderVo comes back translated, because @Translate works inside the compiled method rather than
 * through a proxy.
 */
package demo;

import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import shz.core.model.CodeValue;
import shz.spring.BeanContainer;
import shz.spring.translate.TranslateHandler;

public class Main {

    // Serves DICT:region, as an application would from its dictionary table.
    public static class DictHandler extends TranslateHandler {
        @Override
        protected List<CodeValue> dictByType(final String type) {
            return "region".equals(type) ? List.of(new CodeValue("n", "north"), new CodeValue("s", "south")) : List.of();
        }
    }

    // Arguments: status payment region urgent gift; each left out takes its default.
    public static void main(final String[] args) {
        String[] values = {"2", "card", "n", "1", "0"};
        // Only the first five arguments count, and extra ones are ignored. With no arguments the
        // order is status 2, card, region n, urgent 1, gift 0.
        System.arraycopy(args, 0, values, 0, Math.min(args.length, values.length));
        try (AnnotationConfigApplicationContext context =
                     new AnnotationConfigApplicationContext(BeanContainer.class, DictHandler.class, OrderController.class)) {
            System.out.println(context.getBean(OrderController.class).order(values[0], values[1], values[2], values[3], values[4]));
        }
    }
}
