/*
 * Holds the channel that the running activity listens on, so that receivers can tell it of changes.
 */
package unnamed;

public final class ChannelHolder {
    public final AppChannel channel;

    public ChannelHolder(AppChannel channel) {
        this.channel = channel;
    }
}
