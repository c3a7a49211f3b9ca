/*
 * Shows one labor-guide entry. onCreate looks up the item named by the ARG_ITEM_ID argument in
 * LaborDummyContent.ITEM_MAP, titles the host activity's toolbar from the item's content index and
 * keeps that index in topic. onCreateView picks a theme from saved settings and inflates the
 * layout. It then maps the item's detail indices through a local list of string resource ids and
 * its drawable indices through a list of drawable ids, hiding views whose index maps to 0. For
 * topics 0, 1 and 2, fixed character ranges are colored orange, with other ranges when the saved
 * language is "am". onCreate must run first, since it sets mItem, topic and context.
 */
package com.peldefen.nefeseturcare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.peldefen.nefeseturcare.dummy.LaborDummyContent;

import java.util.ArrayList;

/**
 * A fragment representing a single Laborguide detail screen.
 */
public class LaborguideDetailFragment extends Fragment {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * Index into the titles list (0 to 2) once onCreate succeeds. It stays 4 when there is no
     * argument, no toolbar_layout, or the title lookup throws. With 4, none of the topic 0, 1 or 2
     * branches in onCreateView match.
     */
    int topic=4 ;
    /**
     * The dummy content this fragment is presenting.
     */
    private LaborDummyContent.LaborDummyItem mItem;
    /**
     * Set only in onCreate when the item argument exists. Glide uses it in onCreateView, which is
     * reached only when mItem is non-null, so the two are set together.
     */
    Context context;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LaborguideDetailFragment() {
    }

