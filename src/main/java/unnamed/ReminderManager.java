/*
 * Drives yes/no reminder notifications from a JSON plan kept in the "didit_reminders" preferences
 * under "plan". armAlarms picks the plan's future "items", sets REMIND broadcasts to
 * ReminderReceiver for them and records the horizon as "armedUntil". showNotification builds a
 * notification for one item whose yes, no and later buttons send ANSWER broadcasts carrying the
 * item id and answer. Answers are appended to didit_answers.json in the app's "flutter" directory
 * by saveAnswer and searched by hasMatchingAnswer. Every PendingIntent for an item uses request
 * code id*4 plus a slot from 0 to 3, so an item's four intents never collide.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.didit.R;
import app.didit.didit.MainActivity;
import app.didit.didit.ReminderReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReminderManager {
    /**
     * Shared instance; because saveAnswer is synchronized, appends made through this one object
     * run one at a time.
     */
    public static final ReminderManager instance = new ReminderManager();
    public static volatile ChannelHolder notificationHelper;
    public static final Set reminderKinds = SetBuilders.setOf(new String[]{"comeback", "week", "quiet"});

    /**
     * True only when the system reports notifications enabled and, on API 33 and later, the
     * permission check also returns 0 (granted); below API 33 the first check alone decides.
     */
    public static boolean areRemindersEnabled(Context context) {
        if (new NotificationSender(context).notificationManager.areNotificationsEnabled()) {
            return Build.VERSION.SDK_INT < 33 || CommonHelpers.checkNotificationPermission(context) == 0;
        }
        return false;
    }

    /**
     * Slot is 0 for yes, 1 for no and 2 for later; slot 3 is taken by createRemindIntent. For
     * item id 5 the codes are 20, 21, 22 and 23, so each button keeps its own extras.
     */
    public static PendingIntent createAnswerIntent(Context context, int id, String answer, int slot) {
        Intent intent = new Intent(context, ReminderReceiver.class).setAction("app.didit.ANSWER").putExtra("id", id).putExtra("a", answer);
        return PendingIntent.getBroadcast(context, (id * 4) + slot, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Channels exist only from API 26, so older systems skip this entirely. Each channel is
     * created only when absent, so later changes to the plan's "channel" or "channelHelp" text do
     * not reach a channel that already exists.
     */
    public static void createChannels(Context context, JSONObject strings) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager.getNotificationChannel("reminders2") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("reminders2", strings.optString("channel"), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(strings.optString("channelHelp"));
                notificationChannel.setSound(getSoundUri(context), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The "confirm" channel reuses the same label but has its sound set to null, so it is
            // silent.
            if (notificationManager.getNotificationChannel("confirm") == null) {
                NotificationChannel notificationChannel2 = new NotificationChannel("confirm", strings.optString("channel"), NotificationManager.IMPORTANCE_LOW);
                notificationChannel2.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel2);
            }
        }
    }

    /**
     * Linear scan that returns the first item whose "id" equals id, or null when none does; an item
     * without a numeric id makes getInt throw JSONException.
     */
    public static JSONObject findItemById(JSONObject plan, int id) throws JSONException {
        JSONArray items = getItems(plan);
        int length = items.length();
        for (int index = 0; index < length; index++) {
            if (items.getJSONObject(index).getInt("id") == id) {
                return items.getJSONObject(index);
            }
        }
        return null;
    }

    /**
     * A missing or non-array "items" yields a fresh empty array that is not attached to the plan,
     * so adding to it leaves the plan unchanged.
     */
    public static JSONArray getItems(JSONObject plan) {
        JSONArray items = plan.optJSONArray("items");
        return items == null ? new JSONArray() : items;
    }

    /**
     * Checks a filter object against stored answers: "qs" limits question ids (empty means any),
     * "from" and "to" bound the answer's "day", and "yesOnly" drops "no" answers. Returns true on
     * the first answer that passes. A missing file, unparsable JSON or a non-string entry in "qs"
     * all end as false through the catch.
     */
    public static boolean hasMatchingAnswer(Context context, JSONObject filter) {
        try {
            // Same file that saveAnswer appends to; this read is not synchronized with those
            // writes.
            File file = new File(context.getDir("flutter", 0), "didit_answers.json");
            JSONArray qs = filter.optJSONArray("qs");
            if (qs == null) {
                qs = new JSONArray();
            }
            IntSpan rangeUntil = Ranges.until(0, qs.length());
            ArrayList arrayList = new ArrayList(Lists.sizeOf(rangeUntil));
            Iterator it = rangeUntil.iterator();
            while (((IntSpanIterator) it).hasMore) {
                arrayList.add(qs.getString(((IntSpanIterator) it).nextInt()));
            }
            Set questions = CollectionOps.toSet(arrayList);
            String from = filter.optString("from");
            String to = filter.optString("to");
            boolean yesOnly = filter.optBoolean("yesOnly", false);
            // With no answers file the list is empty and the method returns false.
            JSONArray stored = file.exists() ? new JSONArray(CommonHelpers.readFile(file)) : new JSONArray();
            IntSpan rangeUntil2 = Ranges.until(0, stored.length());
            ArrayList answers = new ArrayList(Lists.sizeOf(rangeUntil2));
            Iterator it2 = rangeUntil2.iterator();
            while (((IntSpanIterator) it2).hasMore) {
                answers.add(stored.getJSONObject(((IntSpanIterator) it2).nextInt()));
            }
            if (!answers.isEmpty()) {
                Iterator it3 = answers.iterator();
                while (it3.hasNext()) {
                    JSONObject answer = (JSONObject) it3.next();
                    String day = answer.optString("day");
                    String code = answer.optString("a");
                    // Counts "yes" answers, and "no" answers too unless yesOnly is set
                    if ((Stdlib.areEqual(code, "yes") || (!yesOnly && Stdlib.areEqual(code, "no"))) && (questions.isEmpty() || questions.contains(answer.optString("q")))) {
                        // Days compare as plain strings, so they must share one fixed-width format
                        // for the order to hold. A missing "from" becomes "", which every day is
                        // at or after, so there is then no lower bound.
                        if (day.compareTo(from) >= 0) {
                            // An empty or missing "to" means no upper bound. With from "b" and to
                            // "d", day "c" passes and "e" does not.
                            if (to.length() == 0 || day.compareTo(to) <= 0) {
                                return true;
                            }
                        } else {
                            continue;
                        }
                    }
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Never throws: a missing plan parses as "{}" and an unreadable one is replaced by a new empty
     * object.
     */
    public static JSONObject loadPlan(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("didit_reminders", 0);
            String string = sharedPreferences.getString("plan", null);
            if (string == null) {
                string = "{}";
            }
            return new JSONObject(string);
        } catch (Exception unused) {
            return new JSONObject();
        }
    }

    /**
     * Arms alarms for plan items after horizon, the earlier one, keeping the total of pending
     * alarms at 200. Example: 250 future items with 50 at or before horizon gives alreadyArmed =
     * 50, so the first 150 items after horizon are armed. A missing "at" or "id" throws JSONException to the caller.
     */
    public static void armAlarms(Context context, JSONObject plan, long horizon) throws JSONException {
        int alreadyArmed;
        // Now is read once so the filter and the armedUntil fallback use the same moment; "at" is
        // compared with it in epoch milliseconds.
        final long time = System.currentTimeMillis();
        JSONArray items = plan.optJSONArray("items");
        if (items == null) {
            items = new JSONArray();
        }
        IntSpan rangeUntil = Ranges.until(0, items.length());
        ArrayList arrayList = new ArrayList(Lists.sizeOf(rangeUntil));
        Iterator it = rangeUntil.iterator();
        while (((IntSpanIterator) it).hasMore) {
            arrayList.add(items.getJSONObject(((IntSpanIterator) it).nextInt()));
        }
        ArrayList future = new ArrayList();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            // Items due at or before now are dropped and are neither counted nor armed.
            if (((JSONObject) next).getLong("at") > time) {
                future.add(next);
            }
        }
        // The order set by ItemComparator(0) decides which items fall inside the 200 limit and
        // which item is last below.
        List sortedCopy = CollectionOps.sortedCopy(future, new ItemComparator(0));
        if (sortedCopy.isEmpty()) {
            alreadyArmed = 0;
        } else {
            Iterator it3 = sortedCopy.iterator();
            int count = 0;
            while (it3.hasNext()) {
                // Items between now and horizon are only counted here, since the existing comment treats
                // them as already armed.
                if (((JSONObject) it3.next()).getLong("at") <= horizon && (count = count + 1) < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
            alreadyArmed = count;
        }
        ArrayList unarmed = new ArrayList();
        Iterator it4 = sortedCopy.iterator();
        while (it4.hasNext()) {
            Object next2 = it4.next();
            if (((JSONObject) next2).getLong("at") > horizon) {
                unarmed.add(next2);
            }
        }
        // Items up to horizon count as already armed; at most 200 alarms are armed in total
        List toArm = CollectionOps.takeFirst(unarmed, Math.max(0, 200 - alreadyArmed));
        Iterator it5 = toArm.iterator();
        while (it5.hasNext()) {
            JSONObject item = (JSONObject) it5.next();
            int id = item.getInt("id");
            long at = item.getLong("at");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent remindIntent = createRemindIntent(context, id);
            // Same rules as scheduleAlarm. Errors are swallowed per item, so one rejected alarm
            // does not stop the rest.
            if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
                try {
                    try {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, remindIntent);
                    } catch (SecurityException unused) {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, remindIntent);
                    }
                } catch (Exception unused2) {
                }
            } else {
                try {
                    try {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, remindIntent);
                    } catch (SecurityException unused3) {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, remindIntent);
                    }
                } catch (Exception unused4) {
                }
            }
        }
        // armedUntil becomes the "at" of the last armed item, or a millisecond less when the limit
        // left out an item of that same time, so a later pass still arms it. When none was armed it
        // becomes max(horizon, now), so the horizon never moves back.
        JSONObject lastArmed = (JSONObject) (toArm.isEmpty() ? null : toArm.get(toArm.size() - 1));
        long armedUntil = lastArmed != null ? lastArmed.getLong("at") : Math.max(horizon, time);
        if (toArm.size() < unarmed.size() && ((JSONObject) unarmed.get(toArm.size())).getLong("at") == armedUntil) {
            armedUntil--;
        }
        context.getSharedPreferences("didit_reminders", Context.MODE_PRIVATE).edit().putLong("armedUntil", armedUntil).apply();
    }

    /**
     * Same id gives the same action and request code (id*4 + 3), so scheduling again for that id
     * replaces the earlier alarm instead of adding a second one.
     */
    public static PendingIntent createRemindIntent(Context context, int id) {
        Intent intent = new Intent(context, ReminderReceiver.class).setAction("app.didit.REMIND").putExtra("id", id);
        return PendingIntent.getBroadcast(context, (id * 4) + 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Overwrites the whole stored plan; apply writes asynchronously. No alarms are armed here, so
     * armAlarms must be called separately.
     */
    public static void savePlan(Context context, JSONObject plan) {
        context.getSharedPreferences("didit_reminders", Context.MODE_PRIVATE).edit().putString("plan", plan.toString()).apply();
    }

    /**
     * Reads the whole answers array, appends the answer and rewrites the file. Returns false on
     * any failure, including a corrupt file, which is then left as it was. Without the lock, two
     * concurrent calls could each read the old array and one answer would be lost.
     */
    public final synchronized boolean saveAnswer(Context context, JSONObject answer) {
        JSONArray jSONArray;
        try {
            File file = new File(context.getDir("flutter", 0), "didit_answers.json");
            if (file.exists()) {
                jSONArray = new JSONArray(CommonHelpers.readFile(file));
            } else {
                jSONArray = new JSONArray();
            }
            jSONArray.put(answer);
            String jSONArray2 = jSONArray.toString();
            jSONArray2.getClass();
            CommonHelpers.writeFile(file, jSONArray2);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Sets a REMIND broadcast for item id at epoch-millisecond time at. Every exception is
     * swallowed, so the caller cannot tell whether the alarm was set.
     */
    public static void scheduleAlarm(Context context, int id, long at) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent remindIntent = createRemindIntent(context, id);
        // Exact alarm when allowed; a rejected request falls back to an inexact one
        if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
            try {
                try {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, remindIntent);
                    return;
                } catch (SecurityException unused) {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, remindIntent);
                    return;
                }
            } catch (Exception unused2) {
                return;
            }
        }
        try {
            try {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, remindIntent);
                return;
            } catch (SecurityException unused4) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, remindIntent);
                return;
            }
        } catch (Exception unused5) {
            return;
        }
    }

    /**
     * strings is the plan's "strings" object, which supplies the channel text and the yes, no and
     * later labels. item supplies id, title, body, the "later" flag and payload.
     * Nothing happens when reminders are disabled. A missing id, title or body throws
     * JSONException.
     */
    public static void showNotification(Context context, JSONObject strings, JSONObject item) throws JSONException {
        if (areRemindersEnabled(context)) {
            createChannels(context, strings);
            final int id = item.getInt("id");
            final String title = item.getString("title");
            final String body = item.getString("body");
            // Both layouts carry the question and the yes/no buttons; only the big one also shows
            // the body and the optional later button.
            RemoteViews remoteViews = createReminderViews(context, title, strings, id, R.layout.didit_notif_small);
            RemoteViews remoteViews2 = createReminderViews(context, title, strings, id, R.layout.didit_notif_big);
            remoteViews2.setTextViewText(R.id.didit_body, body);
            if (item.optBoolean("later")) {
                remoteViews2.setTextViewText(R.id.didit_later, strings.optString("later"));
                remoteViews2.setOnClickPendingIntent(R.id.didit_later, createAnswerIntent(context, id, "later", 2));
            } else {
                // Without the "later" flag the later button is hidden but keeps its place in the
                // layout.
                remoteViews2.setViewVisibility(R.id.didit_later, View.INVISIBLE);
            }
            NotificationBuilder notificationBuilder = new NotificationBuilder(context, "reminders2");
            notificationBuilder.notification.icon = R.drawable.ic_stat_didit;
            notificationBuilder.contentTitle = NotificationBuilder.limitLength(title);
            notificationBuilder.contentText = NotificationBuilder.limitLength(body);
            notificationBuilder.setStyle(new NotificationStyle(0));
            notificationBuilder.contentView = remoteViews;
            notificationBuilder.headsUpContentView = remoteViews;
            notificationBuilder.bigContentView = remoteViews2;
            notificationBuilder.priority = 1;
            notificationBuilder.category = "reminder";
            notificationBuilder.setSound(getSoundUri(context));
            // The item id doubles as the notification id and as the request code of this activity
            // intent. It does not clash with the id*4 broadcast codes because activity and
            // broadcast PendingIntents are kept apart.
            notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            notificationBuilder.contentIntent = PendingIntent.getActivity(context, id, new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("didit_payload", item.optString("payload")), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification build = notificationBuilder.build();
            // A SecurityException from sending, such as permission being revoked after the check
            // above, is ignored.
            try {
                new NotificationSender(context).notify(null, id, build);
            } catch (SecurityException unused) {
            }
        }
    }

    /**
     * Fills layout layoutId with the question and the yes/no labels from the plan, wiring the buttons to
     * answer slots 0 and 1. Each button's content description joins its label and the question
     * with a separator, so a screen reader announces both.
     */
    public static final RemoteViews createReminderViews(Context context, String question, JSONObject strings, int id, int layoutId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        remoteViews.setTextViewText(R.id.didit_q, question);
        remoteViews.setTextViewText(R.id.didit_yes, strings.optString("yes"));
        remoteViews.setTextViewText(R.id.didit_no, strings.optString("no"));
        remoteViews.setContentDescription(R.id.didit_yes, strings.optString("yes") + "\u060c " + question);
        remoteViews.setContentDescription(R.id.didit_no, strings.optString("no") + "\u060c " + question);
        remoteViews.setOnClickPendingIntent(R.id.didit_yes, createAnswerIntent(context, id, "yes", 0));
        remoteViews.setOnClickPendingIntent(R.id.didit_no, createAnswerIntent(context, id, "no", 1));
        return remoteViews;
    }

    /**
     * The sound is a raw resource of this package addressed by a fixed resource number. The
     * channel setup uses it on API 26 and later, and the notification builder sets it directly.
     */
    public static Uri getSoundUri(Context context) {
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131492864");
        uri.getClass();
        return uri;
    }
}
