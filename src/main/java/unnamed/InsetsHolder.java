/*
 * A bottom window inset, in pixels, that WindowInsetsHelper may raise.
 */
package unnamed;

public class InsetsHolder {
    public int bottom;
}
