/*
 * Rewrites, at compile time, the methods inside elements annotated with Translate so that each
 * value they return is passed to TranslateHandler.translate before it leaves the method. process
 * walks the syntax tree of each such element with a TreeTranslator. visitMethodDef uses
 * TranslateHandler.has on the return type to decide whether to rewrite a method. When it does, it
 * puts two locals at the start of the body, the shared handler and a result holder, and then
 * rebuilds every return statement. A round that has raised an error, and the final round, only
 * print a note.
 */
package shz.spring.translate;

import com.sun.source.tree.Tree;
import com.sun.tools.javac.code.Flags;
import com.sun.tools.javac.code.TypeTag;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeTranslator;
import com.sun.tools.javac.util.List;
import com.sun.tools.javac.util.ListBuffer;

import java.util.Set;

import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;

import shz.ast.BaseAnnotationProcessor;
import shz.core.ToSet;

public final class TranslateAnnotationProcessor extends BaseAnnotationProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
        if (roundEnv.errorRaised()) {
            messager.printMessage(Diagnostic.Kind.NOTE, this.getClass().getSimpleName() + ":errorRaised");
        } else if (roundEnv.processingOver()) {
            messager.printMessage(Diagnostic.Kind.NOTE, this.getClass().getSimpleName() + ":processingOver");
        } else {
            for (Element element : roundEnv.getElementsAnnotatedWith(Translate.class)) {
                javacTrees.getTree(element).accept(new TreeTranslator() {
                    @Override
                    public void visitMethodDef(JCTree.JCMethodDecl jcMethodDecl) {
                        // Only methods whose return type's class has a Scheme or IsOrNot field
                        // somewhere among its reachable field types are rewritten. Other methods
                        // are left unchanged but are still visited through super.
                        if (TranslateHandler.has(methodHelp.cls(jcMethodDecl.restype.type))) {
                            // Setting the position makes every node built below carry the method's
                            // source position.
                            treeMaker.pos = jcMethodDecl.pos;

                            ListBuffer<JCTree.JCStatement> statements = new ListBuffer<>();
                            statements.append(methodHelp.varDef(Flags.PARAMETER,
                                    "translateHandler$_",
                                    "shz.spring.translate.TranslateHandler",
                                    methodHelp.apply("shz.spring.translate.TranslateHandler.getInstance")));
                            // The holder has the method's own declared return type and starts as
                            // the null literal (TypeTag.BOT). This gives the assignment made at
                            // each return a typed target.
                            statements.append(methodHelp.varDef(Flags.PARAMETER,
                                    "result$_",
                                    jcMethodDecl.restype,
                                    treeMaker.Literal(TypeTag.BOT, null)));
                            // Every return statement becomes: assign result, translate it, return it
                            methodHelp.visit(statements, jcMethodDecl.body, stat -> {
                                // Only statements of kind RETURN are replaced. Every other
                                // statement is handed back as it is.
                                if (stat.getKind() == Tree.Kind.RETURN) {
                                    JCTree.JCReturn jcReturn = (JCTree.JCReturn) stat;
                                    return methodHelp.block(List.of(
                                            treeMaker.Exec(methodHelp.assign("result$_", jcReturn.expr)),
                                            treeMaker.Exec(methodHelp.apply("translateHandler$_.translate", "result$_")),
                                            treeMaker.Return(methodHelp.ident("result$_"))));
                                }
                                return stat;
                            });
                            // The new block keeps the original block's flags. Its statements are
                            // the two declarations followed by the visited body statements, so the
                            // locals are in scope at every return.
                            jcMethodDecl.body = treeMaker.Block(jcMethodDecl.body.flags, statements.toList());
                        }
                        // Calling super keeps the translator walking into the method's own
                        // subtree.
                        super.visitMethodDef(jcMethodDecl);
                    }
                });
            }
        }
        // Returning false leaves these annotations unclaimed, so other processors still see them.
        return false;
    }

    /**
     * The Spring mapping annotations are listed so the processor is offered rounds where they
     * appear. process itself only rewrites elements annotated with Translate.
     */
    @Override
    public Set<String> getSupportedAnnotationTypes() {
        return ToSet.asSet(Translate.class.getCanonicalName(),
                RequestMapping.class.getCanonicalName(),
                GetMapping.class.getCanonicalName(),
                PostMapping.class.getCanonicalName(),
                PutMapping.class.getCanonicalName(),
                PatchMapping.class.getCanonicalName(),
                DeleteMapping.class.getCanonicalName());
    }

}
