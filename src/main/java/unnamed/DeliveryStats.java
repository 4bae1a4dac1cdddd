/*
 * Delivery statistics kept in the "didit_stats" preferences. "states" maps an item key (day and id)
 * to "s" once its delivery is counted or "m" once it is counted as resolved before delivery.
 * "counters" maps a day to four counts: 0 delivered, 1 delivered over ten minutes late,
 * 2 resolved before delivery, 3 not shown because notifications were off.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeliveryStats {
    public static final DeliveryStats INSTANCE = new DeliveryStats();

    /**
     * Items resolved (answered or cancelled) at now: each one not yet counted and still due after
     * now becomes "m" and adds 1 to counter 2 of its day. Saved once at the end.
     */
    public synchronized void recordResolved(Context context, JSONArray items, long now) {
        try {
            JSONObject states = loadStates(context);
            JSONObject counters = loadCounters(context);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String key = itemKey(item);
                if (states.optString(key).isEmpty() && item.optLong("at") > now) {
                    states.put(key, "m");
                    addToCounter(counters, item.optString("day"), 2, 1);
                }
            }
            save(context, states, counters);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONObject loadStates(Context context) throws JSONException {
        return new JSONObject(prefs(context).getString("states", "{}"));
    }

    public static String itemKey(JSONObject item) {
        return item.optString("day") + "#" + item.optString("id");
    }

    public static JSONObject loadCounters(Context context) throws JSONException {
        return new JSONObject(prefs(context).getString("counters", "{}"));
    }

    /** Adds delta to counter index of day, starting the day at four zeros. */
    public static void addToCounter(JSONObject counters, String day, int index, int delta) throws JSONException {
        JSONArray counts = counters.optJSONArray(day);
        if (counts == null) {
            counts = new JSONArray("[0,0,0,0]");
            counters.put(day, counts);
        }
        counts.put(index, counts.optInt(index) + delta);
    }

    public static void save(Context context, JSONObject states, JSONObject counters) {
        prefs(context).edit()
            .putString("states", states.toString())
            .putString("counters", counters.toString())
            .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("didit_stats", Context.MODE_PRIVATE);
    }
}
