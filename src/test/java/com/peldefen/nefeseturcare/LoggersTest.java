/*
 * Robolectric tests that drive the blood-pressure and glucose logging screens as a user would:
 * pick a date and time, type a reading, save, then read back the warning dialog, toast, remark
 * label and stored rows. Each rating is checked again in the log screen that the view-log button
 * starts. There the grid is laid out, and each value cell's background is compared with the
 * ORANGE, RED or NONE expected for its rating. Shared helpers find buttons by visible label, drive
 * both pickers, capture a save's warning and build the log activity from the logger's next started
 * intent.
 */
package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoggersTest {
    /**
     * These are the backgrounds a rated log cell is expected to carry. NONE is also what colour()
     * returns for a cell with no ColorDrawable background, so an unrated cell compares equal to
     * it.
     */
    static final int ORANGE = 0xFFEF6C00, RED = 0xFFC62828, NONE = 0;

    /** Clicks the visible button labelled with the string res. */
    static void press(Activity a, int res) {
        ArrayList<View> found = new ArrayList<>();
        // Finds every view in the window whose text contains the label and clicks the first one.
        // If the label appears more than once, traversal order picks the view; if it appears
        // nowhere, get(0) throws IndexOutOfBoundsException.
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(res), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Picks today's date and 8:30 am through the two pickers, as the user would. */
    static void pickDateAndTime(Activity a) {
        a.findViewById(R.id.dateee).performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming without changing the picker keeps its initial date, which the check at the
        // end expects to be today.
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click callbacks run on the main looper before the next view is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.timepenetration).performClick();
        TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is given in 24-hour terms, so the label is expected to read "8:30 AM".
        tp.updateTime(8, 30);
        tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The calling test fails unless the date label reads yyyy-MM-dd in English and the time
        // reads as 12-hour with an AM marker.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()),
                ((TextView) a.findViewById(R.id.dateee)).getText().toString());
        assertEquals("8:30 AM", ((TextView) a.findViewById(R.id.timepenetration)).getText().toString());
    }

    /** The warning shown by the last save, or null when none was opened by it. */
    static String warningAfter(Activity a, int saveButton) {
        // A save that opened nothing is detected by the latest dialog still being this same
        // object, in which case null is returned.
        Dialog before = ShadowDialog.getLatestDialog();
        press(a, saveButton);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == before) return null;
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.warning), ((TextView) d.findViewById(R.id.titleid)).getText().toString());
        String message = ((TextView) d.findViewById(R.id.messageid)).getText().toString();
        // Clicks the dialog's own button and checks it closes, so the next save starts with no
        // dialog open.
        d.findViewById(R.id.onclickbitch).performClick();
        assertFalse(d.isShowing());
        return message;
    }

    /** Lays the log grid out and returns its cells. */
    static RecyclerView grid(Activity display, int id) {
        RecyclerView rv = display.findViewById(id);
        // A RecyclerView has no view holders until it is measured and laid out. A fixed 1200 by
        // 8000 box gives these short logs room for every cell to be bound, so
        // findViewHolderForAdapterPosition can return each one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1200, 8000);
        return rv;
    }

    static View cell(RecyclerView rv, int position) {
        // A position outside the laid-out area has no holder, which makes this line throw.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.singlecelltext)).getText().toString();
    }

    static int colour(View cell) {
        Drawable b = cell.getBackground();
        // Any background that is not a plain ColorDrawable, including no background at all, counts
        // as NONE.
        return b instanceof ColorDrawable ? ((ColorDrawable) b).getColor() : NONE;
    }

    static Activity openLog(Activity logger, Class<? extends Activity> display) {
        // Takes the intent the logger passed to startActivity, checks that it names the expected
        // display class, and builds that activity from it, so the display reads the same extras
        // the logger sent.
        Intent next = shadowOf(logger).getNextStartedActivity();
        assertEquals(display.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(display, next).setup().get();
    }

    @Test
    public void bloodPressureIsRatedSavedAndShownInTheLog() {
        HypertensionLogger a = Robolectric.buildActivity(HypertensionLogger.class).setup().get();
        EditText systolic = a.findViewById(R.id.systolic), diastolic = a.findViewById(R.id.diastolic);

        // Before any reading is saved, view-log shows a dialog with the nodata message in the
        // framework message view instead of starting the log screen.
        press(a, R.string.viewlog);
        Dialog empty = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.nodata), ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Each row holds systolic, diastolic and the remark resource the screen should show. Only
        // the normal remark is expected to open no warning dialog.
        int[][] readings = {{120, 80, R.string.normalbpremark}, {150, 95, R.string.highbpremark}, {165, 80, R.string.abnormalbpremark}};
        for (int[] r : readings) {
            pickDateAndTime(a);
            systolic.setText("" + r[0]);
            diastolic.setText("" + r[1]);
            String warning = warningAfter(a, R.string.savereading);
            // The assertion message is the reading itself, for example "150/95", so a failing row
            // names itself.
            assertEquals(r[0] + "/" + r[1], r[2] == R.string.normalbpremark ? null : a.getString(r[2]), warning);
            assertEquals(a.getString(R.string.inserted), ShadowToast.getTextOfLatestToast());
            assertEquals(a.getString(r[2]), ((TextView) a.findViewById(R.id.resltremark)).getText().toString());
            // After a save, the date label goes back to its insertdate prompt and the systolic
            // field is emptied, ready for the next reading.
            assertEquals(a.getString(R.string.insertdate), ((TextView) a.findViewById(R.id.dateee)).getText().toString());
            assertEquals("", systolic.getText().toString());
        }

        // An empty systolic is marked and nothing is saved.
        pickDateAndTime(a);
        diastolic.setText("80");
        // Keeps the old background so the assertion can tell a replaced drawable from the
        // original.
        Drawable before = systolic.getBackground();
        press(a, R.string.savereading);
        assertNotSame(before, systolic.getBackground());
        // getDrawable returns a new object on each call, so the constant states are compared to
        // check that the field now uses the redline drawable.
        assertSame(a.getDrawable(R.drawable.redline).getConstantState(), systolic.getBackground().getConstantState());

        // Only the three valid saves are stored, in save order. Columns 3, 4 and 5 read back as
        // systolic, diastolic and the remark's resource id in text form.
        Cursor rows = new Hypertensiondatabasehelper(a).getdata();
        assertEquals(3, rows.getCount());
        for (int[] r : readings) {
            rows.moveToNext();
            assertEquals(r[0] + "/" + r[1] + "/" + r[2], rows.getString(3) + "/" + rows.getString(4) + "/" + rows.getString(5));
        }
        rows.close();

        press(a, R.string.viewlog);
        RecyclerView rv = grid(openLog(a, hypertensiondatadisplay.class), R.id.glucosereccleview);
        // The grid has 4 header cells, then 4 cells per reading: 4 + 3 * 4 = 16.
        assertEquals(4 + 3 * 4, rv.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.systolic_pressure), text(cell(rv, 2)));
        int[] colours = {NONE, ORANGE, RED};
        for (int i = 0; i < 3; i++) {
            // Cell 4 + 4 * i + 2 is the systolic cell of reading i, for example 10 for the second
            // reading. Cell 4 + 4 * i, the first cell of that row, must carry the same colour.
            View sys = cell(rv, 4 + 4 * i + 2);
            assertEquals("" + readings[i][0], text(sys));
            assertEquals("row " + i, colours[i], colour(sys));
            assertEquals("row " + i, colours[i], colour(cell(rv, 4 + 4 * i)));
        }
        // Cell 14 is the systolic cell of the third, abnormal reading, and a coloured cell is
        // expected to draw its text in white.
        assertEquals(Color.WHITE, ((TextView) cell(rv, 14).findViewById(R.id.singlecelltext)).getCurrentTextColor());
    }

    @Test
    public void glucoseIsRatedByValueAndMealAndShownInTheLog() {
        glucosetracermainactivity a = Robolectric.buildActivity(glucosetracermainactivity.class).setup().get();
        Spinner meal = a.findViewById(R.id.beforeorafter);
        // The meal spinner offers 12 choices, though these readings use only positions 0 and 3.
        assertEquals(12, meal.getCount());
        EditText glucose = a.findViewById(R.id.glucose);
        // value, meal position (0 before breakfast, 3 after lunch), remark, dialog?, colour
        int[][] readings = {
                {260, 0, R.string.highbloodglucoseremark, 1, RED},
                {65, 0, R.string.lowbloodglucoseremar, 1, RED},
                {150, 0, R.string.justhighbloodglucoseremark, 1, ORANGE},
                {120, 0, R.string.justhighbloodglucoseremark, 1, ORANGE},
                {120, 3, R.string.normalbpremark, 0, NONE},
                {90, 0, R.string.normalbpremark, 0, NONE}};
        for (int[] r : readings) {
            pickDateAndTime(a);
            meal.setSelection(r[1]);
            glucose.setText("" + r[0]);
            // The warning dialog is expected only where the row's fourth column is 1, while the
            // remark is shown either way. The value 120 is rated as just high at position 0 but
            // normal at position 3, so the rating depends on the meal as well as the value.
            assertEquals("" + r[0], r[3] == 1 ? a.getString(r[2]) : null, warningAfter(a, R.string.savereading));
            assertEquals(a.getString(r[2]), ((TextView) a.findViewById(R.id.resltremark)).getText().toString());
            assertEquals(a.getString(R.string.inserted), ShadowToast.getTextOfLatestToast());
        }
        Cursor rows = new Databasehelper(a).getdata();
        for (int[] r : readings) {
            rows.moveToNext();
            // Column 4 holds the spinner position as text, and column 5 is read as an int remark
            // resource id.
            assertEquals(r[0] + "/" + r[1] + "/" + r[2], rows.getString(3) + "/" + rows.getString(4) + "/" + rows.getInt(5));
        }
        rows.close();

        press(a, R.string.viewlog);
        RecyclerView rv = grid(openLog(a, glucosedatadisplay.class), R.id.glucosereccleviewview);
        // Each glucose row has 5 cells, so 5 header cells plus 6 readings make 5 + 30 = 35.
        assertEquals(5 + 6 * 5, rv.getAdapter().getItemCount());
        // Cell 5 + 4 * 5 + 3 = 28 is the fourth column of the fifth reading, the one saved after
        // lunch. The log shows the meal's label there, not its spinner position.
        assertEquals(a.getString(R.string.afterlunch), text(cell(rv, 5 + 4 * 5 + 3)));
        for (int i = 0; i < readings.length; i++) {
            // The value sits in the last of the five cells of row i: 5 + 5 * i + 4, for example 9
            // for the first reading.
            View value = cell(rv, 5 + 5 * i + 4);
            assertEquals("" + readings[i][0], text(value));
            assertEquals("reading " + i, readings[i][4], colour(value));
        }
    }

    @Test
    public void aRecycledLogCellTakesTheColourOfItsNewRow() {
        // The display is built with a small displaythis extra, and its adapter is then driven by
        // hand instead of through the log grid.
        Activity a = Robolectric.buildActivity(hypertensiondatadisplay.class,
                new Intent().putExtra("displaythis", "x\n1\t")).setup().get();
        ArrayList<String> cells = new ArrayList<>();
        // Each cell string is a value, a newline and a remark resource id, and the expected colour
        // follows that id.
        cells.add("165\n" + R.string.abnormalbpremark);
        cells.add("150\n" + R.string.justhighbloodglucoseremark);
        cells.add("120\n" + R.string.normalbpremark);
        cells.add(a.getString(R.string.date));
        LogRecycleradpater adapter = new LogRecycleradpater(a, cells, 0);
        RecyclerView parent = a.findViewById(R.id.glucosereccleview);
        // One holder is bound to every position in turn, as a recycled view would be. A colour or
        // white text left from an earlier row must be reset when the plain date cell is bound.
        LogRecycleradpater.MyViewHolderr holder = adapter.onCreateViewHolder(parent, 0);
        // This is the text colour of a freshly inflated cell, which the plain cells must return
        // to.
        int plain = holder.singletext.getCurrentTextColor();
        int[] colours = {RED, ORANGE, NONE, NONE};
        for (int i = 0; i < cells.size(); i++) {
            adapter.onBindViewHolder(holder, i);
            assertEquals("cell " + i, colours[i], colour(holder.itemView));
            assertEquals("cell " + i, colours[i] == NONE ? plain : Color.WHITE, holder.singletext.getCurrentTextColor());
        }
    }

    @Test
    public void eachLogScreensBannerCopesWithNoBrowserAndAnEarlyClose() throws Exception {
        // One intent with a displaythis extra serves all four screens, both loggers and both log
        // displays, each handed to Banner's two helpers inside withBanner.
        Banner.withBanner(() -> {
            Intent log = new Intent().putExtra("displaythis", "x\n1\t");
            for (Class<? extends Activity> type : Arrays.asList(HypertensionLogger.class, glucosetracermainactivity.class,
                    hypertensiondatadisplay.class, glucosedatadisplay.class)) {
                Banner.tapWithNoBrowser(Robolectric.buildActivity(type, log).setup().get(), R.id.imageView);
                Banner.closedBeforeItArrives(type, log);
            }
        });
    }
}
