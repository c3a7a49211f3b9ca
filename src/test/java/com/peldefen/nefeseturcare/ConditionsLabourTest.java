/*
 * Robolectric tests of the labour guide chain: a list of four topics, a detail page per topic and
 * a birth-preparedness checklist whose ticks persist. Each test runs in English unless it stores
 * another language, and relies on helpers from ConditionsTest that open an activity and idle the
 * looper, take the intent an activity started, and check a view's text with its coloured span
 * ranges. A test clicks a list row, takes the started intent and builds the next screen from it,
 * then checks what back or up starts next. The detail helper chains these steps, so the list must
 * already have its rows attached as children when it is called.
 */
package com.peldefen.nefeseturcare;

import static com.peldefen.nefeseturcare.ConditionsTest.ORANGE;
import static com.peldefen.nefeseturcare.ConditionsTest.language;
import static com.peldefen.nefeseturcare.ConditionsTest.next;
import static com.peldefen.nefeseturcare.ConditionsTest.open;
import static com.peldefen.nefeseturcare.ConditionsTest.shows;
import static com.peldefen.nefeseturcare.ConditionsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The labour guide chain: list of topics, topic detail, birth-preparedness checklist. */
@RunWith(RobolectricTestRunner.class)
public class ConditionsLabourTest {

    @Before
    public void english() {
        // Stores "en" as the language, the value Splash would have saved, before each test so
        // every screen starts from English.
        language("en");
    }

