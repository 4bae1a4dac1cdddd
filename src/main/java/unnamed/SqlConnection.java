/*
 * A database connection as useResource sees it: it prepares a statement for an SQL text.
 */
package unnamed;

public interface SqlConnection {
    SqlStatement open(String sql);
}
