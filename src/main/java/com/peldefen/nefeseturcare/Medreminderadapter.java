/*
 * Shows medicine reminder names in a RecyclerView, one row per string in the list passed in.
 * Tapping a row opens a dialog, and its button deletes that name from MedicDatabaseHelper, cancels
 * the matching alarm, removes the name from the list and redraws every row. The adapter keeps the
 * caller's list object itself, so removals made here are seen by the caller as well.
 */
package com.peldefen.nefeseturcare;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Medreminderadapter extends RecyclerView.Adapter<Medreminderadapter.Viewholder> {
    Context context;
    ArrayList<String> mystring;
    /**
     * Both values are resolved from theme attributes each time a row view is created, and each new
     * holder overwrites them.
     */
    TypedValue textcolot, backcolor;
    /**
     * A new helper is made on every bind, so a delete click uses whichever helper the most recent
     * bind created.
     */
    MedicDatabaseHelper med;

    public Medreminderadapter(Context context, ArrayList<String> mystring) {
        this.context = context;
        this.mystring = mystring;
        Log.i("TAGAGAGA", "" + mystring.size());
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        View mview;
        TextView singletext;
        LinearLayout singlecell;

        public Viewholder(View mview) {
            super(mview);
            singletext = mview.findViewById(R.id.singlecelltext);
            singlecell = mview.findViewById(R.id.singlecellid);
            this.mview = mview;
        }
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        textcolot = new TypedValue();
        // The true argument resolves references, so an attribute that points at another resource
        // yields the final value.
        context.getTheme().resolveAttribute(R.attr.textcolor, textcolot, true);
        backcolor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorofrecycler, backcolor, true);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singlecell, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        viewholder.singletext.setText(mystring.get(position));
        viewholder.singletext.setBackgroundResource(R.drawable.dialog_bg);
        viewholder.singletext.setPadding(10, 10, 10, 10);
        Log.i("TAGAGAGA", "" + position);
        med = new MedicDatabaseHelper(context);
        viewholder.singlecell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomsDialog);
                final View view1 = LayoutInflater.from(context).inflate(R.layout.decisiononmydata, null);
                Button button = view1.findViewById(R.id.idofdata);
                builder.setView(view1);
                final AlertDialog dialog = builder.create();
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's name is the key for three steps: the database delete, the
                        // alarm request code and the list removal.
                        med.delete(mystring.get(position));
                        // Cancels the alarm saved under the same request code, the name's hash.
                        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context,
                                mystring.get(position).hashCode(), new Intent(context, Medicreminderreceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                        dialog.dismiss();
                        // remove(Object) drops the first equal entry, so with two identical names
                        // the earlier one is removed.
                        mystring.remove(mystring.get(position));
                        // A full refresh rebinds every row, which gives each click listener the
                        // new position it should act on.
                        notifyDataSetChanged();
                    }
                });

                builder.setCancelable(true);
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mystring.size();
    }
}
