/*
 * List sizing helpers.
 */
package unnamed;

public final class Lists {

    /** The number of values in the span, e.g. 3 for 1..3 by 1 and 0 for an empty span. */
    public static int sizeOf(IntSpan span) {
        if (span.step > 0 ? span.first > span.last : span.first < span.last) return 0;
        return (span.last - span.first) / span.step + 1;
    }
}
