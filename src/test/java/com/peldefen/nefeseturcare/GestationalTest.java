/*
 * Checks how gestational age is worked out from a last-period date or an ultrasound, with
 * Gregorian or Ethiopian dates, and how that result drives daily, weekly and monthly reminder
 * notifications. A calculation writes week, day, due date, a started flag and the calculation time
 * to the "gestationalweekinput" preferences, and the reminder receivers read those values back.
 * store() writes the values directly, so receivers can be tested without a screen. Screens opened
 * with the "fromtool" extra only display the result. A reference Ethiopic converter supplies the
 * expected Gregorian days, and helpers run started services and read scheduled alarms from the
 * shadow AlarmManager. Every test starts in English.
 */
package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Gestational age from the last period or an ultrasound, and the reminders that follow it. */
@RunWith(RobolectricTestRunner.class)
public class GestationalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every calculation writes to these preferences and every reminder receiver reads them.
     */
    private final SharedPreferences ga = app.getSharedPreferences("gestationalweekinput", 0);
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    @Before
    public void english() {
        app.getSharedPreferences("Settings", 0).edit().putString("My_lang", "en").commit();
    }

    /**
     * fromTools adds the "fromtool" extra with value 11. The tests expect screens opened this way
     * to show the result without storing it or opening home.
     */
    private <T extends Activity> T open(Class<T> c, boolean fromTools) {
        Intent i = new Intent(app, c);
        if (fromTools) i.putExtra("fromtool", 11);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Gives the date in the yyyy-MM-dd form that the due date is stored in. For example, ymd(210)
     * is 30 weeks ahead, the due date for an age of 10 weeks 0 days.
     */
    private static String ymd(int daysFromNow) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, daysFromNow);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    /** Ticks Gregorian, sets the picker daysBack days back and presses calculate. */
    private static void gregorian(Activity a, int box, int picker, int calculate, int daysBack) {
        a.findViewById(box).performClick();
        LocalDate d = LocalDate.now().minusDays(daysBack);
        ((DatePicker) a.findViewById(picker)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        a.findViewById(calculate).performClick();
    }

    /** The standard Ethiopic count: the Gregorian day of Ethiopian y/m/d. */
    private static LocalDate ethiopic(int y, int m, int d) {
        // Counts 365 days per year plus one leap day every fourth year through y / 4, and 30 days
        // for each earlier month, then shifts the total to Java epoch days.
        return LocalDate.ofEpochDay(2795 + 365L * (y - 1) + y / 4 + 30 * (m - 1) + d - 719163);
    }

    /**
     * Only items whose text equals value's text are chosen. With duplicates the last match wins,
     * and no match leaves the selection unchanged.
     */
    private static void select(Activity a, int spinner, Object value) {
        Spinner s = a.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++)
            if (s.getItemAtPosition(i).toString().equals(value.toString())) s.setSelection(i);
    }

    /** Picks the Ethiopian date (Ethiopian ticked) and presses calculate. */
    private static void ethiopian(Activity a, int[] ids, int y, int m, int d) {
        // Year and day are picked by their text, month by position. ids[0], the Ethiopian box, is
        // not clicked here, so the caller ticks it first when needed.
        select(a, ids[1], y);
        ((Spinner) a.findViewById(ids[2])).setSelection(m - 1);
        select(a, ids[3], d);
        a.findViewById(ids[4]).performClick();
    }

    /**
     * Ids are listed in the order ethiopian() reads them: box, year, month, day, then calculate.
     */
    private static final int[] LMP_ETH = {R.id.ethiopiccalendarlmp, R.id.yearlmp, R.id.monthlmp, R.id.daylmp, R.id.calculatefromlmpeth};
    private static final int[] US_ETH = {R.id.ethiopiccalendarus, R.id.yearus, R.id.monthus, R.id.dayus, R.id.calculatefromuseth};

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Records an age of week and day calculated daysAgo days back. Receivers add the elapsed days,
     * so store(20, 5, 10) stands for 22 weeks 1 day today.
     */
    private void store(int week, int day, int daysAgo) {
        ga.edit().putInt("gestationalweek", week).putInt("gestationalday", day).putInt("started", 1)
                .putLong("calculatedday", System.currentTimeMillis() - daysAgo * 86400000L).commit();
    }

    private static String notificationText(Notification n, String key) {
        // getCharSequence returns null for a missing key, and the toString call then throws.
        return n.extras.getCharSequence(key).toString();
    }

    private Intent opened(Notification n) throws Exception {
        // Sends the content intent as a tap would and returns the activity it started.
        n.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lastPeriodTenWeeksBackStoresTheAgeAndDueDate_fromToolsOnlyShowsIt() {
        countdown_activity a = open(countdown_activity.class, false);
        // 70 days back is exactly 10 weeks 0 days. The due date is 280 days after the period,
        // which is 210 days from today.
        gregorian(a, R.id.gregoriancalendarlmp, R.id.gregdatepickerlmp, R.id.calculatefromlmpgr, 70);
        assertEquals(10, ga.getInt("gestationalweek", -1));
        assertEquals(0, ga.getInt("gestationalday", -1));
        assertEquals(ymd(210), ga.getString("duedate", null));
        assertEquals(1, ga.getInt("started", 0));
        // The calculation starts the age and alarm services. Running them schedules the weekly
        // alarm, and its trigger is kept for the check after home opens.
        runStartedServices();
        long weekly = weeklyTrigger();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(MainActivity.class, home).setup().get().findViewById(R.id.recyclerviewofmain);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening home sets no gestational alarm again: the weekly one keeps its first trigger.
        runStartedServices();
        assertEquals(weekly, weeklyTrigger());
        // Rows are bound only after measure and layout, and the header is position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10 Week 0 days", ((TextView) header.findViewById(R.id.textofgestationalage)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.textofduedate)).getText().toString().endsWith(ymd(210)));

        // With the preferences cleared, the tools path below must show the result without writing
        // a week or opening home.
        ga.edit().clear().commit();
        countdown_activity t = open(countdown_activity.class, true);
        gregorian(t, R.id.gregoriancalendarlmp, R.id.gregdatepickerlmp, R.id.calculatefromlmpgr, 70);
        assertEquals("10 Week 0 days", text(t, R.id.garesultgreg));
        assertEquals(View.VISIBLE, t.findViewById(R.id.garesultgreg).getVisibility());
        assertFalse(ga.contains("gestationalweek"));
        assertNull(shadowOf(t).getNextStartedActivity());
    }

    @Test
    public void ethiopianLastPeriod41WeeksBackStoresADueDateAWeekAgo() {
        countdown_activity a = open(countdown_activity.class, false);
        a.findViewById(R.id.ethiopiccalendarlmp).performClick();
        // The due date falls 7 days before today, which is 41 weeks after this period date.
        LocalDate lmp = LocalDate.now().minusDays(41 * 7);
        // Scans Ethiopian years 7 and 8 behind the Gregorian year for the date that maps to this
        // day, and calculates with it.
        for (int y = lmp.getYear() - 8; y <= lmp.getYear() - 7; y++)
            for (int m = 1; m <= 13; m++)
                for (int d = 1; d <= 30; d++)
                    if (ethiopic(y, m, d).equals(lmp)) ethiopian(a, LMP_ETH, y, m, d);
        assertEquals(41, ga.getInt("gestationalweek", -1));
        assertEquals(ymd(-7), ga.getString("duedate", null));
    }

    @Test
    public void ethiopianDatesConvertToTheRightGregorianDayAroundLeapYears() {
        // E.C. 2015 ends with Pagume 6; 2016 holds 29 February 2024; 2017 is the year after.
        int[][] cases = {{2015, 13, 6}, {2016, 1, 1}, {2016, 3, 22}, {2016, 6, 21}, {2017, 6, 22}, {2017, 13, 5}};
        countdown_activity a = open(countdown_activity.class, false);
        countdown_activity_fromultrasound u = open(countdown_activity_fromultrasound.class, false);
        for (int[] c : cases) {
            LocalDate want = ethiopic(c[0], c[1], c[2]);
            // Each screen has its own converter, and both must agree with ethiopic(). Results come
            // back in a map keyed year, month and date, with a one-based month as LocalDate.of
            // needs.
            for (HashMap<String, Integer> got : Arrays.asList(a.date_to_gregorian(c[0], c[1], c[2]), u.date_to_gregorian(c[0], c[1], c[2])))
                assertEquals(Arrays.toString(c), want, LocalDate.of(got.get("year"), got.get("month"), got.get("date")));
        }
        // This ties the reference converter to one known Gregorian leap day.
        assertEquals(LocalDate.of(2024, 2, 29), ethiopic(2016, 6, 21));
    }

    @Test
    public void aFutureEthiopianDateIsRefused() {
        countdown_activity a = open(countdown_activity.class, false);
        // The first year offered plus one is used as a year the list does not hold. A one-item
        // adapter puts it in, so the first day of that year can be picked.
        int year = (Integer) ((Spinner) a.findViewById(R.id.yearlmp)).getItemAtPosition(0) + 1;
        a.findViewById(R.id.ethiopiccalendarlmp).performClick();
        ((Spinner) a.findViewById(R.id.yearlmp)).setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_dropdown_item, Arrays.asList(year)));
        ethiopian(a, LMP_ETH, year, 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        // A refused date shows a dialog, stores nothing and opens no screen.
        assertFalse(ga.contains("started"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pagumeHasSixDaysInALeapYearAndFiveOtherwise() {
        for (Activity a : new Activity[]{open(countdown_activity.class, false), open(countdown_activity_fromultrasound.class, false)}) {
            boolean lmp = a instanceof countdown_activity;
            int[] ids = lmp ? LMP_ETH : US_ETH;
            // 2015 is an Ethiopian leap year, 2016 is not.
            ((Spinner) a.findViewById(ids[1])).setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_spinner_dropdown_item, Arrays.asList(2015, 2016)));
            ((Spinner) a.findViewById(ids[2])).setSelection(12);
            // Each case is year, day and expected result: day 6 passes only in 2015, while day 5
            // passes in both years.
            int[][] cases = {{2015, 6, 1}, {2015, 7, 0}, {2016, 5, 1}, {2016, 6, 0}};
            for (int[] c : cases) {
                select(a, ids[1], c[0]);
                select(a, ids[3], c[1]);
                boolean ok = lmp ? ((countdown_activity) a).pagumedatesspinner() : ((countdown_activity_fromultrasound) a).pagumedatesspinner();
                assertEquals(c[0] + " Pagume " + c[1], c[2] == 1, ok);
            }
            // The last case, day 6 in 2016, leaves the dialog with the Pagumefive text.
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(a.getString(R.string.Pagumefive), message.getText().toString());
        }
    }

    @Test
    public void ultrasoundOfEightWeeksTwoWeeksBackGivesTenWeeks() {
        countdown_activity_fromultrasound a = open(countdown_activity_fromultrasound.class, false);
        // 8 weeks 0 days at a scan 14 days back is 10 weeks 0 days now. The due date is the same
        // as for a period 70 days back.
        select(a, R.id.gestationalultrasouundweek, 8);
        select(a, R.id.gestationalultrasouundday, 0);
        gregorian(a, R.id.gregoriancalendarus, R.id.gregdatepickerus, R.id.calculatefromusgr, 14);
        assertEquals(10, ga.getInt("gestationalweek", -1));
        assertEquals(0, ga.getInt("gestationalday", -1));
        assertEquals(ymd(210), ga.getString("duedate", null));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ultrasoundFromAnEthiopianDateCountsTheDaysExactly() {
        countdown_activity_fromultrasound a = open(countdown_activity_fromultrasound.class, false);
        a.findViewById(R.id.gregoriancalendarus).performClick();
        a.findViewById(R.id.ethiopiccalendarus).performClick();
        // Ticking Gregorian and then Ethiopian hides the Gregorian calculate button.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.calculatefromusgr).getVisibility());
        // A scan date in a month whose length differs from this month's.
        LocalDate now = LocalDate.now();
        int back = 1;
        while (now.minusDays(back).lengthOfMonth() == now.lengthOfMonth()) back++;
        LocalDate scan = now.minusDays(back);
        // e stays null if no Ethiopian date matches, and the call below then throws.
        int[] e = null;
        for (int y = scan.getYear() - 8; y <= scan.getYear() - 7; y++)
            for (int m = 1; m <= 13; m++)
                for (int d = 1; d <= 30; d++)
                    if (ethiopic(y, m, d).equals(scan)) e = new int[]{y, m, d};
        select(a, R.id.gestationalultrasouundweek, 8);
        select(a, R.id.gestationalultrasouundday, 0);
        ethiopian(a, US_ETH, e[0], e[1], e[2]);
        // Adds the whole weeks and leftover days of back to 8 weeks 0 days. For example, 15 days
        // back gives 10 weeks 1 day.
        assertEquals(8 + back / 7, ga.getInt("gestationalweek", -1));
        assertEquals(back % 7, ga.getInt("gestationalday", -1));
    }

    @Test
    public void dailyReceiverPostsWeek13OnceAndWeek37AgainAfterANewCalculation() {
        GestationalAlarmreceiver r = new GestationalAlarmreceiver();
        Intent alarm = new Intent(app, GestationalAlarmreceiver.class);
        // 12 weeks 6 days stored one day ago is 13 weeks today, which gives a single week-13
        // notice. The second receive posts nothing.
        store(12, 6, 1);
        r.onReceive(app, alarm);
        assertEquals(1, shadowOf(nm).size());
        assertEquals(app.getString(R.string.congrats13weeks), notificationText(shadowOf(nm).getAllNotifications().get(0), Notification.EXTRA_TEXT));
        nm.cancelAll();
        r.onReceive(app, alarm);
        assertEquals(0, shadowOf(nm).size());

        // Week 37 behaves the same way. A new calculation 37 weeks back then lets the week-37
        // notice post once more.
        store(37, 0, 0);
        r.onReceive(app, alarm);
        assertEquals(app.getString(R.string.congrats37weeks), notificationText(shadowOf(nm).getAllNotifications().get(0), Notification.EXTRA_TEXT));
        nm.cancelAll();
        r.onReceive(app, alarm);
        assertEquals(0, shadowOf(nm).size());
        countdown_activity a = open(countdown_activity.class, false);
        gregorian(a, R.id.gregoriancalendarlmp, R.id.gregdatepickerlmp, R.id.calculatefromlmpgr, 37 * 7);
        r.onReceive(app, alarm);
        assertEquals(app.getString(R.string.congrats37weeks), notificationText(shadowOf(nm).getAllNotifications().get(0), Notification.EXTRA_TEXT));
    }

    @Test
    public void weeklyReceiverNoticeOpensThatWeeksPage() throws Exception {
        // Week 20's notice is left untapped; ten days on, the week 22 notice opens week 22.
        store(20, 0, 0);
        new Gestatationalweekly().onReceive(app, new Intent(app, Gestatationalweekly.class));
        store(20, 5, 10);
        new Gestatationalweekly().onReceive(app, new Intent(app, Gestatationalweekly.class));
        // After 10 days, 20 weeks 5 days becomes 22 weeks 1 day, so notice id 107 names week 22.
        Notification n = shadowOf(nm).getNotification(107);
        assertEquals(app.getString(R.string.congratsweek) + " 22", notificationText(n, Notification.EXTRA_TITLE));
        Intent page = opened(n);
        assertEquals(babychangesweekly.class.getName(), page.getComponent().getClassName());
        // The week number travels under the extra key "week 22".
        assertEquals(22, page.getIntExtra("week 22", -1));
    }

    @Test
    public void dismissingTheWeeklyNoticeOpensNothing() throws Exception {
        store(20, 0, 0);
        new Gestatationalweekly().onReceive(app, new Intent(app, Gestatationalweekly.class));
        Notification n = shadowOf(nm).getNotification(107);
        // A swipe sends the notice's delete intent, if it has one.
        if (n.deleteIntent != null) n.deleteIntent.send();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void monthlyReceiverPostsTheMonthForAStoredAge() throws Exception {
        Gestationalmonthly r = new Gestationalmonthly();
        Intent alarm = new Intent(app, Gestationalmonthly.class);
        r.onReceive(app, alarm);
        assertEquals(0, shadowOf(nm).size());

        // Week 20 maps to month 5, and the tap opens the monthly page with 5 under the key "month
        // 5".
        store(20, 0, 0);
        r.onReceive(app, alarm);
        Notification n = shadowOf(nm).getNotification(52);
        assertEquals(app.getString(R.string.congratsmonth) + " 5", notificationText(n, Notification.EXTRA_TITLE));
        Intent page = opened(n);
        assertEquals(pregnancymonthlychanges.class.getName(), page.getComponent().getClassName());
        assertEquals(5, page.getIntExtra("month 5", -1));

        // At week 40 the tap opens the pregnancy guide instead of a monthly page.
        store(40, 0, 0);
        r.onReceive(app, alarm);
        assertEquals(pregnancyguide.class.getName(), opened(shadowOf(nm).getNotification(52)).getComponent().getClassName());
    }

    /** Runs the services started so far, as the system would. */
    private void runStartedServices() {
        // Drains the started-service queue. Intents for Gestationalageservices go to that service
        // and every other intent goes to Alarmservice, with onHandleIntent called directly on the
        // built service.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(Gestationalageservices.class.getName()))
                Robolectric.buildService(Gestationalageservices.class, i).create().get().onHandleIntent(i);
            else Robolectric.buildService(Alarmservice.class, i).create().get().onHandleIntent(i);
        }
    }

    private long weeklyTrigger() {
        // This is the first scheduled alarm aimed at the weekly receiver. Its trigger time shows
        // whether the alarm was set again.
        return CalendarDayTest.alarmsFor(Gestatationalweekly.class).get(0).getTriggerAtMs();
    }

    /** Each scheduled broadcast's target class and repeat interval. */
    private Map<String, Long> alarms() {
        // Entries are keyed by short class name, such as ".Gestatationalweekly". Two alarms for
        // one class keep only the interval of the last one.
        Map<String, Long> out = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            out.put(shadowOf(s.operation).getSavedIntent().getComponent().getShortClassName(), s.getIntervalMs());
        return out;
    }

    /**
     * Expects repeats of one day, seven days and thirty days, and the boot receiver enabled.
     */
    private void assertGestationalAlarms() {
        Map<String, Long> a = alarms();
        assertEquals(Long.valueOf(AlarmManager.INTERVAL_DAY), a.get(".GestationalAlarmreceiver"));
        assertEquals(Long.valueOf(7 * AlarmManager.INTERVAL_DAY), a.get(".Gestatationalweekly"));
        assertEquals(Long.valueOf(30 * AlarmManager.INTERVAL_DAY), a.get(".Gestationalmonthly"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, SampleBootReceiver.class)));
    }

    @Test
    public void serviceSchedulesTheDailyWeeklyAndMonthlyReminders() {
        // onHandleIntent is called with an empty intent, so scheduling must not depend on extras.
        Robolectric.buildService(Gestationalageservices.class).create().get().onHandleIntent(new Intent());
        assertGestationalAlarms();
    }

    @Test
    public void bootReceiverSetsTheAlarmsAgain() {
        new SampleBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The idle runs any work the boot receiver posted to the main looper before the alarms are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertGestationalAlarms();
        // With no age stored the weekly alarm posts nothing.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(CalendarDayTest.alarmsFor(Gestatationalweekly.class).get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void bannerTapWithNoBrowserShowsAToast_andAClosedScreenLoadsNoBanner() throws Exception {
        // Each screen's banner is tapped with no browser present, then the screen is opened again
        // and closed before its banner arrives.
        Banner.withBanner(() -> {
            for (Class<? extends Activity> c : Arrays.<Class<? extends Activity>>asList(countdown_activity.class, countdown_activity_fromultrasound.class)) {
                Banner.tapWithNoBrowser(open(c, false), R.id.imageView);
                Banner.closedBeforeItArrives(c, new Intent(app, c));
            }
        });
    }
}
