/*
 * Runs a home-screen widget whose rows each show a question with yes and no buttons, and records
 * the answers tapped on them. An answer broadcast is checked and saved through ReminderManager
 * only when it is for today. The matching pending items for that question and day are then removed
 * from the stored plan, their alarms and notifications are cancelled, and they are counted in
 * DeliveryStats. The widget keeps the day's answers in the "didit_widget" preferences under
 * "answered", which onDisabled clears. The "WIDGET_TICK" action, clock changes and timezone
 * changes redraw every widget through AppHelpers.
 */
package app.didit.didit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.didit.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppHelpers;
import unnamed.DeliveryStats;
import unnamed.MainThreadTask;
import unnamed.NotificationSender;
import unnamed.ReminderManager;
import unnamed.Stdlib;

public final class DiditWidget extends AppWidgetProvider {

    /**
     * The four arrays run in parallel: position i holds the view ids for row i, its question text,
     * and its yes and no buttons, so they must keep the same length and order.
     */
    public static final int[] rowIds = {R.id.didit_w_row1, R.id.didit_w_row2, R.id.didit_w_row3};
    public static final int[] questionIds = {R.id.didit_w_q1, R.id.didit_w_q2, R.id.didit_w_q3};
    public static final int[] yesIds = {R.id.didit_w_yes1, R.id.didit_w_yes2, R.id.didit_w_yes3};
    public static final int[] noIds = {R.id.didit_w_no1, R.id.didit_w_no2, R.id.didit_w_no3};

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            AppHelpers.updateWidget(context, appWidgetManager, widgetId);
        }
        // The tick is scheduled even when appWidgetIds is empty and no widget is redrawn.
        AppHelpers.scheduleMidnightTick(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        AppHelpers.updateWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
        AppHelpers.scheduleMidnightTick(context);
    }

    @Override
    public void onDisabled(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.cancel matches on request code, component and action, so this only cancels
        // an alarm armed with request code 50002 and the "app.didit.WIDGET_TICK" action for this
        // class.
        PendingIntent pi = PendingIntent.getBroadcast(
            context, 50002,
            new Intent(context, DiditWidget.class).setAction("app.didit.WIDGET_TICK"),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarm.cancel(pi);
        // Wiping the preferences drops the stored "answered" record, so a widget added later
        // starts with no answers.
        context.getSharedPreferences("didit_widget", Context.MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if ("app.didit.WIDGET_ANSWER".equals(action)) {
                String key = intent.getStringExtra("q");
                String day = intent.getStringExtra("day");
                String answer = intent.getStringExtra("a");
                // All three extras must be present and the answer must be exactly "yes" or "no".
                // Otherwise the branch returns at once without saving anything or redrawing.
                if (key != null && !key.isEmpty() && day != null && !day.isEmpty()
                    && (Stdlib.areEqual(answer, "yes") || Stdlib.areEqual(answer, "no"))) {
                    // Only answers for today are recorded.
                    boolean isToday = day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        .format(Calendar.getInstance().getTime()));
                    // The && stops saveAnswer from being called for another day. For example, a
                    // tap on a row drawn before midnight carries the previous day's string, is not
                    // recorded, and only causes the redraw below.
                    boolean recorded = isToday
                        && ReminderManager.instance.saveAnswer(context, new JSONObject()
                            .put("q", key)
                            .put("day", day)
                            .put("a", answer)
                            .put("src", "widget"));
                    if (recorded) {
                        // Cancel this question's pending reminders for the day.
                        JSONObject root = ReminderManager.loadPlan(context);
                        JSONArray items = ReminderManager.getItems(root);
                        NotificationSender nm = new NotificationSender(context);
                        JSONArray kept = new JSONArray();
                        JSONArray cancelled = new JSONArray();
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            // Only items with this question and day are removed, and items whose
                            // kind is in reminderKinds stay in the plan.
                            if (Stdlib.areEqual(item.optString("q"), key) && Stdlib.areEqual(item.optString("day"), day)
                                && !ReminderManager.reminderKinds.contains(item.optString("kind"))) {
                                cancelled.put(item);
                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                // Each item's alarm and its notification share the item id, so
                                // both are cancelled by that one id.
                                am.cancel(ReminderManager.createRemindIntent(context, item.getInt("id")));
                                nm.cancel(null, item.getInt("id"));
                            } else {
                                kept.put(item);
                            }
                        }
                        // The removed items are passed with the current time. This runs even when
                        // cancelled is empty.
                        DeliveryStats.INSTANCE.recordResolved(context, cancelled, System.currentTimeMillis());
                        // The plan is replaced with the kept items only after the loop, so nothing
                        // is saved partway through.
                        root.put("items", kept);
                        ReminderManager.savePlan(context, root);
                        // The task is posted to the main looper so that it runs on the main thread
                        // after the plan has been saved.
                        new Handler(Looper.getMainLooper())
                            .post(new MainThreadTask(0));
                        // Remember the widget's answers for the day.
                        SharedPreferences prefs = context.getSharedPreferences("didit_widget", Context.MODE_PRIVATE);
                        JSONObject previous;
                        try {
                            // A missing or unparsable stored value falls back to an empty object
                            // instead of aborting the answer.
                            previous = new JSONObject(prefs.getString("answered", "{}"));
                        } catch (Exception e) {
                            previous = new JSONObject();
                        }
                        // Only one day's answers are kept. If the stored day is D1 and this answer
                        // is for D2, qs restarts empty and becomes {key: answer}. A repeated key
                        // for the same day overwrites the earlier answer.
                        JSONObject qs = Stdlib.areEqual(previous.optString("day"), day)
                            ? previous.optJSONObject("qs") : null;
                        if (qs == null) qs = new JSONObject();
                        prefs.edit().putString("answered",
                            new JSONObject()
                                .put("day", day)
                                .put("qs", qs.put(key, answer))
                                .toString()).apply();
                    }
                    // Every widget is redrawn whether or not the answer was recorded.
                    AppHelpers.updateAllWidgets(context);
                }
                return;
            }
            if ("app.didit.WIDGET_TICK".equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                AppHelpers.updateAllWidgets(context);
                return;
            }
            // All other actions go to AppWidgetProvider's own dispatch, which calls onUpdate,
            // onEnabled, onDisabled and onAppWidgetOptionsChanged.
            super.onReceive(context, intent);
        } catch (JSONException e) {
            // JSONException from the put and get calls leaves the method unchecked rather than
            // wrapped.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type parameter is erased, so the cast does nothing at run time and the checked
        // exception leaves unchanged. The RuntimeException return type lets callers write "throw
        // rethrow(e)".
        throw (T) thrown;
    }
}
