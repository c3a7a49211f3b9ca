/*
 * Shows log entries as text rows. Each entry is a string whose first line is the text shown and
 * whose optional second line holds a remark code. On each bind the recycled cell is reset to the
 * theme's plain text color. The cell is then filled with the theme's stop or orange color when the
 * code matches one of the listed remark string ids.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LogRecycleradpater extends RecyclerView.Adapter<LogRecycleradpater.MyViewHolderr> {
    Context context;
    ArrayList<String> splitstring;
    Databasehelper db;
    int com;

    /**
     * The list is kept by reference, and its size is the row count.
     */
    public LogRecycleradpater(Context context,ArrayList<String> stringnames) {
        this.context = context;
         db = new Databasehelper(context);
  splitstring = stringnames;

    }
    /**
     * Same as the two-argument constructor, and also keeps the extra int in com and logs the list
     * size.
     */
    public LogRecycleradpater(Context context,ArrayList<String> stringnames,int mutate) {
        this.context = context;
 com = mutate;
         db = new Databasehelper(context);
  splitstring = stringnames;
 Log.i("taggged",splitstring.size()+"");

    }
    @Override
    public MyViewHolderr onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.singlecell, parent, false);
        return new  MyViewHolderr(view);
    }
  TypedValue red ;
    TypedValue yellow ;  MyViewHolderr thisviewholder;
    @Override
    public void onBindViewHolder(final MyViewHolderr holderr, final int position) {
         // Both colors are resolved from the context's theme on every bind and kept in fields that
         // the next bind overwrites.
         red = new TypedValue();
         yellow = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.stop,red,true);
        // Padding is in pixels: 10 above and 10 below the text, none at the sides.
        holderr.singlecell.setPadding(0,10,0,10);
        context.getTheme().resolveAttribute(R.attr.orange,yellow,true);
// Holds the holder bound most recently; with recycling it points at whichever row was bound last,
// not at a fixed row.
thisviewholder = holderr;
        Log.i("TAGAGAGA",position+"");
    // An entry without a newline is shown whole with no coloring. Lines after the second are
    // ignored. A recycled cell first loses the colors of the row it showed before.
        TypedValue plain = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.textcolor,plain,true);
        holderr.singlecell.setBackgroundResource(0);
        holderr.singletext.setTextColor(plain.data);
    // An entry made of a reading, a newline and the decimal id of highbpremark splits into two
    // parts: the reading becomes the text and the id is compared below.
    String strings[] = splitstring.get(position).split("\n");
        if (strings.length > 1){
            holderr.singletext.setText(strings[0]);


                    // The code line is compared with the remark string ids. The first group gets
                    // the stop color and the second the orange color, both with white text. Any
                    // other code keeps the plain colors set above.
                    if(strings[1].equalsIgnoreCase(R.string.abnormalbpremark + "") || strings[1].equalsIgnoreCase(R.string.lowbloodglucoseremar + "")||strings[1].equalsIgnoreCase(R.string.highbloodglucoseremark + "")|| strings[1].equalsIgnoreCase(R.string.highbloodglucoseremark + "") ){

                        // Remark ids are compared as decimal text, because an int resource id
                        // joined to an empty string gives its digits.
                        holderr.singlecell.setBackgroundColor(red.data);
                        holderr.singletext.setTextColor(Color.WHITE);
                    }
                    else if ( strings[1].equalsIgnoreCase(R.string.highbpremark + "") || strings[1].equalsIgnoreCase(R.string.justhighbloodglucoseremark + "")){
                        holderr.singlecell.setBackgroundColor(yellow.data);

                        holderr.singletext.setTextColor(Color.WHITE);

                    }
        }
       else{
            holderr.singletext.setText(splitstring.get(position));

        }

 }
    @Override
    public int getItemCount() {
        // One row per stored entry, whether or not it contains a newline.
        return  splitstring.size();
    }

    public class MyViewHolderr extends RecyclerView.ViewHolder {
        TextView singletext;
        LinearLayout singlecell;
        View mview;
        public MyViewHolderr(View view) {
            super(view);
            singletext = view.findViewById(R.id.singlecelltext);
            singlecell = view.findViewById(R.id.singlecellid);
            mview = view;

        }
    }
}
