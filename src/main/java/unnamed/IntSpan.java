/*
 * An inclusive progression of ints from first to last by step; empty when first is past last.
 */
package unnamed;

import java.util.Iterator;

public final class IntSpan {
    public final int first;
    public final int last;
    public final int step;

    public IntSpan(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public Iterator<Integer> iterator() {
        return new IntSpanIterator(first, last, step);
    }
}
