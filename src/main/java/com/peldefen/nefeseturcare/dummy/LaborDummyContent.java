/*
 * Builds a fixed table of labor-screen items, each an ID string plus fourteen integers, kept in
 * two static collections that every instance shares: a list in the order added and a map keyed by
 * ID. The constructor stores the given Context in a static field and fills both collections
 * through addItem, which drops any item whose ID is already mapped, so building the class a second
 * time leaves the table unchanged.
 */
package com.peldefen.nefeseturcare.dummy;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static content items for the labor screens.
 * <p>
 */
public class LaborDummyContent {
    /**
     * Static, so each new instance replaces the Context kept by the one before it.
     */
    private static Context ctx;
    private static final int COUNT = 25;

    /**
     * The items, in insertion order.
     */
    public static final List<LaborDummyItem> LaborITEMS = new ArrayList<LaborDummyItem>();

    /**
     * The items, by ID.
     */
    public static final Map<String, LaborDummyItem> ITEM_MAP = new HashMap<String, LaborDummyItem>();

    /**
     * Can be called more than once; the items are offered again, but addItem skips each one
     * because its ID is already in ITEM_MAP.
     */
    public LaborDummyContent(Context con) {
        this.ctx = con;
        addstatcitem();

    }




    public void addstatcitem() {
        // List order follows these calls, not ID order: after one run LaborITEMS holds IDs "2",
        // "3", "1", "88" in that order.
        addItem(new LaborDummyItem("2",1,  0, 8, 9,10, 0, 0, 0,  0, 2, 3, 0, 0, 0));
        addItem(new LaborDummyItem("3",2, 0, 11, 12, 0, 0, 0, 0, 0,   2, 0, 0, 0,0));
        addItem(new LaborDummyItem("1",0,  1, 2, 3, 4, 5, 6, 7,1,  2, 3, 4, 5, 6));
        addItem(new LaborDummyItem("88",3,  88, 88, 88, 88,  88,88, 88,88,  88,88, 88, 88,88));
    }


    // Items with an ID that is already present are ignored.
    private static void addItem(LaborDummyItem item) {
        // Checking the map before touching either collection keeps the list and map the same size,
        // with one entry per ID.
        if (!ITEM_MAP.containsKey(item.id)) {
            LaborITEMS.add(item);
            ITEM_MAP.put(item.id, item);
        }
    }



    /**
     * A dummy item representing a piece of content.
     */
    public static class LaborDummyItem {
        public final String id;
        public final int content;
        public final int detail1;
        public final int detail2;
        public final int detail3;
        public final int detail4;
        public final int detail5;
        public final int detail6;
        public final int detail7;
        public final int drawable1;
        public final int drawable2;
        public final int drawable3;
        public final int drawable4;
        public final int drawable5;
        public final int drawable6;

        public LaborDummyItem(String id, int content, int detail1, int detail2, int detail3, int detail4, int detail5, int detail6, int detail7, int drawable1, int drawable2, int drawable3, int drawable4, int drawable5, int drawable6) {
            this.id = id;
            this.content = content;
            this.detail1 = detail1;
            this.detail2 = detail2;
            this.detail3 = detail3;
            this.detail4 = detail4;
            this.detail5 = detail5;
            this.detail6 = detail6;
            this.detail7 = detail7;
            this.drawable1 = drawable1;
            this.drawable2 = drawable2;
            this.drawable3 = drawable3;
            this.drawable4 = drawable4;
            this.drawable5 = drawable5;
            this.drawable6 = drawable6;
        }


    }
}
