/*
 * The app's start under Robolectric, which stands for the phone here: launches MainActivity with the
 * engine stand-in, places the home-screen widget and prints what it shows. A plan file given with
 * -Ddidit.plan is first stored and armed, as the engine's side does. See README.md.
 */
package app.didit.didit;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.didit.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ReminderManager;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Context context = activity.getApplicationContext();
        System.out.println("MainActivity started; engine channel: " + (activity.eventChannel != null));
        String planFile = System.getProperty("didit.plan");
        if (planFile != null) {
            JSONObject plan = new JSONObject(new String(Files.readAllBytes(Paths.get(planFile)), StandardCharsets.UTF_8));
            ReminderManager.savePlan(context, plan);
            ReminderManager.armAlarms(context, plan, 0);
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(manager).createWidget(DiditWidget.class, R.layout.didit_widget);
        System.out.println("The widget shows:");
        print(shadowOf(manager).getViewFor(widgetId));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
