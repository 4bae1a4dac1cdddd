/*
 * A reference to a Java class, as the database builder keeps its database class.
 */
package unnamed;

public class ClassReference {
    private final Class<?> type;

    public ClassReference(Class<?> type) {
        this.type = type;
    }

    public Class<?> type() {
        return type;
    }
}
