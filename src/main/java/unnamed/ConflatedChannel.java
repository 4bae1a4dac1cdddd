/*
 * A channel that, when full, drops an element by its overflow policy instead of suspending.
 */
package unnamed;

public class ConflatedChannel extends BufferedChannel {
    public final OverflowPolicy onBufferOverflow;

    public ConflatedChannel(int capacity, OverflowPolicy onBufferOverflow) {
        super(capacity);
        this.onBufferOverflow = onBufferOverflow;
    }
}
