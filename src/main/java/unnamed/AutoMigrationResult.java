/*
 * The open delegate a generated database class returns from createAutoMigration; its presence
 * tells the build that the generated code supports connection managers.
 */
package unnamed;

public class AutoMigrationResult {
}
