/*
 * A class that a database requires an instance of (an auto-migration spec or a type converter):
 * a provided object matches when it is an instance of that class.
 */
package unnamed;

public class AutoMigrationSpec {
    public final Class<?> type;

    public AutoMigrationSpec(Class<?> type) {
        this.type = type;
    }

    public boolean matches(Object provided) {
        return type.isInstance(provided);
    }

    public String name() {
        return type.getName();
    }
}
