/*
 * Tests the home-screen widget on a placed Robolectric widget: the four renderings of a stored plan,
 * an answer tapped on a row, and the midnight tick and removal.
 */
package app.didit.didit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SizeF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.didit.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppChannel;
import unnamed.AppHelpers;
import unnamed.ChannelHolder;
import unnamed.CommonHelpers;
import unnamed.DeliveryStats;
import unnamed.PluginMessenger;
import unnamed.ReminderManager;

/**
 * Each test places widgets through Robolectric's shadow AppWidgetManager and reads back the views
 * it last drew.
 */
@RunWith(RobolectricTestRunner.class)
public class DiditWidgetTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
    /**
     * today is the yyyy-MM-dd key that plan days and answer records use, formatted in the US
     * locale.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    /**
     * The widget reads and writes its answers in this file, inside the app's "flutter" directory.
     */
    private final File answers = new File(ctx.getDir("flutter", Context.MODE_PRIVATE), "didit_answers.json");

    /** Stores a plan asking qs today (no "widget" config when qs is null), as the engine's side does. */
    private void store(String qs, String items, String digits) throws Exception {
        // yes and no are shown as Y and N. digits comes from the caller; "fa" makes counts use
        // Extended Arabic-Indic digits, as assertRows checks.
        JSONObject root = new JSONObject().put("items", new JSONArray(items))
            .put("strings", new JSONObject("{yes:Y,no:N}").put("digits", digits));
        // A null qs stores no "widget" config at all, which gives the generic message.
        if (qs != null) {
            JSONObject day = new JSONObject("{label:Mon,title:Rest,body:'No questions'}").put("qs", new JSONArray(qs));
            // The more template has a {n} placeholder for the count of hidden questions, and the
            // sprite is what the message checks expect to see shown.
            root.put("widget", new JSONObject("{doneTitle:Done,doneBody:'All done',more:'+{n} more',"
                + "sprite:{palette:['#ff0000'],rows:['00']}}").put("days", new JSONObject().put(today, day)));
        }
        ReminderManager.savePlan(ctx, root);
    }

    private int place() {
        // Placing the widget makes its provider draw it, and the returned id selects its views.
        return shadowOf(mgr).createWidget(DiditWidget.class, R.layout.didit_widget);
    }

    private void send(Intent intent) {
        // onReceive is called directly, and the main looper is then idled so any work it posted
        // finishes before the asserts run.
        new DiditWidget().onReceive(ctx, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(String q, String day, String a) {
        send(new Intent("app.didit.WIDGET_ANSWER").putExtra("q", q).putExtra("day", day).putExtra("a", a));
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Checks the generic message, the day's message, and the done texts. */
    private void assertMessage(int id, String date, String title, String body, boolean sprite) {
        View v = shadowOf(mgr).getViewFor(id);
        // The body is read only while it is visible, so an expected body of "" accepts a body that
        // is hidden.
        assertEquals(date + title + body, text(v, R.id.didit_w_date) + text(v, R.id.didit_w_title)
            + (shown(v, R.id.didit_w_body) ? text(v, R.id.didit_w_body) : ""));
        assertEquals(sprite, shown(v, R.id.didit_w_sprite));
        assertTrue(shown(v, R.id.didit_w_msg));
        // A message rendering must hide both the question rows and the "more" line.
        assertFalse(shown(v, R.id.didit_w_rows) || shown(v, R.id.didit_w_more));
    }

    @Test
    public void drawsTheMessageRenderings() throws Exception {
        int id = place();
        // No plan is stored yet, so the widget shows the generic prompt with no sprite.
        assertMessage(id, "Didit", "Open the app to start your day", "", false);
        // This plan's only day is in 2000, so after the tick today still has no entry and the
        // generic message stays.
        ReminderManager.savePlan(ctx, new JSONObject("{widget:{days:{'2000-01-01':{}}}}"));
        send(new Intent("app.didit.WIDGET_TICK"));
        assertMessage(id, "Didit", "Open the app to start your day", "", false);
        // An empty qs for today shows the day's label, title and body, with the sprite.
        store("[]", "[]", "");
        // Clock and timezone changes reach the widget through the manifest.
        ctx.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertMessage(id, "Mon", "Rest", "No questions", true);
        // The only question already carries a: yes in the plan, so the done texts replace the
        // day's message.
        store("[{q:A,text:'Walk?',a:yes}]", "[]", "");
        ctx.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertMessage(id, "Mon", "Done", "All done", true);
    }

    @Test
    public void drawsPendingQuestionsInRowsForEachSize() throws Exception {
        // Pending: A, E (a "later" record), F (answered another day), G, H.
        store("[{q:A,text:a},{q:B,text:b,a:no},{q:C,text:c},{q:D,text:d},{q:E,text:e},{q:F,text:f},"
            + "{q:G,text:g},{q:H,text:h}]", "[]", "fa");
        ctx.getSharedPreferences("didit_widget", Context.MODE_PRIVATE).edit()
            .putString("answered", "{day:'" + today + "',qs:{C:no}}").commit();
        CommonHelpers.writeFile(answers, "[{q:D,day:'" + today + "',a:yes},{q:E,day:'" + today
            + "',a:later},{q:F,day:'2000-01-01',a:yes}]");
        int id = place();
        // The shadow keeps the last RemoteViews in a private map, and the sized variants are only
        // reachable by reflection.
        RemoteViews drawn = ReflectionHelpers.getField(
            ((Map) ReflectionHelpers.getField(shadowOf(mgr), "widgetInfos")).get(id), "lastRemoteViews");
        List<RemoteViews> sized = ReflectionHelpers.getField(drawn, "mSizedRemoteViews");
        TreeSet<Integer> sizes = new TreeSet<>();
        for (RemoteViews one : sized) {
            SizeF size = ReflectionHelpers.getField(one, "mIdealSize");
            // Each size is 56 dp plus 54 dp per row. For example, a height of 164 gives (164 - 56)
            // / 54 = 2 rows, and the next assert rebuilds the exact size, so any other height or a
            // width other than 180 fails.
            int rows = ((int) size.getHeight() - 56) / 54;
            assertEquals(new SizeF(180, rows * 54 + 56), size);
            sizes.add(rows);
            assertRows(one.apply(ctx, new FrameLayout(ctx)), rows);
        }
        // Exactly one layout exists for each of 1, 2 and 3 rows.
        assertEquals("[1, 2, 3]", sizes.toString());
        // The widget host shows the smallest size.
        assertRows(shadowOf(mgr).getViewFor(id), 1);
    }

    /** Pending a, e, f, g, h (fa digits) drawn in the given number of rows. */
    private void assertRows(View v, int rows) {
        // At most three rows exist, so only the first three pending questions are checked.
        String[] letters = {"a", "e", "f"};
        for (int r = 0; r < 3; r++) {
            assertEquals(r < rows, shown(v, DiditWidget.rowIds[r]));
            if (r < rows) assertEquals(letters[r] + "YN", text(v, DiditWidget.questionIds[r])
                + text(v, DiditWidget.yesIds[r]) + text(v, DiditWidget.noIds[r]));
        }
        // The first yes button is announced as the yes label, an Arabic comma and the question
        // text.
        assertEquals("Y، a", v.findViewById(DiditWidget.yesIds[0]).getContentDescription());
        assertEquals("+" + (char) ('\u06F0' + 5 - rows) + " more", text(v, R.id.didit_w_more));
        assertTrue(shown(v, R.id.didit_w_more) && !shown(v, R.id.didit_w_msg));
    }

    private int placeWithItems() throws Exception {
        // Each item is due one hour from now, so arming gives it a future alarm.
        String item = "{id:%d,q:%s,day:'%s',kind:'%s',at:" + (System.currentTimeMillis() + 3600000) + "}";
        // Items: 1 asks A today, 2 asks A today with kind "week", 3 asks B today, 4 asks A on
        // another day, and 5 asks A today with an at of 1, long past.
        store("[{q:A,text:'Walk?'},{q:B,text:'Read?'}]", "[" + String.format(item, 1, "A", today, "") + ","
            + String.format(item, 2, "A", today, "week") + "," + String.format(item, 3, "B", today, "") + ","
            + String.format(item, 4, "A", "2999-01-01", "") + ",{id:5,q:A,day:'" + today + "',at:1}]", "");
        ReminderManager.armAlarms(ctx, ReminderManager.loadPlan(ctx), 0);
        return place();
    }

    private String ids() throws Exception {
        JSONArray items = ReminderManager.getItems(ReminderManager.loadPlan(ctx));
        String ids = "";
        for (int i = 0; i < items.length(); i++) ids += items.getJSONObject(i).getInt("id");
        return ids;
    }

    @Test
    public void answerFromARowIsSavedAndResolvesItsItems() throws Exception {
        int id = placeWithItems();
        // No digits are set, so plain digits are used. Two pending questions in one row leave "+1
        // more".
        assertEquals("+1 more", text(shadowOf(mgr).getViewFor(id), R.id.didit_w_more));
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        // Notifications 1 and 3 are posted so the test can see that answering A cancels only item
        // 1's.
        nm.notify(1, new Notification());
        nm.notify(3, new Notification());
        // A stale record from 2000 is stored first. The assert below shows it is replaced by
        // today's record, not merged with it.
        ctx.getSharedPreferences("didit_widget", Context.MODE_PRIVATE).edit().putString("answered", "{day:'2000-01-01',qs:{X:no}}").commit();
        PluginMessenger messenger = new PluginMessenger();
        // The helper is installed so the answer reaches the app as an event. It is cleared right
        // after the click so it cannot leak into other tests.
        ReminderManager.notificationHelper = new ChannelHolder(new AppChannel(messenger, "events"));

        // A tap on row 1's yes button reaches DiditWidget as the system delivers it.
        shadowOf(mgr).getViewFor(id).findViewById(R.id.didit_w_yes1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReminderManager.notificationHelper = null;
        assertEquals("[{\"q\":\"A\",\"day\":\"" + today + "\",\"a\":\"yes\",\"src\":\"widget\"}]",
            CommonHelpers.readFile(answers));
        // Item 2 is a reminder kind, 3 another question, 4 another day; 5 (past due) is not counted.
        assertEquals("234", ids());
        TreeSet<Integer> armed = new TreeSet<>();
        AlarmManager am = ctx.getSystemService(AlarmManager.class);
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            armed.add(shadowOf(a.operation).getSavedIntent().getIntExtra("id", 0));
        }
        // The 0 comes from an armed alarm whose intent has no "id" extra, the default of
        // getIntExtra. Items 1 and 5 have no alarm.
        assertEquals("[0, 2, 3, 4]", armed.toString());
        assertNull(shadowOf(nm).getNotification(1));
        // Only notification 3 remains.
        assertEquals(1, shadowOf(nm).size());
        // The third of today's delivery counters is 1 after this single answer.
        assertEquals(1, DeliveryStats.loadCounters(ctx).getJSONArray(today).getInt(2));
        assertEquals("{\"day\":\"" + today + "\",\"qs\":{\"A\":\"yes\"}}",
            ctx.getSharedPreferences("didit_widget", Context.MODE_PRIVATE).getString("answered", null));
        // The first message sent on the messenger is "changed" with "widget", on the "events"
        // channel.
        assertEquals("[events, changed, widget]", Arrays.toString(messenger.sent.get(0)));
        View v = shadowOf(mgr).getViewFor(id);
        // The redraw shows B first and hides the "more" line, since A is answered.
        assertEquals("Read?", text(v, R.id.didit_w_q1));
        assertFalse(shown(v, R.id.didit_w_more));
    }

    @Test
    public void onlyAGoodAnswerForTodayIsSaved() throws Exception {
        int id = placeWithItems();
        // A wrong day, an unknown answer and an empty question are all ignored. No file is written
        // and every item stays.
        answer("A", "2999-01-01", "yes");
        answer("A", today, "maybe");
        answer("", today, "yes");
        assertFalse(answers.exists());
        assertEquals("12345", ids());
        // The A answer resolves items 1 and 5, and the B answer resolves item 3. Item 2 (kind
        // "week") and item 4 (another day) remain, giving "24".
        answer("A", today, "no");
        answer("B", today, "yes");
        assertEquals("{\"A\":\"no\",\"B\":\"yes\"}", new JSONObject(ctx.getSharedPreferences("didit_widget", Context.MODE_PRIVATE)
            .getString("answered", null)).getJSONObject("qs").toString());
        assertEquals("24", ids());
        // Both of today's questions are answered, so the done message shows.
        assertMessage(id, "Mon", "Done", "All done", true);
    }

    @Test
    public void midnightTickRedrawsAndStopsWhenDisabled() throws Exception {
        AlarmManager am = ctx.getSystemService(AlarmManager.class);
        // With no widget placed, updating arms no tick alarm.
        AppHelpers.updateAllWidgets(ctx);
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        store("[]", "[]", "");
        int id = place();
        AppHelpers.updateAllWidgets(ctx);
        List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The tick is expected at 00:00:30 tomorrow, local time.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_YEAR, 1);
        at.set(Calendar.HOUR_OF_DAY, 0);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 30);
        at.set(Calendar.MILLISECOND, 0);
        assertEquals(at.getTimeInMillis(), alarms.get(0).triggerAtTime);
        // The tick alarm must be of type RTC.
        assertEquals(AlarmManager.RTC, alarms.get(0).type);
        // The tick's PendingIntent must use request code 50002.
        assertEquals(50002, shadowOf(alarms.get(0).operation).getRequestCode());

        store("[{q:A,text:'Walk?'}]", "[]", "");
        // Delivering the tick's own saved intent makes the widget redraw from the newly stored
        // plan.
        send(shadowOf(alarms.get(0).operation).getSavedIntent());
        assertEquals("Walk?", text(shadowOf(mgr).getViewFor(id), R.id.didit_w_q1));

        // A value is stored first, so the emptiness check below shows the preferences really were
        // cleared.
        ctx.getSharedPreferences("didit_widget", Context.MODE_PRIVATE).edit().putString("answered", "{}").commit();
        // Disabling the last widget cancels the tick and empties the "didit_widget" preferences.
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
        assertTrue(ctx.getSharedPreferences("didit_widget", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
