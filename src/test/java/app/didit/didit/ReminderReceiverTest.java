/* The reminder jobs of ReminderReceiver (arming, REMIND, ANSWER, ALIVE, BOOT) and their rules. */
package app.didit.didit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver.PendingResult;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.didit.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import unnamed.*;

/**
 * Tests drive ReminderReceiver directly and read the alarms and notifications back through
 * Robolectric shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderReceiverTest {
    /**
     * One hour, in milliseconds.
     */
    static final long H = 3600000L;
    final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * The default zone is saved here because clock() replaces it, and tearDown restores it.
     */
    final TimeZone zone = TimeZone.getDefault();
    long now;

    @Before
    public void setUp() {
        shadowOf(ctx).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Every test starts at local time 12:00:30.
        clock(720);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        ReminderManager.notificationHelper = null;
    }

    // Sets the default zone so that the local time is minute m of the day (and 30 s).
    void clock(int m) {
        now = System.currentTimeMillis();
        // The offset is the target time of day minus now, modulo a day. For example, if now is
        // 10:00:00 UTC and m is 720, the offset is 2 h 30 s.
        long off = Math.floorMod(m * 60000L + 30000 - now, 86400000L);
        // Offsets over 12 h are moved down by a day, keeping the zone within -12 to +12 hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (off > 43200000L ? off - 86400000L : off), "T"));
    }

    String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    JSONObject item(int id, long at, String extra) throws Exception {
        // The extra JSON is written first, so the fields put after it override any of the same
        // keys. The question is q + (id - 1) / 10, so ids 1 to 10 ask q0 and ids 11 to 20 ask q1.
        return new JSONObject(extra).put("id", id).put("day", today()).put("at", at).put("q", "q" + (id - 1) / 10)
            .put("title", "T" + id).put("body", "B" + id).put("later", true).put("payload", "p" + id)
            .put("plan", new JSONArray("[600,900]"));
    }

    JSONObject plan(Object... items) throws Exception {
        // Each string maps to its own key name, so a notification's text shows which string was
        // chosen. confirmLaterBody keeps a {time} placeholder.
        JSONObject s = new JSONObject().put("confirmLaterBody", "at {time}").put("digits", "fa");
        for (String k : "channel yes no later nudge confirmYes confirmNo confirmLater confirmLaterNone".split(" ")) s.put(k, k);
        return new JSONObject().put("strings", s).put("items", new JSONArray(Arrays.asList(items)));
    }

    void arm(JSONObject plan) throws Exception {
        ReminderManager.savePlan(ctx, plan);
        ReminderManager.armAlarms(ctx, plan, 0);
    }

    void send(String action, int id, String a) {
        // A null a means no answer code is sent.
        new ReminderReceiver().onReceive(ctx, new Intent(action).putExtra("id", id).putExtra("a", a));
    }

    Map<Integer, Long> alarms() {
        Map<Integer, Long> m = new TreeMap<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Only REMIND alarms are kept, keyed by item id and mapped to their trigger time.
            if ("app.didit.REMIND".equals(i.getAction())) m.put(i.getIntExtra("id", 0), a.triggerAtTime);
        }
        return m;
    }

    NotificationManager nm() {
        return ctx.getSystemService(NotificationManager.class);
    }

    Notification note(int id) {
        return shadowOf(nm()).getNotification(id);
    }

    String text(Notification n, String key) {
        // valueOf turns a missing text into "null".
        return String.valueOf(n.extras.getCharSequence(key));
    }

    String counters() throws Exception {
        return DeliveryStats.loadCounters(ctx).optString(today());
    }

    String answers() throws Exception {
        return Files.readString(new File(ctx.getDir("flutter", Context.MODE_PRIVATE), "didit_answers.json").toPath());
    }

    int widget() {
        return shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(DiditWidget.class, R.layout.didit_widget);
    }

    String title(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    String widgetTitle(int w) {
        return title(shadowOf(AppWidgetManager.getInstance(ctx)).getViewFor(w), R.id.didit_w_title);
    }

    // 205 future items, id i due i minutes before id 206 is.
    JSONObject many() throws Exception {
        // Item 300 is already due, so it must never be armed.
        JSONObject p = plan(item(300, now - 1000, "{}"));
        // Id i is due (206 - i) minutes ahead. Id 205 is due at +1 min and id 1 at +205 min.
        for (int i = 1; i <= 205; i++) p.getJSONArray("items").put(item(i, now + (206 - i) * 60000L, "{}"));
        return p;
    }

    @Test
    public void armingKeepsTheEarliest200AndStoresTheHorizon() throws Exception {
        arm(many());
        Map<Integer, Long> a = alarms();
        // The 200 earliest are ids 205 down to 6 (+1 to +200 min). Ids 1 to 5 and the past item
        // 300 stay unarmed.
        assertEquals(200, a.size());
        assertEquals(6, (int) ((TreeMap<Integer, Long>) a).firstKey());
        assertFalse(a.containsKey(300));
        // The stored horizon is the latest armed time, 200 minutes ahead.
        assertEquals(now + 200 * 60000L, ctx.getSharedPreferences("didit_reminders", Context.MODE_PRIVATE).getLong("armedUntil", 0));
        // The limit cuts between items of one time (5 and 6): a later pass still arms the one left out.
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).cancel(ReminderManager.createRemindIntent(ctx, 6));
        JSONObject p = many();
        JSONArray items = p.getJSONArray("items");
        // Index 5 holds id 5 because index 0 holds item 300. Its time now ties with id 6 at +200
        // min.
        items.getJSONObject(5).put("at", now + 200 * 60000L);
        arm(p);
        assertFalse(alarms().containsKey(6));
        ReminderManager.savePlan(ctx, plan(items.get(5), items.get(6)));
        // Id -1 matches no item, but REMIND still re-arms from the stored horizon and now arms id
        // 6.
        send("app.didit.REMIND", -1, null);
        assertTrue(alarms().containsKey(6));
    }

    @Test
    public void remindRearmsFromTheStoredHorizonCountingItemsUpToIt() throws Exception {
        ReminderManager.savePlan(ctx, many());
        // The horizon sits 10 minutes ahead, which covers ids 196 to 205.
        ctx.getSharedPreferences("didit_reminders", Context.MODE_PRIVATE).edit().putLong("armedUntil", now + 10 * 60000L).commit();
        send("app.didit.REMIND", -1, null);
        Map<Integer, Long> a = alarms();
        // Those 10 items count toward the 200, so 190 more are armed: ids 195 down to 6.
        assertEquals(190, a.size());
        assertEquals(Set.of(6, 195), Set.of(Collections.min(a.keySet()), Collections.max(a.keySet())));
        assertEquals(now + 200 * 60000L, ctx.getSharedPreferences("didit_reminders", Context.MODE_PRIVATE).getLong("armedUntil", 0));
    }

    @Test
    public void remindShowsRemindersAndNotificationsCountingOnce() throws Exception {
        // Item 1 is kind "comeback", item 11 is almost 12 minutes late, item 21 is quiet, and item
        // 31 is plain.
        arm(plan(item(1, now, "{kind:comeback}"), item(11, now - 700000, "{}"), item(21, now, "{quiet:true}"),
            item(31, now, "{}")));
        send("app.didit.REMIND", 1, null);
        Notification n = note(1);
        // A comeback reminder uses channel "reminders2" and category "reminder", with the item's
        // title and body.
        assertEquals("reminders2", n.getChannelId());
        assertEquals("T1 B1 reminder", text(n, Notification.EXTRA_TITLE) + " " + text(n, Notification.EXTRA_BIG_TEXT) + " " + n.category);
        assertEquals("p1", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("didit_payload"));
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        // Showing a reminder leaves the stored delivery states empty.
        assertEquals("{}", DeliveryStats.loadStates(ctx).toString());
        send("app.didit.REMIND", 11, null);
        send("app.didit.REMIND", 11, null);
        // Item 11's second REMIND does not count again.
        assertEquals("[1,1,0,0]", counters());
        n = note(11);
        assertEquals(ReminderManager.getSoundUri(ctx), n.sound);
        assertEquals("p11", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("didit_payload"));
        assertNotNull(n.contentView);
        // Question notifications share one custom view for collapsed and heads-up display. The big
        // view carries the yes, no and later labels.
        assertSame(n.contentView, n.headsUpContentView);
        View big = n.bigContentView.apply(ctx, new FrameLayout(ctx));
        assertEquals("T11 B11 yes no later", title(big, R.id.didit_q) + " " + title(big, R.id.didit_body) + " "
            + title(big, R.id.didit_yes) + " " + title(big, R.id.didit_no) + " " + title(big, R.id.didit_later));
        send("app.didit.REMIND", 21, null);
        // A quiet item shows nothing.
        assertNull(note(21));
        // An answered reminder and notifications off show nothing; the delivery counts as off.
        ReminderManager.instance.saveAnswer(ctx, new JSONObject().put("q", "x").put("a", "yes"));
        nm().cancelAll();
        send("app.didit.REMIND", 1, null);
        shadowOf(nm()).setNotificationsEnabled(false);
        send("app.didit.REMIND", 31, null);
        assertEquals(0, shadowOf(nm()).size());
        // Only the last counter rose, for the delivery made while notifications were off.
        assertEquals("[1,1,0,1]", counters());
    }

    @Test
    public void answerYesSavesCancelsTheBlockConfirmsAndTellsTheApp() throws Exception {
        PluginMessenger m = new PluginMessenger();
        ReminderManager.notificationHelper = new ChannelHolder(new AppChannel(m, "ev"));
        int w = widget();
        JSONObject p = plan(item(11, now + H, "{}"), item(12, now + 2 * H, "{}"), item(21, now + H, "{}"));
        arm(p.put("widget", new JSONObject("{doneTitle:Done,days:{'" + today() + "':{qs:[{q:q1}]}}}")));
        // Answering yes for item 11 (q1) saves the answer and resolves both q1 items, 11 and 12.
        // Only 21's alarm and one plan item remain, and the third counter becomes 2.
        send("app.didit.ANSWER", 11, "yes");
        assertEquals("[{\"q\":\"q1\",\"day\":\"" + today() + "\",\"a\":\"yes\"}]", answers());
        assertEquals(Set.of(21), alarms().keySet());
        assertEquals(1, ReminderManager.getItems(ReminderManager.loadPlan(ctx)).length());
        assertEquals("[0,0,2,0]", counters());
        Notification n = note(11);
        assertEquals("confirm confirmYes", n.getChannelId() + " " + text(n, Notification.EXTRA_TITLE));
        // The confirmation replaces notification 11, times out after 5 s, and alerts only as a
        // group summary.
        assertEquals(5000, n.getTimeoutAfter());
        assertEquals(Notification.GROUP_ALERT_SUMMARY, n.getGroupAlertBehavior());
        // Idling delivers the app event and the widget redraw. Today's only question, q1, is
        // answered, so the done title shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ev, changed, notification]", Arrays.toString(m.sent.get(0)));
        assertEquals("Done", widgetTitle(w));
        // Without an answer code nothing happens, not even the cancel.
        send("app.didit.REMIND", 21, null);
        send("app.didit.ANSWER", 21, null);
        assertNotNull(note(21));
        assertEquals(1, alarms().size());
    }

    @Test
    public void laterNudgesAtNowPlusGapCappedAt2330AndNotAfter() throws Exception {
        int w = widget();
        JSONObject p = plan(item(11, now + H, "{}"), item(12, now + 2 * H, "{}"));
        arm(p.put("widget", new JSONObject("{days:{'" + today() + "':{title:Hi}}}")));
        // "later" at 12:00:30 re-arms id 12 for 12:30 local time.
        send("app.didit.ANSWER", 11, "later");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(Map.of(12, c.getTimeInMillis()), alarms());
        assertEquals("at \u06f1\u06f2:\u06f3\u06f0", text(note(11), Notification.EXTRA_TEXT));
        // The answer record stores the nudge time as a minute of the day: 12 * 60 + 30 = 750.
        assertTrue(answers().contains("\"a\":\"later\",\"at\":750"));
        assertEquals(ctx.getString(R.string.didit_widget_open), widgetTitle(w));
        // The nudge reuses a resolved id: its "m" count is reversed, and it is delivered once.
        assertEquals("[0,0,2,0]", counters());
        send("app.didit.REMIND", 12, null);
        send("app.didit.REMIND", 12, null);
        // Two REMINDs for id 12 shift the counters from [0,0,2,0] to [1,0,1,0].
        assertEquals("[1,0,1,0]", counters());

        // At 23:10:30 the nudge time shows as 23:30, the cap, in fa digits.
        clock(1390);
        arm(plan(item(31, now + 60000, "{}")));
        send("app.didit.ANSWER", 31, "later");
        JSONObject nudge = ReminderManager.findItemById(ReminderManager.loadPlan(ctx), 33);
        // The nudge is stored as item 33 with the nudge text as body and later set to false, and
        // its alarm fires at its own at.
        assertEquals("nudge false", nudge.getString("body") + " " + nudge.getBoolean("later"));
        assertEquals(nudge.getLong("at"), (long) alarms().get(33));
        assertEquals("at \u06f2\u06f3:\u06f3\u06f0", text(note(31), Notification.EXTRA_TEXT));

        // At 23:40:30 the cap has already passed. The confirmation says no nudge, no answer is
        // saved, and item 41 stays.
        clock(1420);
        String saved = answers();
        arm(plan(item(41, now + 60000, "{}")));
        send("app.didit.ANSWER", 41, "later");
        assertEquals("confirmLaterNone", text(note(41), Notification.EXTRA_TEXT));
        assertEquals(saved, answers());
        assertNotNull(ReminderManager.findItemById(ReminderManager.loadPlan(ctx), 41));
    }

    void alive() throws Exception {
        // The receiver must finish this result. The future completes on finish, and get throws if
        // that takes over 5 s.
        PendingResult r = new PendingResult(0, null, null, PendingResult.TYPE_UNREGISTERED, false, false, null, 0, 0);
        ReminderReceiver receiver = new ReminderReceiver();
        receiver.setPendingResult(r);
        receiver.onReceive(ctx, new Intent("app.didit.ALIVE"));
        ((ShadowBroadcastPendingResult) Shadow.extract(r)).getFuture().get(5, TimeUnit.SECONDS);
    }

    @Test
    public void aliveRearmsAndFinishesTheBroadcastAlsoOnFailure() throws Exception {
        // This item has only an id, which sends ALIVE down its failure path. The broadcast must
        // still finish, and the next call must still arm.
        ReminderManager.savePlan(ctx, new JSONObject("{items:[{id:1}]}"));
        alive();
        ReminderManager.savePlan(ctx, plan(item(1, now + H, "{}"), item(2, now + 2 * H, "{}")));
        alive();
        assertEquals(Set.of(1, 2), alarms().keySet());
    }

    @Test
    public void bootRearmsRestoresTodaysDueItemsAndRedrawsWidgets() throws Exception {
        int w = widget();
        // Item 1 was due 5 minutes ago, item 11 is an hour ahead, and item 21 is past on day
        // "2000".
        JSONObject p = plan(item(1, now - 300000, "{}"), item(11, now + H, "{}"), item(21, now - 300000, "{}").put("day", "2000"));
        ReminderManager.savePlan(ctx, p.put("widget", new JSONObject("{days:{'" + today() + "':{title:Hi}}}")));
        // Item 1 is shown once, then 11's alarm and all notifications are dropped, as after a
        // reboot.
        send("app.didit.REMIND", 1, null);
        ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).cancel(ReminderManager.createRemindIntent(ctx, 11));
        nm().cancelAll();
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Map<Integer, Long> a = alarms();
        // Boot re-arms 11 and today's past-due item 1, no earlier than now. Item 21 from another
        // day is left out.
        assertEquals(Set.of(1, 11), a.keySet());
        assertTrue(a.get(1) >= now);
        assertEquals("Hi", widgetTitle(w));
        send("app.didit.REMIND", 1, null);
        assertNotNull(note(1));
        // Showing item 1 again after boot still counts only once.
        assertEquals("[1,0,0,0]", counters());
    }

    @Test
    public void reminderKindsAreSkippedOnlyWhenAnAnswerPassesTheFilters() throws Exception {
        // The saved answer is "no" to question a on 2024-01-05.
        ReminderManager.instance.saveAnswer(ctx, new JSONObject("{q:a,day:'2024-01-05',a:no}"));
        String[] f = {"qs:[a]", "qs:[b]", "from:'2024-01-06'", "to:'2024-01-04'", "from:'2024-01-05',to:'2024-01-05'",
            "yesOnly:true", "q:0", "quiet:true,qs:[a]", "quiet:true,qs:[b]"};
        JSONObject p = plan();
        // The first seven filters go on "week" items and the last two on plain items. The id i + 1
        // sets each item's own q, which overrides the "q:0" filter.
        for (int i = 0; i < f.length; i++) p.getJSONArray("items").put(item(i + 1, now, (i < 7 ? "{kind:week," : "{") + f[i] + "}"));
        arm(p);
        String shown = "";
        for (int i = 1; i <= f.length; i++) {
            send("app.didit.REMIND", i, null);
            shown += note(i) == null ? 0 : 1;
        }
        // One digit per filter in order, 1 where a notification showed. For example, qs:[a]
        // matches the answer and is skipped, while qs:[b] does not match and shows.
        assertEquals("011101010", shown);
    }
}
