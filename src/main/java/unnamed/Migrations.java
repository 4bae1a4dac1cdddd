/*
 * The work database's fixed migrations; Mn starts at version n and ends at n + 1.
 */
package unnamed;

/**
 * No field here covers 2 to 3, 5 to 6, 9 to 10 or 10 to 11. SqlMigration defaults to 9 to 10.
 */
public class Migrations {
    public static final SchemaMigration M1 = new SchemaMigration(1, 2);
    public static final SchemaMigration M3 = new SchemaMigration(3, 4);
    public static final SchemaMigration M4 = new SchemaMigration(4, 5);
    public static final SchemaMigration M6 = new SchemaMigration(6, 7);
    public static final SchemaMigration M7 = new SchemaMigration(7, 8);
    public static final SchemaMigration M8 = new SchemaMigration(8, 9);
    /**
     * MigrationContainer keys these by start version, so M11 to M14 chain from 11 up to 15.
     */
    public static final SchemaMigration M11 = new SchemaMigration(11, 12);
    public static final SchemaMigration M12 = new SchemaMigration(12, 13);
    public static final SchemaMigration M13 = new SchemaMigration(13, 14);
    public static final SchemaMigration M14 = new SchemaMigration(14, 15);
}
