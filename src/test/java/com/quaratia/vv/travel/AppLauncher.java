/*
 * Follows the app's launch flow under Robolectric and prints each screen's visible text. It builds
 * and sets up the activity named by the launch intent, idles the main looper in simulated
 * one-second steps, and reprints whenever the text changes. The intent that screen started becomes
 * the next screen. print and texts produce the text by a depth-first walk of the decor view, and
 * print compares it with the previous text so an unchanged screen is not repeated.
 */
package com.quaratia.vv.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaratia.vv.travel.global.TestApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): Robolectric, as the host, launches the manifest's MAIN/LAUNCHER activity against the
 * backend stand-in and prints what each screen shows, following the screens the app starts by itself.
 * Not a test: surefire runs it only when asked with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() {
        System.out.println("[backend] " + TestApplication.backend.baseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Stops after three screens or when a screen started nothing, since getNextStartedActivity
        // then gives null.
        for (int screen = 0; screen < 3 && intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            String shown = print(activity, "");
            // Takes at most five steps, ending early once the activity finishes; idling lets
            // delayed posts run.
            for (int second = 0; second < 5 && !activity.isFinishing(); second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                if (!activity.isFinishing()) shown = print(activity, shown);
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen when it differs from what was shown before; returns what it shows. */
    private static String print(Activity activity, String before) {
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        texts(activity.getWindow().getDecorView(), screen);
        // The heading is part of the compared text; the first call passes an empty before, so each
        // screen prints at least once.
        if (!screen.toString().equals(before)) System.out.print(screen);
        return screen.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty field still shows. EditText entries
            // are bracketed to set input apart from labels.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(view instanceof EditText ? "  [" + shown + "]\n" : "  " + shown + "\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
