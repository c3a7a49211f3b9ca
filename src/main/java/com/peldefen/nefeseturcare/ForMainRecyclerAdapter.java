/*
 * Shows the home screen rows: position 0 is a header with the gestational age and, when known, the
 * due date, and each later position shows up to two tappable cards. The constructor takes seven
 * parallel lists, and each bind reads them by position. Both row kinds inflate the same layout,
 * and each bind removes the part that row does not use. Taps start activities through the held
 * context, or open a dialog that picks one of two gestational-age calculators.
 */
package com.peldefen.nefeseturcare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;

public class ForMainRecyclerAdapter extends RecyclerView.Adapter<ForMainRecyclerAdapter.Viewholder> {
    /**
     * Inflates rows, loads images, starts activities and builds the dialog, so it has to be an
     * Activity: the dialog needs its window, and the intents here carry no new-task flag.
     */
    Context context;
    /**
     * Read at the same index as the other lists. For row 0 these hold the age text, the due date
     * text (empty when absent) and the week as a decimal string. For card rows they hold the first
     * card's title and body, then the second card's title and body.
     */
    ArrayList<String> firststring;
    ArrayList<String>secondstring;
    ArrayList<String> thirdstring;
    ArrayList<String>fourthstring;
    /**
     * Drawable resource ids for each card row's first and second images; the entries at index 0
     * are never read.
     */
    ArrayList<Integer> firstimages;
    ArrayList<Integer>secondimages;


