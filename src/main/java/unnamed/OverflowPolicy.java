/*
 * What a full channel does with a send: SUSPEND the sender, or DROP_OLDEST buffered element.
 */
package unnamed;

public enum OverflowPolicy {
    SUSPEND,
    DROP_OLDEST
}
