/*
 * Tests the day page Mydayactivity, the appointment reminders and the two database helpers under
 * Robolectric. Most tests drive the screen the way a user would. day() opens a date, and
 * setAppointment ticks the appointment box, confirms a time in the picker and saves. The alarm
 * manager shadow then shows what was scheduled for eventalarmreceiver. homeVisit and direct
 * SampleBootReceiver calls check that stored appointments are scheduled again, while the helper
 * tests write rows and read them back, including over a version-2 events database.
 */
package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** The day page's cards and appointment, the reminder it schedules, and the alarms set again at start. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDayTest {
    /**
     * The date most tests use; it lies ahead, unlike the 2020 row that the rescheduling test
     * expects to be skipped as past.
     */
    private static final String DAY = "2030-05-14";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's alarm manager; theReminderIsPostedWhenTheAlarmFires takes its first
     * alarm of any receiver.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private Mydayactivity day(String date) {
        // setup() creates, starts and resumes the screen and makes it visible, so clicks work on
        // the returned activity.
        return Robolectric.buildActivity(Mydayactivity.class,
                new Intent(app, Mydayactivity.class).putExtra("date", date).putExtra("position", 20)).setup().get();
    }

    private static CheckBox box(Mydayactivity d) {
        return d.findViewById(R.id.mensespresentcheckbutton);
    }

    private void setAppointment(int hour, int minute) {
        Mydayactivity d = day(DAY);
        // Ticking the box opens the time picker, which must be confirmed before saving so the
        // stored appointment carries that time.
        box(d).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.findViewById(R.id.savedatatata).performClick();
    }

    /** The alarms set for one receiver, leaving out the others. */
    static List<ShadowAlarmManager.ScheduledAlarm> alarmsFor(Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> set = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) set.add(a);
        return set;
    }

    private List<ShadowAlarmManager.ScheduledAlarm> appointments() {
        return alarmsFor(eventalarmreceiver.class);
    }

    /** Opens home and runs the Alarmservice it starts, as the system would. */
    private void homeVisit() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Alarmservice.class.getName(), start.getComponent().getClassName());
        // Robolectric only records started services, so the test runs the service's work itself
        // with the same Intent.
        Robolectric.buildService(Alarmservice.class, start).create().get().onHandleIntent(start);
    }

    private void assertOneAlarmAt(long when) {
        List<ShadowAlarmManager.ScheduledAlarm> set = appointments();
        // Exactly one: setting the alarm again must replace it, not add a second.
        assertEquals(1, set.size());
        // The alarm keeps the seconds of the moment it was set.
        assertTrue(set.get(0).triggerAtTime >= when && set.get(0).triggerAtTime < when + 60_000);
    }

    private static boolean on(RecyclerView list, int position) {
        CalendarTest.layout(list, 4000, 400);
        // A plain ColorDrawable background marks a card that is off; any other background marks it
        // on.
        return !(list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.cardofaddcard).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void aToggledCardIsStillOnWhenTheDayIsReopened() {
        RecyclerView moods = day(DAY).findViewById(R.id.moodsrecycle);
        CalendarTest.layout(moods, 4000, 400);
        // Position 3 is toggled on; the checks below reopen the screen, so the state must come
        // from storage, and the next date shows it is kept per day.
        moods.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.linearaddcards).performClick();

        moods = day(DAY).findViewById(R.id.moodsrecycle);
        assertTrue(on(moods, 3));
        assertFalse(on(moods, 2));
        assertFalse(on(day("2030-05-15").findViewById(R.id.moodsrecycle), 3));

        CalendarTest.layout(moods, 4000, 400);
        // A second tap on the same card turns it off again.
        moods.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.linearaddcards).performClick();
        assertFalse(on(day(DAY).findViewById(R.id.moodsrecycle), 3));
    }

    @Test
    public void anAppointmentSetsItsAlarmKeepsItOnReopeningAndRemovingCancelsIt() {
        // GregorianCalendar months start at 0, so 4 is May, matching DAY.
        long quarterToEleven = new GregorianCalendar(2030, 4, 14, 10, 45).getTimeInMillis();
        setAppointment(10, 45);
        assertOneAlarmAt(quarterToEleven);
        ShadowAlarmManager.ScheduledAlarm alarm = appointments().get(0);
        assertEquals("ANC appointment", shadowOf(alarm.operation).getSavedIntent().getStringExtra("event"));

        // Reopened, the box is ticked again; leaving without picking a time changes nothing.
        Mydayactivity d = day(DAY);
        assertTrue(box(d).isChecked());
        // Going back with the box still ticked and no new time leaves the alarm as it was.
        d.onBackPressed();
        assertOneAlarmAt(quarterToEleven);
        // Home and a reboot set it again at its own time.
        homeVisit();
        assertOneAlarmAt(quarterToEleven);
        // The receiver is called directly with the boot action, as the system would call it at
        // start-up.
        new SampleBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertOneAlarmAt(quarterToEleven);

        // Removing it cancels its alarm and leaves the boot receiver on for the other alarms.
        d = day(DAY);
        // Unticking and going back deletes the appointment: its alarm, its row and the ticked box
        // all go.
        box(d).performClick();
        d.onBackPressed();
        assertTrue(appointments().isEmpty());
        CalendarDBopenhelper helper = new CalendarDBopenhelper(app);
        assertEquals(0, helper.readevents(DAY, helper.getReadableDatabase()).getCount());
        assertFalse(box(day(DAY)).isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, SampleBootReceiver.class)));
    }

    @Test
    public void theReminderIsPostedWhenTheAlarmFires() {
        setAppointment(9, 30);
        // The appointment's alarm is the only one scheduled at this point, so the first one is
        // taken.
        Intent fired = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        new eventalarmreceiver().onReceive(app, fired);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("ANC appointment", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.reminderforappointment), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the reminder opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The appointment is used up: the day's box is clear when it is opened again.
        assertFalse(box(day(DAY)).isChecked());
    }

    @Test
    public void alarmserviceAndBootSetTheStoredAppointmentsAlarmsAgain() {
        Calendar today = Calendar.getInstance();
        // Today at 23:59:00.000, the same moment as the "11:59 PM" row saved for today's date, so
        // that row's expected trigger time is exactly this value.
        today.set(Calendar.HOUR_OF_DAY, 23);
        today.set(Calendar.MINUTE, 59);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        CalendarDBopenhelper helper = new CalendarDBopenhelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Three rows in this order: one in the past, one in 2031 and one late today; the expected
        // keys 2 and 3 are the request codes of the second and third.
        helper.saveevent("ANC appointment", "2:05 PM", "2020-01-01", "January", "2020", "on", db);
        helper.saveevent("ANC appointment", "9:30 AM", "2031-01-20", "January", "2031", "on", db);
        helper.saveevent("ANC appointment", "11:59 PM", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(today.getTime()), "", "", "on", db);
        helper.close();

        homeVisit();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, SampleBootReceiver.class)));
        // Pass 0 checks what Alarmservice set, pass 1 what the boot receiver set; cancelling each
        // alarm after reading it means pass 1 sees only the boot receiver's alarms.
        for (int boot = 0; boot < 2; boot++) {
            // The past one is skipped; the others keep their date and time.
            Map<Integer, Long> set = new TreeMap<>();
            for (ShadowAlarmManager.ScheduledAlarm a : appointments()) {
                // The TreeMap sorts by request code, so the string compared below comes out in a
                // fixed order.
                set.put(shadowOf(a.operation).getRequestCode(), a.triggerAtTime);
                app.getSystemService(AlarmManager.class).cancel(a.operation);
            }
            assertEquals("{2=" + new GregorianCalendar(2031, 0, 20, 9, 30).getTimeInMillis() + ", 3=" + today.getTimeInMillis() + "}", set.toString());
            new SampleBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        }
    }

    @Test
    public void theCardsHelperStoresAndReadsBackADaysRecord() {
        CardsDBopenhelper helper = new CardsDBopenhelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.savemensesevent(DAY, "May", "2030", "", "true", db);
        // The update overwrites the menses value with "false", which is what the month query then
        // returns.
        helper.updatemensesevent(DAY, "false", "", db);
        Cursor month = helper.readmensespermonth("May", "2030", db);
        assertTrue(month.moveToFirst());
        assertEquals(DAY, month.getString(month.getColumnIndex("date")));
        assertEquals("false", month.getString(month.getColumnIndex("menses")));
        // The same month in another year returns no rows.
        assertEquals(0, helper.readmensespermonth("May", "2031", db).getCount());
        helper.close();
    }

    @Test
    public void aNewTimeForAnAppointmentReplacesItsAlarm() {
        setAppointment(10, 45);
        Mydayactivity d = day(DAY);
        box(d).performClick(); // off, then on again for a new time
        box(d).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(11, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.findViewById(R.id.savedatatata).performClick();
        // Only the 11:15 alarm remains; the one for 10:45 is gone.
        assertOneAlarmAt(new GregorianCalendar(2030, 4, 14, 11, 15).getTimeInMillis());
    }

    @Test
    public void dismissingTheReminderOpensNothing() throws Exception {
        setAppointment(9, 30);
        new eventalarmreceiver().onReceive(app, shadowOf(appointments().get(0).operation).getSavedIntent());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Cleared so that any activity found afterwards can only come from the delete intent.
        shadowOf(app).clearNextStartedActivities();
        // A swipe sends the reminder's delete intent, if it has one.
        if (n.deleteIntent != null) n.deleteIntent.send();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theEventsHelperStoresAndReadsBackACardAndAnOlderDatabaseKeepsItsEvents() {
        // An events database of version 2, as the app made it before, with one appointment.
        SQLiteDatabase old = app.openOrCreateDatabase("Events.DB", 0, null);
        // Table with the older columns, lacking the Cardchecked column the helper reads for cards.
        old.execSQL("create table eventstable(ID INTEGER PRIMARY KEY AUTOINCREMENT,event TEXT, time TEXT, date TEXT, month TEXT, year TEXT, notify TEXT)");
        old.execSQL("insert into eventstable(event,time,date,month,year,notify) values('ANC appointment','9:30 AM','" + DAY + "','May','2030','on')");
        // Version 2 is written into the file, so the helper opens it as an existing database and
        // its row must survive the opening.
        old.setVersion(2);
        old.close();

        CalendarDBopenhelper helper = new CalendarDBopenhelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(1, helper.readevents(DAY, db).getCount());
        // A card row stores the card name and its checked state beside the usual event columns;
        // readCardevents finds it by date, time and card name.
        helper.saveeventwithcards("card", "9:30 AM", DAY, "May", "2030", "on", "acne", "true", db);
        Cursor card = helper.readCardevents(DAY, "9:30 AM", "acne", db);
        assertTrue(card.moveToFirst());
        assertEquals("true", card.getString(card.getColumnIndex("Cardchecked")));
        helper.close();
    }
}
