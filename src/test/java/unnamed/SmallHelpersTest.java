/* The small collection, arity, event and enum-collection helpers of AppHelpers and ValueConstructor. */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SmallHelpersTest {
    /**
     * Fields whose generic types feed ValueConstructor: a concrete EnumSet, a concrete EnumMap, a
     * raw EnumSet and an EnumMap keyed by a type variable.
     */
    static class Holder<T extends Enum<T>> {
        EnumSet<TimeUnit> set;
        EnumMap<TimeUnit, String> map;
        EnumSet raw;
        EnumMap<T, String> variable;
    }

    /**
     * Is both a Request and a FunctionWithArity reporting 5, so the checks must go by the declared
     * arity.
     */
    static class Both implements Request, FunctionWithArity {
        public Object invoke(Object receiver, Object continuation) { return null; }
        public int arity() { return 5; }
    }

    /**
     * Stub events whose channel actions log what handleEvent sends: receive logs its argument,
     * send logs "send".
     */
    static class Events extends AppHelpers {
        final List<Object> got = new ArrayList<>();
        public boolean isActive() { return true; }
        public void onCancel() {}
        public void onResume() {}
        public void onStop() {}
        public void onSubscribe(StateValue subscriber) {}
        public TimerSource getTimer() { return null; }
        public Action1 getReceiveChannel() { return got::add; }
        public Action0 getSendChannel() { return () -> got.add("send"); }
        public StateValue getState() { return null; }
    }

    @Test
    public void formatsArraysAndCollections() {
        BackedCollection owner = new BackedCollection();
        // Formats the two elements at indices 1 and 2, and the owner prints as "(this Collection)"
        // instead of its own contents.
        assertEquals("[x, (this Collection)]", AppHelpers.formatArray(new Object[]{"a", "x", owner, "z"}, 1, 2, owner));
        assertEquals("[]", AppHelpers.formatArray(new Object[0], 0, 0, owner));
        // Elements are each preceded by a newline and separated by commas, and the text ends with
        // "},"; an empty collection gives " }".
        assertEquals("\na,\nb},", AppHelpers.formatCollection(List.of("a", "b")));
        assertEquals(" }", AppHelpers.formatCollection(List.of()));
    }

    @Test
    public void buildSetFreezesAndSharesEmpty() {
        BuiltSet set = new BuiltSet(new HashBacking());
        // A size of 2 makes the set count as non-empty, so buildSet returns the set itself rather
        // than the shared empty one.
        set.backing.size = 2;
        assertSame(set, AppHelpers.buildSet(set));
        assertTrue(set.backing.readOnly);
        // Once read-only, building the same set again throws.
        assertThrows(UnsupportedOperationException.class, () -> AppHelpers.buildSet(set));
        BuiltSet empty = new BuiltSet(new HashBacking());
        // An empty set is marked read-only too, yet the shared EMPTY instance comes back.
        assertSame(BuiltSet.EMPTY, AppHelpers.buildSet(empty));
        assertTrue(empty.backing.readOnly);
    }

    @Test
    public void clearRangeAndCheckEmpty() {
        Object[] a = {1, 2, 3, 4};
        // Nulls indices 1 and 2, so the end is exclusive; an equal start and end clears nothing.
        AppHelpers.clearRange(a, 1, 3);
        AppHelpers.clearRange(a, 3, 3);
        assertArrayEquals(new Object[]{1, null, null, 4}, a);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> AppHelpers.clearRange(a, 3, 5));
        // Passes on an empty list and throws IllegalArgumentException on a non-empty one.
        AppHelpers.checkEmpty(new ArrayList());
        assertThrows(IllegalArgumentException.class, () -> AppHelpers.checkEmpty(new ArrayList(List.of(1))));
    }

    @Test
    public void arityChecks() {
        // A null function passes, as does a plain Request for 2 and Both for its own arity 5.
        AppHelpers.checkArity(2, null);
        AppHelpers.checkArity(2, (Request) (r, c) -> null);
        AppHelpers.checkArity(5, new Both());
        // Both is not of arity 2, and a Runnable is not a function of arity 0.
        assertFalse(AppHelpers.isFunctionOfArity(2, new Both()));
        assertFalse(AppHelpers.isFunctionOfArity(0, (Runnable) () -> {}));
        // A mismatched type fails with a ClassCastException naming Function1 for arity 1.
        ClassCastException e = assertThrows(ClassCastException.class, () -> AppHelpers.checkArity(1, (Action0) () -> {}));
        assertTrue(e.getMessage().endsWith(" cannot be cast to kotlin.jvm.functions.Function1"));
    }

    @Test
    public void handleEventDispatches() {
        Events events = new Events();
        // Five codes produce three log entries in order, true, false, then "send", so two of the
        // codes log nothing.
        for (int code : new int[]{-2, -1, 1, 0, 5}) events.handleEvent(code);
        assertEquals(List.of(true, false, "send"), events.got);
    }

    @Test
    public void valueConstructorBuildsEnumCollections() throws Exception {
        // The created set and map accept TimeUnit keys, so the element type came from the field's
        // generic type.
        EnumSet set = (EnumSet) new ValueConstructor(type("set"), 0).create();
        set.add(TimeUnit.SECONDS);
        EnumMap map = (EnumMap) new ValueConstructor(type("map"), 3).create();
        map.put(TimeUnit.SECONDS, "s");
        // A raw EnumSet carries no element type, and the message names the bare class.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new ValueConstructor(type("raw"), 0).create());
        assertEquals("Invalid EnumSet type: class java.util.EnumSet", e.getMessage());
        // A type-variable key is rejected as well, and the message shows the full generic type.
        e = assertThrows(IllegalArgumentException.class, () -> new ValueConstructor(type("variable"), 1).create());
        assertEquals("Invalid EnumMap type: java.util.EnumMap<T, java.lang.String>", e.getMessage());
    }

    private static java.lang.reflect.Type type(String field) throws Exception {
        // Uses the generic type so type arguments are kept, which getType would drop.
        return Holder.class.getDeclaredField(field).getGenericType();
    }
}
