/*
 * The ChildCoroutine of a block that runs on the caller's dispatcher under another context.
 */
package unnamed;

public class ScopedCoroutine extends ChildCoroutine {

    public ScopedCoroutine(CoroContext context, Response uCont) {
        super(uCont, context);
    }
}
