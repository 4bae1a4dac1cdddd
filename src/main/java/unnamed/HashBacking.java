/*
 * The hash storage behind a BuiltSet: its size and whether it is frozen. EMPTY is the shared
 * frozen empty storage.
 */
package unnamed;

public class HashBacking {
    public static final HashBacking EMPTY = new HashBacking();

    static {
        EMPTY.readOnly = true;
    }

    public boolean readOnly;
    public int size;

    /** Throws once the storage is frozen. */
    public void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
