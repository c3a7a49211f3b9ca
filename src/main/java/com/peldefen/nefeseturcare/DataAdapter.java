/*
 * Shows tab-separated records as list rows and lets the user delete one. Each record's fields fill
 * TextViews in the datadisplay layout. com decides whether field 3 is shown as it stands or used
 * as an index into a list of meal-time labels. Clicking a row opens a dialog, and its idofdata
 * view deletes the record from Databasehelper by field 0 and then drops it from the list.
 */
package com.peldefen.nefeseturcare;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DataAdapter extends ArrayAdapter {
    Context context;

    /**
     * Each entry is "field0\tfield1\tfield2\tfield3\tfield4". Field 0 is the key given to
     * Databasehelper.delete, 1 goes to idofdate, 2 to idoftime, 3 to idoftimerelationtofood and 4
     * to idofglucose.
     */
    ArrayList<String> splitstring;
    Databasehelper db;
    /**
     * 0 shows field 3 as raw text, and any other value turns field 3 into an index into the label
     * list in getView.
     */
    int com;
    /**
     * Passes the layout to ArrayAdapter only, and sets none of this class's own fields.
     */
    public DataAdapter(Context context, int checklistview) {

        super(context, checklistview);

    }

    public DataAdapter(Context context, ArrayList<String> splitstring) {
        // The resource ID is 0 because getView inflates its own layout. ArrayAdapter keeps this
        // same list object, so super.remove shortens splitstring as well.
        super(context, 0, splitstring);
        this.context= context;

        db= new Databasehelper(context);
        this.splitstring=splitstring;
    }
    public DataAdapter(Context context, ArrayList<String> splitstring, int com) {
        super(context, 0, splitstring);
        this.context= context;
        this.com=com;

        db= new Databasehelper(context);
        this.splitstring=splitstring;
    }
    @Override
    public void remove(Object object) {
        super.remove(object);

    }

    @Override
    public int getCount() {
        return splitstring.size();
    }

    @Override
    public Object getItem(int i) {
        return splitstring.get(i);
    }

    @Override
    public int getPosition(Object item) {
        return splitstring.indexOf(item);
    }



    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        final String data = splitstring.get(pos);
        LayoutInflater mInflater = LayoutInflater.from(context);
        final View v = mInflater.inflate(R.layout.datadisplay, viewGroup, false);
        final TextView tdisplay= v.findViewById(R.id.idofdata);
        final TextView tdisplay1= v.findViewById(R.id.idofglucose);
        final TextView tdisplay2= v.findViewById(R.id.idofdate);
        final TextView tdisplay3= v.findViewById(R.id.idoftimerelationtofood);
        final TextView tdisplay4= v.findViewById(R.id.idoftime);
        if(com ==0)
        {
        // Needs at least five tab-separated fields, or the indexing below throws.
        final String[] fin = data.split("\t");

        tdisplay4.setText(fin[2]);
        tdisplay2.setText(fin[1]);
        tdisplay1.setText(fin[4]);
        tdisplay3.setText(fin[3]+"\t\t\t");
        }else{

            // The order sets the codes: field 3 of "0" shows beforebrake, "2" shows beforelunch
            // and "11" shows other.
            ArrayList<String> dp = new ArrayList<>();
            dp.add(context.getResources().getString(R.string.beforebrake));
            dp.add(context.getResources().getString(R.string.afterbrake));
            dp.add(context.getResources().getString(R.string.beforelunch));
            dp.add(context.getResources().getString(R.string.afterlunch));
            dp.add(context.getResources().getString(R.string.beforedinner));
            dp.add(context.getResources().getString(R.string.afterdinner));
            dp.add(context.getResources().getString(R.string.fastingrbs));
            dp.add(context.getResources().getString(R.string.beforesleep));
            dp.add(context.getResources().getString(R.string.beforeexercise));
            dp.add(context.getResources().getString(R.string.afterexercise));
            dp.add(context.getResources().getString(R.string.random));
            dp.add(context.getResources().getString(R.string.other));
            final String[] fin = data.split("\t");
            // Joins text rather than adding numbers, so position 0 shows "01" and position 3 shows
            // "31".
            tdisplay.setText(pos+"1");


            tdisplay1.setText(fin[4]);
            tdisplay3.setText(dp.get(Integer.parseInt(fin[3])));
            Log.i("mytag",dp.get(Integer.parseInt(fin[3])));
            tdisplay4.setText(fin[2]);
            tdisplay2.setText(fin[1]);


        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder= new AlertDialog.Builder(context, R.style.CustomsDialog);
                builder.setCancelable(true);

                // The dialog layout's own idofdata view acts as the delete button.
                View layout= LayoutInflater.from(context).inflate(R.layout.decisiononmydata,null);
                builder.setView(layout);
                final AlertDialog ad= builder.create();
                ad.show();

                View imageView=  layout.findViewById(R.id.idofdata);
                final       String[] fin = data.split("\t");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes from the database first, then remove drops the same string from
                        // the list, and ArrayAdapter refreshes the view before the dialog closes.
                        db.delete(fin[0]);
                        remove(data);
                        ad.cancel();
                    }
                });

            }
        });
        return v ;
    }
}