    /** Row texts in the order shown. */
    static String[] rows(RecyclerView list) {
        // Reads only attached children, so it covers just the rows the list has laid out; with
        // four topics all of them are attached.
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = ((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString();
        return texts;
    }

    static LaborguideDetailActivity detail(LaborguideListActivity list, int row) {
        ((RecyclerView) list.findViewById(R.id.laborguide_list)).getChildAt(row).performClick();
        return open(LaborguideDetailActivity.class, next(list, LaborguideDetailActivity.class));
    }

    static String heading(Activity a) {
        // Reads the collapsing toolbar's title rather than the action bar, which is where the
        // detail page and the wide list show the topic name in these tests.
        return ((CollapsingToolbarLayout) a.findViewById(R.id.toolbar_layout)).getTitle().toString();
    }

    static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void listShowsFourTopicsAndPainTopicShowsSevenTips() {
        // A null intent lets Robolectric build the activity with a default one.
        LaborguideListActivity list = open(LaborguideListActivity.class, null);
        assertEquals(list.getString(R.string.labor_guide), title(list));
        RecyclerView rows = list.findViewById(R.id.laborguide_list);
        // The four rows appear in a fixed order, checked one by one below.
        assertEquals(4, rows.getChildCount());
        assertEquals(list.getString(R.string.title_factsaboutlabor), rows(rows)[0]);
        assertEquals(list.getString(R.string.title_symptomoflabor), rows(rows)[1]);
        assertEquals(list.getString(R.string.title_laborpainmanagment), rows(rows)[2]);
        assertEquals(list.getString(R.string.title_Laborchecklist), rows(rows)[3]);

        LaborguideDetailActivity pain = detail(list, 2);
        // The third row (index 2) carries item id "1", so item ids do not follow row indexes.
        assertEquals("1", pain.getIntent().getStringExtra("item_id"));
        assertEquals(pain.getString(R.string.title_laborpainmanagment), heading(pain));
        View page = pain.findViewById(R.id.laborguide_detail_container);
        // Each tip is visible, shows its string and has one orange span starting at 0 that ends at
        // the given offset.
        shows(page, R.id.labortip_detail1, R.string.patternetbreathingpaincontrol, ORANGE, 0, 22);
        shows(page, R.id.labortip_detail2, R.string.movtandpositionpaincontrol, ORANGE, 0, 32);
        shows(page, R.id.labortip_detail3, R.string.superficialheatandcold, ORANGE, 0, 28);
        shows(page, R.id.labortip_detail4, R.string.counterpresurepaincontrol, ORANGE, 0, 19);
        shows(page, R.id.labortip_detail5, R.string.hydrotherapypaincontrol, ORANGE, 0, 15);
        shows(page, R.id.labortip_detail6, R.string.focuseanddestructionpaincontrol, ORANGE, 0, 24);
        shows(page, R.id.labortip_detail7, R.string.audiotherapypaincontrol, ORANGE, 0, 18);
        // Only the first and sixth image cards are checked on this page, both visible.
        for (int card : new int[]{R.id.cardlabortip_image1, R.id.cardlabortip_image6})
            assertEquals(View.VISIBLE, visibility(page, card));
        assertNull("a failure sends the user to the checklist", shadowOf(pain).getNextStartedActivity());

        // Back from the list finishes it and starts the main screen.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        next(list, MainActivity.class);
    }

    @Test
    public void factsAndSymptomsMoveTheirFirstTextIntoTheFirstSlot() {
        LaborguideListActivity list = open(LaborguideListActivity.class, null);
        LaborguideDetailActivity facts = detail(list, 0);
        assertEquals(facts.getString(R.string.title_factsaboutlabor), heading(facts));
        View page = facts.findViewById(R.id.laborguide_detail_container);
        // Pairs are read as [start, end) ranges, so this text has two orange spans: 0 to 5 and 119
        // to 137.
        shows(page, R.id.labortip_detail1, R.string.firststageoflabor, ORANGE, 0, 5, 119, 137);
        shows(page, R.id.labortip_detail3, R.string.activeandlatentfirststageoflabor, ORANGE, 0, 15, 475, 490);
        shows(page, R.id.labortip_detail4, R.string.secondandthirdstageoflabor, ORANGE, 0, 13, 307, 322);
        // Unused text slots are INVISIBLE, which keeps their layout space, while unused image
        // cards below are GONE and take none.
        for (int id : new int[]{R.id.labortip_detail2, R.id.labortip_detail5, R.id.labortip_detail6, R.id.labortip_detail7})
            assertEquals(View.INVISIBLE, visibility(page, id));
        assertEquals(View.GONE, visibility(page, R.id.cardlabortip_image1));
        assertEquals(View.VISIBLE, visibility(page, R.id.cardlabortip_image3));
        assertEquals(View.GONE, visibility(page, R.id.cardlabortip_image4));
        assertNull(shadowOf(facts).getNextStartedActivity());

        LaborguideDetailActivity signs = detail(list, 1);
        assertEquals(signs.getString(R.string.title_symptomoflabor), heading(signs));
        page = signs.findViewById(R.id.laborguide_detail_container);
        // The first symptoms text carries three separate orange ranges.
        shows(page, R.id.labortip_detail1, R.string.symptomsoflabor1, ORANGE, 0, 12, 193, 206, 255, 273);
        shows(page, R.id.labortip_detail3, R.string.symptomsoflabor2, ORANGE, 0, 20);
        assertEquals(View.INVISIBLE, visibility(page, R.id.labortip_detail2));
        assertNull(shadowOf(signs).getNextStartedActivity());
    }

    /** In Amharic the Amharic ranges fall on the English texts; a range past the end would open the checklist. */
    @Test
    public void topicsOpenWithTheAmharicRanges() {
        // Switches the stored language for this test only; the @Before sets English again for the
        // next one.
        language("am");
        LaborguideListActivity list = open(LaborguideListActivity.class, null);
        // The list title comes out in Amharic, showing the stored language took effect.
        assertEquals("የምጥ መመሪያ", title(list));
        // Rows 0 to 2 open detail pages; row 3 opens the checklist and is tested separately.
        for (int row = 0; row < 3; row++) {
            LaborguideDetailActivity topic = detail(list, row);
            assertNull(shadowOf(topic).getNextStartedActivity());
            // The first slot must hold some text on each of the three topics.
            assertTrue(((TextView) topic.findViewById(R.id.labortip_detail1)).getText().length() > 0);
        }
    }

    @Test
    public void checklistRowOpensChecklistThatKeepsTicks() {
        LaborguideListActivity list = open(LaborguideListActivity.class, null);
        ((RecyclerView) list.findViewById(R.id.laborguide_list)).getChildAt(3).performClick();
        // The fourth row starts the checklist activity directly, which is then built from that
        // intent.
        checklistview checklist = open(checklistview.class, next(list, checklistview.class));
        // next already consumed the checklist intent, so any further start from the list would
        // show up here.
        assertNull("one checklist and no detail screen", shadowOf(list).getNextStartedActivity());
        assertEquals(checklist.getString(R.string.title_Laborchecklist), title(checklist));
        ListView items = checklist.findViewById(R.id.checklistview);
        // The checklist holds 19 items, the first being the first preparedness string.
        assertEquals(19, items.getAdapter().getCount());
        CheckedTextView first = (CheckedTextView) items.getChildAt(0);
        assertEquals(checklist.getString(R.string.contentbirthpreparedess1), first.getText().toString());
        assertFalse(first.isChecked());

        // A click ticks the row and stores true in the "mylistcheck" preferences under the row's
        // string resource id written as decimal text.
        first.performClick();
        assertTrue(first.isChecked());
        assertNotNull(first.getCheckMarkDrawable());
        assertTrue(checklist.getSharedPreferences("mylistcheck", Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(R.string.contentbirthpreparedess1), false));
        // A second checklist built with no intent reads the stored ticks back and shows the first
        // row ticked.
        checklistview again = open(checklistview.class, null);
        assertTrue(((CheckedTextView) ((ListView) again.findViewById(R.id.checklistview)).getChildAt(0)).isChecked());

        // Back finishes the checklist and starts the labour list again.
        checklist.onBackPressed();
        assertTrue("back leaves the checklist", checklist.isFinishing());
        next(checklist, LaborguideListActivity.class);
        // NavUtils reads the parent activity declared for the checklist in the manifest, which
        // must be the labour list.
        assertEquals(LaborguideListActivity.class.getName(), NavUtils.getParentActivityIntent(again).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    public void wideScreenShowsTheTopicBesideTheList() {
        // At 900dp wide the row click starts no activity; the topic appears in the detail
        // container inside the list activity and changes its heading.
        LaborguideListActivity list = open(LaborguideListActivity.class, null);
        ((RecyclerView) list.findViewById(R.id.laborguide_list)).getChildAt(2).performClick();
        // Runs work the click posted, so the detail content is in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(list.getString(R.string.title_laborpainmanagment), heading(list));
        shows(list.findViewById(R.id.laborguide_detail_container), R.id.labortip_detail7, R.string.audiotherapypaincontrol, ORANGE, 0, 18);
    }

    /** The sponsor banner of the start, tools and labour screens. */
    @Test
    @SuppressWarnings("unchecked")
    public void bannersToastWithNoBrowserAndLoadNothingIntoAClosedScreen() throws Exception {
        Banner.withBanner(() -> {
            // The start, tools and three labour screens are each checked for both banner cases.
            Class<? extends Activity>[] screens = new Class[]{Splash.class, ToolsActivity.class, LaborguideListActivity.class,
                    LaborguideDetailActivity.class, checklistview.class};
            Intent topic = new Intent(RuntimeEnvironment.getApplication(), LaborguideDetailActivity.class).putExtra("item_id", "1");
            for (Class<? extends Activity> screen : screens) {
                // Only the detail page needs an intent, carrying item id "1"; the others open with
                // a null intent.
                Intent intent = screen == LaborguideDetailActivity.class ? topic : null;
                // Splash shows its banner under a different view id from the other screens.
                Banner.tapWithNoBrowser(open(screen, intent), screen == Splash.class ? R.id.sponsorlogo : R.id.imageView);
                Banner.closedBeforeItArrives(screen, intent);
            }
        });
    }
}
