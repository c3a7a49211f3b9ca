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

@RunWith(RobolectricTestRunner.class)
public class LoggersReminderTest {

    @Test
    public void medicationReminderIsSetFiresAndIsDeleted() {
        MedicationReminder a = Robolectric.buildActivity(MedicationReminder.class).setup().get();
        ((EditText) a.findViewById(R.id.nameofmedicationherl)).setText("Iron tablets");
        ((Spinner) a.findViewById(R.id.frequency)).setSelection(2);
        TimePicker time = a.findViewById(R.id.timemed);
        time.setHour(8);
        time.setMinute(0);
        press(a, R.string.addreminder);

        ShadowAlarmManager alarms = shadowOf(a.getApplicationContext().getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(8 * 60 * 60 * 1000L, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals("08:00", String.format(Locale.ENGLISH, "%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));

        RecyclerView list = grid(a, R.id.medlist);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Iron tablets", text(cell(list, 0)));

        // The alarm reaches Medicreminderreceiver, whose notice names the medication.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = a.getApplicationContext().getSystemService(NotificationManager.class);
        Notification notice = shadowOf(nm).getNotification(47);
        assertEquals("Reminder for medication Iron tablets", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("channel_idmedreminder", notice.getChannelId());

        // A tap on the name and the dialog's button delete it from the list and the database.
        cell(list, 0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.idofdata).performClick();
        assertFalse(ask.isShowing());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, new MedicDatabaseHelper(a).getdata().getCount());
    }
}
