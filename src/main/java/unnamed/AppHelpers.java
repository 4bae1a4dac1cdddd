/*
 * Helpers for the home-screen widget, plus coroutine, channel and Room/WorkManager setup routines.
 * The widget path is updateAllWidgets calling updateWidget, which reads the day plan and today's
 * answers. It then draws either a message (buildMessageViews) or question rows (buildRowViews);
 * both build on buildBaseViews and use createAnswerIntent and createMainActivityIntent as click
 * targets. scheduleMidnightTick re-arms a refresh for the next day. runBlocking and
 * invokeWithContext run suspending blocks through runSuspendBlock, intercepted and the shared
 * state updaters. createWorkDatabase builds and validates the database configuration before
 * assembling the WorkRuntime. Checked throwables leave every method through sneakyThrow.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SizeF;
import android.widget.RemoteViews;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

import app.didit.R;
import app.didit.didit.DiditWidget;
import app.didit.didit.MainActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply the state, timer and channel callbacks that handleEvent dispatches to; the
 * static helpers need no instance.
 */
public abstract class AppHelpers {
    /**
     * Markers are compared by identity, not by name; findSegmentForIndex returns closedMarker
     * itself when it finds it as a segment's next link.
     */
    public static final Marker closedMarker = new Marker("CLOSED", 3);
    public static final Marker noOwnerMarker = new Marker("NO_OWNER", 3);
    public static final Marker noneMarker = new Marker("NONE", 3);
    public static final Marker pendingMarker = new Marker("PENDING", 3);

