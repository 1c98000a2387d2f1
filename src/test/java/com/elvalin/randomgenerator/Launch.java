package com.elvalin.randomgenerator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the launcher does and reaches into its tabs. */
final class Launch {
    /** Background work of AsyncTasks, held until a test runs it. */
    private static final List<Runnable> BACKGROUND = new ArrayList<>();

    static ActivityController<MainActivity> launcher() {
        BACKGROUND.clear();
        // The action bar's image pulses without end; with frames only on a clock that moves, the
        // looper can idle.
        ShadowChoreographer.setPaused(true);
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND::add);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elvalin.randomgenerator");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Starts the app and waits out the splash. */
    static MainActivity start() {
        MainActivity activity = launcher().get();
        waitOutSplash();
        return activity;
    }

    /** Runs the splash's held background work, then its end on the main looper. */
    static void waitOutSplash() {
        for (Runnable r : BACKGROUND) r.run();
        idle();
    }

    static void idle() {
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(Fragment fragment, int id) {
        return (V) fragment.getView().findViewById(id);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }
}
