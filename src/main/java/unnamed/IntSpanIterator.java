/*
 * Walks an IntSpan without boxing: read the hasMore field, then take nextInt.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class IntSpanIterator implements Iterator<Integer> {
    public boolean hasMore;
    private final int last;
    private final int step;
    private int next;

    public IntSpanIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        // hasMore starts true only if first lies on last's side for the step's sign; for example,
        // first 5, last 3, step 1 gives false.
        this.hasMore = step > 0 ? first <= last : first >= last;
        this.next = first;
    }

    public int nextInt() {
        if (!hasMore) throw new NoSuchElementException();
        int value = next;
        // The walk ends on the value equal to last. For example, 1..3 by 1 returns 1, 2, 3 and
        // then clears hasMore. No value past last is computed, so there is no overflow at
        // Integer.MAX_VALUE.
        if (value == last) {
            hasMore = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
