/*
 * What readAppMetadata finds: two meta-data values of the app and its native library directory.
 */
package unnamed;

public class Info {
    public final String first;
    public final String second;
    public final String nativeLibraryDir;

    public Info(String first, String second, String nativeLibraryDir) {
        this.first = first;
        this.second = second;
        this.nativeLibraryDir = nativeLibraryDir;
    }
}
