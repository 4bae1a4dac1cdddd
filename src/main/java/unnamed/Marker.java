/*
 * A unique marker object, compared by identity; prints as <NAME>.
 */
package unnamed;

public final class Marker {
    public final String name;
    public final int kind;

    public Marker(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
