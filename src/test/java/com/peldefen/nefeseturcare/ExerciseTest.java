/*
 * Drives the pregnancy exercise screens under Robolectric: the topic list, the topic detail screen
 * with its Kegel timer, the activity a notification tap opens, and the Kegel notification service.
 * Each test builds activities through Robolectric, advances the main looper's fake clock so that
 * timers tick, and then reads views, started intents, shared preferences and posted notifications.
 * State passes between the parts through the "Settings" and "TimerKegels" preferences and the
 * static collections of PregnantwExerciseDummyContent. For that reason, several tests build or
 * empty that content before they open a topic.
 */
package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.peldefen.nefeseturcare.dummy.PregnantwExerciseDummyContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    /**
     * The assertions read preferences, started intents and started services through this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the detail screen for a topic id sent in the "item_id" extra. It then runs all pending
     * main-looper tasks, so that work posted during setup has finished before any view is read.
     */
    private PregnantwExercisetypeDetailActivity detail(String id) {
        Intent intent = new Intent(app, PregnantwExercisetypeDetailActivity.class).putExtra("item_id", id);
        PregnantwExercisetypeDetailActivity activity =
                Robolectric.buildActivity(PregnantwExercisetypeDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listRowOpensItsTopicWithColouredHeading() {
        // The splash screen stores the language before any guide opens.
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("My_lang", "en").commit();
        PregnantWExercisetypeListActivity list =
                Robolectric.buildActivity(PregnantWExercisetypeListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.pregnantwexercisetype_list);
        // A RecyclerView binds no rows until it is measured and laid out. A 480 by 4000 pixel box
        // is large enough that the row at position 1 is bound and can be found below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        assertEquals(7, rv.getAdapter().getItemCount());
        // Adapter position 1 starts the detail screen with id "2", so topic ids are one-based
        // while adapter positions are zero-based.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("When not to exercise", ((TextView) row.findViewById(R.id.content)).getText().toString());
        row.performClick();

        // performClick only records the start request. The detail screen is then built separately
        // with the same id.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PregnantwExercisetypeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("item_id"));
        PregnantwExercisetypeDetailActivity d = detail("2");
        assertEquals("When not to exercise", ((CollapsingToolbarLayout) d.findViewById(R.id.toolbar_layout)).getTitle().toString());
        // Topic 2 hides the first text block and the second image card, and shows its text in the
        // second block.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.pregnantwexercisetype_detail1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.image2cardexercise).getVisibility());
        Spanned body = (Spanned) ((TextView) d.findViewById(R.id.pregnantwexercisetype_detail2)).getText();
        // Index 0 requires at least one colour span, otherwise the access throws.
        ForegroundColorSpan span = body.getSpans(0, body.length(), ForegroundColorSpan.class)[0];
        // The red range is the heading line, ending where the list begins.
        assertEquals(99, body.getSpanEnd(span));
        // The span end is exclusive, so an end of 99 on the line break means the span covers the
        // heading text but not its newline.
        assertEquals('\n', body.charAt(99));
    }

    @Test
    public void everyTopicFitsItsColourRangesInBothLanguages() {
        // The content is built once before the loop. The loop then opens all seven topic ids in
        // each language.
        new PregnantwExerciseDummyContent(app);
        for (String lang : new String[]{"en", "am"}) {
            app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("My_lang", lang).commit();
            // Ids run from 1 to 7, matching the seven rows the list shows. The failure message
            // joins the language and the id, for example "am3".
            for (int i = 1; i <= 7; i++) {
                PregnantwExercisetypeDetailActivity d = detail("" + i);
                assertTrue(lang + i, text(d, R.id.pregnantwexercisetype_detail2).length() > 0);
            }
        }
    }

    @Test
    public void notificationReopensKegelTimerWhichSqueezesThenRelaxes() {
        // Both static collections are emptied first, so the detail screen reached from a
        // notification must work even though the list never filled them.
        PregnantwExerciseDummyContent.ITEM_MAP.clear();
        PregnantwExerciseDummyContent.PregnantWExerciseITEMS.clear();
        // The activity opened by the notification starts the detail screen and finishes at once.
        // The test then opens that screen itself, using the id carried in the started intent.
        kegel_exerciser_active trampoline = Robolectric.buildActivity(kegel_exerciser_active.class).setup().get();
        assertTrue(trampoline.isFinishing());
        Intent next = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(PregnantwExercisetypeDetailActivity.class.getName(), next.getComponent().getClassName());

        PregnantwExercisetypeDetailActivity d = detail(next.getStringExtra("item_id"));
        assertEquals("Kegel exercises", ((CollapsingToolbarLayout) d.findViewById(R.id.toolbar_layout)).getTitle().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.kegelsexerciselayoutinvisible).getVisibility());
        Button start = d.findViewById(R.id.button_start_pausekegel);
        // Start begins with a squeeze and turns the button into Pause. The idle runs the first
        // posted tick, so the action and countdown texts are filled.
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Squeeze", text(d, R.id.text_view_kegelcountdownaction));
        assertEquals("00:02", text(d, R.id.text_view_kegelcountdown));
        assertEquals("Pause", start.getText().toString());
        // After 3500 ms the 3000 ms squeeze has ended and 500 ms of relax has passed, which leaves
        // the relax countdown at 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("Relax", text(d, R.id.text_view_kegelcountdownaction));
        assertEquals("00:01", text(d, R.id.text_view_kegelcountdown));

        // Starting the timer also starts the notification service and stores the phase length in
        // "TimerKegels" as "duration". The service test below seeds that same key.
        assertEquals(Kegelsnotificationclass.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(3000, app.getSharedPreferences("TimerKegels", 0).getLong("duration", 0));
        Robolectric.buildService(Kegelsnotificationclass.class).create();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its phase under id 4600. A tap on it targets the activity that reopens
        // the detail screen, which closes the loop.
        Notification n = shadowOf(nm).getNotification(4600);
        assertEquals("Squeeze", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(kegel_exerciser_active.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Another 3000 ms on the looper moves the service's own countdown from squeeze to relax.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("Relax", shadowOf(nm).getNotification(4600).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void unknownTopicOpensTheList() {
        new PregnantwExerciseDummyContent(app);
        // Id 99 matches no topic, so the detail screen starts the list instead of showing content.
        PregnantwExercisetypeDetailActivity d = detail("99");
        assertEquals(PregnantWExercisetypeListActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseInARelaxResumesWithAFullSqueeze() {
        new PregnantwExerciseDummyContent(app);
        PregnantwExercisetypeDetailActivity d = detail("7");
        Button start = d.findViewById(R.id.button_start_pausekegel);
        start.performClick();
        // 3500 ms puts the timer in the relax phase before it is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("Relax", text(d, R.id.text_view_kegelcountdownaction));
        // A pause followed by a resume during relax must restart with a full squeeze. The stored
        // duration must be back at 3000 ms, not the relax time that was left.
        start.performClick();
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Squeeze", text(d, R.id.text_view_kegelcountdownaction));
        assertEquals(3000, app.getSharedPreferences("TimerKegels", 0).getLong("duration", 0));
    }

    // Resumed with 1.5 s of a squeeze left: that squeeze is short, the later phases last 3 s each.
    @Test
    public void kegelServiceRunsFullPhasesAfterAResumeAndLeavesItsFinishedMessage() {
        // Both values are written before the service is created, so its first phase starts from
        // them.
        app.getSharedPreferences("TimerKegels", 0).edit().putLong("duration", 1500).putInt("count", 2).commit();
        ServiceController<Kegelsnotificationclass> service = Robolectric.buildService(Kegelsnotificationclass.class).create();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 3000 ms covers the 1500 ms squeeze and half of a 3000 ms relax.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("Relax", shadowOf(nm).getNotification(4600).extras.getString(Notification.EXTRA_TITLE));
        // A further 7500 ms, 10500 ms in all, runs out the remaining phases, after which the
        // service calls stopSelf.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Robolectric only records stopSelf, so destroy is called by hand. The finished message
        // must still be on id 4600 after destroy.
        service.destroy();
        assertEquals(app.getString(R.string.finishedkegels),
                shadowOf(nm).getNotification(4600).extras.getString(Notification.EXTRA_TEXT));
    }
}
