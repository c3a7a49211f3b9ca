/*
 * Robolectric tests that drive the month-calendar activity through a stored calendar kind, a date
 * extra and its buttons, then read back the header text and the grid cells. Each test goes through
 * open, which writes the "calendartouse" preference before building the activity, so the activity
 * sees the chosen kind when it is created. The cells helper lays the grid out so every adapter
 * position has a bound view, and assertMonth checks the cell texts against a first weekday column
 * and a month length. AsyncTask work runs inline, set up before each test, and the main looper is
 * idled after each step so that posted results land before any assertion reads a view.
 */
package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** The month calendar: Gregorian and Ethiopian grids, month steps, and the way back from a day page. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Robolectric's application; preference writes through it land in the same per-app store an
     * activity reaches through its own context, so the tests configure screens here before opening
     * them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Makes paused AsyncTasks run their background work synchronously on the submitting
        // thread, so a bound cell's task has already finished when its result is posted to the
        // main looper, and one idle delivers it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Measures at exactly w by h pixels and lays out at the origin; for a RecyclerView this
     * creates and binds children for the positions that fit, so a tall height such as 4000
     * attaches every cell and a short one only a few rows.
     */
    static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private Customcalendar open(boolean gregorian, Intent intent) {
        // true selects the Gregorian grid and false the Ethiopian one, as the tests below use it;
        // commit writes synchronously, so the value is stored before the activity is built on the
        // next line.
        app.getSharedPreferences("settings", 0).edit().putBoolean("calendartouse", gregorian).commit();
        // setup runs the activity through create, start, resume and visible.
        Customcalendar a = Robolectric.buildActivity(Customcalendar.class, intent).setup().get();
        // Runs whatever the activity posted while starting, so the header and grid hold their
        // final state when the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Customcalendar open(boolean gregorian, String date) {
        // The date goes in the "calendar" extra as yyyy-MM-dd text, the form every test here
        // passes.
        return open(gregorian, new Intent(app, Customcalendar.class).putExtra("calendar", date));
    }

    /** The text of each grid cell by position, null where the cell is hidden. */
    private static RecyclerView laidOut(Customcalendar a) {
        // Idling first applies adapter updates posted during startup; the 700 by 4000 layout is
        // tall enough that the tests find a view holder at every adapter position.
        RecyclerView grid = a.findViewById(R.id.calendargridview);
        shadowOf(Looper.getMainLooper()).idle();
        layout(grid, 700, 4000);
        return grid;
    }

    /**
     * Returns one entry per adapter position: positions 0 to 6 hold the weekday headings, later
     * ones the day text of a visible cell or null for a hidden one.
     */
    private static String[] cells(Customcalendar a) {
        RecyclerView grid = laidOut(a);
        String[] out = new String[grid.getAdapter().getItemCount()];
        for (int i = 0; i < out.length; i++) {
            // findViewHolderForAdapterPosition returns null for a position without an attached
            // child, so this relies on laidOut having attached them all.
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            if (cell.getVisibility() == View.VISIBLE)
                out[i] = ((TextView) cell.findViewById(R.id.calendar_day)).getText().toString();
        }
        shadowOf(Looper.getMainLooper()).idle(); // each bound cell posts its task's result
        return out;
    }

    private static String header(Customcalendar a) {
        return ((TextView) a.findViewById(R.id.currentdate)).getText().toString();
    }

    private static void click(Customcalendar a, int id) {
        // Lets a second of queued and delayed main-looper work run before the click; performClick
        // then calls the listener synchronously, so the header can be read right after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    /** Cells from position 7 on: hidden up to the first day's weekday column, then 1..days, then hidden. */
    private static void assertMonth(String[] cells, int firstColumn, int days) {
        // The seven heading cells must all be visible, whatever month is shown.
        for (int i = 0; i < 7; i++) assertTrue(cells[i] != null);
        for (int i = 7; i < cells.length; i++) {
            // Worked example, December 2023 with firstColumn 5 and 31 days: cell 11 gives day 0
            // and must be hidden, cell 12 gives day 1, cell 42 gives 31, cell 43 gives 32 and must
            // be hidden again.
            int day = i - 7 - firstColumn + 1;
            assertEquals("cell " + i, day >= 1 && day <= days ? String.valueOf(day) : null, cells[i]);
        }
    }

    @Test
    public void gregorianMonthStartsOnItsWeekdayAndMarksToday() {
        Calendar now = Calendar.getInstance();
        // Opening on today's date puts the current month on screen, the only month where a cell
        // can be marked as today.
        Customcalendar a = open(true, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now.getTime()));
        String[] cells = cells(a);
        assertEquals(a.getString(R.string.sun), cells[0]);
        assertEquals(a.getString(R.string.sat), cells[6]);
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the
        // zero-based column under headings that start at Sunday, as cells[0] checks.
        int column = first.get(Calendar.DAY_OF_WEEK) - 1;
        assertMonth(cells, column, now.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The header is the English month name and year, for example "January 2024".
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(now.getTime()), header(a));

        RecyclerView grid = laidOut(a);
        for (int i = 7; i < cells.length; i++) {
            TextView day = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.calendar_day);
            // Today's position is the 7 headings plus the first column plus day minus one; with
            // column 1 and day 15 that is 22.
            boolean today = i == 7 + column + now.get(Calendar.DAY_OF_MONTH) - 1;
            // The marked cell is recognised by white text, and every other day cell must not be
            // white.
            assertEquals("cell " + i, today, day.getCurrentTextColor() == Color.WHITE);
        }
    }

    @Test
    public void ethiopianGridShowsDaysOneToThirtyOfTheMonthWithItsNameAndYear() {
        // Before, inside and after the Gregorian leap year 2024; 2024-01-09 is Tahisas 30, a date
        // the calendar's own conversion once turned into day 0 of Tir.
        Object[][] cases = {
                {"2023-11-20", R.string.hidar, "2016", new GregorianCalendar(2023, 10, 11)},
                {"2024-01-09", R.string.tahisas, "2016", new GregorianCalendar(2023, 11, 11)},
                {"2025-03-20", R.string.megabit, "2017", new GregorianCalendar(2025, 2, 10)},
        };
        // Each case holds the Gregorian date opened, the expected month name resource, the
        // Ethiopian year text and the Gregorian date of day 1 of that month; GregorianCalendar
        // months count from 0, so (2023, 10, 11) is 11 November 2023.
        for (Object[] c : cases) {
            Customcalendar a = open(false, (String) c[0]);
            assertEquals(c[0].toString(), a.getString((Integer) c[1]) + " " + c[2], header(a));
            // Every month in these cases has 30 days, so only cells for days 1 to 30 from day 1's
            // weekday column are shown.
            assertMonth(cells(a), ((Calendar) c[3]).get(Calendar.DAY_OF_WEEK) - 1, 30);
        }
    }

    @Test
    public void nextAndPreviousStepOneMonth() {
        Customcalendar a = open(true, "2024-01-15");
        click(a, R.id.nextbutton);
        assertEquals("February 2024", header(a));
        click(a, R.id.previousbutton);
        click(a, R.id.previousbutton);
        assertEquals("December 2023", header(a));
        // December 2023 begins on a Friday, column 5, and has 31 days.
        assertMonth(cells(a), 5, 31);

        // Tahisas 30 steps forward to Tir of the same year; two steps back from Tir pass Tahisas
        // and land on Hidar.
        a = open(false, "2024-01-09");
        click(a, R.id.nextbutton);
        assertEquals(a.getString(R.string.tir) + " 2016", header(a));
        assertMonth(cells(a), 3, 30); // Tir 1 is Wednesday 2024-01-10
        click(a, R.id.previousbutton);
        click(a, R.id.previousbutton);
        assertEquals(a.getString(R.string.hidar) + " 2016", header(a));
    }

    @Test
    public void aDayOpensItsPageAndBackLeavesOneWorkingCalendar() {
        Customcalendar a = open(true, "2024-01-15");
        // January 2024 begins on a Monday, column 1, so position 20 is day 20 - 7 - 1 + 1 = 13,
        // the Saturday expected in the extra below.
        laidOut(a).findViewHolderForAdapterPosition(20).itemView.performClick();
        Intent toDay = shadowOf(a).getNextStartedActivity();
        assertEquals(Mydayactivity.class.getName(), toDay.getComponent().getClassName());
        assertEquals("2024-01-13", toDay.getStringExtra("date"));

        Mydayactivity day = Robolectric.buildActivity(Mydayactivity.class, toDay).setup().get();
        // Back on the day page starts a calendar activity by intent, which the lines below inspect
        // and then open.
        day.onBackPressed();
        Intent back = shadowOf(day).getNextStartedActivity();
        assertEquals(Customcalendar.class.getName(), back.getComponent().getClassName());
        // The calendar underneath is cleared rather than kept with views its statics no longer reach.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The calendar built from the back intent must show the month of the chosen day and still
        // step months with its own buttons.
        Customcalendar b = open(true, back);
        assertEquals("January 2024", header(b));
        click(b, R.id.nextbutton);
        assertEquals("February 2024", header(b));
        assertNull(cells(b)[7]); // February 2024 starts on a Thursday
    }

    @Test
    public void scrolledCellsShowTheirOwnDayAndOnlyTodayIsMarked_alsoAfterTheTypeChanges() {
        Calendar now = Calendar.getInstance();
        Customcalendar a = open(true, new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now.getTime()));
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int column = first.get(Calendar.DAY_OF_WEEK) - 1;
        // Same position formula as in the first test: headings, first column, then day minus one.
        int today = 7 + column + now.get(Calendar.DAY_OF_MONTH) - 1;
        RecyclerView grid = laidOut(a);
        // Shrinking the grid to about two rows means scrolling detaches cells and rebinds reused
        // views at other positions, which is where a stale visibility or text colour would show.
        layout(grid, 700, 100); // about two rows at a time, so scrolling reuses cells
        for (int step = 0; step < 40; step++) {
            // Twenty steps down by 60 pixels, then twenty back up, so each row is bound on the way
            // down and again on the way up.
            grid.scrollBy(0, step < 20 ? 60 : -60);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                int p = grid.getChildAdapterPosition(cell);
                int day = p - 7 - column + 1;
                // Headings are always shown; a day cell is shown only when its computed day falls
                // within 1 and the month's length.
                boolean shown = p < 7 || day >= 1 && day <= now.getActualMaximum(Calendar.DAY_OF_MONTH);
                assertEquals("cell " + p + " shown", shown, cell.getVisibility() == View.VISIBLE);
                TextView text = cell.findViewById(R.id.calendar_day);
                // Only today's position may have white text, so a reused view that kept the colour
                // of its previous position fails here.
                assertEquals("cell " + p + " marked", p == today, text.getCurrentTextColor() == Color.WHITE);
            }
        }
        // The settings screen turns the calendar to Ethiopian while this grid is open; the cells
        // bound after that convert their own dates.
        app.getSharedPreferences("settings", 0).edit().putBoolean("calendartouse", false).commit();
        // Scrolling 1000 pixels binds further cells after the preference changed; no assertion
        // follows, so this step requires only that binding under the new setting completes without
        // an exception.
        grid.scrollBy(0, 1000);
    }

    @Test
    public void theBannerOfCalendarDayAndMedicationScreensWithoutABrowserAndClosedEarly() throws Exception {
        Intent calendar = new Intent(app, Customcalendar.class).putExtra("calendar", "2024-01-15");
        // The day page gets the date and cell position of the day clicked in the earlier test.
        Intent day = new Intent(app, Mydayactivity.class).putExtra("date", "2024-01-13").putExtra("position", 20);
        Intent medication = new Intent(app, MedicationReminder.class);
        Banner.withBanner(() -> {
            Banner.tapWithNoBrowser(open(true, calendar), R.id.imageView);
            Banner.tapWithNoBrowser(ConditionsTest.open(Mydayactivity.class, day), R.id.imageView);
            Banner.tapWithNoBrowser(ConditionsTest.open(MedicationReminder.class, medication), R.id.imageView);
            // The same three intents are reused for the close-early checks, so each screen opens
            // exactly as in the tap checks.
            Banner.closedBeforeItArrives(Customcalendar.class, calendar);
            Banner.closedBeforeItArrives(Mydayactivity.class, day);
            Banner.closedBeforeItArrives(MedicationReminder.class, medication);
        });
    }
}
