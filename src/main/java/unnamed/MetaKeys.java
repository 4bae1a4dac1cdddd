/*
 * The meta-data keys that readAppMetadata reads, under the app's own prefix.
 */
package unnamed;

public enum MetaKeys {
    FIRST("app.didit.first"),
    FIRST_FALLBACK("app.didit.first_fallback"),
    IGNORED("app.didit.ignored"),
    OTHER_IGNORED("app.didit.other_ignored"),
    SECOND("app.didit.second"),
    SECOND_FALLBACK("app.didit.second_fallback");

    public final String name;

    MetaKeys(String name) {
        this.name = name;
    }
}