    /**
     * Launcher-style intent that opens the app. NEW_TASK is needed because it starts from the
     * widget host rather than from an activity. The fixed request code with FLAG_UPDATE_CURRENT
     * means every call reuses the same PendingIntent slot instead of creating new ones.
     */
    public static PendingIntent createMainActivityIntent(Context context) {
        return PendingIntent.getActivity(
                context, 50003,
                new Intent(context, MainActivity.class)
                        .setAction(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A Failure state becomes ResultUtils.wrap of its exception; any other state is returned
     * unchanged.
     */
    public static final Object unwrapState(Object state) {
        return state instanceof Failure ? ResultUtils.wrap(((Failure) state).exception) : state;
    }

    /**
     * Redraws every placed widget of this app. The midnight refresh is armed only when at least
     * one widget exists, so no alarm is set when none is placed. Each call re-arms it, so the
     * alarm keeps rolling forward day by day.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        // Without a widget manager there is nothing to update and no alarm is scheduled.
        if (mgr == null) {
            return;
        }
        int[] ids = mgr.getAppWidgetIds(new ComponentName(context, DiditWidget.class));
        for (int id : ids) {
            updateWidget(context, mgr, id);
        }
        if (ids.length != 0) {
            scheduleMidnightTick(context);
        }
    }

    /**
     * Chooses one of four renderings. A missing widget config or a missing entry for today gives
     * the generic name/open message. An empty question list gives the day's title and body. When
     * every question is answered, the done texts are shown. Otherwise the pending questions are
     * drawn as rows. Failures reading preferences or the answers file are swallowed, but a
     * non-object entry in "qs" escapes through the outer catch.
     */
    public static void updateWidget(Context context, AppWidgetManager mgr, int widgetId) {
        try {
            JSONArray answers;
            JSONObject root = ReminderManager.loadPlan(context);
            // Defaulting to an empty object lets later optString lookups return empty strings
            // instead of failing on null.
            JSONObject strings = root.optJSONObject("strings");
            if (strings == null) {
                strings = new JSONObject();
            }
            JSONObject widget = root.optJSONObject("widget");
            // Formatted with Locale.US so the key uses zero-padded ASCII digits and matches the
            // plan's day keys whatever the device locale.
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
            JSONObject days = widget == null ? null : widget.optJSONObject("days");
            JSONObject dayObj = days == null ? null : days.optJSONObject(day);
            if (widget != null) {
                if (dayObj != null) {
                    String label = dayObj.optString("label");
                    JSONArray qs = dayObj.optJSONArray("qs");
                    if (qs == null) {
                        qs = new JSONArray();
                    }
                    // Collects the ids of questions already answered today from two sources, the
                    // widget's own preferences and the app's answers file; the set removes
                    // duplicates.
                    Set setAnswered = new LinkedHashSet();
                    try {
                        // The stored value is JSON of the form {day, qs:{id:...}}; only the keys
                        // of "qs" matter. Entries are ignored unless "day" equals today, so
                        // yesterday's taps never hide today's questions. Malformed JSON is
                        // swallowed and leaves the set as gathered so far.
                        String raw = context.getSharedPreferences("didit_widget", Context.MODE_PRIVATE).getString("answered", null);
                        if (raw == null) {
                            raw = "{}";
                        }
                        JSONObject answered = new JSONObject(raw);
                        if (Stdlib.areEqual(answered.optString("day"), day)) {
                            JSONObject qsObj = answered.optJSONObject("qs");
                            if (qsObj != null) {
                                Iterator<String> i = qsObj.keys();
                                if (i != null) {
                                    while (i.hasNext()) {
                                        setAnswered.add(i.next());
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // Reads a JSON array of {day, q, a} records from the app's "flutter"
                        // directory; a missing or unparsable file counts as no answers.
                        File dir = context.getDir("flutter", Context.MODE_PRIVATE);
                        File file = new File(dir, "didit_answers.json");
                        if (file.exists()) {
                            String content = CommonHelpers.readFile(file);
                            answers = new JSONArray(content);
                        } else {
                            answers = new JSONArray();
                        }
                    } catch (Exception e2) {
                        answers = new JSONArray();
                    }
                    int count = answers.length();
                    for (int index = 0; index < count; index++) {
                        JSONObject record = answers.optJSONObject(index);
                        // A record counts only for today and only when its answer is exactly "yes"
                        // or "no"; any other value leaves the question pending.
                        if (record != null && Stdlib.areEqual(record.optString("day"), day) && SetBuilders.setOf(new String[]{"yes", "no"}).contains(record.optString("a"))) {
                            setAnswered.add(record.optString("q"));
                        }
                    }
                    // Copies the questions into a list; getJSONObject throws if an entry is not an
                    // object, and that ends the whole update.
                    int i4 = qs.length();
                    IntSpan indices = Ranges.until(0, i4);
                    List objects = new ArrayList(Lists.sizeOf(indices));
                    IntSpanIterator it = (IntSpanIterator) indices.iterator();
                    while (it.hasMore) {
                        objects.add(qs.getJSONObject(it.nextInt()));
                    }
                    ArrayList pending = new ArrayList();
                    for (Object element : objects) {
                        JSONObject question = (JSONObject) element;
                        String ans = question.optString("a");
                        // A question is pending only if its own "a" field is empty and neither
                        // source recorded it. Example: qs A(a=""), B(a="yes"), C(a="") with C in
                        // preferences gives pending [A].
                        if (ans.length() == 0 && !setAnswered.contains(question.optString("q"))) {
                            pending.add(element);
                        }
                    }
                    // The order matters: an empty question list must be tested before
                    // pending.isEmpty(), or a day without questions would show the done texts.
                    if (qs.length() == 0) {
                        String title = dayObj.optString("title");
                        String body = dayObj.optString("body");
                        mgr.updateAppWidget(widgetId, buildMessageViews(context, widget, label, title, body, true));
                    } else if (pending.isEmpty()) {
                        String doneTitle = widget.optString("doneTitle");
                        String doneBody = widget.optString("doneBody");
                        mgr.updateAppWidget(widgetId, buildMessageViews(context, widget, label, doneTitle, doneBody, true));
                    } else if (Build.VERSION.SDK_INT >= 31) {
                        IntSpan iRange = new IntSpan(1, 3, 1);
                        int capacity = MapSizing.capacityFor(Lists.sizeOf(iRange));
                        LinkedHashMap linkedMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                        IntSpanIterator it3 = (IntSpanIterator) iRange.iterator();
                        while (it3.hasMore) {
                            int rowCount = it3.nextInt();
                            // one layout per supported widget height
                            linkedMap.put(new SizeF(180.0f, rowCount * 54 + 56), buildRowViews(label, context, pending, strings, widgetId, day, widget, rowCount));
                        }
                        mgr.updateAppWidget(widgetId, SizeMapper.map(linkedMap));
                    } else {
                        // Before API 31 the row count comes from the reported height. Portrait
                        // (orientation 1) uses the max height and landscape the min height.
                        // Example: 200 dp gives (200-56)/54 = 2 rows, and the result is clamped to
                        // 1..3. A missing or zero option keeps 3 rows.
                        String opt = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "appWidgetMaxHeight" : "appWidgetMinHeight";
                        int opts = mgr.getAppWidgetOptions(widgetId).getInt(opt);
                        int barRows = 3;
                        if (opts > 0) {
                            barRows = Ranges.coerceIn((opts - 56) / 54, 1, 3);
                        }
                        mgr.updateAppWidget(widgetId, buildRowViews(label, context, pending, strings, widgetId, day, widget, barRows));
                    }
                } else {
                    // A config without an entry for today shows the generic message, and the
                    // sprite is off.
                    String string = context.getString(R.string.didit_widget_name);
                    String string1 = context.getString(R.string.didit_widget_open);
                    mgr.updateAppWidget(widgetId, buildMessageViews(context, widget, string, string1, "", false));
                }
            } else {
                String string2 = context.getString(R.string.didit_widget_name);
                String string3 = context.getString(R.string.didit_widget_open);
                mgr.updateAppWidget(widgetId, buildMessageViews(context, widget, string2, string3, "", false));
            }
        } catch (Throwable t) {
            // Rethrows the original throwable unwrapped, checked or not.
            throw sneakyThrow(t);
        }
    }

    /**
     * Every rendering starts here: the whole widget opens the app, and the "more" label starts
     * hidden (8 is GONE) so only buildRowViews can reveal it. Callers pass the day's label, not
     * the date key, as day.
     */
    public static final RemoteViews buildBaseViews(Context context, String day) {
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.didit_widget);
        v.setOnClickPendingIntent(R.id.didit_w_root, createMainActivityIntent(context));
        v.setViewVisibility(R.id.didit_w_more, 8);
        v.setTextViewText(R.id.didit_w_date, day);
        return v;
    }

    /**
     * Shows the message panel instead of the rows and hides the body view when body is empty. When
     * drawSprite is set and a config exists, it decodes the config's pixel sprite. Any parse
     * failure, such as a bad color string rejected by Color.parseColor or a missing key, is
     * swallowed and just leaves the sprite hidden.
     */
    public static final RemoteViews buildMessageViews(Context context, JSONObject widget, String day, String title, String body, boolean drawSprite) {
        Bitmap createScaledBitmap;
        RemoteViews v = buildBaseViews(context, day);
        v.setViewVisibility(R.id.didit_w_rows, 8);
        v.setViewVisibility(R.id.didit_w_msg, 0);
        v.setTextViewText(R.id.didit_w_title, title);
        v.setTextViewText(R.id.didit_w_body, body);
        v.setViewVisibility(R.id.didit_w_body, body.length() == 0 ? 8 : 0);
        Bitmap bitmap = null;
        if (drawSprite && widget != null) {
            try {
                // 16x16 sprite: each row is a string of hex digits indexing the palette
                JSONObject sprite = widget.getJSONObject("sprite");
                JSONArray rows = sprite.getJSONArray("rows");
                JSONArray paletteSrc = sprite.getJSONArray("palette");
                int[] palette = new int[paletteSrc.length()];
                // Fills palette[0..length-1] from the hex color strings in order; an empty palette
                // skips the loop and leaves the array empty.
                int i = palette.length - 1;
                if (i >= 0) {
                    int i2 = 0;
                    while (true) {
                        int i3 = i2 + 1;
                        String hex = paletteSrc.getString(i2);
                        palette[i2] = Color.parseColor(hex);
                        if (i2 == i) {
                            break;
                        }
                        i2 = i3;
                    }
                }
                // Pixels start at 0, fully transparent in ARGB, so unset cells stay see-through.
                int[] px = new int[256];
                // At most 16 rows and 16 characters per row are read; extra data is ignored and
                // short rows leave the rest transparent.
                int rowCount = Math.min(16, rows.length());
                if (rowCount > 0) {
                    int r = 0;
                    while (true) {
                        int r2 = r + 1;
                        String row = rows.getString(r);
                        int cols = Math.min(16, row.length());
                        if (cols > 0) {
                            int c = 0;
                            while (true) {
                                int c2 = c + 1;
                                int colorIndex = Character.digit(row.charAt(c), 16);
                                // Characters that are not hex digits (digit returns -1) or that
                                // index past the palette are skipped rather than failing.
                                if (colorIndex >= 0 && colorIndex < palette.length) {
                                    px[(r * 16) + c] = palette[colorIndex];
                                }
                                if (c2 >= cols) {
                                    break;
                                }
                                c = c2;
                            }
                        }
                        if (r2 >= rowCount) {
                            break;
                        }
                        r = r2;
                    }
                }
                // Integer scale targeting about 56 dp, at least 1. Example: density 2.0 gives
                // (2.0*56)/16 = 7, so the bitmap is 112x112 px. Filtering is off, so pixels stay
                // hard-edged blocks.
                int scale = Math.max(1, (int) ((context.getResources().getDisplayMetrics().density * 56.0f) / 16.0f));
                bitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(px, 16, 16, Bitmap.Config.ARGB_8888), 16 * scale, 16 * scale, false);
            } catch (Exception e) {
            }
        }
        if (bitmap == null) {
            createScaledBitmap = bitmap;
        } else {
            v.setImageViewBitmap(R.id.didit_w_sprite, bitmap);
            createScaledBitmap = bitmap;
        }
        // The sprite view is shown only when a bitmap was produced.
        v.setViewVisibility(R.id.didit_w_sprite, createScaledBitmap == null ? 8 : 0);
        return v;
    }

    /**
     * Always walks all three row slots. A slot is hidden when the pending list has no entry for it
     * or its index reaches rows, so a two-row widget never shows a third question. The first
     * parameter is the day's label placed in the date slot; today is the date key sent with
     * answers.
     */
    public static final RemoteViews buildRowViews(String day, Context context, ArrayList pending, JSONObject strings, int widgetId, String today, JSONObject widget, int rows) {
        RemoteViews v = buildBaseViews(context, day);
        v.setViewVisibility(R.id.didit_w_msg, 8);
        v.setViewVisibility(R.id.didit_w_rows, 0);
        int i = 0;
        do {
            int i2 = i;
            i++;
            JSONObject q = i2 >= 0 && i2 < pending.size() ? (JSONObject) pending.get(i2) : null;
            if (q == null || i2 >= rows) {
                v.setViewVisibility(DiditWidget.rowIds[i2], 8);
            } else {
                String qid = q.optString("q");
                String qtext = q.optString("text");
                v.setViewVisibility(DiditWidget.rowIds[i2], 0);
                v.setTextViewText(DiditWidget.questionIds[i2], qtext);
                v.setTextViewText(DiditWidget.yesIds[i2], strings.optString("yes"));
                v.setTextViewText(DiditWidget.noIds[i2], strings.optString("no"));
                // The accessibility text joins the localized answer and the question with an
                // Arabic comma, for example "yes، question".
                v.setContentDescription(DiditWidget.yesIds[i2], strings.optString("yes") + "، " + qtext);
                v.setContentDescription(DiditWidget.noIds[i2], strings.optString("no") + "، " + qtext);
                // Each button gets its own broadcast that carries the widget id, row index,
                // question id, date key and answer; tapping the question text opens the app
                // instead.
                v.setOnClickPendingIntent(DiditWidget.yesIds[i2], createAnswerIntent(context, widgetId, i2, qid, today, "yes"));
                v.setOnClickPendingIntent(DiditWidget.noIds[i2], createAnswerIntent(context, widgetId, i2, qid, today, "no"));
                v.setOnClickPendingIntent(DiditWidget.questionIds[i2], createMainActivityIntent(context));
            }
        } while (i < 3);
        int size = pending.size();
        // Counts pending questions that do not fit. Example: 5 pending with 2 rows gives extra 3,
        // and "{n}" in the "more" template becomes "3".
        int extra = size - Math.min(rows, 3);
        if (extra > 0) {
            String optString = widget.optString("more");
            String label = StringEdits.replaceAll(optString, "{n}", String.valueOf(extra));
            // When the strings ask for "fa" digits, each character of the label is mapped one by
            // one.
            if (Stdlib.areEqual(strings.optString("digits"), "fa")) {
                CharSequence charSequence = label;
                ArrayList arrayList3 = new ArrayList(charSequence.length());
                int i3 = 0;
                while (i3 < charSequence.length()) {
                    int c = charSequence.charAt(i3);
                    // shift ASCII digits to Extended Arabic-Indic digits
                    if (48 <= c && c < 58) {
                        // Example: '3' is 51, and 51 + 1728 = 1779, the Extended Arabic-Indic
                        // digit three; all other characters pass through.
                        c += 1728;
                    }
                    arrayList3.add(Character.valueOf((char) c));
                    i3++;
                }
                label = Collections2.joinToString(arrayList3, "", null, null, null, 62);
            }
            v.setTextViewText(R.id.didit_w_more, label);
            v.setViewVisibility(R.id.didit_w_more, 0);
        }
        return v;
    }

    /**
     * Nulls slots from startIndex up to but not including endIndex. It does nothing when
     * startIndex >= endIndex, and indexes outside the array throw.
     */
    public static final void clearRange(Object[] array, int startIndex, int endIndex) {
        for (; startIndex < endIndex; startIndex++) {
            array[startIndex] = null;
        }
    }

    /**
     * Runs block on a coroutine and parks the calling thread until the coroutine's state leaves
     * PendingState. Without an interceptor in context it uses this thread's event loop and adds it
     * to the context. With one, it takes whatever loop the thread already holds, which may be
     * null. If the merged context still lacks an interceptor, the default dispatcher is added. A
     * Failure result is rethrown; any other result is returned unwrapped.
     */
    public static final Object runBlocking(CoroContext context, Request block) {
        try {
            InterceptorKey key = InterceptorKey.INSTANCE;
            Interceptor interceptor = (Interceptor) context.get(key);
            EmptyContext empty = EmptyContext.INSTANCE;
            BlockingLoop eventLoop;
            CoroContext newContext;
            if (interceptor == null) {
                eventLoop = ThreadLoops.current();
                newContext = Ranges.newCoroutineContext(empty, context.plus(eventLoop), true);
                CoroDispatcher defaultDispatcher = DispatcherSet.defaultDispatcher;
                if (newContext != defaultDispatcher && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            } else {
                eventLoop = (BlockingLoop) ThreadLoops.holder.get();
                newContext = Ranges.newCoroutineContext(empty, context, true);
                CoroDispatcher defaultDispatcher = DispatcherSet.defaultDispatcher;
                if (newContext != defaultDispatcher && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            }
            BlockingCoroutine newCoroutine = new BlockingCoroutine(newContext, Thread.currentThread(), eventLoop);
            newCoroutine.start(CoroStart.DEFAULT, newCoroutine, block);
            BlockingLoop eventLoop3 = newCoroutine.eventLoop;
            if (eventLoop3 != null) {
                // Raising the loop's use count while waiting keeps it alive for this coroutine;
                // the finally block lowers it even when waiting throws.
                eventLoop3.incrementUseCount(false);
            }
            AtomicReferenceFieldUpdater stateRef;
            try {
                while (true) {
                    // The park time comes from the event loop; without a loop it is
                    // Long.MAX_VALUE, which waits until the coroutine unparks this thread.
                    long parkNanos = eventLoop3 != null ? eventLoop3.nextTime() : Long.MAX_VALUE;
                    stateRef = StateHolder.stateRef;
                    if (!(stateRef.get(newCoroutine) instanceof PendingState)) {
                        break;
                    }
                    LockSupport.parkNanos(newCoroutine, parkNanos);
                    // An interrupt cancels the coroutine but does not stop waiting; the loop still
                    // runs until the coroutine reaches a final state.
                    if (Thread.interrupted()) {
                        newCoroutine.cancelWith(new InterruptedException());
                    }
                }
            } finally {
                if (eventLoop3 != null) {
                    eventLoop3.decrementUseCount(false);
                }
            }
            Object result = ResultUtils.unwrap(stateRef.get(newCoroutine));
            Failure cause = result instanceof Failure ? (Failure) result : null;
            if (cause != null) {
                throw cause.exception;
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs block with coroutine as receiver and child as continuation. If the block suspends, the
     * marker is passed up. Otherwise the result goes through makeCompletingOnce, and NOT_YET means
     * the coroutine is still finishing, so it also suspends. With waitTask set, any final Failure
     * is thrown. Without it, a cancellation raised by this same child gives back the block's own
     * result (its exception if that was a Failure), and other failures are thrown.
     */
    public static final Object runSuspendBlock(ChildCoroutine child, boolean waitTask, ChildCoroutine coroutine, Request block) {
        try {
            Object result;
            try {
                // lets the catch clause below accept a checked exception type
                if (false) {
                    throw (CancelledException) null;
                }
                // Rejects a block that is not a two-argument function before it is invoked.
                checkArity(2, block);
                result = block.invoke(coroutine, child);
            } catch (CancelledException e) {
                // A CancelledException is unwrapped: the child is resumed with its cause as a
                // Failure, and the cause is thrown.
                Throwable cause = e.cause;
                child.tryResume(new Failure(cause, false));
                throw cause;
            } catch (Throwable t) {
                // Any other throwable becomes a Failure result so completion handling below can
                // decide whether to rethrow it.
                result = new Failure(t, false);
            }
            if (result == SuspendMarker.COROUTINE_SUSPENDED) {
                return result;
            }
            Object state = child.makeCompletingOnce(result);
            if (state == ResultUtils.NOT_YET) {
                return SuspendMarker.COROUTINE_SUSPENDED;
            }
            child.afterCompletion();
            if (!(state instanceof Failure)) {
                return ResultUtils.unwrap(state);
            }
            if (waitTask) {
                throw ((Failure) state).exception;
            }
            Throwable cause = ((Failure) state).exception;
            if ((cause instanceof CancellationError) && ((CancellationError) cause).job == child) {
                if (result instanceof Failure) {
                    throw ((Failure) result).exception;
                }
                return result;
            }
            throw ((Failure) state).exception;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a message like "java.lang.String cannot be cast to T" ("null" for a null value),
     * hands the exception and this class's name to Stdlib.setStackTrace, then throws it; it never
     * returns.
     */
    public static void throwClassCast(Object value, String toType) {
        ClassCastException classCastException = new ClassCastException((value == null ? "null" : value.getClass().getName()) + " cannot be cast to " + toType);
        Stdlib.setStackTrace(classCastException, AppHelpers.class.getName());
        throw classCastException;
    }

    /**
     * Example: message "busy" with code 5 throws SQLException "Error code: 5, message: busy".
     */
    public static final void throwSqlError(String message, int sqlError) {
        String err = "Error code: " + sqlError;
        err = err + ", message: ".concat(message);
        throw new SQLException(err);
    }

    /**
     * Runs block under the caller's context combined with context, using the cheapest path. An
     * identical context runs the block directly in a ChildCoroutine. The same interceptor runs it
     * in a ScopedCoroutine with thread-context elements switched for the call. A different
     * interceptor dispatches it and either suspends or returns the result if it already finished.
     */
    public static final Object invokeWithContext(CoroContext context, Request block, Response uCont) {
        try {
            CoroContext oldContext = uCont.getContext();
            // If the fold over context yields false, it is simply added to the old context;
            // otherwise the two are merged through Ranges.newCoroutineContext.
            CoroContext newContext = !((Boolean) context.fold(Boolean.FALSE, new ContextFold(2))).booleanValue() ? oldContext.plus(context) : Ranges.newCoroutineContext(oldContext, context, false);
            CoroutineUtils.checkContext(newContext);
            if (newContext == oldContext) {
                ChildCoroutine coroutine = new ChildCoroutine(uCont, newContext);
                return runSuspendBlock(coroutine, true, coroutine, block);
            } else if (Stdlib.areEqual(newContext.get(InterceptorKey.INSTANCE), oldContext.get(InterceptorKey.INSTANCE))) {
                ScopedCoroutine scopedCoroutine = new ScopedCoroutine(newContext, uCont);
                CoroContext newContext2 = scopedCoroutine.context;
                // The thread context is switched for the block and restored in finally, even when
                // the block throws or suspends.
                Object result = Coroutines.updateThreadContext(newContext2, null);
                try {
                    return runSuspendBlock(scopedCoroutine, true, scopedCoroutine, block);
                } finally {
                    Coroutines.restoreThreadContext(newContext2, result);
                }
            } else {
                ContinuationWrapper continuationWrapper = new ContinuationWrapper(uCont, newContext);
                try {
                    // The block is created on the wrapper and started through the intercepted
                    // continuation, so it runs on the new dispatcher.
                    CoroutineUtils.execute(intercepted(BaseContinuation.of(block, continuationWrapper, continuationWrapper)), UnitValue.INSTANCE);
                } catch (Throwable cause) {
                    // A start failure unwraps a CancelledException to its cause, completes the
                    // wrapper with that failure and rethrows it.
                    if (cause instanceof CancelledException) {
                        cause = ((CancelledException) cause).cause;
                    }
                    continuationWrapper.resumeWith(ResultUtils.wrap(cause));
                    throw cause;
                }
                // Wrapper states: 0 means not yet resumed, so CAS to 1 and suspend the caller; 2
                // means the block already resumed, so return or throw its result now; any other
                // state is an error. A failed CAS rereads the state and tries again.
                AtomicIntegerFieldUpdater stateUpdater = ContinuationWrapper.stateUpdater;
                while (true) {
                    int state = stateUpdater.get(continuationWrapper);
                    if (state == 0) {
                        if (stateUpdater.compareAndSet(continuationWrapper, 0, 1)) {
                            return SuspendMarker.COROUTINE_SUSPENDED;
                        }
                    } else if (state == 2) {
                        Object result2 = ResultUtils.unwrap(StateHolder.stateRef.get(continuationWrapper));
                        if (result2 instanceof Failure) {
                            throw ((Failure) result2).exception;
                        }
                        return result2;
                    } else {
                        Errors.error("Already suspended");
                        return null;
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Calls block at once in the current thread rather than dispatching it. The completion is
     * wrapped in a restricted continuation; the wrapper type depends on whether its context is the
     * empty context.
     */
    public static Object startUndispatched(Request block, Object receiver, ContinuationRef completion) {
        CoroContext context = completion.getContext();
        EmptyContext empty = EmptyContext.INSTANCE;
        BaseContinuation probeCompletion;
        if (context == empty) {
            probeCompletion = new RestrictedContinuation(completion);
            if (completion.getContext() != empty) {
                Errors.error("Coroutines with restricted suspension must have EmptyCoroutineContext");
                throw null;
            }
        } else {
            probeCompletion = new RestrictedContinuationWithContext(completion, context);
        }
        // Ensures block takes two arguments before it is invoked with receiver and the wrapped
        // completion.
        checkArity(2, block);
        return block.invoke(receiver, probeCompletion);
    }

    /**
     * Chooses a channel implementation. Bit 2 of defaults means no overflow policy was given, so
     * SUSPEND is used. Capacity -2 with SUSPEND takes the configured default size, and with any
     * other policy makes a size-1 conflated channel. Capacity -1 is only valid with SUSPEND and
     * becomes size 1 with DROP_OLDEST. Example: capacity 10 with DROP_OLDEST gives
     * ConflatedChannel(10, DROP_OLDEST).
     */
    public static BufferedChannel createChannel(int capacity, OverflowPolicy onBufferOverflow, int defaults) {
        if ((defaults & 2) != 0) {
            onBufferOverflow = OverflowPolicy.SUSPEND;
        }
        if (capacity == -2) {
            if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                return new BufferedChannel(ChannelDefaults.capacity);
            }
            return new ConflatedChannel(1, onBufferOverflow);
        } else if (capacity == -1) {
            if (onBufferOverflow == OverflowPolicy.SUSPEND) {
                return new ConflatedChannel(1, OverflowPolicy.DROP_OLDEST);
            }
            Errors.error("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
        } else if (capacity == 0) {
            return onBufferOverflow == OverflowPolicy.SUSPEND ? new BufferedChannel(0) : new ConflatedChannel(1, onBufferOverflow);
        } else if (capacity != Integer.MAX_VALUE) {
            return onBufferOverflow == OverflowPolicy.SUSPEND ? new BufferedChannel(capacity) : new ConflatedChannel(capacity, onBufferOverflow);
        } else {
            // Integer.MAX_VALUE always gives a buffered channel, whatever the overflow policy.
            return new BufferedChannel(Integer.MAX_VALUE);
        }
    }

    /**
     * Formats length elements from offset as "[a, b]". An element that is the owning collection
     * prints "(this Collection)" so a collection holding itself does not recurse into its own
     * toString. Example: ["x", owner] gives "[x, (this Collection)]". The builder size length*3+2
     * is only a starting capacity.
     */
    public static final String formatArray(Object[] array, int offset, int length, BackedCollection owner) {
        StringBuilder format = new StringBuilder((length * 3) + 2);
        format.append("[");
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                format.append(", ");
            }
            Object element = array[offset + i];
            if (element == owner) {
                format.append("(this Collection)");
            } else {
                format.append(element);
            }
        }
        format.append("]");
        return format.toString();
    }

    /**
     * Attaches suppressed as a suppressed exception of exception. Passing the same object twice is
     * skipped, since Throwable rejects self-suppression. Below API 19 the method is called
     * reflectively if SuppressedMethod found it, and nothing happens otherwise.
     */
    public static void addSuppressedException(Throwable exception, Throwable suppressed) {
        try {
            if (exception != suppressed) {
                Integer num = AndroidVersion.sdkInt;
                if (num != null && num.intValue() < 19) {
                    Method m = SuppressedMethod.method;
                    if (m != null) {
                        m.invoke(exception, suppressed);
                        return;
                    }
                    return;
                }
                exception.addSuppressed(suppressed);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static PendingIntent createAnswerIntent(Context context, int widgetId, int row, String qid, String day, String ans) {
        return PendingIntent.getBroadcast(
                context, 0,
                new Intent(context, DiditWidget.class)
                        .setAction("app.didit.WIDGET_ANSWER")
                        .setData(Uri.parse("didit-widget://" + widgetId + '/' + row + '/' + ans))
                        .putExtra("q", qid).putExtra("day", day).putExtra("a", ans),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void scheduleMidnightTick(Context context) {
        // Targets 00:00:30.000 local time tomorrow. Adding one to the day of year rolls over
        // months and years; the thirty-second offset means the date key in updateWidget has
        // already changed when the tick fires.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 30);
        next.set(Calendar.MILLISECOND, 0);
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Type 1 is a wall-clock alarm that does not wake the device, so the tick may arrive
            // when the device next wakes. The fixed request code and identical intent replace any
            // earlier pending tick, so repeated calls keep a single alarm. Failures are ignored.
            am.set(AlarmManager.RTC, next.getTimeInMillis(), PendingIntent.getBroadcast(
                    context, 50002,
                    new Intent(context, DiditWidget.class).setAction("app.didit.WIDGET_TICK"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } catch (Exception e) {
        }
    }

    /**
     * Returns quietly for an empty list; any element leads to Checks.reject.
     */
    public static void checkEmpty(ArrayList list) {
        Iterator iterator = list.iterator();
        if (!iterator.hasNext()) {
            return;
        }
        iterator.next();
        Checks.reject();
    }

    /**
     * A null block passes. Anything else must report the given arity, or a ClassCastException
     * naming kotlin.jvm.functions.FunctionN is thrown; throwClassCast always throws, so the
     * following line is not reached.
     */
    public static void checkArity(int arity, Object block) {
        if (block != null && !isFunctionOfArity(arity, block)) {
            throwClassCast(block, "kotlin.jvm.functions.Function" + arity);
            throw null;
        }
    }

    /**
     * Freezes the set: checkMutable must pass, then the backing is marked read-only. A non-empty
     * set is returned itself; an empty one yields the shared BuiltSet.EMPTY, although the original
     * is still frozen.
     */
    public static BuiltSet buildSet(BuiltSet set) {
        HashBacking backing = set.backing;
        backing.checkMutable();
        backing.readOnly = true;
        if (backing.size > 0) {
            return set;
        }
        return BuiltSet.EMPTY;
    }

    /**
     * Builds the work database and everything that depends on it. It creates a task executor over
     * the configured query executor and configures a builder with migrations and executors. It
     * instantiates the generated database class, then checks that required auto-migration specs
     * and type converters match what was provided. Finally it wires executors and coroutine
     * dispatchers, locates the underlying connection, creates processor, trackers and schedulers,
     * and enables SystemJobService.
     */
    public static final WorkRuntime createWorkDatabase(Context context, RuntimeConfig configuration) {
        try {
            ExecutorService internalTaskExecutor = configuration.queryExecutor;
            TaskExecutor taskExecutor = new TaskExecutor();
            // Main-thread work posts through a handler on the main looper; background work goes
            // through an ExecutorPool over the query executor, also exposed as a coroutine
            // dispatcher.
            taskExecutor.mainHandler = new Handler(Looper.getMainLooper());
            taskExecutor.mainThreadExecutor = new MainThreadExecutor(1, taskExecutor);
            ExecutorPool executor = new ExecutorPool(internalTaskExecutor, 0);
            taskExecutor.executor = executor;
            taskExecutor.dispatcher = Coroutines.dispatcherFrom(executor);
            Context appContext = context.getApplicationContext();
            ExecutorPool background = (ExecutorPool) taskExecutor.executor;
            FrameworkFactory typeConverters = configuration.typeConverters;
            boolean testMode = context.getResources().getBoolean(R.bool.workmanager_test_configuration);
            DatabaseBuilder databaseBuilder;
            // The test-configuration resource switches to an in-memory database with no file name;
            // otherwise the named on-disk database uses a context-based open helper factory.
            if (testMode) {
                databaseBuilder = new DatabaseBuilder(appContext, null);
                databaseBuilder.inMemory = true;
            } else {
                if (StringChecks.isBlank("androidx.work.workdb")) {
                    Errors.error("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                    return null;
                }
                databaseBuilder = new DatabaseBuilder(appContext, "androidx.work.workdb");
                databaseBuilder.factory = new ContextOpenHelperFactory(appContext);
            }
            databaseBuilder.queryExecutor = background;
            ArrayList migrations = databaseBuilder.migrations;
            // The holder built from typeConverters goes first in the list; the explicit migrations
            // follow in ascending version order.
            migrations.add(new MigrationHolder(typeConverters));
            databaseBuilder.addMigration(Migrations.M1);
            databaseBuilder.addMigration(new SqlMigration(appContext, 2, 3));
            databaseBuilder.addMigration(Migrations.M3);
            databaseBuilder.addMigration(Migrations.M4);
            databaseBuilder.addMigration(new SqlMigration(appContext, 5, 6));
            databaseBuilder.addMigration(Migrations.M6);
            databaseBuilder.addMigration(Migrations.M7);
            databaseBuilder.addMigration(Migrations.M8);
            databaseBuilder.addMigration(new SqlMigration(appContext));
            databaseBuilder.addMigration(new SqlMigration(appContext, 10, 11));
            databaseBuilder.addMigration(Migrations.M11);
            databaseBuilder.addMigration(Migrations.M12);
            databaseBuilder.addMigration(Migrations.M13);
            databaseBuilder.addMigration(Migrations.M14);
            databaseBuilder.addMigration(new SqlMigration(appContext, 21, 22));
            databaseBuilder.allowMainThreadQueries = false;
            databaseBuilder.allowDestructive = true;
            databaseBuilder.requireMigrations = true;
            Executor queryExecutor = databaseBuilder.queryExecutor;
            // Executor fallback: with neither set, both use the shared IO executor; with only the
            // query executor, transactions reuse it; with only the transaction executor, queries
            // reuse that.
            if (queryExecutor == null && databaseBuilder.transactionExecutor == null) {
                databaseBuilder.queryExecutor = databaseBuilder.transactionExecutor = DefaultExecutors.IO;
            } else if (queryExecutor != null && databaseBuilder.transactionExecutor == null) {
                databaseBuilder.transactionExecutor = queryExecutor;
            } else if (queryExecutor == null) {
                databaseBuilder.queryExecutor = databaseBuilder.transactionExecutor;
            }
            LinkedHashSet set = databaseBuilder.fallbackStartVersions;
            Set migrationVersions = databaseBuilder.migrationVersions;
            // A version must not be both a destructive-fallback start and a migration endpoint;
            // the first such version found fails the build.
            if (!set.isEmpty()) {
                Iterator versionIterator = set.iterator();
                while (versionIterator.hasNext()) {
                    int version = ((Number) versionIterator.next()).intValue();
                    if (migrationVersions.contains(version)) {
                        Errors.argumentError(Strings.concat("Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: ", version));
                        return null;
                    }
                }
            }
            OpenHelperFactory configuredFactory = databaseBuilder.factory;
            OpenHelperFactory factory = configuredFactory == null ? new FrameworkFactory(4) : configuredFactory;
            // Any positive auto-close timeout ends the build here: a named database reports a
            // missing value, and an in-memory one reports that auto-closing is unsupported.
            if (databaseBuilder.autoCloseTimeout > 0L) {
                if (databaseBuilder.name != null) {
                    Errors.error("Required value was null.");
                    return null;
                }
                Errors.error("Cannot create auto-closing database for an in-memory database.");
                return null;
            }
            boolean inMemory = databaseBuilder.inMemory;
            JournalMode journalMode = databaseBuilder.journalMode;
            Context builderContext = databaseBuilder.context;
            // AUTOMATIC becomes write-ahead logging on normal devices, and TRUNCATE on low-RAM
            // devices or when no ActivityManager is available.
            if (journalMode == JournalMode.AUTOMATIC) {
                Object systemService = builderContext.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager am;
                if (systemService instanceof ActivityManager) {
                    am = (ActivityManager) systemService;
                } else {
                    am = null;
                }
                if (am != null && !am.isLowRamDevice()) {
                    journalMode = JournalMode.WRITE_AHEAD_LOGGING;
                } else {
                    journalMode = JournalMode.TRUNCATE;
                }
            }
            Executor executor2 = databaseBuilder.queryExecutor;
            if (executor2 != null) {
                Executor executor3 = databaseBuilder.transactionExecutor;
                if (executor3 != null) {
                    DbConfig databaseConfiguration = new DbConfig(builderContext, databaseBuilder.name, factory, databaseBuilder.typeConverterList, migrations, inMemory, journalMode, executor2, executor3, null, databaseBuilder.allowMainThreadQueries, databaseBuilder.allowDestructive, migrationVersions, null, null, null, databaseBuilder.autoMigrations, databaseBuilder.migrationContainer, databaseBuilder.requireMigrations, null, null);
                    databaseConfiguration.callbacks = databaseBuilder.callbacks;
                    ClassReference classReference = databaseBuilder.klass;
                    Class carrier = classReference.type();
                    Package carrierPackage = carrier.getPackage();
                    String fullPackage;
                    if (carrierPackage == null || (fullPackage = carrierPackage.getName()) == null) {
                        fullPackage = "";
                    }
                    String name = carrier.getCanonicalName();
                    // The generated class name is the canonical name without the package, with
                    // dots turned into underscores, plus "_Impl". Example: class a.b.Outer.Db
                    // loads a.b.Outer_Db_Impl. Class lookup and construction failures are rethrown
                    // as RuntimeException with a descriptive message.
                    String postPackageName = (fullPackage.length() != 0 ? name.substring(fullPackage.length() + 1) : name).replace('.', '_');
                    String implementationName = postPackageName.concat("_Impl");
                    Object instance;
                    try {
                        Class<?> implClass = Class.forName(fullPackage.length() == 0 ? implementationName : fullPackage + "." + implementationName, true, carrier.getClassLoader());
                        instance = implClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException("Cannot find implementation for " + carrier.getCanonicalName() + ". " + implementationName + " does not exist. Is Room annotation processor correctly configured?", e);
                    } catch (IllegalAccessException e2) {
                        throw new RuntimeException("Cannot access the constructor " + carrier.getCanonicalName(), e2);
                    } catch (InstantiationException e3) {
                        throw new RuntimeException("Failed to create an instance of " + carrier.getCanonicalName(), e3);
                    }
                    DbBase database = (DbBase) instance;
                    database.config = databaseConfiguration.callbacks;
                    AutoMigrationResult autoMigrations;
                    try {
                        autoMigrations = database.createAutoMigration();
                    } catch (NotImplementedFailure notImplemented) {
                        autoMigrations = null;
                    }
                    if (autoMigrations == null) {
                        ClassRefOwner owner = new ClassRefOwner(database);
                        database.connectionManager = new ConnectionHelper(databaseConfiguration, owner);
                    } else {
                        database.connectionManager = new ConnectionHelper(databaseConfiguration, autoMigrations);
                    }
                    database.openHelper = database.createOpenHelper();
                    LinkedHashMap linkedMap = new LinkedHashMap();
                    Set keys = database.autoMigrationSpecs();
                    int specCount = keys.size();
                    boolean[] usedSpecs = new boolean[databaseConfiguration.migrationsList.size()];
                    Iterator it2 = keys.iterator();
                    List providedSpecs;
                    // Each spec the database requires is matched against the provided list,
                    // searching from the end; a match marks that entry used and is recorded in
                    // linkedMap, and a missing one fails with IllegalArgumentException.
                    while (true) {
                        boolean hasNext = it2.hasNext();
                        int found = -1;
                        providedSpecs = databaseConfiguration.migrationsList;
                        if (!hasNext) {
                            break;
                        }
                        AutoMigrationSpec spec = (AutoMigrationSpec) it2.next();
                        int i = providedSpecs.size() - 1;
                        if (i >= 0) {
                            while (true) {
                                int i3 = i - 1;
                                if (spec.matches(providedSpecs.get(i))) {
                                    usedSpecs[i] = true;
                                    found = i;
                                    break;
                                }
                                if (i3 < 0) {
                                    break;
                                }
                                i = i3;
                            }
                        }
                        if (found < 0) {
                            throw new IllegalArgumentException("A required auto migration spec (" + spec.name() + ") is missing in the database configuration.");
                        }
                        linkedMap.put(spec, providedSpecs.get(found));
                    }
                    // Every provided spec must also have been matched by some required spec; an
                    // unmatched one fails the build.
                    int i4 = providedSpecs.size() - 1;
                    if (i4 >= 0) {
                        while (true) {
                            int i5 = i4 - 1;
                            if (i4 >= specCount || !usedSpecs[i4]) {
                                Errors.error("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                                return null;
                            }
                            if (i5 < 0) {
                                break;
                            }
                            i4 = i5;
                        }
                    }
                    for (SchemaMigration next : (List<SchemaMigration>) database.createAutoMigrations(linkedMap)) {
                        int startVersion = next.startVersion;
                        int endVersion = next.endVersion;
                        MigrationContainer container = databaseConfiguration.migrationContainer;
                        LinkedHashMap byStart = container.migrations;
                        boolean migrationExists;
                        // An auto migration is added only when no migration already covers the
                        // same start and end versions, so one given to the builder takes
                        // precedence.
                        if (byStart.containsKey(startVersion)) {
                            Map ends = (Map) byStart.get(startVersion);
                            if (ends == null) {
                                ends = EmptyMap.INSTANCE;
                            }
                            migrationExists = ends.containsKey(endVersion);
                        } else {
                            migrationExists = false;
                        }
                        if (!migrationExists) {
                            container.addMigration(next);
                        }
                    }
                    LinkedHashMap mutableTypeConverters = database.typeConverters();
                    boolean[] usesTypeConverters = new boolean[databaseConfiguration.typeConverterList.size()];
                    Iterator it4 = mutableTypeConverters.entrySet().iterator();
                    List list2;
                    while (true) {
                        boolean hasNext = it4.hasNext();
                        list2 = databaseConfiguration.typeConverterList;
                        if (!hasNext) {
                            break;
                        }
                        Map.Entry entry = (Map.Entry) it4.next();
                        AutoMigrationSpec key = (AutoMigrationSpec) entry.getKey();
                        // Each converter a type needs must match an entry in the provided list;
                        // the match is recorded in typeConverterMap and marked used, and a missing
                        // one fails naming both the converter and the type.
                        for (AutoMigrationSpec converter : (List<AutoMigrationSpec>) entry.getValue()) {
                            int i6 = list2.size() - 1;
                            search: {
                                if (i6 >= 0) {
                                    while (true) {
                                        int i8 = i6 - 1;
                                        if (converter.matches(list2.get(i6))) {
                                            usesTypeConverters[i6] = true;
                                            break search;
                                        }
                                        if (i8 < 0) {
                                            break;
                                        }
                                        i6 = i8;
                                    }
                                }
                                i6 = -1;
                            }
                            if (i6 < 0) {
                                throw new IllegalArgumentException("A required type converter (" + converter.name() + ") for " + key.name() + " is missing in the database configuration.");
                            }
                            Object obj3 = list2.get(i6);
                            database.typeConverterMap.put(converter, obj3);
                        }
                    }
                    // Mirrors the spec check: any provided converter that no type needed fails the
                    // build.
                    int i9 = list2.size() - 1;
                    if (i9 >= 0) {
                        while (true) {
                            int i10 = i9 - 1;
                            if (!usesTypeConverters[i9]) {
                                Errors.errorFor("Unexpected type converter ", list2.get(i9), ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                                return null;
                            }
                            if (i10 < 0) {
                                break;
                            }
                            i9 = i10;
                        }
                    }
                    database.internalQueryExecutor = databaseConfiguration.queryExecutor;
                    Executor transactionExecutor = databaseConfiguration.transactionExecutor;
                    // Queries use the configured executor directly, while transactions go through
                    // an ExecutorPool built with mode 1 over the transaction executor.
                    database.internalTransactionExecutor = new ExecutorPool(transactionExecutor, 1);
                    Executor internalQueryExecutor = database.internalQueryExecutor;
                    if (internalQueryExecutor == null) {
                        Stdlib.fail("internalQueryExecutor");
                        throw null;
                    }
                    // The database scope runs on the query executor's dispatcher; the transaction
                    // dispatcher is that scope's context with the transaction executor's
                    // dispatcher added.
                    CoroContext scopeContext = (database.coroutineScope = CoroutineUtils.createScope(Coroutines.dispatcherFrom(internalQueryExecutor).plus(new ScopeInit(null)))).context;
                    ExecutorPool internalTransactionExecutor = database.internalTransactionExecutor;
                    if (internalTransactionExecutor == null) {
                        Stdlib.fail("internalTransactionExecutor");
                        throw null;
                    }
                    database.transactionDispatcher = scopeContext.plus(Coroutines.dispatcherFrom(internalTransactionExecutor));
                    database.allowMainThreadQueries = databaseConfiguration.allowMainThreadQueries;
                    ConnectionHelper connectionManager = database.connectionManager;
                    if (connectionManager == null) {
                        Stdlib.fail("connectionManager");
                        throw null;
                    }
                    ConnectionSource supportedConnection = connectionManager.connection();
                    // Peels Wrapper layers off the connection until an SqliteConnection appears;
                    // if the chain ends first or there is no connection, the result is null.
                    sqlite: {
                        if (supportedConnection != null) {
                            while (true) {
                                if (supportedConnection instanceof SqliteConnection) {
                                    break sqlite;
                                }
                                if (!(supportedConnection instanceof Wrapper)) {
                                    break;
                                }
                                supportedConnection = ((Wrapper) supportedConnection).unwrap();
                            }
                        }
                        supportedConnection = null;
                    }
                    SqliteConnection sqliteConnection = (SqliteConnection) supportedConnection;
                    ConnectionHelper connectionManager2 = database.connectionManager;
                    if (connectionManager2 == null) {
                        Stdlib.fail("connectionManager");
                        throw null;
                    }
                    ConnectionSource connector = connectionManager2.connection();
                    // Same unwrapping, this time looking for a SupportConnection.
                    support: {
                        if (connector != null) {
                            while (true) {
                                if (connector instanceof SupportConnection) {
                                    break support;
                                }
                                if (!(connector instanceof Wrapper)) {
                                    break;
                                }
                                connector = ((Wrapper) connector).unwrap();
                            }
                        }
                        connector = null;
                    }
                    SupportConnection supportConnection = (SupportConnection) connector;
                    WorkDatabase workDatabase = (WorkDatabase) database;
                    Context applicationContext = context.getApplicationContext();
                    SchedulerHelper trackers = new SchedulerHelper(Objects.requireNonNull(applicationContext), taskExecutor);
                    WorkProcessor processor = new WorkProcessor(context.getApplicationContext(), configuration, taskExecutor, workDatabase);
                    JobSchedulerImpl systemJobScheduler = new JobSchedulerImpl(context, workDatabase, configuration);
                    ComponentEnabler.setEnabled(context, SystemJobService.class, true);
                    WorkLog.get().debug(SchedulerTags.TAG, "Created SystemJobScheduler and enabled SystemJobService");
                    // The system job scheduler comes first in the list, followed by the
                    // RoomManager built from the same trackers and processor.
                    List schedulers = ArrayLists.listOf(new WorkScheduler[]{systemJobScheduler, new RoomManager(context, configuration, trackers, processor, new StatementFinalizer(processor, taskExecutor), taskExecutor)});
                    return new WorkRuntime(context.getApplicationContext(), configuration, taskExecutor, workDatabase, schedulers, processor, trackers);
                }
            }
            // Reached only when the query or transaction executor is still null after the fallback
            // step.
            Errors.error("Required value was null.");
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * True when str equals the target outright, or when str is exactly one parenthesized group
     * whose trimmed inside equals it. Example: "( abc )" against "abc" is true. "(a)(b)" fails
     * because the outer group closes before the last character. Only one layer is removed, so
     * "((abc))" against "abc" is false. Unbalanced input ends with depth not zero and returns
     * false.
     */
    public static final boolean matchesParenthesized(String str, String target) {
        if (str.equals(target)) {
            return true;
        }
        if (str.length() != 0) {
            int index = 0;
            int depth = 0;
            int position = 0;
            while (index < str.length()) {
                char c = str.charAt(index);
                int nextPosition = position + 1;
                // The first character must open the group, or str cannot be a single parenthesized
                // expression.
                if (position == 0 && c != '(') {
                    return false;
                }
                if (c != '(') {
                    // the outermost group must close on the last character
                    if (c == ')' && --depth == 0 && position != str.length() - 1) {
                        return false;
                    }
                } else {
                    depth++;
                }
                index++;
                position = nextPosition;
            }
            if (depth == 0) {
                return Stdlib.areEqual(StringChecks.trim(str.substring(1, str.length() - 1)).toString(), target);
            }
            return false;
        }
        return false;
    }

    /**
     * Opens a statement for key and steps it once. Closing happens in finally and is given the
     * throwable from the step, if any, so both success and failure close the statement.
     */
    public static final void useResource(SqlConnection connection, String key) {
        SqlStatement res = connection.open(key);
        Throwable th = null;
        try {
            res.step();
        } catch (Throwable e) {
            th = e;
            throw e;
        } finally {
            ResultUtils.closeFinally(res, th);
        }
    }

    /**
     * Walks the segment list forward until it reaches a segment whose id is at least index and is
     * not removed, creating missing successors with block(id + 1, current). Example: starting at
     * id 3 for index 5 visits 4 and then 5. If a next link is the closed marker, that marker is
     * returned instead of a segment.
     */
    public static final Object findSegmentForIndex(Segment startFrom, long index, Request block) {
        while (startFrom.id < index || startFrom.isRemoved()) {
            AtomicReferenceFieldUpdater nextUpdater = SegmentNext.nextUpdater;
            Object next = nextUpdater.get(startFrom);
            Marker closed = closedMarker;
            if (next == closed) {
                return closed;
            }
            Segment found = (Segment) next;
            linked: {
                if (found == null) {
                    found = (Segment) block.invoke(startFrom.id + 1L, startFrom);
                    do {
                        // Only one thread can link a new segment. If another thread links first,
                        // the freshly created one is dropped and the outer loop rereads the
                        // winner's link.
                        if (nextUpdater.compareAndSet(startFrom, null, found)) {
                            // A segment removed while its successor was being attached has its
                            // prev link cleaned once the successor is in place.
                            if (startFrom.isRemoved()) {
                                startFrom.cleanPrev();
                            }
                            break linked;
                        }
                    } while (nextUpdater.get(startFrom) == null);
                    continue;
                }
            }
            startFrom = found;
        }
        return startFrom;
    }

    /**
     * Example: [a, b] becomes "\na,\nb},": elements are joined with ",\n" between newlines,
     * trailing whitespace is trimmed, and "}," is appended. An empty collection gives " }".
     */
    public static final String formatCollection(Collection collection) {
        if (collection.isEmpty()) {
            return " }";
        }
        return StringTrim.trimEnd(Collections2.joinToString(collection, ",\n", "\n", "\n", null, 56)).concat("},");
    }

    /**
     * Offers the exception to every service-loaded handler. A handler that throws is reported to
     * the current thread's uncaught handler, wrapped with the original exception attached as
     * suppressed unless both are the same object, and the loop continues. Afterwards the context
     * is attached as a diagnostic and the exception goes to the thread's uncaught handler. Errors
     * raised while reporting are swallowed.
     */
    public static final void handleUncaughtException(CoroContext context, Throwable exception) {
        for (ExceptionHandler handler : ServiceLoaderHolder.handlers) {
            try {
                handler.handleException(exception);
            } catch (Throwable first) {
                Throwable cause;
                if (exception == first) {
                    cause = exception;
                } else {
                    cause = new RuntimeException("Exception while trying to handle coroutine exception", first);
                    addSuppressedException(cause, exception);
                }
                Thread currentThread = Thread.currentThread();
                Thread.UncaughtExceptionHandler hook = currentThread.getUncaughtExceptionHandler();
                try {
                    hook.uncaughtException(currentThread, cause);
                } catch (Throwable th) {
                }
            }
        }
        try {
            addSuppressedException(exception, new ContextDiagnostic(context));
        } catch (Throwable th2) {
        }
        Thread currentThread = Thread.currentThread();
        Thread.UncaughtExceptionHandler hook = currentThread.getUncaughtExceptionHandler();
        try {
            hook.uncaughtException(currentThread, exception);
        } catch (Throwable th3) {
        }
    }

    /**
     * Non-Response continuations are returned unchanged. Otherwise the result is cached in
     * impl.intercepted, so later calls return the same object. Without an interceptor the
     * continuation itself is cached.
     */
    public static ContinuationRef intercepted(ContinuationRef continuation) {
        Response impl = continuation instanceof Response ? (Response) continuation : null;
        if (impl == null) {
            return continuation;
        }
        ContinuationRef existing = impl.intercepted;
        if (existing != null) {
            return existing;
        }
        Interceptor interceptor = (Interceptor) impl.getContext().get(InterceptorKey.INSTANCE);
        ContinuationRef result = interceptor == null ? impl : new InterceptedContinuation(interceptor, impl);
        impl.intercepted = result;
        return result;
    }

    /**
     * Only FunctionMarker objects can match. An explicit arity from FunctionWithArity wins over
     * the interface checks. Unknown shapes report -1, which never equals a requested arity.
     */
    public static boolean isFunctionOfArity(int arity, Object fun) {
        int result;
        if (!(fun instanceof FunctionMarker)) {
            return false;
        }
        if (fun instanceof FunctionWithArity) {
            result = ((FunctionWithArity) fun).arity();
        } else if (fun instanceof Action0) {
            result = 0;
        } else if (fun instanceof Action1) {
            result = 1;
        } else if (fun instanceof Request) {
            result = 2;
        } else if (fun instanceof Action3) {
            result = 3;
        } else if (fun instanceof Action4) {
            result = 4;
        } else if (fun instanceof Action6) {
            result = 6;
        } else {
            result = -1;
        }
        return arity == result;
    }

    /**
     * A downgrade is refused when migrations are required. Otherwise destructive recreation is
     * allowed only if enabled and the old version is not excluded. Example: allowDestructive true
     * and excluded {3}: 3 to 5 is false, 4 to 5 is true.
     */
    public static final boolean canMigrate(DbConfig config, int oldVersion, int newVersion) {
        if (oldVersion > newVersion && config.requireMigrations) {
            return false;
        }
        Set excludedVersions = config.excludedVersions;
        return config.allowDestructive && (excludedVersions == null || !excludedVersions.contains(oldVersion));
    }

    /**
     * Bit 1 of defaults replaces context with the empty context, and bit 2 replaces start with
     * DEFAULT. The scope's context is merged with context, and the default dispatcher is added if
     * no interceptor is present. LAZY keeps the block in a LazyCoroutine; any other start creates
     * an active coroutine. start is called in both cases.
     */
    public static CoroutineScopeResult launchInScope(ScopeOwner scope, CoroContext context, CoroStart start, Request block, int defaults) {
        CoroutineScopeResult coroutine;
        if ((defaults & 1) != 0) {
            context = EmptyContext.INSTANCE;
        }
        if ((defaults & 2) != 0) {
            start = CoroStart.DEFAULT;
        }
        CoroContext newContext = Ranges.newCoroutineContext(scope.scopeContext(), context, true);
        CoroDispatcher defaultDispatcher = DispatcherSet.defaultDispatcher;
        if (newContext != defaultDispatcher && newContext.get(InterceptorKey.INSTANCE) == null) {
            newContext = newContext.plus(defaultDispatcher);
        }
        if (start == CoroStart.LAZY) {
            coroutine = new LazyCoroutine(newContext, block);
        } else {
            coroutine = new CoroutineScopeResult(newContext, true);
        }
        coroutine.start(start, coroutine, block);
        return coroutine;
    }

    public static Info readAppMetadata(Context context) {
        ApplicationInfo appInfo;
        try {
            // Flag 128 asks for the meta-data bundle, without which metaData stays null; an
            // unknown package is rethrown as RuntimeException.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        // Each primary key falls back to its alternate key when absent; a null bundle yields nulls
        // throughout.
        String first = appInfo.metaData == null ? null : appInfo.metaData.getString(MetaKeys.FIRST.name, null);
        if (first == null) {
            first = appInfo.metaData == null ? null : appInfo.metaData.getString(MetaKeys.FIRST_FALLBACK.name);
        }
        String ignored = appInfo.metaData == null ? null : appInfo.metaData.getString(MetaKeys.IGNORED.name, null);
        String otherIgnored = appInfo.metaData == null ? null : appInfo.metaData.getString(MetaKeys.OTHER_IGNORED.name, null);
        String second = appInfo.metaData == null ? null : appInfo.metaData.getString(MetaKeys.SECOND.name, null);
        if (second == null) {
            second = appInfo.metaData == null ? null : appInfo.metaData.getString(MetaKeys.SECOND_FALLBACK.name);
        }
        String libraryDir = appInfo.nativeLibraryDir;
        return new Info(first, second, libraryDir);
    }

    /**
     * -2 sends TRUE and -1 sends FALSE to the receive callback, 1 fires the send callback, and any
     * other code is ignored.
     */
    public void handleEvent(int event) {
        switch (event) {
            case -2:
                getReceiveChannel().invoke(Boolean.TRUE);
                return;
            case -1:
                getReceiveChannel().invoke(Boolean.FALSE);
                return;
            case 1:
                getSendChannel().invoke();
                return;
            default:
                return;
        }
    }

    public abstract boolean isActive();

    public abstract void onCancel();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onSubscribe(StateValue subscriber);

    public abstract TimerSource getTimer();

    /**
     * handleEvent calls these on every handled event, so implementations must return non-null
     * callbacks.
     */
    public abstract Action1 getReceiveChannel();

    public abstract Action0 getSendChannel();

    public abstract StateValue getState();

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so no throws clause is needed.
        // Callers write "throw sneakyThrow(t)" so the compiler sees the branch end, although the
        // method never returns.
        throw (T) thrown;
    }
}
