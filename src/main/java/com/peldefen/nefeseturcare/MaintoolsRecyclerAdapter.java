/*
 * Feeds a RecyclerView of tool cards. Each row is built from the same index of three parallel
 * lists: a title, a subtitle and a drawable resource ID. Rows alternate the side the image sits
 * on, and a tap opens the screen fixed to the row's position. Position 6 instead opens a dialog
 * that sets a flag and starts one of two gestational age calculators. The item count comes from
 * the first list alone, so the other two lists must be at least as long.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;

public class MaintoolsRecyclerAdapter extends RecyclerView.Adapter<MaintoolsRecyclerAdapter.Viewholder> {
    ArrayList<String> firststring;
    ArrayList<String> secondstring;
    ArrayList<Integer> images;
    Context context;
    /**
     * Keeps references to the caller's lists, not copies, so changes to them show only after the
     * adapter is notified.
     */
    public MaintoolsRecyclerAdapter(Context context,ArrayList<String>  firststring,ArrayList<String>  secondstring,ArrayList<Integer> images){
        this.context=context;
        this.firststring=firststring;
        this.secondstring=secondstring;
        this.images=images;
    }
    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view=layoutInflater.inflate(R.layout.recylercard,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder holder, final int position) {

        holder.firsttext.setText(firststring.get(position));
        holder.secondtext.setText(secondstring.get(position));

        // Even positions put the image on the left and odd ones on the right; for example,
        // position 3 loads images.get(3) into rimage and hides lcard on API 21 and above.
        if (position%2==0) {
            Glide.with(context)
                    .load(images.get(position))
                    .into(holder.limage);
            // From API 21 the whole CardView is revealed and the other side's hidden, as a recycled
            // row may show it; below that, only the image view is shown.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            holder.lcard.setVisibility(View.VISIBLE);
            holder.rcard.setVisibility(View.GONE);
            }else
                holder.limage.setVisibility(View.VISIBLE);
        }
        else {
            Glide.with(context)
                    .load(images.get(position))
                    .into(holder.rimage);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            holder.rcard.setVisibility(View.VISIBLE);
            holder.lcard.setVisibility(View.GONE);
            }else
                holder.rimage.setVisibility(View.VISIBLE);
        }

        // The click action depends only on the bound position, so the list order must match this
        // mapping: 0 fetal monitor, 1 medication, 2 labor tracker, 3 hypertension logger, 4
        // glucose tracker, 5 medication reminder, 6 gestational age dialog. Taps on rows past 6 do
        // nothing.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position==0){
                    Intent intent=new Intent(context,fetalmonitor.class);
                    context.startActivity(intent);
                }else if (position==1){
                    Intent intent=new Intent(context,medication.class);
                    context.startActivity(intent);
                }else if (position==2){
                    Intent intent=new Intent(context,labortracker.class);
                    // Before the labor tracker opens, both image views of the tapped row get a
                    // white background.
                    holder.rimage.setBackgroundColor(Color.WHITE);
               holder.limage.setBackgroundColor(Color.WHITE);
                    context.startActivity(intent);
                }
                else if (position==3){
                    Intent intent=new Intent(context,HypertensionLogger.class);
                    context.startActivity(intent);
                }else if (position==4){
                    Intent intent=new Intent(context,glucosetracermainactivity.class);
                    context.startActivity(intent);
                }else if (position==5){
                    Intent intent=new Intent(context,MedicationReminder.class);
                    context.startActivity(intent);
                }else if (position==6){
                  changegestationalage();
                }

            }
        });
    }

    @Override
    public int getItemCount() {

        return firststring.size();
    }
    /**
     * Looks up each row's views once. Every row holds both image and card pairs, and
     * onBindViewHolder decides which side is visible.
     */
    public class Viewholder extends RecyclerView.ViewHolder{
        TextView firsttext;
        TextView secondtext;
        RoundedImageView rimage;
        RoundedImageView limage;
        CardView rcard;
        CardView lcard;
        View view;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            firsttext=itemView.findViewById(R.id.titletext);
            secondtext=itemView.findViewById(R.id.secondtext);
            rimage=itemView.findViewById(R.id.btnimageright);
            limage=itemView.findViewById(R.id.btnimageleft);
            rcard=itemView.findViewById(R.id.rightcardimage);
            lcard=itemView.findViewById(R.id.leftcardimage);
            view=itemView;
        }
    }

    /**
     * Writes startgacalc=1 to "starterpack" before the dialog appears, so the flag is set even if
     * the user closes the dialog without choosing. Item 0 (GAfrommenses) leads to countfrom_lmp
     * and any other item leads to countfrom_us.
     */
    public void changegestationalage(){
        SharedPreferences sharedPreferences=context.getSharedPreferences("starterpack",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putInt("startgacalc",1);
        editor.apply();
        final String[] listitems=new String[]{
                context.getString(R.string.GAfrommenses),
                context.getString(R.string.GAfromus),
        };
        AlertDialog.Builder mbuilder=new AlertDialog.Builder(context,R.style.CustomsDialog);
        mbuilder.setTitle(R.string.calculategestationalage);
        mbuilder.setSingleChoiceItems(listitems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i==0){
                    countfrom_lmp();
                }else
                {
                    countfrom_us();
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog mdialog=mbuilder.create();
        mdialog.show();

    }
    public void countfrom_lmp(){
        // Both calculator launchers pass the same integer extra, fromtool=11.
        Intent intent=new Intent(context,countdown_activity.class);
        intent.putExtra("fromtool",11);
        context.startActivity(intent);
    }
    public void countfrom_us(){
        Intent intent=new Intent(context,countdown_activity_fromultrasound.class);
        intent.putExtra("fromtool",11);
        context.startActivity(intent);
    }


}
