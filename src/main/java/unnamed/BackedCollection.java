/*
 * A collection over a backing array; formatArray prints such an owner found among its own
 * elements as "(this Collection)".
 */
package unnamed;

public class BackedCollection {
}
