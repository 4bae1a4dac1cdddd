/*
 * A segment of a linked list, numbered by id, with a link back to its predecessor. A removed
 * segment is skipped by list walks.
 */
package unnamed;

public class Segment extends SegmentNext {
    public final long id;
    public volatile Segment prev;
    private volatile boolean removed;

    public Segment(long id, Segment prev) {
        this.id = id;
        this.prev = prev;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void cleanPrev() {
        prev = null;
    }
}
