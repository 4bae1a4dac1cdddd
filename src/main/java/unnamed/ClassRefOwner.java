/*
 * The database whose own open helper a connection manager uses when the generated class gives no
 * open delegate.
 */
package unnamed;

public class ClassRefOwner {
    public final DbBase database;

    public ClassRefOwner(DbBase database) {
        this.database = database;
    }
}
