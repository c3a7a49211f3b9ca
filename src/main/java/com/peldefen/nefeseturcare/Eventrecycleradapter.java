/*
 * Shows a list of cards for one date, each with the text of a string resource and sometimes an
 * image, and each toggling a checked state stored per day through PerdaycardCheckerDBopenhelper. A
 * card's stored row is keyed by the date together with the card's string resource ID as text.
 * Binding reads the stored status to colour the card. A click reads the status again, writes the
 * opposite value (inserting a row the first time and updating it afterwards), and recolours the
 * card. Each database call builds a fresh helper and closes it before returning.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Eventrecycleradapter extends RecyclerView.Adapter<Eventrecycleradapter.Myviewholder> {
    Context context;
    /**
     * String resource IDs; each one gives the card text and, through String.valueOf, the option
     * key stored in the database.
     */
    ArrayList<Integer> textstrings;
    TypedValue colorofrecycler;
    CheckBox menseschecker;
    CardsDBopenhelper dbopener;
    CalendarDBopenhelper dBopenhelper;
    PerdaycardCheckerDBopenhelper perdaydbopener;
    /**
     * Image resources that match textstrings by position; they are null when the first constructor
     * is used, and then no images load.
     */
    ArrayList<Integer> imagestrings;
    String cardstatus;
    /**
     * date is the lookup key for every read and update; month and year are only written when a new
     * row is saved.
     */
    String monthDate, date, month, year;
    int cardrowstate;
    int position;

    public Eventrecycleradapter(Context context, ArrayList<Integer> textstrings,String monthDate, String date, String month, String year) {
        this.context = context;
        this.textstrings = textstrings;
        this.monthDate=monthDate;
        this.date=date;
        this.month=month;
        this.year=year;


    }

    public Eventrecycleradapter(Context context, ArrayList<Integer> textstrings, ArrayList<Integer> imagestrings, String monthDate, String date, String month, String year) {
        this.context = context;
        this.imagestrings = imagestrings;
        this.textstrings = textstrings;
        this.monthDate=monthDate;
        this.date=date;
        this.month=month;
        this.year=year;

    }

    public class Myviewholder extends RecyclerView.ViewHolder {

        TextView mytext;
        ImageView myimage;
        LinearLayout mycard;
        CardView cardView;
        View mview;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            mytext = itemView.findViewById(R.id.textofaddcards);
            myimage = itemView.findViewById(R.id.addimageofcards);
            mycard = itemView.findViewById(R.id.linearaddcards);
            cardView = itemView.findViewById(R.id.cardofaddcard);
            mview = itemView;

        }
    }
    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.emptylinear, parent, false);

        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Myviewholder holder, final int position) {
        // The theme attribute colorofrecycler gives the plain card colour, whose resolved data is
        // painted when a card is not checked.
        colorofrecycler = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorofrecycler, colorofrecycler, true);
        holder.mytext.setText(context.getResources().getString(textstrings.get(position)));
        if (imagestrings!=null){
            Glide.with(context).load(imagestrings.get(position)).into(holder.myimage);
        }

            // Only the text "true", in any case, counts as checked; "false" and the "falser"
            // marker for a missing row both paint the plain colour.
            cardstatus = readcardevent(date, String.valueOf(textstrings.get(position)) + "");
            if (cardstatus.equalsIgnoreCase("true")) {
                holder.cardView.setBackgroundResource(R.drawable.backgroundmenses);
                cardrowstate = 5;
            } else {
                cardrowstate = -1;
                holder.cardView.setBackgroundColor(colorofrecycler.data);
            }



        // The listener uses the position passed to this bind call, so it reads and writes the card
        // that was bound at that position.
        holder.mycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read on click because cardstatus and cardrowstate are adapter-wide
                // fields, shared by every row.
                cardstatus = readcardevent(date, String.valueOf(textstrings.get(position)) + "");
                // A missing row ("falser") leads to an insert and anything else leads to an
                // update. For example, with no row yet, cardrowstate becomes -1, the status turns
                // "true", and savecardsevent inserts the row.
                if (cardstatus.equals("falser")) {
                    cardrowstate = -1;
                    cardstatus = "false";
                } else {
                    cardrowstate = 5;
                }
                // The toggle works like this: a stored "false" or a missing row becomes "true",
                // and any other value, including "true", becomes "false".
                if (cardstatus.equals("false")) {
                    cardstatus = "true";
                    if (cardrowstate == -1) savecardsevent(date, month, year, String.valueOf(textstrings.get(position)) + "", cardstatus);
                    else updatecardsevent(date, String.valueOf(textstrings.get(position)) + "", cardstatus);

                    holder.cardView.setBackgroundResource(R.drawable.backgroundmenses);
                } else {
                    cardstatus = "false";
                    if (cardrowstate == -1) savecardsevent(date, month, year, String.valueOf(textstrings.get(position)) + "", cardstatus);
                    else updatecardsevent(date, String.valueOf(textstrings.get(position)) + "", cardstatus);

                    holder.cardView.setBackgroundColor(colorofrecycler.data);
                }
            }

        });
    }


    @Override
    public int getItemCount() {
        return textstrings.size();
    }

    /**
     * Returns the Cardchecked value of the last row that matches date and option, or "falser" if
     * no row matched or the stored value is empty.
     */
    private String readcardevent(String date, String option) {
        Map<String, String> titleAndDate = new HashMap<>();
        perdaydbopener = new PerdaycardCheckerDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = perdaydbopener.getWritableDatabase();
        Cursor cursor = perdaydbopener.readCardevents(date, option, sqLiteDatabase);
        String cardstatus = "";

        while (cursor.moveToNext()) {
            cardstatus = cursor.getString(cursor.getColumnIndex("Cardchecked"));
        }
        // "falser" marks that no row exists yet for this card and date
        if (cardstatus.isEmpty()) cardstatus = "falser";
        // The cursor, database and helper are all closed here, because a new helper is built for
        // every read.
        cursor.close();
        sqLiteDatabase.close();
        perdaydbopener.close();
        return cardstatus;

    }

    private void updatecardsevent(String date, String option, String cardstatus) {
        perdaydbopener = new PerdaycardCheckerDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = perdaydbopener.getWritableDatabase();
        perdaydbopener.updatecardevent(date, option, cardstatus,sqLiteDatabase);
        sqLiteDatabase.close();
        perdaydbopener.close();
    }

    private void savecardsevent(String date, String monthnum, String yearnum, String option, String cardstatus) {
        perdaydbopener = new PerdaycardCheckerDBopenhelper(context);
        SQLiteDatabase sqLiteDatabase = perdaydbopener.getWritableDatabase();

        // saveevent's Long result is only logged, together with the option key.
        Long s=perdaydbopener.saveevent(date, monthnum, yearnum, option, cardstatus, sqLiteDatabase);
        Log.i("siht",s+option);
        sqLiteDatabase.close();
        perdaydbopener.close();
    }

}
