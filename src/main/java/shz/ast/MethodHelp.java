/*
 * Builds and rewrites javac syntax trees for annotation processors. Dotted names turn into
 * identifier and field-access chains, which varDef, apply and assign use for declarations, calls
 * and assignments. visit walks a method body and lets the caller replace statements, nested ones
 * first. cls maps a compiler type back to a loaded class. Every tree comes from the TreeMaker of
 * the Context passed in, so the trees belong to that compilation.
 */
package shz.ast;

import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.code.Types;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeMaker;
import com.sun.tools.javac.tree.TreeTranslator;
import com.sun.tools.javac.util.Context;
import com.sun.tools.javac.util.List;
import com.sun.tools.javac.util.ListBuffer;
import com.sun.tools.javac.util.Names;

import java.util.function.Function;

public final class MethodHelp {
    private final TreeMaker treeMaker;
    private final Names names;
    private final Types types;

    public MethodHelp(final Context context) {
        treeMaker = TreeMaker.instance(context);
        names = Names.instance(context);
        types = Types.instance(context);
    }

    // The class of the type's erasure, not initialised; null where it can't be loaded.
    public Class<?> cls(final Type type) {
        if (type == null) {
            return null;
        }
        try {
            // Erasure drops type arguments, so List<String> loads java.util.List. flatName gives
            // nested classes in binary form such as a.B$C, which Class.forName needs. Only classes
            // visible to this class's loader can be found.
            return Class.forName(types.erasure(type).tsym.flatName().toString(), false, getClass().getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * The type is a plain or dotted name, such as java.util.List, turned into a tree by ident.
     */
    public JCTree.JCVariableDecl varDef(final long flags, final String name, final String type, final JCTree.JCExpression init) {
        return varDef(flags, name, ident(type), init);
    }

    public JCTree.JCVariableDecl varDef(final long flags, final String name, final JCTree.JCExpression type, final JCTree.JCExpression init) {
        // flags are javac Flags bits, and they go into the Modifiers node.
        return treeMaker.VarDef(treeMaker.Modifiers(flags), names.fromString(name), type, init);
    }

    // A call of a dotted method path with the named variables as arguments.
    public JCTree.JCMethodInvocation apply(final String method, final String... args) {
        ListBuffer<JCTree.JCExpression> list = new ListBuffer<>();
        for (String arg : args) {
            list.append(ident(arg));
        }
        // Passes no type arguments. apply("a.b.c", "x") gives the call a.b.c(x).
        return treeMaker.Apply(List.nil(), ident(method), list.toList());
    }

    // A name, or a dotted path as a chain of field accesses.
    public JCTree.JCExpression ident(final String name) {
        // Splits at the last dot and recurses on the prefix, so a.b.c becomes Select(Select(Ident
        // a, b), c).
        int idx = name.lastIndexOf('.');
        if (idx == -1) {
            return treeMaker.Ident(names.fromString(name));
        }
        return treeMaker.Select(ident(name.substring(0, idx)), names.fromString(name.substring(idx + 1)));
    }

    public JCTree.JCAssign assign(final String name, final JCTree.JCExpression value) {
        return treeMaker.Assign(ident(name), value);
    }

    public JCTree.JCBlock block(final List<JCTree.JCStatement> statements) {
        // Flags 0 gives a plain block, not a static initializer.
        return treeMaker.Block(0, statements);
    }

    /**
     * Appends fn of each statement of body to out, after fn has replaced the statements nested in
     * it. Lambdas and classes are not entered: their returns belong to other methods.
     */
    public void visit(final ListBuffer<JCTree.JCStatement> out, final JCTree.JCBlock body, final Function<JCTree.JCStatement, JCTree.JCStatement> fn) {
        // TreeTranslator translates a tree's children before translate returns. So fn sees each
        // statement with its nested statements already replaced, and what fn returns goes back
        // into the parent.
        TreeTranslator translator = new TreeTranslator() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends JCTree> T translate(final T tree) {
                T translated = super.translate(tree);
                // Expressions and other trees that are not statements pass through unchanged.
                return translated instanceof JCTree.JCStatement ? (T) fn.apply((JCTree.JCStatement) translated) : translated;
            }

            @Override
            public void visitClassDef(final JCTree.JCClassDecl tree) {
                // Setting result without calling super keeps the tree as it is and skips
                // everything inside it.
                result = tree;
            }

            @Override
            public void visitLambda(final JCTree.JCLambda tree) {
                result = tree;
            }
        };
        for (JCTree.JCStatement statement : body.stats) {
            out.append(translator.translate(statement));
        }
    }
}
