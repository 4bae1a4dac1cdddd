/*
 * Text composition state of a view; a HandwritingController registers itself here.
 */
package unnamed;

public class CompositionManager {
    public HandwritingController handwritingController;
}
