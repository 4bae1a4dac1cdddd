/*
 * After a reboot or an app update, fires today's plan items that are already due (still in the
 * plan, so unanswered) again at once, so that the REMIND path shows them again.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleRestorer {
    public static void restore(Context context, JSONObject plan) {
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now));
        JSONArray items = ReminderManager.getItems(plan);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && today.equals(item.optString("day")) && item.optLong("at") <= now) {
                ReminderManager.scheduleAlarm(context, item.optInt("id"), now);
            }
        }
    }
}
