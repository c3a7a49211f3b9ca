/*
 * Shows a themed, localized list of pregnancy exercise topics under a remote banner image.
 * onCreate applies the theme before inflating the layout. It then attaches a Firebase listener on
 * "Images" that loads the banner with Glide; on a tap, it reads "Sites" once and opens that node's
 * "google" URL in a browser. The rows come from PregnantwExerciseDummyContent's static item list,
 * and the adapter opens a tapped item either in a side fragment, when the layout has a detail
 * container, or in PregnantwExercisetypeDetailActivity, passing the item id as "item_id".
 * onDestroy detaches the banner listener.
 */
package com.peldefen.nefeseturcare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.peldefen.nefeseturcare.dummy.PregnantwExerciseDummyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * An activity representing a list of Exercises. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link PregnantwExercisetypeDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 */
public class PregnantWExercisetypeListActivity extends AppCompatActivity {

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean mTwoPane;
    public static   int contented;
    /**
     * Application context set in onCreate and read by the static adapter for its Glide loads, so
     * rows can only be bound after onCreate has run.
     */
    public static Context thsctx;
    TypedValue textcolot;
    TypedValue backcolor;
    Context context;
    /**
     * Kept so onDestroy can remove this same listener instance from the "Images" reference.
     */
    ValueEventListener imagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences mPrefs = getSharedPreferences("Settings", MODE_PRIVATE);
        int mynum = mPrefs.getInt("theme",0);
        // setTheme must run before setContentView so the inflated views use the chosen theme;
        // system night mode takes priority, then a stored "theme" of 1 selects the dark theme, and
        // anything else gives the light one.
        if (AppCompatDelegate.getDefaultNightMode()== AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.darktheme);
        } else if (mynum==1) {  //allow user to switch to dark theme
            setTheme(R.style.darktheme);
        } else {
            setTheme(R.style.AppTheme); //lightthemer
        }
        // getting the thema color for textcolor
        textcolot = new TypedValue();
        // This resolves against the application context's theme, not the one just set on this
        // activity, so the choice above does not affect these values.
        getApplicationContext().getTheme().resolveAttribute(R.attr.textcolor,textcolot,true);
        // getting the thema color for back color i.e colerofrecycler
        backcolor = new TypedValue();
        getApplicationContext().getTheme().resolveAttribute(R.attr.colorofrecycler,backcolor,true);

        setContentView(R.layout.activity_pregnantwexercisetype_list);
        final FirebaseDatabase database = FirebaseDatabase.getInstance();


        final ImageView imageView = findViewById(R.id.imageView);
        // Shadows the context field; the callbacks below use this local, which is the activity
        // itself.
        final PregnantWExercisetypeListActivity context = this;
        DatabaseReference myRef1= database.getReference("Images");
        // The listener stays attached until the screen is destroyed, so every change under "Images"
        // reloads the banner and replaces its click handler.
        imagesListener=myRef1.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node gives a null value and is skipped; otherwise the "google" entry
                // is taken as the banner image URL.
                HashMap imageurl = (HashMap) dataSnapshot.getValue();
                if (imageurl!=null) {
                    Glide.with(context)
                            .load(Uri.parse((String)imageurl.get("google")))
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "Sites" is read once per tap, so each tap opens the node's current
                            // value without a second lasting listener.
                            DatabaseReference myRef2= database.getReference("Sites");
                            myRef2.addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot2) {
                                    HashMap myhashmap = (HashMap) dataSnapshot2.getValue();
                                    if (myhashmap!=null) {
                                        try {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((String)myhashmap.get("google")));
                                            startActivity(i);
                                        } catch (ActivityNotFoundException error) {
                                            // Shown when no installed app can handle ACTION_VIEW
                                            // for the URL.
                                            Toast.makeText(context, "No Broswer installed", Toast.LENGTH_LONG).show();
                                            error.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                }
                            });
                        }
                    });
                }

            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // Constructed before setupRecyclerView below, which reads the static
        // PregnantWExerciseITEMS list.
        new PregnantwExerciseDummyContent(getBaseContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        thsctx=getApplicationContext();
        SharedPreferences preferences=getSharedPreferences("Settings",Context.MODE_PRIVATE);
        String mylanguage=preferences.getString("My_lang","");
        // setlocale applies the stored language and writes the same value back under "My_lang".
        setlocale(mylanguage);
        ActionBar actionBar = getSupportActionBar();
        // Replaces the title set from getTitle() a few lines above, using resources that now carry
        // the stored language.
        actionBar.setTitle(R.string.exercises_for_pregnancy);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (findViewById(R.id.pregnantwexercisetype_detail_container) != null) {
            // The detail container view will be present only in the
            // large-screen layouts.
            // If this view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;
        }

        View recyclerView = findViewById(R.id.pregnantwexercisetype_list);
        setupRecyclerView((RecyclerView) recyclerView);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){

            case android.R.id.home:{
                // Returns to the parent declared for this activity and finishes this screen.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            }
        }//end case

        return super.onOptionsItemSelected(item);
    }
    /**
     * mTwoPane must already be decided here, because the adapter copies the flag when it is
     * constructed.
     */
    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setAdapter(new SimpleItemRecyclerViewAdapter(this, PregnantwExerciseDummyContent.PregnantWExerciseITEMS, mTwoPane));
    }
    public static class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {

        private final PregnantWExercisetypeListActivity mParentActivity;
        private final List<PregnantwExerciseDummyContent.PregnantWExerciseDummyItem> mValues;
        private final boolean mTwoPane;
        /**
         * One listener is shared by all rows; it finds the tapped row's item through the view tag
         * set in onBindViewHolder.
         */
        private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PregnantwExerciseDummyContent.PregnantWExerciseDummyItem item = (PregnantwExerciseDummyContent.PregnantWExerciseDummyItem) view.getTag();
                // In two-pane mode the fragment in the side container is replaced, so only one
                // detail shows at a time; on a single pane the detail activity builds the same
                // fragment from the same "item_id".
                if (mTwoPane) {
                    Bundle arguments = new Bundle();
                    arguments.putString("item_id", item.id);
                    PregnantwExercisetypeDetailFragment fragment = new PregnantwExercisetypeDetailFragment();
                    fragment.setArguments(arguments);
                    mParentActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.pregnantwexercisetype_detail_container, fragment)
                            .commit();
                } else {
                    Context context1 = view.getContext();
                    Intent intent = new Intent(context1, PregnantwExercisetypeDetailActivity.class);
                    intent.putExtra("item_id", item.id);
                    context1.startActivity(intent);
                }
            }
        };

        SimpleItemRecyclerViewAdapter(PregnantWExercisetypeListActivity parent,
                                      List<PregnantwExerciseDummyContent.PregnantWExerciseDummyItem> items,
                                      boolean twoPane) {
            mValues = items;
            mParentActivity = parent;
            mTwoPane = twoPane;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pregnantwexercisetype_list_content, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Both lists are rebuilt on every bind and hold seven entries each. The title is
            // picked by the item's content value and the image by row position. For example, an
            // item at position 2 with content 4 shows title_exercisis_toavoid next to preg2.
            // Either index outside 0 to 6 throws.
            List<Integer> stringids = new ArrayList<>();
            stringids.add(R.string.title_beneit_of_exercise);
            stringids.add(R.string.title_not_allowed_toexercise);
            stringids.add(R.string.title_youshoulddo);
            stringids.add(R.string.title_precautionwhileexercising);
            stringids.add(R.string.title_exercisis_toavoid);
            stringids.add(R.string.title_warning_sign_tostopexercising);
            stringids.add(R.string.title_Kegels_exercise);
            List<Integer> drawableids = new ArrayList<>();
            drawableids.add(R.drawable.runningladyclean);
            drawableids.add(R.drawable.warninglady);
            drawableids.add(R.drawable.preg2);
            drawableids.add(R.drawable.preg3);
            drawableids.add(R.drawable.preg4);
            drawableids.add(R.drawable.warninglady);
            drawableids.add(R.drawable.preg1);
            int contentindex=mValues.get(position).content;

            holder.mContentView.setText(stringids.get(contentindex));
            Glide.with(thsctx)
                    .load( drawableids.get(position))
                    .into(holder.mdrawableView);
            // The tag carries the bound item to mOnClickListener; binding a recycled view
            // overwrites the tag with the new row's item.
            holder.itemView.setTag(mValues.get(position));
            holder.itemView.setOnClickListener(mOnClickListener);
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mContentView;
           final ImageView mdrawableView;

            ViewHolder(View view) {
                super(view);

                mdrawableView = view.findViewById(R.id.id_text);
                mContentView = view.findViewById(R.id.content);

            }
        }
    }

    /**
     * On API 17 and later the locale is set through setLocale, and on older versions the locale
     * field is assigned. Strings already inflated by setContentView keep their old language; only
     * later lookups use the new one.
     */
    private void setlocale(String mylanguage) {
        Resources resources=getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration=resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(mylanguage));
        }
        else {
            configuration.locale=new Locale(mylanguage);
        }
        // This changes the shared Resources configuration in place, so later string lookups
        // through these resources use the new locale.
        resources.updateConfiguration(configuration,displayMetrics);
        SharedPreferences mPrefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor myeditor=mPrefs.edit();
        myeditor.putString("My_lang",mylanguage);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        myeditor.apply();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's memory level to Glide so it can drop cached images under pressure.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Firebase matches the listener by instance, so removing it through a fresh "Images"
        // reference still stops banner updates once the screen is gone.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

}
