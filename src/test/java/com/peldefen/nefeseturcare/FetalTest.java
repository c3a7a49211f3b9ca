/*
 * Exercises the two fetal kick counters, the contraction tracker with its database and
 * notification service, and the ad banner on these screens. AsyncTasks run inline, and the tests
 * advance the main looper's clock by hand to move countdowns forward. The grid helper lays out the
 * contraction RecyclerView so that every cell can be read. The "FetalMonitor" and "Timer"
 * preferences carry the remaining duration from a screen to its service. The service tests seed
 * those preferences directly, so each service runs without its screen.
 */
package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import com.peldefen.nefeseturcare.dummy.PregnantwExerciseDummyContent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetalTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runAsyncTasksInline() {
        // AsyncTask background work runs synchronously on the caller, so no task is left pending
        // when a test reads the screen.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs every main-looper task that falls due within millis of fake time. idle(0) runs only the
     * tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * An empty grid has 3 cells and one stored row makes 6, so each row adds three cells. In that
     * case, cells 4 and 5 are the first row's contraction count and duration range.
     */
    private static List<String> grid(Activity a) {
        // Pending main-thread work runs first, so the adapter holds the latest rows before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.contractionslistview);
        // Rows are not bound until the view is measured and laid out, and a 900 by 4000 box binds
        // every cell that is read here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 900, 4000);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            cells.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.singlecelltext)).getText().toString());
        }
        return cells;
    }

    // Instrumenting the app's package puts its System.currentTimeMillis() calls (the end time the
    // screen saves in onStop) on Robolectric's clock.
    @Test
    @Config(instrumentedPackages = "com.peldefen.nefeseturcare")
    public void threeMovementsWithinTheHourEndWithDialogAndStateSurvivesStop() {
        ActivityController<Fetalmonitortothree> c = Robolectric.buildActivity(Fetalmonitortothree.class).setup();
        Fetalmonitortothree a = c.get();
        assertEquals("01:00:00", text(a, R.id.text_view_countdownfetus));
        // The first movement starts the one-hour count and its notification service, and saves
        // 3600000 ms in "FetalMonitor".
        a.findViewById(R.id.increasefetalmovment).performClick();
        assertEquals(Fetalmonitornotificationclass.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(3600000, app.getSharedPreferences("FetalMonitor", 0).getLong("duration", 0));
        idle(10 * 60 * 1000);
        assertEquals("00:50:00", text(a, R.id.text_view_countdownfetus));

        // The screen is stopped for 5 minutes of fake time. On return its countdown must account
        // for that absence.
        c.pause().stop();
        idle(5 * 60 * 1000);
        c.restart().resume();
        idle(0);
        assertEquals("1", text(a, R.id.countmovementoffetus));
        // 15 of the 60 minutes have passed, counting the 5 spent away (shown truncated).
        String left = text(a, R.id.text_view_countdownfetus);
        assertTrue(left, left.matches("00:4(5:00|4:59)"));

        // The second and third taps reach three movements, which ends the session. The dialog
        // shows, the count goes back to 0 and the button reads Reset.
        a.findViewById(R.id.increasefetalmovment).performClick();
        a.findViewById(R.id.increasefetalmovment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.adequatemovment),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("0", text(a, R.id.countmovementoffetus));
        assertEquals("Reset", text(a, R.id.button_start_pausefetus));
        // Five seconds later the text is unchanged, which shows the countdown stopped when the
        // session ended.
        idle(5000);
        assertEquals(left, text(a, R.id.text_view_countdownfetus));
    }

    @Test
    public void notificationServiceCountsDownThenOpensTheChooser() {
        // With 5000 ms stored, the notice reads 00:00:05 at once and 00:00:03 after 2000 ms. After
        // 6000 ms in all, the time has run out.
        app.getSharedPreferences("FetalMonitor", 0).edit().putLong("duration", 5000).commit();
        ServiceController<Fetalmonitornotificationclass> service = Robolectric.buildService(Fetalmonitornotificationclass.class).create();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("00:00:05", shadowOf(nm).getNotification(320).extras.getString(Notification.EXTRA_TEXT));
        idle(2000);
        assertEquals("00:00:03", shadowOf(nm).getNotification(320).extras.getString(Notification.EXTRA_TEXT));
        idle(4000);
        // The service stops itself and the system destroys it; the time-up notice stays.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        Notification n = shadowOf(nm).getNotification(320);
        assertEquals("Time is up", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Fetalmonitorchoice.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // A count the user stops removes the countdown notice.
        Robolectric.buildService(Fetalmonitornotificationclass.class).create().destroy();
        assertNull(shadowOf(nm).getNotification(320));
    }

    @Test
    public void windowWithTwoContractionsEndsInARowWithTheirRange() {
        labortracker a = Robolectric.buildActivity(labortracker.class).setup().get();
        // A fresh tracker shows only the three header cells.
        assertEquals(3, grid(a).size());
        TextView contraction = a.findViewById(R.id.startchrono);
        // Taps alternate between start and stop: a 20 s contraction, then a 10 s gap, then a 45 s
        // contraction.
        contraction.performClick();
        assertEquals("Stop contraction", contraction.getText().toString());
        idle(20000);
        contraction.performClick();
        idle(10000);
        contraction.performClick();
        idle(45000);
        contraction.performClick();
        assertEquals("Start contraction", contraction.getText().toString());
        assertEquals(Labornotificationclass.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Ten minutes of fake time close the window. The row holds the count and the
        // shortest-to-longest duration, and the countdown text reads 10:00 again.
        idle(600000);
        List<String> cells = grid(a);
        assertEquals(6, cells.size());
        assertEquals("2 contractions", cells.get(4));
        assertEquals("With duration of 20 --45 seconds", cells.get(5));
        assertEquals("10:00", text(a, R.id.text_view_countdown));
    }

    @Test
    public void clearEmptiesTheGrid() {
        // A row inserted before the tracker opens must show at once, and the clear button is
        // visible only while rows exist.
        new LaborDatabasehelper(app).insertdata("09:00 AM", "3", "40 --60");
        labortracker a = Robolectric.buildActivity(labortracker.class).setup().get();
        assertEquals("3 contractions", grid(a).get(4));
        assertEquals(View.VISIBLE, a.findViewById(R.id.clearlistview).getVisibility());
        a.findViewById(R.id.clearlistview).performClick();
        assertEquals(3, grid(a).size());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.clearlistview).getVisibility());
    }

    @Test
    public void laborDatabaseStoresAndReadsBackRows() {
        LaborDatabasehelper db = new LaborDatabasehelper(app);
        // insertdata returns true on success. The assert below reads columns 1 to 3 as time, count
        // and range.
        assertTrue(db.insertdata("08:15 AM", "2", "30 --45"));
        assertTrue(db.insertdata("08:30 AM", "0", "0"));
        Cursor c = db.getdata();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("08:15 AM|2|30 --45", c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        c.close();
        // After cleardata, getdata returns an empty cursor rather than the old rows.
        db.cleardata();
        c = db.getdata();
        assertEquals(0, c.getCount());
        c.close();
    }

    // The detail screen needs its topic; the other screens ignore the extra.
    @Test
    @SuppressWarnings("unchecked")
    public void bannerOnEveryScreenOfThisPartOpensNothingAndLoadsNothingAfterClose() throws Exception {
        new PregnantwExerciseDummyContent(app);
        Class<?>[] screens = {PregnantWExercisetypeListActivity.class, PregnantwExercisetypeDetailActivity.class,
                Fetalmonitorchoice.class, fetalmonitor.class, Fetalmonitortothree.class, labortracker.class};
        // Each screen is opened with topic 1 and its banner image is tapped with no browser
        // present. The screen is then opened again and closed before its banner arrives.
        Banner.withBanner(() -> {
            for (Class<?> screen : screens) {
                Class<? extends Activity> type = (Class<? extends Activity>) screen;
                Intent intent = new Intent(app, type).putExtra("item_id", "1");
                Banner.tapWithNoBrowser(ConditionsTest.open(type, intent), R.id.imageView);
                Banner.closedBeforeItArrives(type, intent);
            }
        });
    }

    // Both kick counters: a session ended by enough movements or by the clock leaves a fresh full
    // session that can be started, on the screen and on coming back to it.
    @Test
    @Config(instrumentedPackages = "com.peldefen.nefeseturcare")
    @SuppressWarnings("unchecked")
    public void anEndedKickCountLeavesAFreshFullSessionToStart() {
        // Each entry holds the screen, the movements that end its session, the full display and
        // its length in ms. That is 3 movements within 01:00:00 (3600000) and 10 within 12:00:00
        // (43200000).
        Object[][] screens = {{Fetalmonitortothree.class, 3, "01:00:00", 3600000L},
                {fetalmonitor.class, 10, "12:00:00", 43200000L}};
        for (Object[] screen : screens) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup();
            Activity a = c.get();
            // Tapping as many times as the session's target ends that session before the screen is
            // stopped.
            for (int i = 0; i < (int) screen[1]; i++) a.findViewById(R.id.increasefetalmovment).performClick();
            c.pause().stop();
            // Started services are cleared so that the null check after returning proves no
            // service starts again for an ended session.
            shadowOf(app).clearStartedServices();
            c.restart().resume();
            assertNull(shadowOf(app).getNextStartedService());
            assertEquals(screen[2], text(a, R.id.text_view_countdownfetus));
            assertEquals("Start", text(a, R.id.button_start_pausefetus));

            a.findViewById(R.id.button_start_pausefetus).performClick();
            // Running one second past the full length lets the clock end the session. Afterwards
            // the display is back at the full time and the start button stays visible.
            idle((long) screen[3] + 1000);
            assertEquals(screen[2], text(a, R.id.text_view_countdownfetus));
            assertEquals(View.VISIBLE, a.findViewById(R.id.button_start_pausefetus).getVisibility());
            c.pause().stop().destroy();
        }
    }

    @Test
    public void resetWindowDropsItsContractions() {
        labortracker a = Robolectric.buildActivity(labortracker.class).setup().get();
        TextView contraction = a.findViewById(R.id.startchrono);
        contraction.performClick();
        idle(20000);
        contraction.performClick();
        // Resetting in the middle of the window drops the 20 s contraction, so only the 30 s one
        // is counted when the window closes.
        a.findViewById(R.id.button_start_pause).performClick();
        contraction.performClick();
        idle(30000);
        contraction.performClick();
        idle(600000);
        List<String> cells = grid(a);
        assertEquals("1 contractions", cells.get(4));
        assertEquals("With duration of 30 seconds", cells.get(5));
    }

    @Test
    public void contractionServiceLeavesItsTimeUpNotice() {
        // A 2000 ms timer with 3000 ms of idle lets the service run out and stop. Id 4441 keeps
        // the time-up text after destroy.
        app.getSharedPreferences("Timer", 0).edit().putLong("duration", 2000).commit();
        ServiceController<Labornotificationclass> service = Robolectric.buildService(Labornotificationclass.class).create();
        idle(3000);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Time is up", shadowOf(nm).getNotification(4441).extras.getString(Notification.EXTRA_TEXT));
    }
}
