/*
 * The kind of factory that opens a database's helper; the builder's choice is ContextOpenHelperFactory
 * for a named database, FrameworkFactory otherwise.
 */
package unnamed;

public abstract class OpenHelperFactory {
}
