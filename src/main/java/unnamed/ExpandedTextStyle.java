/* The big-text style for NotificationBuilder: the expanded notification shows all of bigText. */
package unnamed;

public class ExpandedTextStyle {
    public CharSequence bigText;

    // The int is the callers' tag (always 0); it selects nothing.
    public ExpandedTextStyle(int tag) {
    }
}
