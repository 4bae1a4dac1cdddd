/*
 * AppHelpers' coroutine, channel and segment helpers over the small coroutine runtime.
 * Robolectric only because addSuppressedException reads Build.VERSION.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.OverflowPolicy.DROP_OLDEST;
import static unnamed.OverflowPolicy.SUSPEND;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutineHelpersTest {
    /**
     * The marker a block returns when it has not finished and will resume its continuation later;
     * the assertSame checks compare against this exact object.
     */
    static final Object SUSPENDED = SuspendMarker.COROUTINE_SUSPENDED;
    /**
     * Runs each task on the calling thread, so anything dispatched through it has finished before
     * the dispatching call returns.
     */
    final CoroDispatcher inline = Coroutines.dispatcherFrom(Runnable::run);

    /** A caller's continuation on ctx that records what it is resumed with. */
    static class Caller extends Response {
        final CoroContext ctx;
        /**
         * Thread-safe because resumeWith may be called from a thread started by later while the
         * test thread polls; an empty queue means no resume happened.
         */
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

        Caller(CoroContext ctx) {
            this.ctx = ctx;
        }

        public CoroContext getContext() {
            return ctx;
        }

        public void resumeWith(Object result) {
            // Adds rather than overwrites, so a second resume would show up as an extra queued
            // entry.
            results.add(result);
        }
    }

    /** A suspend block as compiled code makes it: gives value, or throws it. */
    static class Block extends BaseContinuation implements Request {
        /**
         * Either the result to hand back or a RuntimeException to throw from invokeSuspend.
         */
        final Object value;

        Block(ContinuationRef completion, Object value) {
            super(completion);
            this.value = value;
        }

        public ContinuationRef create(Object receiver, ContinuationRef completion) {
            // Builds a fresh Block for the given completion with the same value, ignoring the
            // receiver.
            return new Block(completion, value);
        }

        protected Object invokeSuspend(Object result) {
            // The incoming result is ignored. A RuntimeException value is thrown, and any other
            // value, including null, is returned.
            if (value instanceof RuntimeException) throw (RuntimeException) value;
            return value;
        }

        public Object invoke(Object receiver, Object continuation) {
            // Runs the body at once with a null result and ignores both arguments, so it gives
            // SUSPENDED only if value is that marker.
            return invokeSuspend(null);
        }
    }

    /**
     * Runs task on a new thread once gate reaches zero or five seconds pass; a latch of 0 runs it
     * at once, and the task still runs after a timeout because the await result is ignored.
     */
    static void later(CountDownLatch gate, Runnable task) {
        new Thread(() -> {
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            task.run();
        }).start();
    }

    @Test
    public void runBlockingReturnsWaitsRethrowsAndUsesTheInterceptor() {
        Thread me = Thread.currentThread();
        // A block that finishes returns its value directly, and with EmptyContext it runs on the
        // calling thread.
        assertSame(me, AppHelpers.runBlocking(EmptyContext.INSTANCE, (r, c) -> Thread.currentThread()));
        // The block returns SUSPENDED and another thread resumes it with 7, so runBlocking must
        // wait for that resume rather than return the marker.
        assertEquals(7, AppHelpers.runBlocking(EmptyContext.INSTANCE, (r, c) -> {
            later(new CountDownLatch(0), () -> ((ContinuationRef) c).resumeWith(7));
            return SUSPENDED;
        }));
        try {
            // An exception thrown by the block reaches the caller unchanged.
            AppHelpers.runBlocking(EmptyContext.INSTANCE, (r, c) -> {
                throw new IllegalStateException("boom");
            });
            fail();
        } catch (IllegalStateException e) {
            assertEquals("boom", e.getMessage());
        }
        ExecutorService pool = Executors.newSingleThreadExecutor();
        // With a dispatcher over a single-thread pool, the block runs on the pool thread instead
        // of the caller.
        assertNotSame(me, AppHelpers.runBlocking(Coroutines.dispatcherFrom(pool), (r, c) -> Thread.currentThread()));
        pool.shutdown();
    }

    @Test
    public void invokeWithContextTakesEachPath() throws Exception {
        Caller caller = new Caller(inline);
        // An empty added context takes the direct path: the block's value comes straight back.
        assertEquals(1, AppHelpers.invokeWithContext(EmptyContext.INSTANCE, (r, c) -> 1, caller));
        // same dispatcher, other context: the thread context is switched for the block, then restored
        Object[] seen = new Object[2];
        assertEquals(2, AppHelpers.invokeWithContext(new ScopeInit(null), (r, c) -> {
            seen[0] = r;
            seen[1] = Coroutines.threadContext.get();
            return 2;
        }, caller));
        // The receiver is the ScopedCoroutine, and the thread context seen inside the block is
        // that coroutine's context.
        assertSame(((ScopedCoroutine) seen[0]).context, seen[1]);
        assertNull(Coroutines.threadContext.get());
        // other dispatcher: the value comes back at once if the block is done first...
        assertEquals(3, AppHelpers.invokeWithContext(Coroutines.dispatcherFrom(Runnable::run), new Block(null, 3), caller));
        assertEquals(5, AppHelpers.invokeWithContext(Coroutines.dispatcherFrom(Runnable::run), (r, c) -> 5, caller));
        // ...else the caller suspends and is resumed with it
        CountDownLatch gate = new CountDownLatch(1);
        // Each task goes to a new thread held at gate, so the block cannot finish before
        // invokeWithContext returns.
        CoroDispatcher slow = Coroutines.dispatcherFrom(task -> later(gate, task));
        assertSame(SUSPENDED, AppHelpers.invokeWithContext(slow, new Block(null, 4), caller));
        // The gate opens only after SUSPENDED was returned, which forces the resume path.
        gate.countDown();
        assertEquals(4, caller.results.poll(5, TimeUnit.SECONDS));
        IllegalStateException boom = new IllegalStateException();
        try {
            // A failing block on an inline dispatcher rethrows the very same exception object.
            AppHelpers.invokeWithContext(Coroutines.dispatcherFrom(Runnable::run), new Block(null, boom), caller);
            fail();
        } catch (IllegalStateException e) {
            assertSame(boom, e);
        }
        // The 4 was already polled, so an empty queue shows the immediate returns and the rethrow
        // never also resumed the caller.
        assertTrue(caller.results.isEmpty());
    }

    @Test
    public void startUndispatchedInterceptedAndUnwrapState() {
        Caller done = new Caller(EmptyContext.INSTANCE);
        // The block resumes its continuation with the receiver and returns SUSPENDED;
        // startUndispatched passes the marker through, and done receives "x".
        assertSame(SUSPENDED, AppHelpers.startUndispatched((r, c) -> {
            ((ContinuationRef) c).resumeWith(r);
            return SUSPENDED;
        }, "x", done));
        assertEquals("x", done.results.poll());
        // The continuation handed to the block carries the caller's context, here the inline
        // dispatcher.
        assertSame(inline, AppHelpers.startUndispatched((r, c) -> ((ContinuationRef) c).getContext(), null, new Caller(inline)));

        // With no interceptor in its context, intercepted returns the continuation itself.
        assertSame(done, AppHelpers.intercepted(done));
        Caller on = new Caller(inline);
        ContinuationRef intercepted = AppHelpers.intercepted(on);
        assertTrue(intercepted instanceof InterceptedContinuation);
        // A second call gives back the same wrapper, so the intercepted form is kept on the
        // continuation.
        assertSame(intercepted, AppHelpers.intercepted(on));
        // Resuming through the wrapper goes via the inline dispatcher and reaches the caller
        // before resumeWith returns.
        intercepted.resumeWith(5);
        assertEquals(5, on.results.poll());

        Exception e = new Exception();
        // A Failure state unwraps to a Failure with the same exception, and a plain value comes
        // back as it is.
        assertSame(e, ((Failure) AppHelpers.unwrapState(new Failure(e, true))).exception);
        assertEquals("v", AppHelpers.unwrapState("v"));
    }

    @Test
    public void launchInScopeUsesTheDefaultDispatcherAndLazyWaitsForStart() throws Exception {
        BlockingQueue<Object> ran = new LinkedBlockingQueue<>();
        // Records the thread the block runs on.
        Request block = (r, c) -> ran.add(Thread.currentThread());
        CoroutineScopeResult job = AppHelpers.launchInScope(CoroutineUtils.createScope(EmptyContext.INSTANCE),
                EmptyContext.INSTANCE, CoroStart.DEFAULT, block, 0);
        // Neither the scope nor the added context names a dispatcher, so the job gets the default
        // one.
        assertSame(DispatcherSet.defaultDispatcher, job.getContext().get(InterceptorKey.INSTANCE));
        // Waits up to five seconds for the block, which ran on a thread named DefaultDispatcher.
        assertEquals("DefaultDispatcher", ((Thread) ran.poll(5, TimeUnit.SECONDS)).getName());
        // LAZY does not run the block at launch; start runs it, and the inline dispatcher makes
        // that happen on the test thread before start returns.
        CoroutineScopeResult lazy = AppHelpers.launchInScope(CoroutineUtils.createScope(inline),
                EmptyContext.INSTANCE, CoroStart.LAZY, block, 0);
        assertTrue(ran.isEmpty());
        ((LazyCoroutine) lazy).start();
        assertSame(Thread.currentThread(), ran.poll());
    }

    @Test
    public void handleUncaughtExceptionReportsToTheThreadsHandler() {
        List<Throwable> got = new ArrayList<>();
        Thread thread = Thread.currentThread();
        // Saved so the finally block can put it back, since the handler is per thread and would
        // leak into later tests.
        Thread.UncaughtExceptionHandler old = thread.getUncaughtExceptionHandler();
        RuntimeException handlerFailure = new RuntimeException("handler");
        RuntimeException e = new RuntimeException("x");
        // A registered handler that itself fails, to show its failure is reported as well.
        ExceptionHandler failing = ex -> {
            throw handlerFailure;
        };
        thread.setUncaughtExceptionHandler((t, ex) -> got.add(ex));
        ServiceLoaderHolder.handlers.add(failing);
        try {
            AppHelpers.handleUncaughtException(inline, e);
        } finally {
            ServiceLoaderHolder.handlers.remove(failing);
            thread.setUncaughtExceptionHandler(old);
        }
        // Two reports arrive: first a wrapper whose cause is the handler's failure with e
        // suppressed, then e itself.
        assertEquals(2, got.size());
        assertSame(handlerFailure, got.get(0).getCause());
        assertSame(e, got.get(0).getSuppressed()[0]);
        assertSame(e, got.get(1));
        // e also gains a ContextDiagnostic as a suppressed exception.
        assertTrue(e.getSuppressed()[0] instanceof ContextDiagnostic);
    }

    static String channel(int capacity, OverflowPolicy policy, int defaults) {
        BufferedChannel c = AppHelpers.createChannel(capacity, policy, defaults);
        // Encodes the kind and capacity, plus the policy for conflated ones; for example capacity
        // 10 with DROP_OLDEST gives "C10DROP_OLDEST".
        return c instanceof ConflatedChannel ? "C" + c.capacity + ((ConflatedChannel) c).onBufferOverflow : "B" + c.capacity;
    }

    @Test
    public void createChannelFollowsCapacityAndPolicyRules() {
        // -2 with SUSPEND gives a buffered channel of 64.
        assertEquals("B64", channel(-2, SUSPEND, 0));
        // -2 with DROP_OLDEST also gives 64 when defaults is 2, but a conflated channel of 1 when
        // defaults is 0.
        assertEquals("B64", channel(-2, DROP_OLDEST, 2));
        assertEquals("C1DROP_OLDEST", channel(-2, DROP_OLDEST, 0));
        // -1 with SUSPEND gives a conflated channel of capacity 1 that drops the oldest.
        assertEquals("C1DROP_OLDEST", channel(-1, SUSPEND, 0));
        // 0 stays buffered with SUSPEND but becomes conflated of capacity 1 with DROP_OLDEST, as
        // 10 does at capacity 10.
        assertEquals("B0", channel(0, SUSPEND, 0));
        assertEquals("C1DROP_OLDEST", channel(0, DROP_OLDEST, 0));
        assertEquals("C10DROP_OLDEST", channel(10, DROP_OLDEST, 0));
        // Integer.MAX_VALUE stays a buffered channel even with DROP_OLDEST.
        assertEquals("B" + Integer.MAX_VALUE, channel(Integer.MAX_VALUE, DROP_OLDEST, 0));
        try {
            // -1 together with DROP_OLDEST is rejected.
            channel(-1, DROP_OLDEST, 0);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("CONFLATED capacity cannot be used with non-default onBufferOverflow", e.getMessage());
        }
    }

    @Test
    public void findSegmentForIndexWalksCreatesAndStopsAtClosed() {
        // Builds a segment from the requested id and the previous segment, linking it back.
        Request make = (id, prev) -> new Segment((Long) id, (Segment) prev);
        Segment s3 = new Segment(3, null);
        // Asking for 5 from segment 3 creates 4 and then 5, each linked to its predecessor.
        Segment s5 = (Segment) AppHelpers.findSegmentForIndex(s3, 5, make);
        Segment s4 = (Segment) SegmentNext.nextUpdater.get(s3);
        assertEquals(4, s4.id);
        assertEquals(5, s5.id);
        assertSame(s4, s5.prev);
        // An id below the start returns the start segment itself.
        assertSame(s3, AppHelpers.findSegmentForIndex(s3, 2, make));
        s4.remove();
        // The removed segment 4 is skipped, and the walk returns 5, the next live segment with an
        // id of at least 4.
        assertSame(s5, AppHelpers.findSegmentForIndex(s3, 4, make));
        // a removed segment gets a successor, then drops its prev link
        s5.remove();
        assertEquals(6, ((Segment) AppHelpers.findSegmentForIndex(s5, 5, make)).id);
        assertNull(s5.prev);
        SegmentNext.nextUpdater.set(s5, AppHelpers.closedMarker);
        // Once next holds the closed marker, the walk returns that marker instead of creating
        // segments.
        assertSame(AppHelpers.closedMarker, AppHelpers.findSegmentForIndex(s5, 7, make));
    }
}
