/*
 * Shows one pregnancy exercise topic, chosen by the item_id argument, as up to three colored text
 * blocks and two images, and for the Kegel topic adds a squeeze/relax timer. onCreate looks the
 * item up and sets the toolbar title, then onCreateView picks the theme, maps the item's index
 * fields to string and drawable resources, and wires the timer buttons. The timer alternates
 * startTimer, a 3-second countdown marked Squeeze, with reverseTimer, a 3-second count-up marked
 * Relax. Both share mTimeLeftInMillis, count and mTimerRunning, while a notification service is
 * started and stopped alongside. onStart restores timer state from shared preferences and resumes
 * the matching phase.
 */
package com.peldefen.nefeseturcare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.peldefen.nefeseturcare.dummy.PregnantwExerciseDummyContent;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A fragment representing a single pregnancy exercise detail screen.
 */
public class PregnantwExercisetypeDetailFragment extends Fragment {

    /**
     * Argument key whose string value is looked up in PregnantwExerciseDummyContent.ITEM_MAP to
     * pick the item shown.
     */
    public static final String ARG_ITEM_ID = "item_id";


    Context context;
    /**
     * Resolved from the textcolor theme attribute in onCreateView after the theme is set, so it
     * matches the dark or normal palette.
     */
    TypedValue textcolot;

    TypedValue backcolor;

    TypedValue backcolor2;


    /**
     * Stays null when the arguments carry no known id; onCreateView then opens the list screen
     * instead of filling the layout.
     */
    private PregnantwExerciseDummyContent.PregnantWExerciseDummyItem mItem;

    private TextView mTextViewCountDown;
    private TextView mTextViewCountDownaction;

    private Button mButtonStartPause;

    private Button mButtonReset;

    private CountDownTimer mCountDownTimer;


    /**
     * Decides whether the start button pauses or starts, and whether startTimer launches the
     * service; also restored from preferences in onStart.
     */
    private boolean mTimerRunning;


    /**
     * Length of every squeeze and relax phase: 3000 ms, shown as 00:03.
     */
    private static final long START_TIME_IN_MILLIS = 3000;
    /**
     * Remaining squeeze time during a countdown, elapsed time during a relax count-up; the only
     * input to updateCountDownText.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    private long mEndTime;
    /**
     * Squeeze rounds left in the set; set to 10 when the timer card is shown or reset, lowered by
     * one at the end of each squeeze.
     */
    private int  count;
    /** True while a relax phase runs, whose count-up value is no squeeze time. */
    private boolean relaxing;


    public PregnantwExercisetypeDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Indexed by mItem.content, so the item's content value must lie between 0 and 6 to match
        // these seven titles.
        ArrayList<Integer> titleIds = new ArrayList<>();

        titleIds.add(R.string.title_beneit_of_exercise);
        titleIds.add(R.string.title_not_allowed_toexercise);
        titleIds.add(R.string.title_youshoulddo);
        titleIds.add(R.string.title_precautionwhileexercising);
        titleIds.add(R.string.title_exercisis_toavoid);
        titleIds.add(R.string.title_warning_sign_tostopexercising);
        titleIds.add(R.string.title_Kegels_exercise);
        context=getContext();
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            mItem = PregnantwExerciseDummyContent.ITEM_MAP.get(getArguments().getString(ARG_ITEM_ID));

