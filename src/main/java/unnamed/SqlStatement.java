/*
 * A prepared statement: step runs it one step, close releases it. Neither throws checked
 * exceptions.
 */
package unnamed;

public interface SqlStatement {
    void step();

    void close();
}
