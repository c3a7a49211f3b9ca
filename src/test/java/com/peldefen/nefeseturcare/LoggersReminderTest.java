/*
 * Robolectric test of medication reminders. It saves entries through the form, then checks the
 * rows stored, the alarms scheduled for each medication, the notices raised when they fire, the
 * alarms set again after a boot broadcast, and deletion of one entry. List and button helpers come
 * from LoggersTest. medications() indexes scheduled alarms by the "name" extra of their pending
 * intent, and clock() shows an alarm's trigger time as HH:mm.
 */
package com.peldefen.nefeseturcare;

import static com.peldefen.nefeseturcare.LoggersTest.cell;
import static com.peldefen.nefeseturcare.LoggersTest.grid;
import static com.peldefen.nefeseturcare.LoggersTest.press;
import static com.peldefen.nefeseturcare.LoggersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class LoggersReminderTest {

    /**
     * frequency is a spinner position. Later checks show that position 2 gives an 8-hour repeat
     * and position 0 a 24-hour one. Minutes are fixed at 0 so that clock() yields whole hours.
     */
    static void save(MedicationReminder a, String name, int frequency, int hour) {
        ((EditText) a.findViewById(R.id.nameofmedicationherl)).setText(name);
        ((Spinner) a.findViewById(R.id.frequency)).setSelection(frequency);
        TimePicker time = a.findViewById(R.id.timemed);
        time.setHour(hour);
        time.setMinute(0);
        press(a, R.string.addreminder);
    }

    /** The medication alarms set, by the name each one carries. */
    static Map<String, ShadowAlarmManager.ScheduledAlarm> medications() {
        // A TreeMap sorts names, so keySet().toString() prints alphabetically, for example "[Folic
        // acid, Iron tablets]". Two alarms with the same name would collapse into one entry, and
        // the last one read wins.
        Map<String, ShadowAlarmManager.ScheduledAlarm> found = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : CalendarDayTest.alarmsFor(Medicreminderreceiver.class))
            found.put(shadowOf(alarm.operation).getSavedIntent().getStringExtra("name"), alarm);
        return found;
    }

    static String clock(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Converts the trigger time in the default time zone. Locale.ENGLISH keeps the digits
        // ASCII, so a trigger at 8 a.m. reads "08:00".
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        return String.format(Locale.ENGLISH, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
    }

    @Test
    public void eachMedicationReminderKeepsItsOwnAlarmThroughBootAndDelete() {
        // The third save has an empty name. Two adapter rows and two database rows show that it is
        // not stored.
        MedicationReminder a = Robolectric.buildActivity(MedicationReminder.class).setup().get();
        save(a, "Folic acid", 2, 8);
        save(a, "Iron tablets", 0, 9);
        save(a, "", 0, 10);

        RecyclerView list = grid(a, R.id.medlist);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, new MedicDatabaseHelper(a).getdata().getCount());
        AlarmManager manager = a.getApplicationContext().getSystemService(AlarmManager.class);
        ShadowAlarmManager alarms = shadowOf(manager);
        Map<String, ShadowAlarmManager.ScheduledAlarm> set = medications();
        assertEquals("[Folic acid, Iron tablets]", set.keySet().toString());
        assertEquals(AlarmManager.RTC_WAKEUP, set.get("Folic acid").getType());
        assertEquals("08:00", clock(set.get("Folic acid")));
        // An 8-hour repeat is 28,800,000 ms and a 24-hour repeat is 86,400,000 ms.
        assertEquals(8 * 60 * 60 * 1000L, set.get("Folic acid").getIntervalMs());
        assertEquals("09:00", clock(set.get("Iron tablets")));
        assertEquals(24 * 60 * 60 * 1000L, set.get("Iron tablets").getIntervalMs());

        // Each alarm reaches Medicreminderreceiver, whose notice names its own medication.
        NotificationManager nm = a.getApplicationContext().getSystemService(NotificationManager.class);
        // Every fire is read back from notification id 47. Each notice therefore replaces the last
        // one, and the text check ties it to the alarm that was just fired.
        for (String name : set.keySet()) {
            alarms.fireAlarm(set.get(name));
            shadowOf(Looper.getMainLooper()).idle();
            Notification notice = shadowOf(nm).getNotification(47);
            assertEquals("Reminder for medication " + name, notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals("channel_idmedreminder", notice.getChannelId());
        }

        // A reboot drops every alarm; BOOT_COMPLETED sets both again.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) manager.cancel(alarm.operation);
        // onReceive is called directly with the boot action; the alarms are then read again from
        // the shadow.
        new SampleBootReceiver().onReceive(a.getApplicationContext(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        set = medications();
        assertEquals("[Folic acid, Iron tablets]", set.keySet().toString());
        assertEquals("08:00", clock(set.get("Folic acid")));
        assertEquals("09:00", clock(set.get("Iron tablets")));

        // A tap on the name and the dialog's button delete it, with its alarm alone.
        cell(list, 1).performClick();
        // After the delete button in the dialog is clicked, the dialog must be closed. Cell 1 held
        // Iron tablets, so only Folic acid should remain in the list, the database and the alarms.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.idofdata).performClick();
        assertFalse(ask.isShowing());
        list = grid(a, R.id.medlist);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Folic acid", text(cell(list, 0)));
        assertEquals(1, new MedicDatabaseHelper(a).getdata().getCount());
        assertEquals("[Folic acid]", medications().keySet().toString());
    }
}
