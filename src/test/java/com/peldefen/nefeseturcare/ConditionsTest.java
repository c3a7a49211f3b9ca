/*
 * Robolectric tests of the pregnancy conditions screens: a menu of condition cards, an overview
 * for hypertension and diabetes, and a shared detail activity that shows the texts passed in its
 * intent. The static helpers here are reused by the labour tests: open builds an activity and
 * idles the main looper, next takes the started intent and checks its class, up clicks the home
 * item, and shows checks a view's text with its coloured span ranges. Each test walks card click,
 * started intent, the next screen built from that intent, and up navigation back with
 * FLAG_ACTIVITY_CLEAR_TOP. The language comes from "My_lang" in the "Settings" preferences, set to
 * English before each test, and the database override one test sets is cleared after each.
 */
package com.peldefen.nefeseturcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The conditions chain: menu of conditions, hypertension/diabetes overview, condition detail. */
@RunWith(RobolectricTestRunner.class)
public class ConditionsTest {
    /**
     * Opaque ARGB colours that span checks compare exactly against ForegroundColorSpan colours.
     */
    static final int ORANGE = 0xFFEF6C00, RED = 0xFFC62828;

    /** Splash stores the language before any of these screens is reached. */
    static void language(String lang) {
        // Writes "My_lang" with commit, so the value is stored before the next activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .edit().putString("My_lang", lang).commit();
    }

    @Before
    public void english() {
        language("en");
    }

    @After
    public void emptyDatabase() throws Exception {
        // Removes the file path the banner test sets, then drops the cached database object, so a
        // later test starts without either.
        System.clearProperty("firebase.database.file");
        resetDatabase();
    }

    static void resetDatabase() throws Exception {
        // getDeclaredField throws NoSuchFieldException when the field is absent, which fails the
        // test in this @After.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible; the idle then runs work the activity
        // posted, such as views it fills later.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity started next, checked to be of the given class. */
    static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so calling next twice for one
        // start fails the second call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void up(Activity a) {
        // Simulates a tap on the action bar's up arrow, which the activity handles as a menu item.
        shadowOf(a).clickMenuItem(android.R.id.home);
    }

    static String title(AppCompatActivity a) {
        // Throws NullPointerException when the activity has no support action bar or no title.
        return a.getSupportActionBar().getTitle().toString();
    }

