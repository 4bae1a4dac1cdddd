/*
 * The decorated custom-view style for NotificationBuilder: the system frame (icon, app name,
 * time) around the builder's custom content views.
 */
package unnamed;

public class NotificationStyle {
    // The int is the callers' tag (always 0); it selects nothing.
    public NotificationStyle(int tag) {
    }
}