    public ForMainRecyclerAdapter(Context context, ArrayList<String> firststring,
                                  ArrayList<String> secondstring,ArrayList<String> thirdstring,
                                  ArrayList<String> fourthstring, ArrayList<Integer> firstimages,
                                  ArrayList<Integer> secondimages) {
        this.context = context;
        this.firststring = firststring;
        this.secondstring = secondstring;
        this.thirdstring=thirdstring;
        this.fourthstring=fourthstring;
        this.firstimages = firstimages;
        this.secondimages = secondimages;
    }
    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is not attached here (attachToRoot false) because RecyclerView attaches it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.traialmain,parent,false);
        return new Viewholder(view);
    }

    /**
     * Row 0 and the card rows take different views out of the layout, so they never share a holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position==0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
if(position==0){
    // Only the header text views stay in the row. On a recycled header holder these views are
    // already gone, so removeView finds no such child and changes nothing.
    holder.trial.removeView(holder.firstcard);
    holder.trial.removeView(holder.secondcard);
    holder.ga.setVisibility(View.VISIBLE);
    holder.ga.setText(firststring.get(position));
    // With an empty due date string, the due view is not touched, and a tap anywhere on the row
    // opens the calculator chooser.
    if(secondstring.get(position).equalsIgnoreCase("")){
        holder. view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changegestationalage();
            }
        });
    }
    else {
        holder.due.setVisibility(View.VISIBLE);
        holder.due.setText(secondstring.get(position));

        holder. view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parseInt throws NumberFormatException if the third string is not a whole number.
                // The extra's key contains the week, so week 22 is sent under key "week 22" with
                // value 22, and the receiving activity must read that same key. Weeks above 42
                // make the tap do nothing.
                int week=Integer.parseInt(thirdstring.get(position));
                if(week<=42) {
                    Intent intent = new Intent(context, babychangesweekly.class);
                    intent.putExtra("week " + week, week);
                    context.startActivity(intent);
                }
            }
        });
    }

}
else{
    holder.trial.removeView(holder.ga);
    holder.trial.removeView(holder.due);

    holder.firsttext.setText(firststring.get(position));
    holder.secondtext.setText(secondstring.get(position));

    // Glide loads the drawable id asynchronously, and a new load into the same view replaces one
    // still running, so a recycled row does not keep an older image.
    Glide.with(context).load(firstimages.get(position)).into(holder.firstimage);
    // An empty third string leaves the second card's texts and image unset. INVISIBLE still keeps
    // the card's space in the layout; a recycled row with a third string shows the card again.
    if(!thirdstring.get(position).equalsIgnoreCase("")) {
        holder.secondcard.setVisibility(View.VISIBLE);

        holder.thirdtext.setText(thirdstring.get(position));
        holder.fourthtext.setText(fourthstring.get(position));
        Glide.with(context).load(secondimages.get(position)).into(holder.lastimage);
    }
    else{
        holder.secondcard.setVisibility(View.INVISIBLE);
    }

    // The listener captures the position bound here. Positions 1 to 5 each open a different
    // activity, and any other position makes the tap do nothing. Each bind sets a new listener,
    // replacing the one left from the holder's previous row.
    holder.firstcard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(position==1){
                Intent intent=new Intent(context,pregnancyguide.class);
                context.startActivity(intent);
            }
            else if(position==2){
                Intent intent=new Intent(context,dangersigns.class);
                context.startActivity(intent);
            }
            else if(position==3){
                Intent intent=new Intent(context,medication.class);
                context.startActivity(intent);
            }
            else if(position==4){
                Intent intent=new Intent(context,babychangespresents.class);
                context.startActivity(intent);
            }
            else if(position==5){
                Intent intent=new Intent(context,complicated_pregnancies.class);
                context.startActivity(intent);
            }


        }
    });
    // Uses the same position mapping for the second card. This listener only gets taps while the
    // card is VISIBLE, because an INVISIBLE child receives no touch events.
    holder.secondcard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(position==1){
                Intent intent=new Intent(context,Fetalmonitorchoice.class);
                context.startActivity(intent);
            }
            else if(position==2){
                Intent intent=new Intent(context,LaborguideListActivity.class);
                context.startActivity(intent);
            }
            else if(position==3){
                Intent intent=new Intent(context,nutrition.class);
                context.startActivity(intent);
            }
            else if(position==4){
                Intent intent=new Intent(context,PregnantWExercisetypeListActivity.class);
                context.startActivity(intent);
            }
            else if(position==5){
                Intent intent=new Intent(context,labortracker.class);
                context.startActivity(intent);
            }

        }
    });
}


    }

    @Override
    public int getItemCount() {
        // The row count comes only from the first list. Every other list read for a row needs an
        // entry at that index, or get throws IndexOutOfBoundsException.
        return firststring.size();
    }

    /**
     * Looks up every view of the shared layout once per holder, for either row type. Views that
     * the bind later removes from trial stay referenced here but are no longer shown.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView firsttext,secondtext,thirdtext,fourthtext;
        RoundedImageView firstimage,lastimage;
        RelativeLayout firstcard, secondcard;
        TextView ga,due;
        LinearLayout trial;
        View view;


        public Viewholder(@NonNull View itemView) {
            super(itemView);
            firsttext=itemView.findViewById(R.id.titleoffirstcard);
            secondtext=itemView.findViewById(R.id.bodyoffirstcard);
            thirdtext=itemView.findViewById(R.id.titleofsecondcard);
            fourthtext=itemView.findViewById(R.id.bodyofsecondcard);
            firstimage=itemView.findViewById(R.id.guidebuttonimage);
            lastimage=itemView.findViewById(R.id.fetal_safety_monitors_button_image);
            firstcard=itemView.findViewById(R.id.ofthefirstcard);
            secondcard=itemView.findViewById(R.id.ofsecondcard);
            ga=itemView.findViewById(R.id.textofgestationalage);
            due=itemView.findViewById(R.id.textofduedate);
            trial=itemView.findViewById(R.id.linearoftrialmain);
            view=itemView;
        }
    }
    /**
     * Sets startgacalc to 1 in the starterpack preferences before showing the chooser; apply makes
     * the value readable at once and writes it to disk later. The dialog opens with no item
     * checked (-1). Tapping item 0 calls countfrom_lmp, any other item calls countfrom_us, and
     * then the dialog closes.
     */
    public void changegestationalage(){
        SharedPreferences sharedPreferences = context.getSharedPreferences("starterpack", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("startgacalc", 1);
        editor.apply();

        final String[] singlechoices={context.getResources().getString(R.string.GAfrommenses),
                context.getResources().getString(R.string.GAfromus)};
        final AlertDialog.Builder builder=new AlertDialog.Builder(context,R.style.CustomsDialog);
        builder.setTitle(R.string.calculategestationalage);
        builder.setSingleChoiceItems(singlechoices, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(i==0){
                    countfrom_lmp();
                }
                else{
                    countfrom_us();
                }
                dialogInterface.dismiss();

            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
    public void countfrom_lmp(){
        Intent intent=new Intent(context,countdown_activity.class);
        context.startActivity(intent);
    }
    public void countfrom_us(){
        Intent intent=new Intent(context,countdown_activity_fromultrasound.class);
        context.startActivity(intent);
    }
}