    /** The view shows the string, with each [start,end) range in ranges coloured. */
    static void shows(View root, int viewId, int text, int colour, int... ranges) {
        TextView view = root.findViewById(viewId);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(view.getContext().getString(text), view.getText().toString());
        // ranges are read as [start, end) pairs; an odd count indexes past the end, and no ranges
        // at all checks only visibility and text.
        for (int i = 0; i < ranges.length; i += 2) {
            // The cast fails for plain unstyled text, so any range check requires the view to hold
            // spans.
            Spanned spanned = (Spanned) view.getText();
            boolean found = false;
            // A range passes when any single span matches both bounds and the colour; other spans
            // on the same text are ignored.
            for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class))
                found |= spanned.getSpanStart(span) == ranges[i] && spanned.getSpanEnd(span) == ranges[i + 1]
                        && span.getForegroundColor() == colour;
            // The failure message names the string resource by entry name rather than by its
            // numeric id.
            assertTrue("no span [" + ranges[i] + "," + ranges[i + 1] + ") in " + view.getContext().getResources().getResourceEntryName(text), found);
        }
    }

    static void tapCard(Activity a, int imageId) {
        ((View) a.findViewById(imageId).getParent()).performClick();
    }

    static String label(Activity a, int buttonId) {
        return ((TextView) a.findViewById(buttonId)).getText().toString();
    }

    @Test
    public void hypertensionCardOpensOverviewAndItsThreeTopics() {
        complicated_pregnancies menu = open(complicated_pregnancies.class, null);
        assertEquals(menu.getString(R.string.pregnancy_and_some_diseases), title(menu));
        // The hypertension card starts the overview, whose intent is kept so its content list can
        // be compared after up.
        tapCard(menu, R.id.hypertensiveimage);
        Intent toOverview = next(menu, complicatedpregnancies_content.class);

        complicatedpregnancies_content overview = open(complicatedpregnancies_content.class, toOverview);
        assertEquals(overview.getString(R.string.hypertensionandpreg), title(overview));
        // Checked on the decor view, so the ids are found anywhere in the window; this text has
        // orange ranges 0 to 27 and 437 to 493.
        shows(overview.getWindow().getDecorView(), R.id.classifyingcomplicatedtextview, R.string.hypertensiongeneralcontent, ORANGE, 0, 27, 437, 493);
        assertEquals(overview.getString(R.string.title_Preeclampsia), label(overview, R.id.preeclampsiacontent));
        assertEquals(overview.getString(R.string.title_ghtn), label(overview, R.id.Gestationalhypertension));
        assertEquals(overview.getString(R.string.title_chronichypertension), label(overview, R.id.chronichypertension));
        // The fourth button on the hypertension overview is labelled as the blood pressure logger.
        assertEquals(overview.getString(R.string.bplogger), label(overview, R.id.chrinoiclogger));

        overview.findViewById(R.id.chrinoiclogger).performClick();
        // The logger is started with extra "mumbo" holding the same text as its key.
        assertEquals("mumbo", next(overview, HypertensionLogger.class).getStringExtra("mumbo"));

        overview.findViewById(R.id.preeclampsiacontent).performClick();
        complicatedpregnanciescontent pe = open(complicatedpregnanciescontent.class, next(overview, complicatedpregnanciescontent.class));
        View page = pe.getWindow().getDecorView();
        assertEquals(pe.getString(R.string.title_Preeclampsia), title(pe));
        shows(page, R.id.complicated1, R.string.preeclamp1, ORANGE, 0, 12, 327, 365);
        shows(page, R.id.complicated2, R.string.preeclamp2, ORANGE, 142, 180);
        shows(page, R.id.complicated3, R.string.preeclamp3, ORANGE, 58, 93);
        up(pe);
        // Up from a detail page restarts the overview with the same "hypertensioncontent" list the
        // menu sent, so the overview can rebuild the same page.
        assertEquals(toOverview.getIntegerArrayListExtra("hypertensioncontent"),
                next(pe, complicatedpregnancies_content.class).getIntegerArrayListExtra("hypertensioncontent"));

        overview.findViewById(R.id.Gestationalhypertension).performClick();
        complicatedpregnanciescontent ghtn = open(complicatedpregnanciescontent.class, next(overview, complicatedpregnanciescontent.class));
        page = ghtn.getWindow().getDecorView();
        assertEquals(ghtn.getString(R.string.title_ghtn), title(ghtn));
        shows(page, R.id.complicated1, R.string.ghtn1, ORANGE, 0, 24);
        shows(page, R.id.complicated2, R.string.ghtn2, ORANGE, 11, 41);
        shows(page, R.id.complicated3, R.string.ghtn3, ORANGE, 11, 43);

        overview.findViewById(R.id.chronichypertension).performClick();
        complicatedpregnanciescontent chronic = open(complicatedpregnanciescontent.class, next(overview, complicatedpregnanciescontent.class));
        assertEquals(chronic.getString(R.string.title_chronichypertension), title(chronic));
        shows(chronic.getWindow().getDecorView(), R.id.complicated2, R.string.chronichypertension, ORANGE, 0, 35);
        // The chronic hypertension page has a single text, placed in the second slot while the
        // first stays invisible.
        assertEquals(View.INVISIBLE, chronic.findViewById(R.id.complicated1).getVisibility());
        up(chronic);
        next(chronic, complicatedpregnancies_content.class);

        up(overview);
        // Masking keeps only the CLEAR_TOP bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(overview, complicated_pregnancies.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        up(menu);
        // Up from the menu returns to the main screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(menu, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void diabetesCardGivesTheSameButtonsDiabetesRoles() {
        complicated_pregnancies menu = open(complicated_pregnancies.class, null);
        tapCard(menu, R.id.dmcardimage);
        Intent toOverview = next(menu, complicatedpregnancies_content.class);
        complicatedpregnancies_content overview = open(complicatedpregnancies_content.class, toOverview);
        assertEquals(overview.getString(R.string.Diabetes_and_Pregnancy), title(overview));
        shows(overview.getWindow().getDecorView(), R.id.classifyingcomplicatedtextview, R.string.dmgeneralcontent, ORANGE, 0, 26);
        // The diabetes overview reuses the hypertension button ids with other labels: gestational
        // diabetes, pre-existing diabetes and the glucose logger.
        assertEquals(overview.getString(R.string.title_gdm), label(overview, R.id.preeclampsiacontent));
        assertEquals(overview.getString(R.string.title_chronicdm), label(overview, R.id.Gestationalhypertension));
        assertEquals(overview.getString(R.string.gluclogger), label(overview, R.id.chronichypertension));
        // The fourth button has no diabetes role and is hidden.
        assertEquals(View.INVISIBLE, overview.findViewById(R.id.chrinoiclogger).getVisibility());

        overview.findViewById(R.id.chronichypertension).performClick();
        // The third button starts the glucose tracker instead of a detail page, again with the
        // "mumbo" extra.
        assertEquals("mumbo", next(overview, glucosetracermainactivity.class).getStringExtra("mumbo"));

        overview.findViewById(R.id.preeclampsiacontent).performClick();
        complicatedpregnanciescontent gdm = open(complicatedpregnanciescontent.class, next(overview, complicatedpregnanciescontent.class));
        View page = gdm.getWindow().getDecorView();
        assertEquals(gdm.getString(R.string.title_gdm), title(gdm));
        // Two adjacent orange ranges, 203 to 254 and 255 to 371, must exist as separate spans.
        shows(page, R.id.complicated1, R.string.gdm1, ORANGE, 203, 254, 255, 371);
        shows(page, R.id.complicated2, R.string.gdm2, ORANGE, 140, 219);
        shows(page, R.id.complicated3, R.string.gdm3, ORANGE, 0, 59);
        up(gdm);
        // Up returns the overview with the same "dmcontents" list the menu sent.
        assertEquals(toOverview.getIntegerArrayListExtra("dmcontents"),
                next(gdm, complicatedpregnancies_content.class).getIntegerArrayListExtra("dmcontents"));

        overview.findViewById(R.id.Gestationalhypertension).performClick();
        complicatedpregnanciescontent cdm = open(complicatedpregnanciescontent.class, next(overview, complicatedpregnanciescontent.class));
        page = cdm.getWindow().getDecorView();
        assertEquals(cdm.getString(R.string.title_chronicdm), title(cdm));
        shows(page, R.id.complicated1, R.string.preexistingdm1, ORANGE, 0, 47, 510, 593);
        shows(page, R.id.complicated2, R.string.preexistingdm2, ORANGE, 0, 90);
        shows(page, R.id.complicated3, R.string.preexistingdm3, ORANGE, 0, 56);
    }

    /** Opens the detail page behind one of the five other cards. */
    static complicatedpregnanciescontent topic(complicated_pregnancies menu, int card, int title) {
        // The title check catches a card that opens the wrong topic.
        tapCard(menu, card);
        complicatedpregnanciescontent page = open(complicatedpregnanciescontent.class, next(menu, complicatedpregnanciescontent.class));
        assertEquals(page.getString(title), title(page));
        return page;
    }

    @Test
    public void otherCardsOpenTheirTopicAndUpReturnsToTheMenu() {
        complicated_pregnancies menu = open(complicated_pregnancies.class, null);
        complicatedpregnanciescontent asthma = topic(menu, R.id.asthmacardimage, R.string.Asthmaand_Pregnancy);
        View page = asthma.getWindow().getDecorView();
        shows(page, R.id.complicated1, R.string.asthmainpreg1, ORANGE, 0, 6);
        shows(page, R.id.complicated2, R.string.asthmainpreg2, ORANGE, 0, 76);
        // The third asthma text uses red, not orange, for its range.
        shows(page, R.id.complicated3, R.string.asthmainpreg3, RED, 0, 82);
        up(asthma);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(asthma, complicated_pregnancies.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        page = topic(menu, R.id.hivcardimage, R.string.HIVand_Pregnancy).getWindow().getDecorView();
        shows(page, R.id.complicated1, R.string.hivinpreg1, ORANGE, 103, 138);
        // No ranges given, so only the visible text is checked.
        shows(page, R.id.complicated2, R.string.hivinpreg2, ORANGE);
        // The HIV page has two texts and leaves the third slot invisible.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.complicated3).getVisibility());

        page = topic(menu, R.id.RHcardimage, R.string.rh_and_pregnancy).getWindow().getDecorView();
        shows(page, R.id.complicated1, R.string.rhpreg1, ORANGE);
        shows(page, R.id.complicated2, R.string.rhpreg2, ORANGE);

        page = topic(menu, R.id.nauseacardimage, R.string.Nauseand_Pregnancy).getWindow().getDecorView();
        shows(page, R.id.complicated1, R.string.nauseainpregstring1, ORANGE, 0, 19);
        // The same view is checked twice because its text carries both an orange and a red range.
        shows(page, R.id.complicated1, R.string.nauseainpregstring1, RED, 262, 287);
        shows(page, R.id.complicated2, R.string.nauseainpregstring2, ORANGE, 159, 212);

        page = topic(menu, R.id.cardiaccardimage, R.string.Cardiac_DiseaseandPregnancy).getWindow().getDecorView();
        shows(page, R.id.complicated1, R.string.cardiacinpreg1, ORANGE);
        shows(page, R.id.complicated2, R.string.cardiacinpreg2, RED, 451, 513);
        shows(page, R.id.complicated3, R.string.cardiacinpreg3, RED, 62, 149);
    }

    /**
     * Any language but "en" (Amharic, or none stored when Splash was skipped) puts the Amharic ranges
     * on the texts, which fall back to English: every page must still open.
     */
    @Test
    public void everyPageOpensWithTheAmharicRanges() {
        // The empty string is stored as a value, unlike the last test, which removes the key.
        for (String lang : Arrays.asList("am", "")) {
            language(lang);
            complicated_pregnancies menu = open(complicated_pregnancies.class, null);
            // The title is checked only for "am"; the empty-language run asserts nothing about the
            // title.
            if (lang.equals("am"))
                assertEquals("እርግዝና እና አንዳንድ በሽታዎች", title(menu));
            for (int card : new int[]{R.id.hypertensiveimage, R.id.dmcardimage}) {
                tapCard(menu, card);
                complicatedpregnancies_content overview = open(complicatedpregnancies_content.class, next(menu, complicatedpregnancies_content.class));
                for (int button : new int[]{R.id.preeclampsiacontent, R.id.Gestationalhypertension, R.id.chronichypertension}) {
                    overview.findViewById(button).performClick();
                    // The intent is read raw because the diabetes overview's third button starts
                    // the glucose tracker, which is only consumed and not opened.
                    Intent intent = shadowOf(overview).getNextStartedActivity();
                    if (intent.getComponent().getClassName().equals(complicatedpregnanciescontent.class.getName()))
                        assertTrue(((TextView) open(complicatedpregnanciescontent.class, intent).findViewById(R.id.complicated2)).getText().length() > 0);
                }
            }
            // The five single-page cards each open a detail page that must show text in its first
            // slot.
            for (int card : new int[]{R.id.asthmacardimage, R.id.hivcardimage, R.id.RHcardimage, R.id.nauseacardimage, R.id.cardiaccardimage}) {
                tapCard(menu, card);
                assertTrue(((TextView) open(complicatedpregnanciescontent.class, next(menu, complicatedpregnanciescontent.class))
                        .findViewById(R.id.complicated1)).getText().length() > 0);
            }
        }
    }

    /** The banner from the database file opens its "Sites" link. */
    @Test
    public void bannerOpensItsSiteOnTheDetailPage() throws Exception {
        // A temporary JSON database with one entry under "Images" and one under "Sites" that share
        // a key; the file is removed when the JVM exits.
        File db = File.createTempFile("conditions", ".json");
        db.deleteOnExit();
        Files.write(db.toPath(), "{\"Images\":{\"google\":\"file:///banner.png\"},\"Sites\":{\"google\":\"http://example.org/\"}}"
                .getBytes(StandardCharsets.UTF_8));
        // The property points the database at this file; resetting the cached object makes the
        // next use read it.
        System.setProperty("firebase.database.file", db.getPath());
        resetDatabase();

        ArrayList<Integer> rh = new ArrayList<>(Arrays.asList(R.string.rhpreg1, R.string.rhpreg2));
        // The detail page is opened directly with an "rhcontent" list of its two texts, without
        // going through the menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), complicatedpregnanciescontent.class).putExtra("rhcontent", rh);
        complicatedpregnanciescontent page = open(complicatedpregnanciescontent.class, intent);
        page.findViewById(R.id.imageView).performClick();
        // Runs the banner load and the click's posted work before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent site = shadowOf(page).getNextStartedActivity();
        // The banner click starts a view intent whose data is the URL stored under "Sites".
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://example.org/", site.getDataString());
    }

    /** With no language stored, each page saves and reads English and puts the English ranges on the English texts. */
    @Test
    public void withNoLanguageStoredThePagesTakeTheEnglishRanges() {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        ArrayList<Integer> asthma = new ArrayList<>(Arrays.asList(R.string.asthmainpreg1, R.string.asthmainpreg2, R.string.asthmainpreg3));
        ArrayList<Integer> hypertension = new ArrayList<>(Arrays.asList(R.string.hypertensiongeneralcontent));

        // Removing the key before every open makes each screen face the missing value itself, not
        // one an earlier screen saved.
        settings.edit().remove("My_lang").commit();
        View page = topic(open(complicated_pregnancies.class, null), R.id.asthmacardimage, R.string.Asthmaand_Pregnancy).getWindow().getDecorView();
        shows(page, R.id.complicated1, R.string.asthmainpreg1, ORANGE, 0, 6);

        settings.edit().remove("My_lang").commit();
        // A bare intent with only the content extra; Robolectric still builds the named activity
        // from it.
        page = open(complicatedpregnanciescontent.class, new Intent().putExtra("asthmacontent", asthma)).getWindow().getDecorView();
        shows(page, R.id.complicated1, R.string.asthmainpreg1, ORANGE, 0, 6);

        settings.edit().remove("My_lang").commit();
        page = open(complicatedpregnancies_content.class, new Intent().putExtra("hypertensioncontent", hypertension)).getWindow().getDecorView();
        shows(page, R.id.classifyingcomplicatedtextview, R.string.hypertensiongeneralcontent, ORANGE, 0, 27, 437, 493);

        settings.edit().remove("My_lang").commit();
        // The nutrition page takes an extra whose value equals its key and shows one orange range
        // from 255 to 323.
        page = open(nutritentstrimesters.class, new Intent().putExtra("constipationnutrition", "constipationnutrition")).getWindow().getDecorView();
        shows(page, R.id.nutrients1b, R.string.constipationnutrition1, ORANGE, 255, 323);
    }
}
