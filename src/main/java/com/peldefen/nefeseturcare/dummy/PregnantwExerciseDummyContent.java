/*
 * Builds a fixed table of exercise-screen items, each an ID string plus six integers, kept in a
 * static list in the order added and a static map by ID that every instance shares. The
 * constructor stores the Context in a static field and calls addstatcitem, which collects title
 * string resources and then adds seven items through addItem. addItem skips an item whose ID is
 * already mapped, so constructing the class again adds nothing.
 */
package com.peldefen.nefeseturcare.dummy;

import android.content.Context;

import com.peldefen.nefeseturcare.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static content items for the exercise-during-pregnancy screens.
 * <p>
 */
public class PregnantwExerciseDummyContent {
    private static Context ctx;
    private static final int COUNT = 25;

    /**
     * The items, in insertion order.
     */
    public static final List<PregnantWExerciseDummyItem> PregnantWExerciseITEMS = new ArrayList<PregnantWExerciseDummyItem>();

    /**
     * The items, by ID.
     */
    public static final Map<String, PregnantWExerciseDummyItem> ITEM_MAP = new HashMap<String, PregnantWExerciseDummyItem>();

    public PregnantwExerciseDummyContent(Context con) {
        this.ctx = con;
        addstatcitem();

    }




    public void addstatcitem() {
        // Filled with a leading 0 ahead of seven title strings, so the titles sit at indexes 1 to
        // 7.
        List<Integer> titleids = new ArrayList<Integer>() ;



        titleids.add(0);
        titleids.add(R.string.title_beneit_of_exercise);
        titleids.add(R.string.title_not_allowed_toexercise);
        titleids.add(R.string.title_youshoulddo);
        titleids.add(R.string.title_precautionwhileexercising);
        titleids.add(R.string.title_exercisis_toavoid);
        titleids.add(R.string.title_warning_sign_tostopexercising);
        titleids.add(R.string.title_Kegels_exercise);

        // IDs run "1" to "7" in call order, so list position is the ID minus one; for example, ID
        // "4" is at index 3.
        addItem(new PregnantWExerciseDummyItem("1",0,  1, 2, 3, 1, 2));
        addItem(new PregnantWExerciseDummyItem("2",1, 0, 4, 0, 3, 0));
        addItem(new PregnantWExerciseDummyItem("3",2, 0, 6, 0, 4, 0));
        addItem(new PregnantWExerciseDummyItem("4",3,  0, 5, 0, 4, 0));
        addItem(new PregnantWExerciseDummyItem("5",4, 0, 7, 0, 6, 0));
        addItem(new PregnantWExerciseDummyItem("6",5,  0, 8, 0, 7, 0));
        addItem(new PregnantWExerciseDummyItem("7",6, 0, 9, 10,5, 0));
    }


    // Items with an ID that is already present are ignored.
    private static void addItem(PregnantWExerciseDummyItem item) {
        // Guarding on the map keeps the list and map in step; on a second construction every ID
        // from "1" to "7" is found and nothing is added.
        if (!ITEM_MAP.containsKey(item.id)) {
            PregnantWExerciseITEMS.add(item);
            ITEM_MAP.put(item.id, item);
        }
    }



    /**
     * A dummy item representing a piece of content.
     */
    public static class PregnantWExerciseDummyItem {
        public final String id;
        public final int content;
        public final int detail1;
        public final int detail2;
        public final int detail3;

        public final int drawable1;
        public final int drawable2;


        /**
         * The parameters put detail3 before drawable1 and drawable2; the fields are assigned by
         * name, so the order of the assignments below does not matter.
         */
        public PregnantWExerciseDummyItem(String id, int content, int detail1, int detail2, int detail3 , int drawable1, int drawable2) {
            this.id = id;
            this.content = content;
            this.detail1 = detail1;
            this.detail2 = detail2;
            this.detail3 = detail3;

            this.drawable2 = drawable2;
            this.drawable1 = drawable1;
        }


    }
}
