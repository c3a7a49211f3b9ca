/*
 * Robolectric tests that drive the guide screens the way a user would and compare what they show
 * with the app's string resources. They open an activity, press a labelled button, tap a grid cell
 * or swipe, then capture the intent that was started and open its target. Helpers run the main
 * looper after each step so that posted work finishes before the checks. The month page fills its
 * text from a worker thread, so posted() polls for that text and the @After hook joins those
 * threads. The banner test points storage at a temporary directory and restores the setting in a
 * finally block.
 */
package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Guide screens: baby week by week, mother month by month, danger signs, nutrition. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

    /**
     * setup() runs the activity through create, start and resume. The idle afterwards runs
     * anything posted during that startup before the caller reads any views.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns from the recorded queue, so two calls
     * in a row check two separate starts. The check compares class names only and ignores extras.
     */
    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Throws ClassCastException when the id is not a TextView, and NullPointerException when the
     * view is absent.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Works only for an AppCompatActivity that has a support action bar with a title set;
     * otherwise the cast or the toString call fails.
     */
    static String title(Activity a) {
        return ((AppCompatActivity) a).getSupportActionBar().getTitle().toString();
    }

    /** The button labelled with the given string, as the user finds it. */
    static Button button(View v, String label) {
        // Searches depth-first in child order and returns the first Button whose text equals the
        // label exactly. Returns null when no Button matches.
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * The label is a string resource id. It is resolved to text first because the search compares
     * displayed text.
     */
    static void click(Activity a, int label) {
        Button b = button(a.getWindow().getDecorView(), string(label));
        assertNotNull("no button " + string(label), b);
        b.performClick();
    }

    /** Taps grid cell `position` (scrolled into view first). */
    static void tapCell(Activity a, int recyclerId, int position) {
        // A RecyclerView binds no view holders until it has been laid out. Without the fixed
        // 1080x1920 measure and layout, findViewHolderForAdapterPosition would return null. The
        // click goes to the cellofcardid child, not to the item root.
        RecyclerView rv = a.findViewById(recyclerId);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cellofcardid).performClick();
    }

    /** A horizontal fling across the screen; dx < 0 swipes left (forward). */
    static void swipe(Activity a, float dx) {
        // Starts at x=900 for a left swipe and x=100 for a right swipe so the full stroke stays on
        // screen. For dx=-700 the moves reach 725, 550, 375 and 200, and the finger lifts at 200
        // after 40 ms. That covers 700 px in 40 ms, which is fast enough to count as a fling.
        long t = SystemClock.uptimeMillis();
        float x = dx < 0 ? 900 : 100, y = 800;
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++)
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the text a worker thread posts back to the main looper. */
    static CharSequence posted(Activity a, int id) throws InterruptedException {
        // Polls up to 200 times at 10 ms intervals, about 2 s in all, and idles the looper each
        // time so that runnables posted by the worker can run. On timeout it returns the empty
        // text and leaves the caller's assertion to fail.
        TextView v = a.findViewById(id);
        for (int i = 0; i < 200 && v.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return v.getText();
    }

    /** The month page's text threads post back to the main looper: none is left to post into the next test. */
    @After
    public void joinTextThreads() throws InterruptedException {
        // join blocks until each thread named "newthread" ends. The idle then runs any final posts
        // it queued, so they cannot land in the next test.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("newthread")) t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passes when any span of the given kind covers exactly [start, end), with end exclusive. A
     * plain String without spans fails the cast.
     */
    static void spanned(CharSequence text, Class<?> kind, int start, int end) {
        Spanned s = (Spanned) text;
        for (Object span : s.getSpans(0, s.length(), kind)) {
            if (s.getSpanStart(span) == start && s.getSpanEnd(span) == end) return;
        }
        throw new AssertionError(kind.getSimpleName() + " [" + start + "," + end + ") missing in: " + text);
    }

    /**
     * Positions are zero-based, so cell 11 is week 12. Next goes to week 13 and a left swipe to
     * week 14. Previous returns to 13 and a right swipe to 12, so both buttons and both swipe
     * directions are covered.
     */
    @Test
    public void week12FromTheGridThenNextAndASwipe() {
        babychangespresents grid = open(babychangespresents.class, new Intent());
        tapCell(grid, R.id.babychangeslistview, 11);
        babychangesweekly week = open(babychangesweekly.class, next(grid, babychangesweekly.class));
        assertEquals(string(R.string.babyweek12), text(week, R.id.babychanges));
        assertEquals(string(R.string.weeksforbabychanges) + " 12", text(week, R.id.weeknumber));

        week.findViewById(R.id.babnextbtn).performClick();
        assertEquals(string(R.string.babyweek13), text(week, R.id.babychanges));
        swipe(week, -700);
        assertEquals(string(R.string.babyweek14), text(week, R.id.babychanges));
        assertEquals(string(R.string.weeksforbabychanges) + " 14", text(week, R.id.weeknumber));
        week.findViewById(R.id.babpevbtn).performClick();
        swipe(week, 700);
        assertEquals(string(R.string.babyweek12), text(week, R.id.babychanges));
    }

    /**
     * Cell 2 of the nine months must start the monthly page with extra "month 3" set to 3. Both
     * paragraphs arrive through posted(), and each checks a colour span that starts at 0.
     */
    @Test
    public void month3FromPregnancyGuide() throws Exception {
        pregnancyguide guide = open(pregnancyguide.class, new Intent());
        assertEquals(9, ((RecyclerView) guide.findViewById(R.id.pregnancyguidelistview)).getAdapter().getItemCount());
        tapCell(guide, R.id.pregnancyguidelistview, 2);
        Intent intent = next(guide, pregnancymonthlychanges.class);
        assertEquals(3, intent.getIntExtra("month 3", 0));

        pregnancymonthlychanges month = open(pregnancymonthlychanges.class, intent);
        assertEquals(string(R.string.monthsformomchanges) + " 3", text(month, R.id.weeknumber));
        CharSequence first = posted(month, R.id.pregnancymonthlychanges1);
        assertEquals(string(R.string.thirdmonthsformomchanges1), first.toString());
        spanned(first, ForegroundColorSpan.class, 0, 42);
        spanned(posted(month, R.id.pregnancymonthlychanges2), ForegroundColorSpan.class, 0, 12);
    }

    /**
     * The first instance is closed through pause, stop and destroy before a new instance opens.
     * Row 2 staying checked while row 1 stays unchecked shows that the check outlives the
     * activity. getChildAt relies on rows 0 to 2 being laid out.
     */
    @Test
    public void aDangerSignCheckSurvivesReopening() {
        ActivityController<dangersigns> first = Robolectric.buildActivity(dangersigns.class).setup();
        ListView list = first.get().findViewById(R.id.listviewdangersign);
        assertEquals(15, list.getCount());
        CheckedTextView row = (CheckedTextView) list.getChildAt(2);
        assertEquals(string(R.string.yellowish_colored_eyes), row.getText().toString());
        row.performClick();
        assertTrue(row.isChecked());
        first.pause().stop().destroy();

        ListView again = open(dangersigns.class, new Intent()).findViewById(R.id.listviewdangersign);
        assertTrue(((CheckedTextView) again.getChildAt(2)).isChecked());
        assertFalse(((CheckedTextView) again.getChildAt(1)).isChecked());
    }

    /**
     * The activity serves only as a Context here. Each CustomAdapter is a new instance over the
     * same items. A click seen by the next adapter shows that the check state lives outside any
     * one adapter. A checked row has a check-mark drawable and an unchecked row has none.
     */
    @Test
    public void customAdapterUncheckSurvivesANewAdapter() {
        Context context = open(dangersigns.class, new Intent());
        ArrayList<Integer> items = new ArrayList<>(Arrays.asList(R.string.fever, R.string.fainting));
        CheckedTextView row = (CheckedTextView) new CustomAdapter(context, items, context.getDrawable(R.drawable.ic_check)).getView(0, null, null);
        row.performClick();
        CheckedTextView fresh = (CheckedTextView) new CustomAdapter(context, items, context.getDrawable(R.drawable.ic_check)).getView(0, null, null);
        assertTrue(fresh.isChecked());
        assertNotNull(fresh.getCheckMarkDrawable());

        fresh.performClick();
        CheckedTextView third = (CheckedTextView) new CustomAdapter(context, items, context.getDrawable(R.drawable.ic_check)).getView(0, null, null);
        assertFalse(third.isChecked());
        assertNull(third.getCheckMarkDrawable());
    }

    /**
     * The menu button opens the second-trimester page, whose title and two advice texts come from
     * its resources. The Proteins topic must colour characters 10 to 17 of its lead. Up must start
     * the trimester page again with the same integer list under "Secondtrimesternutrition", so the
     * page can rebuild the same trimester.
     */
    @Test
    public void aTrimesterTopicOpensWithItsTextsAndUpReturnsToThatTrimester() {
        nutrition menu = open(nutrition.class, new Intent());
        click(menu, R.string.second_trimester);
        nutritiontrimesstersclass trimester = open(nutritiontrimesstersclass.class, next(menu, nutritiontrimesstersclass.class));
        assertEquals(string(R.string.second_trimester), title(trimester));
        assertEquals(string(R.string.secondtrimestergeneraladvise), text(trimester, R.id.generaladvise1));
        assertEquals(string(R.string.secondtrimestergeneraladvise2), text(trimester, R.id.generaladvise2));

        click(trimester, R.string.proteins);
        nutritentstrimesters topic = open(nutritentstrimesters.class, next(trimester, nutritentstrimesters.class));
        assertEquals(string(R.string.proteins), title(topic));
        CharSequence lead = ((TextView) topic.findViewById(R.id.nutrients1b)).getText();
        assertEquals(string(R.string.secondtrimesterprotein1), lead.toString());
        spanned(lead, ForegroundColorSpan.class, 10, 17);
        assertEquals(string(R.string.secondtrimesterprotein2), text(topic, R.id.nutrients22));
        assertEquals(string(R.string.firsttrimesterprotein2b), text(topic, R.id.nutrients2));

        shadowOf(topic).clickMenuItem(android.R.id.home);
        Intent up = next(topic, nutritiontrimesstersclass.class);
        assertEquals(trimester.getIntent().getIntegerArrayListExtra("Secondtrimesternutrition"),
                up.getIntegerArrayListExtra("Secondtrimesternutrition"));
    }

    /**
     * A condition topic opens straight from the menu. Its lead colours characters 255 to 323. Up
     * must return to the menu with FLAG_ACTIVITY_CLEAR_TOP, which is tested by masking the flags.
     */
    @Test
    public void aConditionTopicOpensWithItsTextsAndUpReturnsToTheMenu() {
        nutrition menu = open(nutrition.class, new Intent());
        click(menu, R.string.Constipation_nutrition);
        nutritentstrimesters topic = open(nutritentstrimesters.class, next(menu, nutritentstrimesters.class));
        assertEquals(string(R.string.Constipation_nutrition), title(topic));
        CharSequence lead = ((TextView) topic.findViewById(R.id.nutrients1b)).getText();
        assertEquals(string(R.string.constipationnutrition1), lead.toString());
        spanned(lead, ForegroundColorSpan.class, 255, 323);
        assertEquals(string(R.string.constipationnutrition2), text(topic, R.id.nutrients22));

        shadowOf(topic).clickMenuItem(android.R.id.home);
        assertTrue((next(topic, nutrition.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * getSpans(0, 4) returns every StyleSpan that overlaps the first four characters. The length
     * check of 1 therefore rejects an extra span touching that range, and the start and end checks
     * require exactly [0, 4).
     */
    @Test
    public void theFolateHeadingIsBold() {
        nutrition menu = open(nutrition.class, new Intent());
        click(menu, R.string.first_trimester);
        nutritiontrimesstersclass trimester = open(nutritiontrimesstersclass.class, next(menu, nutritiontrimesstersclass.class));
        click(trimester, R.string.Folate);
        nutritentstrimesters topic = open(nutritentstrimesters.class, next(trimester, nutritentstrimesters.class));
        CharSequence lead = ((TextView) topic.findViewById(R.id.nutrients1b)).getText();
        assertEquals(string(R.string.vitaminsfirsttrimester4), lead.toString());
        Spanned s = (Spanned) lead;
        StyleSpan[] bold = s.getSpans(0, 4, StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(0, s.getSpanStart(bold[0]));
        assertEquals(4, s.getSpanEnd(bold[0]));
        assertEquals(string(R.string.vitaminfolateall), text(topic, R.id.nutrients2));
    }

    /** A "week 0" or "month 0" extra opens a page with text, and Next opens the page its label names. */
    @Test
    public void week0AndMonth0() throws Exception {
        // The Next button's label is read before the click and must equal the number text shown
        // after it. For month 0, the page shows month 1.
        babychangesweekly week = open(babychangesweekly.class, new Intent().putExtra("week 0", 0));
        Button next = week.findViewById(R.id.babnextbtn);
        String label = next.getText().toString();
        next.performClick();
        assertEquals(label, text(week, R.id.weeknumber));

        pregnancymonthlychanges month = open(pregnancymonthlychanges.class, new Intent().putExtra("month 0", 0));
        assertEquals(string(R.string.monthsformomchanges) + " 1", text(month, R.id.weeknumber));
        assertEquals(string(R.string.firstmonthsformomchanges1), posted(month, R.id.pregnancymonthlychanges1).toString());
        next = month.findViewById(R.id.pregnextbtn);
        label = next.getText().toString();
        next.performClick();
        assertEquals(label, text(month, R.id.weeknumber));
    }

    /**
     * A null dir clears the property; any other value sets it. The static field "instance" is then
     * set to null by reflection so that no instance built under the previous setting stays cached.
     * A missing field throws NoSuchFieldException.
     */
    static void storage(String dir) throws Exception {
        if (dir == null) System.clearProperty("firebase.storage.dir");
        else System.setProperty("firebase.storage.dir", dir);
        Field instance = FirebaseStorage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Every banner of the guides and conditions: no browser gives a toast; a screen closed before it arrives is left alone. */
    @Test
    public void bannersToastWithNoBrowserAndSkipAClosedScreen() throws Exception {
        // Creates a temporary store with an empty Images/gooo.jpg file and points storage at it
        // before any screen opens.
        File store = Files.createTempDirectory("storage").toFile();
        new File(store, "Images").mkdirs();
        Files.write(new File(store, "Images/gooo.jpg").toPath(), new byte[0]);
        storage(store.getPath());
        // The finally block clears the property even when a check fails, so later tests see the
        // default storage.
        try {
            Banner.withBanner(() -> {
                // LinkedHashMap keeps insertion order, so the screens are checked in the order
                // listed. The list extras are filled with copies of one string id: 23 entries, 8
                // entries and 2 entries.
                Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
                screens.put(babychangespresents.class, new Intent());
                screens.put(babychangesweekly.class, new Intent().putExtra("week 12", 12));
                screens.put(pregnancyguide.class, new Intent());
                screens.put(pregnancymonthlychanges.class, new Intent().putExtra("month 3", 3));
                screens.put(dangersigns.class, new Intent());
                screens.put(nutrition.class, new Intent());
                screens.put(nutritiontrimesstersclass.class, new Intent().putExtra("Firsttrimesternutrition",
                        new ArrayList<>(Collections.nCopies(23, R.string.firsttrimestergeneraladvise))));
                screens.put(nutritentstrimesters.class, new Intent().putExtra("constipationnutrition", "constipationnutrition"));
                screens.put(complicated_pregnancies.class, new Intent());
                screens.put(complicatedpregnancies_content.class, new Intent().putExtra("hypertensioncontent",
                        new ArrayList<>(Collections.nCopies(8, R.string.hypertensiongeneralcontent))));
                screens.put(complicatedpregnanciescontent.class, new Intent().putExtra("rhcontent",
                        new ArrayList<>(Arrays.asList(R.string.rhpreg1, R.string.rhpreg2))));
                // Each screen is opened and R.id.imageView is passed to tapWithNoBrowser.
                // closedBeforeItArrives then gets the same class and intent.
                for (Map.Entry<Class<? extends Activity>, Intent> screen : screens.entrySet()) {
                    Banner.tapWithNoBrowser(open(screen.getKey(), screen.getValue()), R.id.imageView);
                    Banner.closedBeforeItArrives(screen.getKey(), screen.getValue());
                }
            });
        } finally {
            storage(null);
        }
    }
}