            Activity activity = this.getActivity();
            CollapsingToolbarLayout appBarLayout = activity.findViewById(R.id.toolbar_layout);
            // The toolbar layout may be absent from the hosting activity, in which case no title
            // is set.
            if (appBarLayout != null && mItem != null) {
                appBarLayout.setTitle(getResources().getString(titleIds.get(mItem.content)));
            }

        }

    }
    /**
     * Builds the detail layout from the item found in onCreate, which must run first so mItem is
     * resolved.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        SharedPreferences pref2 = getContext().getSharedPreferences("Settings",Context.MODE_PRIVATE);
        // A stored theme of 1 forces the dark theme even when the app is not in night mode.
        int themee = pref2.getInt("theme",0);

        if(AppCompatDelegate.getDefaultNightMode()==AppCompatDelegate.MODE_NIGHT_YES || themee==1) {
            getContext().setTheme(R.style.darktheme);
        }
        else{
            getContext().setTheme(R.style.AppTheme);
        }
        // Attributes are resolved only after setTheme, so they come from the theme chosen just
        // above.
        textcolot = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.textcolor,textcolot, true);

        backcolor = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorofrecycler, backcolor, true);
        backcolor2 = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorofrecyclers, backcolor2, true);

        View rootView = inflater.inflate(R.layout.pregnantwexercisetype_detail, container, false);

        // Index 0 holds 0 as a "nothing here" marker; the item's detail1, detail2 and detail3
        // fields index this list, and index 9 is the Kegel text that also turns on the timer card
        // below.
        ArrayList<Integer> detailIds = new ArrayList<>();
        detailIds.add(0);
        detailIds.add(R.string.Exercisesforpregnancy1);
        detailIds.add(R.string.Exercisesforpregnancy2);
        detailIds.add(R.string.Benefitsofexercise);
        detailIds.add(R.string.notallowedtoexercise);
        detailIds.add(R.string.precautionexercise);
        detailIds.add(R.string.excercisesyoushoulddo);
        detailIds.add(R.string.excercisesyoushouldavoid);
        detailIds.add(R.string.warningtostopexercising);
        detailIds.add(R.string.kegelsexercise1);
        detailIds.add(R.string.kegelsexercise2);

        // Same scheme as detailIds: drawable1 and drawable2 index this list, and 0 hides the image
        // and its card.
        ArrayList<Integer> drawableIds = new ArrayList<>();
        drawableIds.add(0);
        drawableIds.add(R.drawable.smilingpregladybig);
        drawableIds.add(R.drawable.backpaininglady);
        drawableIds.add(R.drawable.warninglady);
        drawableIds.add(R.drawable.runningladyclean);
        drawableIds.add(R.drawable.meditatinglady);
        drawableIds.add(R.drawable.fightingladies);
        drawableIds.add(R.drawable.warninglady);

        SharedPreferences pref = getContext().getSharedPreferences("Settings",Context.MODE_PRIVATE);
        // The language code picks which character ranges get colored, since each translation
        // places its highlighted text at different offsets.
        String language = pref.getString("My_lang","en");

        if (mItem != null) {

            // A 0 marker hides the text block with INVISIBLE, which keeps its space in the layout,
            // unlike the images further down that use GONE.
            if(detailIds.get(mItem.detail1) != 0)
            {
                SpannableString spannableexercise1 = new SpannableString(getResources().getString(detailIds.get(mItem.detail1)));
                ForegroundColorSpan foreground_1 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                ForegroundColorSpan foreground_2 = new ForegroundColorSpan(getResources().getColor(R.color.stop));
                // Span ends are character offsets into the loaded string; setSpan throws
                // IndexOutOfBoundsException if an end exceeds the string's length, so changing a
                // translation means checking these numbers.
                if(language.equalsIgnoreCase("en") && (detailIds.get(mItem.detail1)) ==  R.string.Benefitsofexercise){
                    spannableexercise1.setSpan(foreground_1, 0, 6, 0);
                }
                else{
                    // Every other string, in any language, gets its first three characters colored
                    // orange.
                    spannableexercise1.setSpan(foreground_1, 0, 3, 0);
                }

                ((TextView) rootView.findViewById(R.id.pregnantwexercisetype_detail1)).setText(spannableexercise1);

            }

            else{
                rootView.findViewById(R.id.pregnantwexercisetype_detail1).setVisibility(View.INVISIBLE);
            }

            // Only "en" and "am" have highlight ranges for the second block; with any other
            // language the text is shown uncolored.
            if(detailIds.get(mItem.detail2) != 0) {

                // Setting color by spannable by mgetString and formating it
                SpannableString spannableexercise2 = new SpannableString(getResources().getString(detailIds.get(mItem.detail2)));
                ForegroundColorSpan foreground = new ForegroundColorSpan(getResources().getColor(R.color.stop));
                ForegroundColorSpan foreground_3 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                ForegroundColorSpan foreground_4 = new ForegroundColorSpan(getResources().getColor(R.color.start));

                //Red color for negative statement

                if(language.equalsIgnoreCase("en") && detailIds.get(mItem.detail2) == R.string.notallowedtoexercise)
                {
                    spannableexercise2.setSpan(foreground, 0, 99, 0);
                }
                if(language.equalsIgnoreCase("am") && detailIds.get(mItem.detail2) == R.string.notallowedtoexercise)
                {
                    spannableexercise2.setSpan(foreground, 0, 71, 0);
                }
                // Green color for Positive statement

                if(language.equalsIgnoreCase("en") && detailIds.get(mItem.detail2) == R.string.excercisesyoushoulddo)
                {
                    spannableexercise2.setSpan(foreground_4, 0, 61, 0);
                }
                if(language.equalsIgnoreCase("am") && detailIds.get(mItem.detail2) == R.string.excercisesyoushoulddo)
                {
                    spannableexercise2.setSpan(foreground_4, 0, 41, 0);
                }

                // orange color for statements that we would like more focus

                if(language.equalsIgnoreCase("en") && detailIds.get(mItem.detail2) == R.string.precautionexercise)
                {
                    spannableexercise2.setSpan(foreground_3, 0, 84, 0);
                }
                if(language.equalsIgnoreCase("am") && detailIds.get(mItem.detail2) == R.string.precautionexercise)
                {
                    spannableexercise2.setSpan(foreground_3, 0, 51, 0);
                }

                //Red color for negative statements

                if(language.equalsIgnoreCase("en") && detailIds.get(mItem.detail2) == R.string.excercisesyoushouldavoid)
                {
                    spannableexercise2.setSpan(foreground, 0, 97, 0);
                }
                if(language.equalsIgnoreCase("am") && detailIds.get(mItem.detail2) == R.string.excercisesyoushouldavoid)
                {
                    spannableexercise2.setSpan(foreground, 0, 34, 0);
                }

                if(language.equalsIgnoreCase("en") && detailIds.get(mItem.detail2) == R.string.warningtostopexercising)
                {
                    // In English this text is colored from offset 105 to 182 rather than from its
                    // start.
                    spannableexercise2.setSpan(foreground, 105, 182, 0);
                }
                if(language.equalsIgnoreCase("am") && detailIds.get(mItem.detail2) == R.string.warningtostopexercising)
                {
                    spannableexercise2.setSpan(foreground, 0, 99, 0);
                }
                ((TextView) rootView.findViewById(R.id.pregnantwexercisetype_detail2)).setText(spannableexercise2);
            }
            else{
                rootView.findViewById(R.id.pregnantwexercisetype_detail2).setVisibility(View.INVISIBLE);
            }

            // The third block is colored only for the second Kegel text and the benefits text, and
            // only in "en" or "am".
            if(detailIds.get(mItem.detail3) != 0)
            {
                SpannableString spannableexercise3 = new SpannableString(getResources().getString(detailIds.get(mItem.detail3)));
                ForegroundColorSpan foreground_6 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                if(language.equalsIgnoreCase("en") && detailIds.get(mItem.detail3) ==  R.string.kegelsexercise2 ) {
                    spannableexercise3.setSpan(foreground_6 , 102 , 138, 0);
                }
                if(language.equalsIgnoreCase("am") && detailIds.get(mItem.detail3) ==  R.string.kegelsexercise2 ) {
                    spannableexercise3.setSpan(foreground_6 , 0 , 64, 0);
                }

                ForegroundColorSpan foreground_5 = new ForegroundColorSpan(getResources().getColor(R.color.orangecol));
                ForegroundColorSpan foreground_2 = new ForegroundColorSpan(getResources().getColor(R.color.stop));

                // for benefits of exercise
                if(language.equalsIgnoreCase("en") && detailIds.get(mItem.detail3) ==  R.string.Benefitsofexercise ) {
                    spannableexercise3.setSpan(foreground_5 , 0 , 80, 0);
                }
                if(language.equalsIgnoreCase("am") && detailIds.get(mItem.detail3) ==  R.string.Benefitsofexercise ) {
                    spannableexercise3.setSpan(foreground_5 , 0 , 69, 0);
                }

                ((TextView) rootView.findViewById(R.id.pregnantwexercisetype_detail3)).setText(spannableexercise3);
            }

            else{
                rootView.findViewById(R.id.pregnantwexercisetype_detail3).setVisibility(View.INVISIBLE);
            }

            // Using Glide to load the images

            if(drawableIds.get(mItem.drawable1) != 0)
            {
                // Glide loads the drawable resource into the ImageView, using the context captured
                // in onCreate.
                Glide.with(context)
                        .load(drawableIds.get(mItem.drawable1))
                        .into((ImageView) rootView.findViewById(R.id.pregnantwexercisetype_image1));
            }

            else
            {
                // Both the image and its card go GONE so an absent image leaves no empty frame.
                rootView.findViewById(R.id.pregnantwexercisetype_image1).setVisibility(View.GONE);
                rootView.findViewById(R.id.image1cardexercise).setVisibility(View.GONE);
            }

            if(drawableIds.get(mItem.drawable2)!= 0)
            {
                Glide.with(context)
                        .load(drawableIds.get(mItem.drawable2))
                        .into((ImageView) rootView.findViewById(R.id.pregnantwexercisetype_image2));

            }

            else
            {
                rootView.findViewById(R.id.pregnantwexercisetype_image2).setVisibility(View.GONE);
                rootView.findViewById(R.id.image2cardexercise).setVisibility(View.GONE);

            }



        }

        else {

            // Without an item the layout stays unfilled and the list activity is launched from the
            // view's context; the unfilled view is still returned.
            Intent myintent = new Intent(rootView.getContext(), PregnantWExercisetypeListActivity.class);
            rootView.getContext().startActivity(myintent);
        }


        // detail2 of 9 selects kegelsexercise1 in detailIds, so only that item shows the timer
        // card and gets the timer views assigned.
        if(mItem != null && mItem.detail2== 9){
            CardView myviewvisible =  rootView.findViewById(R.id.kegelsexerciselayoutinvisible);
            myviewvisible.setVisibility(View.VISIBLE);

            mTextViewCountDown = rootView.findViewById(R.id.text_view_kegelcountdown);
            mTextViewCountDownaction = rootView.findViewById(R.id.text_view_kegelcountdownaction);


            mButtonStartPause = rootView.findViewById(R.id.button_start_pausekegel);
            mButtonReset = rootView.findViewById(R.id.button_resetkegel);
            // Ten squeeze/relax rounds per set.
            count = 10;

            // One button toggles: pause while a phase runs, otherwise start or resume.
            mButtonStartPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTimerRunning) {
                        pauseTimer();
                    } else {
                        startTimer();
                    }
                }
            });

            mButtonReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetTimer();
                }
            });
            // Shows 00:03 before the first start, since mTimeLeftInMillis begins at
            // START_TIME_IN_MILLIS.
            updateCountDownText();

        }





        return rootView;
    }

    /**
     * Starts a squeeze countdown from mTimeLeftInMillis, which is 3000 ms for a fresh phase or the
     * remainder after a pause.
     */
    private void startTimer() {
        relaxing = false;

        mEndTime = System.currentTimeMillis() + mTimeLeftInMillis;

        // The service starts only from a stopped state; when a relax phase chains into the next
        // squeeze, mTimerRunning is already true and no new start is sent.
        if (!mTimerRunning) {
            startservice(mTimeLeftInMillis, count);
        }
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks fall by about 1000 ms each: from 3000 ms the display shows 00:03, 00:02,
                // 00:01.
                mTimeLeftInMillis = millisUntilFinished;

                updateCountDownText();

                mTextViewCountDownaction.setText(R.string.Squeeze);
            }

            @Override
            public void onFinish() {

                    // Each finished squeeze starts a relax phase and uses up one round; when this
                    // brings count to 0 the start button hides and reset appears.
                    if (count != 0) {
                        reverseTimer();
                        count--;
                    }
                    if (count == 0) {
                        mTextViewCountDownaction.setText("");
                        mTimerRunning = false;
                        mButtonStartPause.setText(R.string.Start);
                        mButtonStartPause.setBackgroundResource(R.drawable.greencurve);
                        mButtonStartPause.setVisibility(View.INVISIBLE);
                        mButtonReset.setVisibility(View.VISIBLE);
                }


            }

        }.start();

        // Buttons switch to the running state: pause label on the red background, reset hidden.
        mTimerRunning = true;
        mButtonStartPause.setText(R.string.pause);
        mButtonStartPause.setBackgroundResource(R.drawable.redcurve);
        mButtonReset.setVisibility(View.INVISIBLE);

    }


    /**
     * Runs a 3-second relax phase that counts up, then starts the next squeeze unless the set is
     * done.
     */
    private void reverseTimer() {
        relaxing = true;

        mCountDownTimer = new CountDownTimer(START_TIME_IN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished near 3000, 2000 and 1000 gives 1000, 2000 and 3000, so the
                // display counts up 00:01, 00:02, 00:03.
                mTimeLeftInMillis = (START_TIME_IN_MILLIS + 1000) - millisUntilFinished;

                updateCountDownText();

                mTextViewCountDownaction.setText(R.string.Relax);
            }

            @Override
            public void onFinish() {

                if (count == 0) {
                    mTextViewCountDownaction.setText("");
                }
                else {
                // The squeeze always restarts from the full 3000 ms, replacing the count-up value
                // left by the ticks.
                mTimeLeftInMillis = START_TIME_IN_MILLIS;
                mButtonReset.setVisibility(View.INVISIBLE);
                mButtonStartPause.setVisibility(View.VISIBLE);
                startTimer();
                }


            }

        }.start();

    }



    /**
     * In a squeeze, mTimeLeftInMillis keeps its last tick value, so startTimer resumes from there;
     * a relax holds its count-up value, so the next squeeze starts in full. Also stops the
     * notification service.
     */
    private void pauseTimer() {
        mCountDownTimer.cancel();
        if (relaxing) mTimeLeftInMillis = START_TIME_IN_MILLIS;
        mTimerRunning = false;
        mButtonStartPause.setText(R.string.Start);
        mButtonStartPause.setBackgroundResource(R.drawable.greencurve);
        mButtonReset.setVisibility(View.VISIBLE);
        // Stopping the service mirrors startservice, which starts it when the timer leaves a
        // stopped state.
        Intent intent = new Intent(getActivity(), Kegelsnotificationclass.class);
        Boolean stopservice = getContext().stopService(intent);


    }


    /**
     * Returns to a fresh set: 00:03 on display, ten rounds, start visible, reset hidden and the
     * notification service stopped.
     */
    private void resetTimer() {
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
        mCountDownTimer.cancel();
        mButtonReset.setVisibility(View.INVISIBLE);
        mButtonStartPause.setVisibility(View.VISIBLE);
        count = 10;
        Intent intent = new Intent(getActivity(), Kegelsnotificationclass.class);
        Boolean stopservice = getContext().stopService(intent);


    }


    /**
     * Whole seconds are truncated: 2500 ms gives 0 minutes and 2 seconds, shown as "00:02".
     */
    private void  updateCountDownText() {
        int minutes = (int) (mTimeLeftInMillis / 1000 ) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000 ) % 60;

        String timeLeftFormatted = String.format(Locale.getDefault(),"%02d:%02d",minutes,seconds);

        mTextViewCountDown.setText(timeLeftFormatted);
    }


    /**
     * Stores the phase length and rounds left under "TimerKegels" before Kegelsnotificationclass
     * is started, so both are written by the time the service is launched.
     */
    public void startservice(long time, int mcount){

        SharedPreferences sharePref=getContext().getSharedPreferences("TimerKegels",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putLong("duration",time);
        editor.putInt("count",mcount);
        editor.apply();

        Intent intent= new Intent(getActivity(),Kegelsnotificationclass.class);
        getContext().startService(intent);
    }




    @Override
    public void onStop() {
        super.onStop();

        // Null before the first start or for non-Kegel items; cancelling stops the on-screen ticks
        // and leaves the service running.
        if (mCountDownTimer !=null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Recomputes button state from mTimerRunning and mTimeLeftInMillis; onStart uses it after
     * restoring saved values.
     */
    private void updateButtons() {
        if (mTimerRunning) {
            mButtonReset.setVisibility(View.INVISIBLE);
            mButtonStartPause.setText(R.string.pause);
            mButtonStartPause.setBackgroundResource(R.drawable.redcurve);

        }
        else {
            mButtonStartPause.setText(R.string.Start);
            mButtonStartPause.setBackgroundResource(R.drawable.greencurve);

            // Below one second there is nothing left to start: for 0 ms the start button hides
            // and, since 0 is under 3000, reset shows.
            if (mTimeLeftInMillis < 1000 ) {
                mButtonStartPause.setVisibility(View.INVISIBLE);
            }

            else {
                mButtonStartPause.setVisibility(View.VISIBLE);
            }

            if (mTimeLeftInMillis < START_TIME_IN_MILLIS) {

                mButtonReset.setVisibility(View.VISIBLE);
            }

            else {
                mButtonReset.setVisibility(View.INVISIBLE);
            }

     }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restores the timer from "TimerKegelsnotifier"; the defaults (10 rounds, 3000 ms,
        // "start", not running) give a fresh set when nothing is stored.
        if (mItem != null && mItem.detail2== 9) {
            Log.i("Tag", "service started");
            SharedPreferences sharedpref = getContext().getSharedPreferences("TimerKegelsnotifier", Context.MODE_PRIVATE);

            count = sharedpref.getInt("count", 10);
            mTimeLeftInMillis = sharedpref.getLong("mtimeleft", START_TIME_IN_MILLIS);
            String timerformat = sharedpref.getString("start/reverse", "start");
            mTimerRunning = sharedpref.getBoolean("running", false);


            updateCountDownText();
            updateButtons();

            if (mTimerRunning) {
                // A negative stored time is clamped to 0 and the timer is marked stopped, which
                // updateButtons turns into a hidden start button and a visible reset.
                if (mTimeLeftInMillis < 0) {
                    mTimeLeftInMillis = 0;
                    mTimerRunning = false;
                    updateCountDownText();
                    updateButtons();

                } else {

                    // "start" resumes a squeeze from the restored time; any other value runs a
                    // full relax phase, since reverseTimer always lasts START_TIME_IN_MILLIS.
                    if (timerformat.equalsIgnoreCase("start")) {
                        startTimer();
                    } else {
                        reverseTimer();
                    }
                }
            }

        }
    }

}
