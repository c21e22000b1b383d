package jp.garlevio.monmonserver.MsToDoFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.garlevio.monmonserver.MsToDoFree.Model.AppSetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test helper: starts screens the way the device would, from the launcher intent or from the
 * intents the app itself starts, and reads what a screen shows.
 */
public final class Device {
    private Device() {}

    /**
     * Holds each activity started by start(), so leave() can drive its lifecycle. Static: an entry
     * is removed only by leave().
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** The user leaves the screen: it is paused, stopped and destroyed. */
    public static void leave(Activity a) {
        // Finishing first means the callbacks below run with isFinishing() true.
        a.finish();
        // Only for activities started through start(). For any other, remove() returns null and
        // this throws a NullPointerException.
        CONTROLLERS.remove(a).pause().stop().destroy();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user who has been here before: no tutorial, hint or overdue alert at the start. */
    public static AppSetting quietStart() {
        AppSetting setting = new AppSetting(app());
        setting.setInitStartup(0);
        setting.setEnableHint(0);
        setting.setAlertLimitTask(0);
        return setting;
    }

    /** The launcher's intent, resolved from the manifest. */
    public static Activity launch() {
        // The first screen is whatever the manifest names as launcher. follow() then handles a
        // screen it starts at once.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity main = start(intent);
        return follow(main);
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // A finger, not a trackball: lists select no row by themselves.
            ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
            // setup() runs create, start, post-create, resume and makes the activity visible.
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            // A class named in an intent but not on the classpath fails the test.
            throw new AssertionError(e);
        }
    }

    /** Runs a service that was started, as the system would: created, then given the start. */
    @SuppressWarnings("unchecked")
    public static void run(Intent started) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            // Flags 0 and start id 1, as for a first start.
            Robolectric.buildService(cls, started).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The services started since the last call, taken off the list. */
    public static List<Intent> startedServices() {
        List<Intent> started = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) started.add(i);
        return started;
    }

    /** Follows the activity the given one started, if any, and returns the screen then shown. */
    public static Activity follow(Activity from) {
        shadowOf(from).getNextStartedActivityForResult();
        Intent next = shadowOf(from).getNextStartedActivity();
        // With no start pending, the same screen comes back, so callers may follow
        // unconditionally.
        return next == null ? from : start(next);
    }

    /** Returns the result an activity gave back to the one that started it. */
    public static void giveResult(Activity caller, Activity callee) {
        ShadowActivity callee_ = shadowOf(callee);
        // The callee's own intent serves as the request intent.
        shadowOf(caller).receiveResult(callee.getIntent(), callee_.getResultCode(), callee_.getResultIntent());
    }

    /**
     * A view of the screen. Robolectric's TabActivity keeps its tabs off the window, so for the
     * two tab screens the view is looked up in the tab layout they inflate (_convertView).
     */
    public static View find(Activity a, int id) {
        View v = a.findViewById(id);
        if (v != null) return v;
        try {
            // A screen without that field yields null rather than an exception.
            java.lang.reflect.Field f = a.getClass().getDeclaredField("_convertView");
            f.setAccessible(true);
            return ((View) f.get(a)).findViewById(id);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A finger held on a view of a settled screen until it is a long press, then lifted. */
    public static void longPress(View v) {
        // Lets pending layout passes run, so the touch hits the view where it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // pending layout passes
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holds past both the tap and the long-press timeouts, plus 100 ms margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the click or long-click posted when the finger lifts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of every TextView of each visible row of a list. */
    public static List<String> rows(ListView list) {
        // An exact 480 × 4000 px box, so every row of a short list becomes a child; rows below
        // 4000 px are not read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)).trim());
        }
        list.requestLayout(); // back in its place on the screen at the next layout pass
        return rows;
    }

    /** The shown text of a view and its children, joined by spaces. */
    public static String text(View v) {
        // Hidden and gone views count as empty.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = text(g.getChildAt(i));
                // Empty pieces are skipped, so no double spaces appear.
                if (!t.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(t);
            }
        }
        return sb.toString();
    }
}
