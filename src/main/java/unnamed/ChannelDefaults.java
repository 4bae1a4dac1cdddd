/*
 * The capacity of a channel made with the default size.
 */
package unnamed;

public class ChannelDefaults {
    public static final int capacity = 64;
}
