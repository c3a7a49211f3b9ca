/*
 * Robolectric tests that walk the app's main paths: launch through Splash to home, the home
 * header's gestational age, the cards, tools list and navigation bars, the drawer's settings for
 * theme, language and calendar, sign-up, login and password reset, the first-login language
 * prompt, and medication search. Tests build activities directly and check where a tap leads by
 * popping the application's shared queue of started activities, so unread starts must be drained.
 * Shared preferences written before a build give a screen its stored state. After each test,
 * AppCompat's delegate registry is cleared and night mode reset, so a later night-mode change
 * cannot recreate activities left behind.
 */
package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Every activity in a test shares this Application, and its started-activity and
     * started-service queues collect what every screen starts.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void lightAgain() throws Exception {
        // Passing null removes every registered delegate. Night mode then goes back to unspecified
        // for the next test.
        forgetActivitiesBut(null);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** AppCompat recreates every activity it knows of on a night-mode change, also those earlier tests left. */
    static void forgetActivitiesBut(AppCompatActivity keep) throws Exception {
        // Reads AppCompat's private static set of delegates by reflection. If the field is not
        // found, NoSuchFieldException fails the caller.
        Field field = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        field.setAccessible(true);
        Iterator<?> delegates = ((Collection<?>) field.get(null)).iterator();
        while (delegates.hasNext()) {
            // Entries are weak references. One whose activity is gone yields null, which never
            // matches the kept delegate, so it is removed too.
            Object delegate = ((WeakReference<?>) delegates.next()).get();
            if (keep == null || delegate != keep.getDelegate()) delegates.remove();
        }
    }

    static void idle() {
        // Runs main-looper work due within the next 100 ms, so posted clicks and layouts from the
        // last action finish before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The class of the next activity the app started; the queue is shared by all activities. */
    String next() {
        // Removes one recorded start from the queue, returning null once none remain. Each call
        // therefore checks a different start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Empties the started-activity queue, so starts made while a screen was set up are not read by
     * a later next().
     */
    void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    static View row(RecyclerView list, int position) {
        // Only rows near the visible area have holders, so the list is scrolled first and then
        // idled to let layout bind the row.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void press(Activity a, int res) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(res), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    /**
     * Clicks the entry at this index in the latest AlertDialog's list, as a tap on one choice of a
     * list dialog.
     */
    static void choose(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
        idle();
    }

    MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    TextView header(MainActivity main) {
        // Row 0 of the home list is the header holding the gestational-age text.
        return row((RecyclerView) main.findViewById(R.id.recyclerviewofmain), 0).findViewById(R.id.textofgestationalage);
    }

    @Test
    public void launcherOpensHomeWithPromptWhoseTapOffersTheCalculators() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // Four seconds of looper time let Splash's delayed start of home run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Home is then the task's last activity, so Back from it leaves the app.
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        TextView ga = header(main);
        assertEquals(main.getString(R.string.gaheaderprompt), ga.getText().toString());
        // The bottom bar is drawn in the light theme's surface colour, not black.
        assertEquals(Color.WHITE, ((MaterialShapeDrawable) main.findViewById(R.id.bottom_navigation).getBackground()).getFillColor().getDefaultColor());
        // Home is expected to start Alarmservice exactly once, and the following null rules out a
        // second start.
        assertEquals(Alarmservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        ((View) ga.getParent()).performClick();
        idle();
        // Entry 1 of the dialog opened by the header tap leads to the ultrasound countdown
        // calculator.
        choose(1);
        assertEquals(countdown_activity_fromultrasound.class.getName(), next());
    }

    @Test
    public void storedAgeShowsAdvancedWeekDayAndDueDateAndOpensThatWeek() {
        // started set to 1 marks an age as stored, and the header is expected to add the days
        // since calculatedday to 20 weeks 5 days. Subtracting a further 60000 ms keeps the gap
        // past ten whole days even if the test runs a little late.
        app.getSharedPreferences("gestationalweekinput", Context.MODE_PRIVATE).edit().putInt("started", 1)
                .putInt("gestationalweek", 20).putInt("gestationalday", 5).putString("duedate", "2031-06-01")
                // 10 days later: 20w5d + 1w3d = 22w1d.
                .putLong("calculatedday", System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000 - 60000).apply();
        MainActivity main = home();
        TextView ga = header(main);
        assertEquals("22 " + main.getString(R.string.weeksforbabychanges) + " 1 " + main.getString(R.string.days), ga.getText().toString());
        TextView due = ((View) ga.getParent()).findViewById(R.id.textofduedate);
        assertEquals(View.VISIBLE, due.getVisibility());
        assertEquals(main.getString(R.string.duedateheader) + " 2031-06-01", due.getText().toString());
        assertEquals(Alarmservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        ((View) ga.getParent()).performClick();
        Intent week = shadowOf(app).getNextStartedActivity();
        assertEquals(babychangesweekly.class.getName(), week.getComponent().getClassName());
        // The week travels in an extra whose key contains the week itself, here "week 22".
        assertEquals(22, week.getIntExtra("week 22", 0));
    }

    @Test
    public void everyCardToolsRowAndNavigationItemOpensItsScreen() {
        MainActivity main = home();
        RecyclerView cards = main.findViewById(R.id.recyclerviewofmain);
        // Rows 1 to 5 each hold two cards, and targets[i - 1] names the screens their first and
        // second card open.
        Class<?>[][] targets = {{pregnancyguide.class, Fetalmonitorchoice.class}, {dangersigns.class, LaborguideListActivity.class},
                {medication.class, nutrition.class}, {babychangespresents.class, PregnantWExercisetypeListActivity.class},
                {complicated_pregnancies.class, labortracker.class}};
        for (int i = 1; i <= 5; i++) {
            View row = row(cards, i);
            row.findViewById(R.id.ofthefirstcard).performClick();
            assertEquals(targets[i - 1][0].getName(), next());
            row.findViewById(R.id.ofsecondcard).performClick();
            assertEquals(targets[i - 1][1].getName(), next());
        }
        // The header row keeps its own holder after scrolling back.
        assertEquals(main.getString(R.string.gaheaderprompt), header(main).getText().toString());

        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // Selecting a bottom-bar item is expected to start its screen at once, with no idle needed
        // before reading the queue.
        nav.setSelectedItemId(R.id.navigation_tools);
        assertEquals(ToolsActivity.class.getName(), next());
        nav.setSelectedItemId(R.id.navigation_sms);
        assertEquals(Customcalendar.class.getName(), next());

        // next() only yields the intent, so a running ToolsActivity is built separately to test
        // its rows.
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        idle();
        RecyclerView rows = tools.findViewById(R.id.recyclerviewoftools);
        // Rows 0 to 5 open these screens in order, while row 6 opens a list dialog instead.
        Class<?>[] tooltargets = {fetalmonitor.class, medication.class, labortracker.class, HypertensionLogger.class,
                glucosetracermainactivity.class, MedicationReminder.class};
        for (int i = 0; i < tooltargets.length; i++) {
            row(rows, i).performClick();
            assertEquals(tooltargets[i].getName(), next());
        }
        // One side's picture only, also in a recycled row (no cache: every row off screen goes to the pool).
        rows.setItemViewCacheSize(0);
        for (int i = 6; i >= 0; i--) {
            View row = row(rows, i);
            // The != holds only when exactly one of the two pictures is shown, never both and
            // never neither.
            assertTrue(row.findViewById(R.id.leftcardimage).isShown() != row.findViewById(R.id.rightcardimage).isShown());
        }
        row(rows, 6).performClick();
        idle();
        choose(0);
        Intent calc = shadowOf(app).getNextStartedActivity();
        assertEquals(countdown_activity.class.getName(), calc.getComponent().getClassName());
        // Entry 0 of row 6's dialog starts countdown_activity with fromtool set to 11.
        assertEquals(11, calc.getIntExtra("fromtool", 0));
        // nav still refers to home's bar, so the tools screen's own bottom bar is looked up.
        nav = tools.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.navigation_home);
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void drawerOpensSettingsAboutUsAndLogin() {
        MainActivity main = home();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // items[i], shown[i] and panels[i] line up: each drawer item starts Draweractivity with
        // its display extra, and that screen shows its own panel. Index 1 - i picks the other
        // panel, which must stay hidden.
        int[] items = {R.id.nav_settings, R.id.nav_aboutus};
        String[] shown = {"settings", "aboutus"};
        int[] panels = {R.id.layoutforsettings, R.id.layoutforaboutus};
        for (int i = 0; i < 2; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Draweractivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(shown[i], intent.getStringExtra("display"));
            Activity screen = Robolectric.buildActivity(Draweractivity.class, intent).setup().get();
            assertTrue(screen.findViewById(panels[i]).isShown());
            assertFalse(screen.findViewById(panels[1 - i]).isShown());
        }
        drawer.getMenu().performIdentifierAction(R.id.nav_login, 0);
        assertEquals(Login.class.getName(), next());
    }

    ActivityController<Draweractivity> settings() {
        Intent intent = new Intent(app, Draweractivity.class).putExtra("display", "settings");
        // Returns the controller rather than the activity, so a test can read the current activity
        // again after a recreation.
        return Robolectric.buildActivity(Draweractivity.class, intent).setup();
    }

    @Test
    public void nightSwitchGivesDarkThemeAndAmharicRadioAmharicLabels() throws Exception {
        ActivityController<Draweractivity> controller = settings();
        // Robolectric does not apply AppCompat's night configuration itself, as a device does.
        RuntimeEnvironment.setQualifiers("+night");
        // Only the settings screen's delegate is kept, so the night-mode change acts on it alone
        // and not on activities left by earlier calls.
        forgetActivitiesBut(controller.get());
        controller.get().findViewById(R.id.nightswitch).performClick();
        idle();
        // controller.get() is read again after the switch, so that if the activity was recreated,
        // the new one is checked.
        Draweractivity dark = controller.get();
        TypedValue text = new TypedValue();
        dark.getTheme().resolveAttribute(R.attr.textcolor, text, true);
        // The theme's textcolor attribute must resolve to 0xFFFAFAFA, and the choice must be saved
        // as theme 1 in the "Settings" file.
        assertEquals(0xFFFAFAFA, text.data);
        assertEquals(1, app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("theme", 0));
        assertTrue(((android.widget.CompoundButton) dark.findViewById(R.id.nightswitch)).isChecked());

        dark.findViewById(R.id.radio_amharic).performClick();
        idle();
        // Language is saved under My_lang in "Settings" with a capital S. This file is separate
        // from the lower-case "settings" file that holds the calendar and login flags.
        assertEquals("am", app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_lang", ""));
        // The switch's label, read from the controller's current activity, is expected in Amharic
        // once the language changes.
        assertEquals("የሌሊት ገጽታ", ((TextView) controller.get().findViewById(R.id.nightswitch)).getText().toString());
        // Back leaves settings for a home screen drawn in Amharic.
        controller.get().onBackPressed();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        assertEquals("የእርግዝና ዕድሜዎን ለማስላት እዚህ ይንኩ", header(main).getText().toString());
    }

    @Test
    public void calendarRadioSetsWhatTheCalendarReads() {
        Draweractivity screen = settings().get();
        screen.findViewById(R.id.radio_ethi).performClick();
        // The Ethiopian radio stores false under calendartouse and the Gregorian radio stores
        // true. Each read defaults to the opposite value, so a missing key fails the check.
        assertFalse(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("calendartouse", true));
        screen.findViewById(R.id.radio_greg).performClick();
        assertTrue(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("calendartouse", false));
    }

    Login login() {
        // firstlogin false skips the language prompt a first login opens.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("firstlogin", false).apply();
        // As Splash leaves it on the way in.
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("My_lang", "en").apply();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        idle();
        // Clears any start made while Login was built, so next() in the test sees only starts
        // caused by its own presses.
        drain();
        return login;
    }

    static void type(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.emailtextinput)).setText(email);
        ((EditText) a.findViewById(R.id.passwordtextinput)).setText(password);
    }

    static int background(View v) {
        // Any background that is not a ColorDrawable reads as 0, which is what an unmarked field
        // shows.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    @Test
    public void loginSignsInAnAccountMadeInSignupAndRefusesOthers() {
        Login login = login();
        press(login, R.string.createaccount);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Signup.class.getName(), intent.getComponent().getClassName());
        Signup signup = Robolectric.buildActivity(Signup.class, intent).setup().get();
        // An empty email must turn its field red and keep Signup open.
        type(signup, "", "secret1");
        press(signup, R.string.signupbutton);
        assertEquals(Color.RED, background(signup.findViewById(R.id.emailtextinput)));
        assertFalse(signup.isFinishing());
        type(signup, "mother@example.org", "secret1");
        press(signup, R.string.signupbutton);
        // A valid pair closes Signup with the accountcreated toast. The account can then sign in
        // from the Login screen built before it.
        assertTrue(signup.isFinishing());
        assertEquals(signup.getString(R.string.accountcreated), ShadowToast.getTextOfLatestToast());

        type(login, "mother@example.org", "");
        press(login, R.string.loginbutton);
        // Only the empty password is marked, and the filled email keeps no colour background.
        assertEquals(Color.RED, background(login.findViewById(R.id.passwordtextinput)));
        assertEquals(0, background(login.findViewById(R.id.emailtextinput)));
        type(login, "mother@example.org", "wrong");
        press(login, R.string.loginbutton);
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
        // A wrong password shows the failure toast and starts nothing.
        assertNull(next());
        type(login, "mother@example.org", "secret1");
        press(login, R.string.loginbutton);
        assertEquals(MainActivity.class.getName(), next());

        // Reset mode: only the email, and only a known one is answered.
        press(login, R.string.forgotpasswordbutton);
        intent = shadowOf(app).getNextStartedActivity();
        // Reset mode is asked for by setting forgot to 1 in the Signup intent, and the same
        // activity then hides the password field.
        assertEquals(1, intent.getIntExtra("forgot", 0));
        Signup reset = Robolectric.buildActivity(Signup.class, intent).setup().get();
        assertFalse(reset.findViewById(R.id.passwordtextinput).isShown());
        ((EditText) reset.findViewById(R.id.emailtextinput)).setText("nobody@example.org");
        press(reset, R.string.sendresetemail);
        assertEquals(reset.getString(R.string.resetemailfailed), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        ((EditText) reset.findViewById(R.id.emailtextinput)).setText("mother@example.org");
        press(reset, R.string.sendresetemail);
        assertEquals(reset.getString(R.string.resetemailsent), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void aReturningSignedInUserGetsOneHome() {
        // The user exists before Login is built. countlogin 1 together with firstlogin false marks
        // a returning visit.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("back@example.org", "secret1");
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("firstlogin", false).putInt("countlogin", 1).apply();
        Robolectric.buildActivity(Login.class).setup();
        idle();
        assertEquals(MainActivity.class.getName(), next());
        // The second null proves home was started only once.
        assertNull(next());
    }

    @Test
    public void firstLoginAsksTheLanguageOnce() {
        // With no stored flags, Login opens a language list whose entry 1 is the Amharic name.
        // Choosing it saves "am" under My_lang.
        Robolectric.buildActivity(Login.class).setup();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("አማርኛ", dialog.getListView().getAdapter().getItem(1));
        choose(1);
        assertEquals("am", app.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("My_lang", ""));
        // Resetting ShadowDialog makes getLatestDialog return null, so a second build that opens
        // no dialog leaves it null.
        ShadowDialog.reset();
        Robolectric.buildActivity(Login.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void medicationListsAndNarrowsTheRecords() throws Exception {
        File file = File.createTempFile("medications", ".json");
        // Three records sit under medications, each with a genericname and a catagory letter; two
        // of them share B.
        Files.write(file.toPath(), ("{\"medications\":{\"m1\":{\"genericname\":\"Paracetamol\",\"catagory\":\"B\"},"
                + "\"m2\":{\"genericname\":\"Warfarin\",\"catagory\":\"X\"},\"m3\":{\"genericname\":\"Amoxicillin\",\"catagory\":\"B\"}}}")
                .getBytes(StandardCharsets.UTF_8));
        String before = System.getProperty("firebase.database.file");
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // FirebaseDatabase's static instance is cleared, so the screen does not reuse one created
        // before the property named the temporary file.
        instance.set(null, null);
        System.setProperty("firebase.database.file", file.getPath());
        try {
            medication screen = Robolectric.buildActivity(medication.class).setup().get();
            idle();
            ListView list = screen.findViewById(R.id.listofmedications);
            assertEquals(3, list.getAdapter().getCount());
            ((EditText) screen.findViewById(R.id.searchmedication)).setText("WAR");
            assertEquals(1, list.getAdapter().getCount());
            // Each list item is the name, a newline, the pregnancycategory label, a space and the
            // category letter.
            assertEquals("Warfarin\n" + screen.getString(R.string.pregnancycategory) + " X", list.getAdapter().getItem(0));
        } finally {
            // Clears the instance again and restores the property and file, so later tests use the
            // database they began with.
            instance.set(null, null);
            if (before == null) System.clearProperty("firebase.database.file");
            else System.setProperty("firebase.database.file", before);
            file.delete();
        }
    }

    @Test
    public void loginIsDrawnInTheSavedLanguage() {
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("firstlogin", false).apply();
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("My_lang", "am").apply();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Counts views whose text contains the Amharic login label, and exactly one is expected
        // when My_lang is am.
        login.getWindow().getDecorView().findViewsWithText(found, "ግባ", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
