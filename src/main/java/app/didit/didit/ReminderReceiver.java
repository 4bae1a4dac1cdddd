/*
 * Handles reminder alarms, the answer buttons on notifications, a keep-alive action, and boot or
 * app-update events. For "REMIND", alarms are re-armed first. A reminder-kind item is then shown
 * directly; any other item has its delivery counted once in DeliveryStats and goes to
 * ReminderManager.showNotification. For "ANSWER", the answer is saved, the question's block of ten
 * ids is cancelled, a "later" nudge may be scheduled, and a short confirmation replaces the
 * answered notification. Each branch loads and saves the plan through ReminderManager itself.
 */
package app.didit.didit;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.didit.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelpers;
import unnamed.BackgroundTask;
import unnamed.Collections2;
import unnamed.DeliveryStats;
import unnamed.ExpandedTextStyle;
import unnamed.MainThreadTask;
import unnamed.NotificationBuilder;
import unnamed.NotificationSender;
import unnamed.ReminderManager;
import unnamed.ScheduleRestorer;
import unnamed.Stdlib;
import unnamed.StringEdits;

public final class ReminderReceiver extends BroadcastReceiver {
    public ReminderReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("app.didit.REMIND".equals(action)) {
                // A missing id becomes -1; if findItemById returns null for the id, the method
                // stops at the next check.
                int id = intent.getIntExtra("id", -1);
                JSONObject root = ReminderManager.loadPlan(context);
                // Alarms are re-armed on every firing, using the stored "armedUntil" value (0 when
                // absent), before the item is even looked up.
                ReminderManager.armAlarms(context, root,
                    context.getSharedPreferences("didit_reminders", Context.MODE_PRIVATE)
                        .getLong("armedUntil", 0));
                JSONObject item = ReminderManager.findItemById(root, id);
                if (item == null) return;
                // For reminder kinds, no notification is built when a matching answer already
                // exists or reminders are disabled, and no delivery statistics are recorded in
                // either case.
                if (ReminderManager.reminderKinds.contains(item.optString("kind"))) {
                    if (!ReminderManager.hasMatchingAnswer(context, item)) {
                        JSONObject strings = root.getJSONObject("strings");
                        if (!ReminderManager.areRemindersEnabled(context)) return;
                        ReminderManager.createChannels(context, strings);
                        int qid = item.getInt("id");
                        String body = item.getString("body");
                        // "reminders2" is the channel id passed just after createChannels is
                        // called with the plan's strings.
                        NotificationBuilder builder = new NotificationBuilder(context, "reminders2");
                        builder.notification.icon = R.drawable.ic_stat_didit;
                        builder.contentTitle = NotificationBuilder.limitLength(item.getString("title"));
                        builder.contentText = NotificationBuilder.limitLength(body);
                        ExpandedTextStyle style = new ExpandedTextStyle(0);
                        style.bigText = NotificationBuilder.limitLength(body);
                        builder.setStyle(style);
                        builder.priority = 0;
                        builder.category = "reminder";
                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                        // Using qid as the request code keeps each item's tap intent distinct, and
                        // FLAG_UPDATE_CURRENT refreshes the payload of an earlier intent with the
                        // same code. With SINGLE_TOP, a running MainActivity gets the intent in
                        // onNewIntent.
                        builder.contentIntent = PendingIntent.getActivity(
                            context,
                            qid,
                            new Intent(context, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(
                                    "didit_payload",
                                    item.optString("payload")),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        Notification notification = builder.build();
                        try {
                            // A SecurityException from notify is swallowed, so the broadcast ends
                            // normally without the notification.
                            new NotificationSender(context).notify(null, qid, notification);
                        } catch (SecurityException ignored) {
                        }
                    }
                    return;
                }
                // A "quiet" item is dropped here unless hasMatchingAnswer is true for it.
                if (item.optBoolean("quiet") && !ReminderManager.hasMatchingAnswer(context, item)) return;
                // Count each item's delivery only once.
                DeliveryStats stats = DeliveryStats.INSTANCE;
                boolean enabled = ReminderManager.areRemindersEnabled(context);
                // Locking the shared instance keeps two receivers in the same process from
                // interleaving their load and save of states and counters.
                synchronized (stats) {
                    try {
                        JSONObject states = DeliveryStats.loadStates(context);
                        String key = DeliveryStats.itemKey(item);
                        String state = states.optString(key);
                        // State "s" means this item's delivery has already been counted, so a
                        // repeated firing changes nothing. A "m" state first has its index-2 count
                        // reversed. The delivery then counts at index 0, plus index 1 when late,
                        // or at index 3 when reminders are disabled.
                        if (!Stdlib.areEqual(state, "s")) {
                            JSONObject counters = DeliveryStats.loadCounters(context);
                            String day = item.getString("day");
                            if (Stdlib.areEqual(state, "m")) {
                                DeliveryStats.addToCounter(counters, day, 2, -1);
                            }
                            if (enabled) {
                                DeliveryStats.addToCounter(counters, day, 0, 1);
                                // More than ten minutes past the planned time
                                if (System.currentTimeMillis() - item.getLong("at") > 600000L) {
                                    // An item planned for 09:00 that fires at 09:10:01 adds to
                                    // both index 0 and index 1, while one firing at 09:09 adds
                                    // only to index 0.
                                    DeliveryStats.addToCounter(counters, day, 1, 1);
                                }
                            } else {
                                DeliveryStats.addToCounter(counters, day, 3, 1);
                            }
                            states.put(key, "s");
                            DeliveryStats.save(context, states, counters);
                        }
                    } catch (Exception ignored) {
                    }
                }
                JSONObject strings = root.getJSONObject("strings");
                ReminderManager.showNotification(context, strings, item);
            } else if ("app.didit.ANSWER".equals(action)) {
                ReminderManager manager = ReminderManager.instance;
                int id = intent.getIntExtra("id", -1);
                String code = intent.getStringExtra("a");
                // Without a code, the method returns before the notification is cleared.
                if (code == null) return;
                // Clear the answered notification.
                new NotificationSender(context).cancel(null, id);
                JSONObject root = ReminderManager.loadPlan(context);
                JSONObject item = ReminderManager.findItemById(root, id);
                if (item == null) return;
                JSONObject strings = root.getJSONObject("strings");
                Calendar now = Calendar.getInstance();
                // This is minutes since midnight; for example, 14:25 gives 865.
                int nowMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                String day = item.getString("day");
                // "Later" only applies today, and never past 23:30.
                Integer laterAt = null;
                if (code.equals("later")
                    && Stdlib.areEqual(day, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime()))) {
                    // The gap defaults to 30 and the result is capped at 1410. At 23:10 (1390),
                    // 1420 is capped to 1410, which is later than now, so the nudge is at 23:30.
                    // At 23:40 (1420) the capped 1410 is not later than now, so laterAt stays
                    // null.
                    int candidate = Math.min(nowMin + item.optInt("gap", 30), 1410);
                    if (candidate > nowMin) laterAt = candidate;
                }
                // A "later" answer with no usable time saves nothing and leaves the plan
                // untouched; only the confirmLaterNone text is shown.
                if (code.equals("later") && laterAt == null) {}
                else {
                    JSONObject event = new JSONObject()
                        .put("q", item.getString("q"))
                        .put("day", day)
                        .put("a", code);
                    if (laterAt != null) {
                        event.put("at", laterAt);
                    }
                    // If the save is rejected, the method returns before the plan changes and
                    // before any confirmation or redraw.
                    if (!manager.saveAnswer(context, event)) return;
                    // Cancel the rest of this question's block of ten ids.
                    int base = id - ((id - 1) % 10);
                    JSONArray items = new JSONArray();
                    JSONArray resolved = ReminderManager.getItems(root);
                    JSONArray cancelled = new JSONArray();
                    for (int i = 0; i < resolved.length(); i++) {
                        JSONObject doomed = resolved.getJSONObject(i);
                        int oid = doomed.getInt("id");
                        if (oid >= base && oid < base + 10) {
                            cancelled.put(doomed);
                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            am.cancel(ReminderManager.createRemindIntent(context, oid));
                            new NotificationSender(context).cancel(null, oid);
                        } else {
                            items.put(doomed);
                        }
                    }
                    DeliveryStats.INSTANCE.recordResolved(context, cancelled, System.currentTimeMillis());
                    if (laterAt != null) {
                        JSONArray plan = item.optJSONArray("plan");
                        if (plan == null) plan = new JSONArray();
                        int index = 0;
                        // The index is the number of planned minutes before laterAt. For plan
                        // [540, 720, 1080] and laterAt 900, the index is 2 and the nudge takes id
                        // base + 2.
                        for (int i = 0; i < plan.length(); i++) if (plan.getInt(i) < laterAt) index++;
                        // The copy of now keeps today's date; only the time of day is set, with
                        // seconds and milliseconds at zero.
                        Calendar when = (Calendar) now.clone();
                        when.set(Calendar.HOUR_OF_DAY, laterAt / 60);
                        when.set(Calendar.MINUTE, laterAt % 60);
                        when.set(Calendar.SECOND, 0);
                        when.set(Calendar.MILLISECOND, 0);
                        long at = when.getTimeInMillis();
                        // The item is copied by a text round trip, so the answered item is not
                        // changed. The nudge gets the new id, the new time and the "nudge" text,
                        // and "later" is false only when the time was capped at 23:30.
                        items.put(new JSONObject(item.toString())
                            .put("id", base + index)
                            .put("at", at)
                            .put("body", strings.optString("nudge"))
                            .put("later", laterAt < 1410));
                        ReminderManager.scheduleAlarm(context, base + index, at);
                    }
                    // The plan is saved once, after the removals and any added nudge.
                    root.put("items", items);
                    ReminderManager.savePlan(context, root);
                }
                // Any code other than "yes" or "no" falls through to the "later" texts.
                String title, body;
                if (code.equals("yes")) {
                    title = strings.optString("confirmYes");
                    body = item.optString("yesBody");
                } else if (code.equals("no")) {
                    title = strings.optString("confirmNo");
                    body = strings.optString("confirmNoBody");
                } else {
                    title = strings.optString("confirmLater");
                    if (laterAt == null) {
                        body = strings.optString("confirmLaterNone");
                    } else {
                        String time = String.format(Locale.US, "%02d:%02d",
                            laterAt / 60, laterAt % 60);
                        // Extended Arabic-Indic digits
                        if (Stdlib.areEqual(strings.optString("digits"), "fa")) {
                            ArrayList<Character> chars = new ArrayList<>(time.length());
                            for (int i = 0; i < time.length(); i++) {
                                char c = time.charAt(i);
                                if (c >= '0' && c <= '9') {
                                    c = (char) (c - '0' + '\u06F0');
                                }
                                chars.add(c);
                            }
                            time = Collections2.joinToString(chars, "", null, null, null, 62);
                        }
                        // The formatted time replaces every "{time}" placeholder in the
                        // confirmLaterBody text.
                        body = StringEdits.replaceAll(strings.optString("confirmLaterBody"), "{time}", time);
                    }
                }
                // The confirmation is posted under the answered item's id, so it takes that
                // notification's place. It is silent, low priority, and has a 5000 ms timeout.
                if (ReminderManager.areRemindersEnabled(context)) {
                    ReminderManager.createChannels(context, strings);
                    NotificationBuilder builder = new NotificationBuilder(context, "confirm");
                    builder.notification.icon = R.drawable.ic_stat_didit;
                    builder.contentTitle = NotificationBuilder.limitLength(title);
                    builder.contentText = NotificationBuilder.limitLength(body);
                    builder.priority = -1;
                    builder.silent = true;
                    builder.timeout = 5000L;
                    Notification notification = builder.build();
                    try {
                        new NotificationSender(context).notify(null, id, notification);
                    } catch (SecurityException ignored) {
                    }
                }
                // This runs on every path that reaches here, whether or not anything was saved.
                new Handler(Looper.getMainLooper()).post(new MainThreadTask(1));
                // Widgets are not redrawn after a "later" answer.
                if (!code.equals("later")) {
                    AppHelpers.updateAllWidgets(context);
                }
            } else if ("app.didit.ALIVE".equals(action)) {
                // goAsync lets onReceive return while the work goes on. The PendingResult is
                // handed to the background task so it can finish the broadcast.
                final PendingResult pr = goAsync();
                new Thread(new BackgroundTask(7, context, pr)).start();
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || "android.intent.action.QUICKBOOT_POWERON".equals(action)
                || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
                // Re-arm alarms after a reboot or an app update.
                ReminderManager.armAlarms(context, ReminderManager.loadPlan(context), 0);
                // The plan is loaded again here rather than reusing the copy passed to armAlarms.
                ScheduleRestorer.restore(context, ReminderManager.loadPlan(context));
                AppHelpers.updateAllWidgets(context);
            }
        } catch (JSONException e) {
            // Same unchecked rethrow as in the widget, so JSONException is not wrapped.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets the checked exception pass out as it is, and the return type lets
        // callers use "throw rethrow(e)".
        throw (T) thrown;
    }
}
