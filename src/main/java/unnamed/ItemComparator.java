/* Orders plan items (JSON objects) by their "at" time, earliest first. */
package unnamed;

import java.util.Comparator;

import org.json.JSONObject;

public class ItemComparator implements Comparator<Object> {
    // The int is the caller's tag (always 0); it selects nothing.
    public ItemComparator(int tag) {
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((JSONObject) a).optLong("at"), ((JSONObject) b).optLong("at"));
    }
}
