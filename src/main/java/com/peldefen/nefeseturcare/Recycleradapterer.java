/*
 * Shows a list of strings in a RecyclerView, one row per string, each row inflated from the
 * singlecell layout with its string set on the row's text view. onCreateViewHolder builds a holder
 * that finds the row's views once, and onBindViewHolder fills it by position.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Recycleradapterer extends RecyclerView.Adapter<Recycleradapterer.MyViewHolder> {

    Context contect;
    /**
     * Holds the list it is given, so later changes to that list show only after the adapter is
     * notified.
     */
    ArrayList<String> mystrings;
    LayoutInflater inflater;

    /**
     * Set to whichever holder was bound most recently.
     */
    MyViewHolder thisviewholder;


    public Recycleradapterer(Context context, ArrayList<String> mstrings){
        contect = context;
        mystrings = mstrings;
        inflater = LayoutInflater.from(context);
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent but not attached, as RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singlecell,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        thisviewholder=holder;
        // position runs from 0 to one less than the size reported by getItemCount.
        holder.singletext.setText(mystrings.get(position));
    }


    @Override
    public int getItemCount() {
        return mystrings.size();
    }


    /**
     * Keeps the row's text view and container, looked up once per row, so binding does not search
     * the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView singletext;
        LinearLayout singlecell;
        View mview;

        public MyViewHolder(View itemView) {
            super(itemView);
            singletext = itemView.findViewById(R.id.singlecelltext);
            singlecell = itemView.findViewById(R.id.singlecellid);
            mview = itemView;
        }


    }
}
