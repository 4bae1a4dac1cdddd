/*
 * Small language-runtime helpers: null-safe equality, stack-trace trimming for exceptions thrown
 * on a caller's behalf, and the failure for a late-initialized property read before it was set.
 */
package unnamed;

import java.util.Arrays;

public final class Stdlib {

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Drops every frame up to and including the last one of className, so the trace starts at the caller. */
    public static void setStackTrace(Throwable e, String className) {
        StackTraceElement[] trace = e.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) last = i;
        }
        e.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
    }

    public static void fail(String property) {
        throw new RuntimeException("lateinit property " + property + " has not been initialized");
    }
}
