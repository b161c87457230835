/*
 * Compiles a small class using @Translate with the system javac and the test class path, then
 * loads it. It checks that every return of the annotated method gives back a translated Vo, and
 * that an unannotated method leaves its Vo as it was. The Spring context supplies DictHandler
 * through BeanContainer, so sex becomes male here, unlike with the base handler in
 * TranslateHandlerTest.
 */
package shz.spring.translate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import shz.core.model.CodeValue;
import shz.spring.BeanContainer;
import shz.spring.translate.TranslateHandlerTest.Vo;

class TranslateAnnotationProcessorTest {

    public static class DictHandler extends TranslateHandler {
        @Override
        protected List<CodeValue> dictByType(final String type) {
            // Answers only the sex type, where code m reads male.
            return "sex".equals(type) ? List.of(new CodeValue("m", "male")) : List.of();
        }
    }

    @Test
    void rewritesEveryReturnOfTranslateMethods() throws Exception {
        Path dir = Files.createTempDirectory("translate");
        // get has two returns, one inside an if block, so both a nested return and a top-level
        // return must be rewritten.
        Path source = Files.writeString(dir.resolve("Api.java"), String.join("\n",
                "import shz.spring.translate.*;",
                "import shz.spring.translate.TranslateHandlerTest.Vo;",
                "public class Api {",
                "    @Translate public Vo get(Vo vo, boolean early) { if (early) { return vo; } return vo; }",
                "    public Vo plain(Vo vo) { return vo; }",
                "}"));
        // No -processor: javac finds it through the service file, as in a user's build.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", System.getProperty("java.class.path"), "-d", dir.toString(), source.toString()));

        // BeanContainer must be one of the registered classes, so its static context is set before
        // Api runs. The loader's parent is the test's loader, so the Vo used by Api is the same
        // class as the test's Vo and the casts succeed.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(BeanContainer.class, DictHandler.class);
             URLClassLoader loader = new URLClassLoader(new URL[]{dir.toUri().toURL()}, getClass().getClassLoader())) {
            Class<?> api = loader.loadClass("Api");
            Object instance = api.getConstructor().newInstance();
            Method get = api.getMethod("get", Vo.class, boolean.class);
            // Runs both paths through get: true leaves by the nested return, false by the last
            // one.
            for (boolean early : new boolean[]{true, false}) {
                TranslateHandlerTest.assertTranslated((Vo) get.invoke(instance, new Vo(), early), "male");
            }
            Vo vo = (Vo) api.getMethod("plain", Vo.class).invoke(instance, new Vo());
            // plain has no @Translate, so color keeps its code 1.
            assertEquals("1", vo.color);
        }
    }
}
