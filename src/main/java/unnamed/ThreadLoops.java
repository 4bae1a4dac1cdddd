/*
 * Each thread's BlockingLoop, made on first use.
 */
package unnamed;

public class ThreadLoops {
    public static final ThreadLocal<BlockingLoop> holder = new ThreadLocal<>();

    public static BlockingLoop current() {
        BlockingLoop loop = holder.get();
        // The first call on a thread creates a loop bound to that thread; later calls on the same
        // thread get that same loop.
        if (loop == null) {
            loop = new BlockingLoop(Thread.currentThread());
            holder.set(loop);
        }
        return loop;
    }
}
