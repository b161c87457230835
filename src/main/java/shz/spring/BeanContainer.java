/*
 * Keeps, in a static field, the last ApplicationContext Spring handed it. Static code can then
 * look up beans once this bean has been created.
 */
package shz.spring;

import java.util.function.Supplier;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

// Hands beans to code that Spring does not create; it learns the context as a bean itself.
public class BeanContainer implements ApplicationContextAware {
    /**
     * volatile, so a context set at startup is seen by lookups on other threads.
     */
    private static volatile ApplicationContext context;

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) {
        context = applicationContext;
    }

    // The context's bean of that type when it has one, else the supplier's object.
    public static <T> T get(final Class<T> cls, final Supplier<T> supplier) {
        ApplicationContext applicationContext = context;
        // Before any context is set, the supplier always runs. Once one is set, the supplier also
        // runs when the context has no bean of that type.
        return applicationContext == null ? supplier.get() : applicationContext.getBeanProvider(cls).getIfAvailable(supplier);
    }
}
