/*
 * The forward link of a segment list: next is null at the tail, a Segment, or
 * AppHelpers.closedMarker once the list is closed; nextUpdater CAS-updates it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class SegmentNext {
    public static final AtomicReferenceFieldUpdater<SegmentNext, Object> nextUpdater =
            AtomicReferenceFieldUpdater.newUpdater(SegmentNext.class, Object.class, "next");

    volatile Object next;
}
