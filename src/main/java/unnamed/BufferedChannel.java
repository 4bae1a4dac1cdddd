/*
 * A channel that suspends senders when its buffer of capacity elements is full.
 */
package unnamed;

public class BufferedChannel {
    public final int capacity;

    public BufferedChannel(int capacity) {
        this.capacity = capacity;
    }
}
