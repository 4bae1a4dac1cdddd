/*
 * A set under construction over a HashBacking; buildSet freezes it. EMPTY is the shared empty
 * frozen set.
 */
package unnamed;

public class BuiltSet {
    public static final BuiltSet EMPTY = new BuiltSet(HashBacking.EMPTY);

    public final HashBacking backing;

    public BuiltSet(HashBacking backing) {
        this.backing = backing;
    }
}