    /**
     * Resolves the item from the arguments before the view is built, because onCreateView reads
     * mItem and topic.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the key, mItem stays null and onCreateView opens LaborguideListActivity instead
        // of filling views.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            // Load the dummy content specified by the fragment
            // arguments.
            mItem = LaborDummyContent.ITEM_MAP.get(getArguments().getString(ARG_ITEM_ID));
            // Position in this list equals mItem.content. For example, content 1 gives
            // title_factsaboutlabor and topic 1; content 3 or more throws and leads to the catch
            // below.
            ArrayList<Integer> titles = new ArrayList<Integer>();
            titles.add(R.string.title_laborpainmanagment);
            titles.add(R.string.title_factsaboutlabor);
            titles.add(R.string.title_symptomoflabor);


            Activity activity = this.getActivity();
            // Kept in the field for the Glide calls in onCreateView.
            context = getContext();
            // The toolbar is looked up in the hosting activity, so the title and topic are set only
            // in layouts that contain toolbar_layout.
            CollapsingToolbarLayout appBarLayout = activity.findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {

                try {
                    // The title is set before topic is assigned, so an out-of-range content value
                    // leaves topic at 4 and opens checklistview.
                    appBarLayout.setTitle(getResources().getString(titles.get(mItem.content)));
                    topic = mItem.content;
                    Log.i("taged", "" + topic);
                }catch (Exception e){
                    Intent advhome = new Intent(getContext(), checklistview.class);
                    getContext().startActivity(advhome);
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Fills the inflated layout from mItem, using topic and the saved language to decide which
     * characters to color.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The theme is set on the context before inflating so the views below are built with it.
        Context contextt = this.getContext();
        SharedPreferences prefss = contextt.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        int checkTheme = prefss.getInt("theme",0);
        // Dark theme when the app is in forced night mode or the saved "theme" setting is 1; any
        // other value, including the default 0, gives AppTheme.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES || checkTheme ==1) {

            this.getContext().setTheme(R.style.darktheme);

        }
        else
        {

            this.getContext().setTheme(R.style.AppTheme);
        }
        // Show the dummy content as text (tips) in a TextView.
        View rootView = inflater.inflate(R.layout.laborguide_detail, container, false);
        // Drawable ids indexed by mItem.drawable1 to drawable6; index 0 holds 0, which means no
        // image.
        ArrayList<Integer> drawable = new ArrayList<Integer>();

        // Index 0 holds 0 as the "no text" marker. The trailing comments count from 1, so the
        // entry marked 2 is index 1. For example, detail1 = 8 picks firststageoflabor, marked 9.
        ArrayList<Integer> tips = new ArrayList<Integer>();
        tips.add(0);                    //1

        // Indices 1 to 7 hold the pain-control strings.
        tips.add(R.string.patternetbreathingpaincontrol);       //2
        tips.add(R.string.movtandpositionpaincontrol);          //3
        tips.add(R.string.superficialheatandcold);              //4
        tips.add(R.string.counterpresurepaincontrol);           //5
        tips.add(R.string.hydrotherapypaincontrol);             //6
        tips.add(R.string.focuseanddestructionpaincontrol);     //7
        tips.add(R.string.audiotherapypaincontrol);             //8


        // Indices 8 to 10 hold the labor-stage strings.
        tips.add(R.string.firststageoflabor);                       //9
        tips.add(R.string.activeandlatentfirststageoflabor);            //10
        tips.add(R.string.secondandthirdstageoflabor);                  //11

        // Indices 11 and 12 hold the labor-symptom strings.
        tips.add(R.string.symptomsoflabor1);            //12
        tips.add(R.string.symptomsoflabor2);            //13


        // Valid indices are 0 to 7; meditatinglady sits at 1 and 5, laborpain at 2 and 7.
        drawable.add(0);
        drawable.add(R.drawable.meditatinglady);
        drawable.add(R.drawable.laborpain);
        drawable.add(R.drawable.counterpressureedit);
        drawable.add(R.drawable.bathtublady);
        drawable.add(R.drawable.meditatinglady);
        drawable.add(R.drawable.musiclady);
        drawable.add(R.drawable.laborpain);
        String lang;
        SharedPreferences prefs = contextt.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Defaults to "en". Only "am", case-insensitive, selects the alternate span ranges; every
        // other value uses the else ranges.
        lang = prefs.getString("My_lang", "en");
        Log.i("taged", "" + lang);

        // Any exception below starts checklistview, and the partly filled rootView is still
        // returned. This includes an index past the end of tips or drawable, or a span end beyond
        // the string length.
        try {
            // A null item means nothing can be shown, so the list activity is opened instead.
            if (mItem != null) {
                if (tips.get(mItem.detail1) != 0) {

                    // Only topic 0 colors the start of detail1: 21 characters for "am", 22
                    // otherwise.
                    if (topic == 0) {

                        Spannable WordtoSpan = new SpannableString(getContext().getResources().getString(tips.get(mItem.detail1)));

                        final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));
                        if (lang.equalsIgnoreCase("am")) {
                            WordtoSpan.setSpan(colorSpan1, 0, 21, 0);

                        } else {
                            WordtoSpan.setSpan(colorSpan1, 0, 22, 0);

                        }

                        ((TextView) rootView.findViewById(R.id.labortip_detail1)).setText(WordtoSpan);
                } else {
                    ((TextView) rootView.findViewById(R.id.labortip_detail1)).setText(tips.get(mItem.detail1));
                }
            } else {
                // INVISIBLE keeps the view's space in the layout, unlike the GONE used for the
                // image cards below.
                rootView.findViewById(R.id.labortip_detail1).setVisibility(View.INVISIBLE);
            }

        // For topic 1 and 2, detail2's text is written into labortip_detail1, replacing whatever
        // the detail1 block set, and the detail2 view is hidden. This block must stay after the
        // detail1 block.
        if (tips.get(mItem.detail2) != 0) {
            Spannable WordtoSpan = new SpannableString(getContext().getResources().getString(tips.get(mItem.detail2)));


            // Separate span objects are needed because setting the same span object again on a
            // Spannable moves it instead of adding a second range.
            final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));
            final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));
            final ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));
            // Topic 1 colors two ranges, for example 0 to 5 and 119 to 137 outside "am".
            if (topic == 1) {
                if (lang.equalsIgnoreCase("am")) {
                    WordtoSpan.setSpan(colorSpan1, 0, 3, 0);
                    WordtoSpan.setSpan(colorSpan2, 64, 77, 0);
                } else {
                    WordtoSpan.setSpan(colorSpan1, 0, 5, 0);
                    WordtoSpan.setSpan(colorSpan2, 119, 137, 0);
                }

                // Made visible again because the detail1 block hides this view when detail1 maps
                // to 0.
                rootView.findViewById(R.id.labortip_detail1).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.labortip_detail1)).setText(WordtoSpan);
            }
            // Topic 2 colors three ranges, so colorSpan3 is used only here.
            if (topic == 2) {
                if (lang.equalsIgnoreCase("am")) {
                    WordtoSpan.setSpan(colorSpan1, 0, 6, 0);
                    WordtoSpan.setSpan(colorSpan2, 199, 206, 0);
                    WordtoSpan.setSpan(colorSpan3, 241, 263, 0);
                } else {
                    WordtoSpan.setSpan(colorSpan1, 0, 12, 0);
                    WordtoSpan.setSpan(colorSpan2, 193, 206, 0);
                    WordtoSpan.setSpan(colorSpan3, 255, 273, 0);
                }
                rootView.findViewById(R.id.labortip_detail1).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.labortip_detail1)).setText(WordtoSpan);

            }
            // Only topic 0 keeps detail2 in its own view.
            if (topic == 0) {

                if (lang.equalsIgnoreCase("am")) {
                    WordtoSpan.setSpan(colorSpan1, 0, 21, 0);
                } else {
                    WordtoSpan.setSpan(colorSpan1, 0, 32, 0);
                }

                ((TextView) rootView.findViewById(R.id.labortip_detail2)).setText(WordtoSpan);
            }
            else {
                // For topic 1 and 2 this is where detail2 is hidden, since its text was moved to
                // labortip_detail1 above.
                rootView.findViewById(R.id.labortip_detail2).setVisibility(View.INVISIBLE);
            }
        } else {
            // Index mapping to 0: the detail2 view is hidden whatever the topic.
            rootView.findViewById(R.id.labortip_detail2).setVisibility(View.INVISIBLE);
        }

            // For topic 1, 2 and 0 the text gets highlight spans. For any other topic it is still
            // shown, unstyled.
            if (tips.get(mItem.detail3) != 0) {

                Spannable WordtoSpan = new SpannableString(getContext().getResources().getString(tips.get(mItem.detail3)));


                // colorSpan2 is used only by the topic 1 branch; topics 2 and 0 color a single
                // leading range.
                final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));
                final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));
                if (topic == 1) {

                    if (lang.equalsIgnoreCase("am")) {
                        WordtoSpan.setSpan(colorSpan1, 0, 12, 0);
                        WordtoSpan.setSpan(colorSpan2, 407, 419, 0);


                    } else {
                        WordtoSpan.setSpan(colorSpan1, 0, 15, 0);
                        WordtoSpan.setSpan(colorSpan2, 475, 490, 0);


                    }
                }
                if (topic == 2) {
                    if (lang.equalsIgnoreCase("am")) {
                        WordtoSpan.setSpan(colorSpan1, 0, 13, 0);
                    } else {
                        WordtoSpan.setSpan(colorSpan1, 0, 20, 0);
                    }
                }
                // Topic 0 colors the first 33 characters for "am" and 28 otherwise.
                if (topic == 0) {
                    if (lang.equalsIgnoreCase("am")) {
                        WordtoSpan.setSpan(colorSpan1, 0, 33, 0);
                    } else {
                        WordtoSpan.setSpan(colorSpan1, 0, 28, 0);
                    }
                }

                ((TextView) rootView.findViewById(R.id.labortip_detail3)).setText(WordtoSpan);
            } else {
                // Index mapping to 0 hides the detail3 view.
                rootView.findViewById(R.id.labortip_detail3).setVisibility(View.INVISIBLE);
            }

        // Only topic 1 and 0 call setText here. For other topic values the view keeps the text from
        // the layout.
        if (tips.get(mItem.detail4) != 0) {
            Spannable WordtoSpan = new SpannableString(getContext().getResources().getString(tips.get(mItem.detail4)));


            // colorSpan2 is needed only for the second topic 1 range.
            final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));
            final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));
            if (topic == 1) {

                if (lang.equalsIgnoreCase("am")) {
                    WordtoSpan.setSpan(colorSpan1, 0, 12, 0);
                    WordtoSpan.setSpan(colorSpan2, 172, 186, 0);

                } else {
                    WordtoSpan.setSpan(colorSpan1, 0, 13, 0);
                    WordtoSpan.setSpan(colorSpan2, 307, 322, 0);

                }

                ((TextView) rootView.findViewById(R.id.labortip_detail4)).setText(WordtoSpan);
            }
            // Topic 0 colors only the leading characters: 11 for "am", 19 otherwise.
            if (topic == 0) {

                if (lang.equalsIgnoreCase("am")) {
                    WordtoSpan.setSpan(colorSpan1, 0, 11, 0);
                } else {
                    WordtoSpan.setSpan(colorSpan1, 0, 19, 0);
                }

                ((TextView) rootView.findViewById(R.id.labortip_detail4)).setText(WordtoSpan);
            }
        } else {
            // Index mapping to 0 hides the detail4 view.
            rootView.findViewById(R.id.labortip_detail4).setVisibility(View.INVISIBLE);
        }

        // detail5 to detail7 are highlighted only when topic is 0. Otherwise their string is shown
        // plain.
        if (tips.get(mItem.detail5) != 0) {
            if (topic == 0) {

                // The spannable is built only for topic 0; other topics pass the resource id
                // straight to setText.
                Spannable WordtoSpan = new SpannableString(getContext().getResources().getString(tips.get(mItem.detail5)));


                final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));


                // The "am" range (21) is longer than the other (15), so each range fits only its
                // own translation.
                if (lang.equalsIgnoreCase("am")) {
                    WordtoSpan.setSpan(colorSpan1, 0, 21, 0);

                } else {
                    WordtoSpan.setSpan(colorSpan1, 0, 15, 0);

                }

                ((TextView) rootView.findViewById(R.id.labortip_detail5)).setText(WordtoSpan);
            } else {
                ((TextView) rootView.findViewById(R.id.labortip_detail5)).setText(tips.get(mItem.detail5));
            }
        } else {
            // Index mapping to 0 hides the detail5 view.
            rootView.findViewById(R.id.labortip_detail5).setVisibility(View.INVISIBLE);
        }


        // Same pattern as detail5, with ranges 7 for "am" and 24 otherwise.
        if (tips.get(mItem.detail6) != 0) {

            if (topic == 0) {

                Spannable WordtoSpan = new SpannableString(getContext().getResources().getString(tips.get(mItem.detail6)));


                final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));


                if (lang.equalsIgnoreCase("am")) {
                    WordtoSpan.setSpan(colorSpan1, 0, 7, 0);

                } else {
                    WordtoSpan.setSpan(colorSpan1, 0, 24, 0);

                }

                ((TextView) rootView.findViewById(R.id.labortip_detail6)).setText(WordtoSpan);
            } else {
                ((TextView) rootView.findViewById(R.id.labortip_detail6)).setText(tips.get(mItem.detail6));
            }
        } else {
            // Index mapping to 0 hides the detail6 view.
            rootView.findViewById(R.id.labortip_detail6).setVisibility(View.INVISIBLE);
        }
        // Same pattern, with ranges 12 for "am" and 18 otherwise.
        if (tips.get(mItem.detail7) != 0) {

            if (topic == 0) {

                Spannable WordtoSpan = new SpannableString(getContext().getResources().getString(tips.get(mItem.detail7)));


                final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orangecol));


                if (lang.equalsIgnoreCase("am")) {
                    WordtoSpan.setSpan(colorSpan1, 0, 12, 0);

                } else {
                    WordtoSpan.setSpan(colorSpan1, 0, 18, 0);

                }

                ((TextView) rootView.findViewById(R.id.labortip_detail7)).setText(WordtoSpan);
            }
            else {
                ((TextView) rootView.findViewById(R.id.labortip_detail7)).setText(tips.get(mItem.detail7));
            }
        } else {
            // Index mapping to 0 hides the detail7 view.
            rootView.findViewById(R.id.labortip_detail7).setVisibility(View.INVISIBLE);
        }

            // Glide loads the drawable resource id into the image view. Each of the six slots
            // follows this pattern with its own drawable index.
            if (drawable.get(mItem.drawable1) != 0) {

                Glide.with(context).load(drawable.get(mItem.drawable1)).
                        into((ImageView) rootView.findViewById(R.id.labortip_image1));
            } else {
                // The whole card around the image is hidden with GONE, so empty slots take no
                // space.
                rootView.findViewById(R.id.cardlabortip_image1).setVisibility(View.GONE);
            }
            if (drawable.get(mItem.drawable2) != 0) {

                Glide.with(context).load(drawable.get(mItem.drawable2)).
                        into((ImageView) rootView.findViewById(R.id.labortip_image2));
            } else {
                // As for slot 1, a 0 entry removes the second card.
                rootView.findViewById(R.id.cardlabortip_image2).setVisibility(View.GONE);
            }
            if (drawable.get(mItem.drawable3) != 0) {

                Glide.with(context).load(drawable.get(mItem.drawable3)).
                        into((ImageView) rootView.findViewById(R.id.labortip_image3));
            } else {
                // As for slot 1, a 0 entry removes the third card.
                rootView.findViewById(R.id.cardlabortip_image3).setVisibility(View.GONE);
            }
            if (drawable.get(mItem.drawable4) != 0) {

                Glide.with(context).load(drawable.get(mItem.drawable4)).
                        into((ImageView) rootView.findViewById(R.id.labortip_image4));
            } else {
                // As for slot 1, a 0 entry removes the fourth card.
                rootView.findViewById(R.id.cardlabortip_image4).setVisibility(View.GONE);
            }
            if (drawable.get(mItem.drawable5) != 0) {

                Glide.with(context).load(drawable.get(mItem.drawable5)).
                        into((ImageView) rootView.findViewById(R.id.labortip_image5));
            } else {
                // As for slot 1, a 0 entry removes the fifth card.
                rootView.findViewById(R.id.cardlabortip_image5).setVisibility(View.GONE);
            }
            if (drawable.get(mItem.drawable6) != 0) {

                Glide.with(context).load(drawable.get(mItem.drawable6)).
                        into((ImageView) rootView.findViewById(R.id.labortip_image6));
            } else {
                // As for slot 1, a 0 entry removes the sixth card.
                rootView.findViewById(R.id.cardlabortip_image6).setVisibility(View.GONE);
            }

        } else {

            // Reached when mItem is null; the list activity is started and the unfilled view is
            // still returned below.
            Intent i = new Intent(rootView.getContext(), LaborguideListActivity.class);
            rootView.getContext().startActivity(i);
        }

        }catch (Exception e){
            // The catch also covers an index outside tips or drawable, and a span range that
            // exceeds the string's length.
            Intent advhome = new Intent(rootView.getContext(), checklistview.class);
            rootView.getContext().startActivity(advhome);
            e.printStackTrace();
        }

        // Returned in every path, even after another activity has been started.
        return rootView;
    }
}
