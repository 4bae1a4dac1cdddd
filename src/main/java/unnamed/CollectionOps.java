/* List helpers for ReminderManager: a set of a list, a sorted copy, and the first n elements. */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionOps {
    public static Set toSet(ArrayList list) {
        return new LinkedHashSet(list);
    }

    // A stable sort: items with the same time keep their plan order.
    public static List sortedCopy(ArrayList list, ItemComparator comparator) {
        ArrayList copy = new ArrayList(list);
        Collections.sort(copy, comparator);
        return copy;
    }

    public static List takeFirst(ArrayList list, int n) {
        return new ArrayList(list.subList(0, Math.min(n, list.size())));
    }
}
