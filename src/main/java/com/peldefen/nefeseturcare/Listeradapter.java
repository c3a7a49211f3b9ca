/*
 * Fills a RecyclerView with one card per pregnancy week, numbered from 1. The array passed in sets
 * only how many rows there are. Each row's number is its position plus one, and that number picks
 * both the label text and one of fourteen drawables by week range. Tapping a card opens
 * babychangesweekly with the week number. The constructor applies the language saved in the
 * "Settings" preferences before any row is bound.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Locale;

public class Listeradapter extends RecyclerView.Adapter<Listeradapter.MyViewHolderr> {

    Context context;
    LayoutInflater inflter;
    /**
     * Only its length is read, as the row count; the values it holds are not used.
     */
    Integer[] count;

    public Listeradapter(Context context, Integer[] count) {

        this.count = count;
        this.context = context;
        inflter = LayoutInflater.from(context);
        // Runs before any binding, so the weeksforbabychanges label is read in the saved language.
        loadlocale();


    }
    @Override
    public MyViewHolderr onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.changes_activity, parent, false);
        return new MyViewHolderr(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolderr holderr,  int position) {
      final   ImageView singleimage = holderr.singleimage;
         final   TextView singletext = holderr.singletext;
          // Week numbers start at 1, so position 0 shows week 1; the copy is final so the click
          // listener can capture it.
          final int i = position+1;
          holderr.singlecell.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  openweek(i) ;
              }
          });
                 if (i != 0) {
                    singletext.setText(context.getResources().getString(R.string.weeksforbabychanges) + " " + i);
                     Log.i("tag", "" + i);

                     // The ranges cover consecutive weeks and together span 1 to 42 with no
                     // overlap; for example position 4 gives week 5, which falls in 4 to 6 and
                     // loads week4to6.
                     if (i < 4 & i > 0)
                         Glide.with(context).load(R.drawable.week1tp3).into(singleimage);
                     else if (i < 7 & i > 3)
                         Glide.with(context).load(R.drawable.week4to6).into(singleimage);
                     else if (i < 10 & i > 6)
                         Glide.with(context).load(R.drawable.week7to9).into(singleimage);
                     else if (i < 14 & i > 9)
                         Glide.with(context).load(R.drawable.week10to13).into(singleimage);
                     else if (i < 17 & i > 13)
                         Glide.with(context).load(R.drawable.week14to16).into(singleimage);
                     else if (i < 20 & i > 16)
                         Glide.with(context).load(R.drawable.week17to19).into(singleimage);
                     else if (i < 24 & i > 19)
                         Glide.with(context).load(R.drawable.week20to23).into(singleimage);
                     else if (i < 28 & i > 23)
                         Glide.with(context).load(R.drawable.week24to27).into(singleimage);
                     else if (i < 32 & i > 27)
                         Glide.with(context).load(R.drawable.week28to30).into(singleimage);
                     else if (i < 35 & i > 31)
                         Glide.with(context).load(R.drawable.week32to34).into(singleimage);
                     else if (i < 37 & i > 34)
                         Glide.with(context).load(R.drawable.week34to36).into(singleimage);
                     else if (i < 39 & i > 36)
                         Glide.with(context).load(R.drawable.week3738).into(singleimage);
                     else if (i < 41 & i > 38)
                         Glide.with(context).load(R.drawable.week3940).into(singleimage);
                     else if (i < 43 & i > 40)
                         Glide.with(context).load(R.drawable.week4142).into(singleimage);

                 }
             }


    @Override
    public int getItemCount() {
        return  count.length;
    }
    public class MyViewHolderr extends RecyclerView.ViewHolder {
        TextView singletext;
        ImageView singleimage;
        LinearLayout singlecell;
        View mview;
        public MyViewHolderr(View view) {
            super(view);
            singletext = view.findViewById(R.id.changestextview);
            singleimage = view.findViewById(R.id.changesimageview);
            singlecell = view.findViewById(R.id.cellofcardid);
            mview =view;
        }
    }

    /**
     * Changes the configuration of the resources behind the adapter's context, then saves the code
     * back to "My_lang", the key loadlocale reads.
     */
    private void setlocale(String lang) {

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
        } else {
            conf.locale = new Locale(lang);
        }
        res.updateConfiguration(conf, dm);
        SharedPreferences.Editor eddditor = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        eddditor.putString("My_lang", lang);
        eddditor.apply();

    }

    public void loadlocale() {

        SharedPreferences prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String language = prefs.getString("My_lang", "");

        setlocale(language);
    }

    /**
     * The extra's key itself carries the week number, as in key "week 5" with value 5, so the
     * receiving screen has to build the same key to read it.
     */
    public void openweek(int indexofitem) {

        Intent intent = new Intent(context, babychangesweekly.class);
        intent.putExtra("week " + indexofitem, indexofitem);
        context.startActivity(intent);

    }





}
