package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The database banner most screens show: a tap with no app for its link, a screen closed before it arrives. */
final class Banner {

    /** Runs the check with the database stand-in on stubs/database.json, which holds the banner and its link. */
    static void withBanner(Runnable check) throws Exception {
        System.setProperty("firebase.database.file", "stubs/database.json");
        ConditionsTest.resetDatabase();
        try {
            check.run();
        } finally {
            System.clearProperty("firebase.database.file");
            ConditionsTest.resetDatabase();
        }
    }

    /** With no app that opens links, a tap on the banner shows a toast and the screen stays. */
    static void tapWithNoBrowser(Activity screen, int bannerId) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            screen.findViewById(bannerId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(screen.getClass().getSimpleName() + " showed no toast", ShadowToast.getLatestToast());
            assertFalse(screen.isFinishing());
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            ShadowToast.reset();
        }
    }

    /** A screen closed before its banner arrives loads nothing into itself (Glide refuses a destroyed activity). */
    static void closedBeforeItArrives(Class<? extends Activity> type, Intent intent) {
        Robolectric.buildActivity(type, intent).create().start().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
