/*
 * A channel that suspends senders when its buffer of capacity elements is full.
 */
package unnamed;

public class BufferedChannel {
    /** The capacity that asks for ChannelDefaults.capacity. */
    public static final Object DEFAULT = -2;

    public final int capacity;

    public BufferedChannel(int capacity) {
        this.capacity = capacity;
    }
}
