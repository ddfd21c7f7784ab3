/*
 * Launches activities the way the system would: the intent is resolved through the package
 * manager, and the resolved class is loaded by name and taken through Robolectric's setup. Every
 * controller goes into one static list that destroyAll empties, so destroyAll must run after each
 * test.
 */
package com.quavonex.gameproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts activities as Android does, the intent resolved against the manifest, and destroys them after a test so that
 * none stays on the event bus.
 */
final class Host {
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private Host() {
    }

    /**
     * The cast is unchecked, so a wrong T only fails where the caller uses the result. An intent
     * that no manifest entry matches makes resolveActivity return null and fails here.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> control(Intent intent) throws ClassNotFoundException {
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
        started.add(controller);
        return controller;
    }

    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        return Host.<T>control(intent).get();
    }

    /**
     * The intent is still resolved through the manifest, so the class must be declared there.
     */
    static <T extends Activity> T start(Class<T> type) throws ClassNotFoundException {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void destroyAll() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        started.clear();
    }
}
