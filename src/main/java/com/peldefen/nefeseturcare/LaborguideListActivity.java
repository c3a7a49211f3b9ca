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
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.peldefen.nefeseturcare.dummy.LaborDummyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * An activity representing a list of Labours. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link LaborguideDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 */
public class LaborguideListActivity extends AppCompatActivity {
/** the full detail title of each labor detail content, inserted into an array while binding the list items
 * **/
    static ArrayList<Integer> detailconten = new ArrayList<>();

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean mTwoPane;
/**
 * the color of the text used for toggling between dark and light modes
 * **/
    TypedValue textcolot;
    /**
     * the color of the clickable objects used for toggling between dark and light modes
     * **/
    TypedValue backcolor;
    /**
     * a temporary content value particularly used to get the detail content and write it to the details activity
     * * * */
    public static int contented;
    /**
     * contex variable
     * **/
    public static Context thsctx;
    ValueEventListener imagesListener;

    /**
     * Picks the theme before setContentView, so the views are inflated with the chosen theme. The
     * dark theme wins when night mode is forced on or when the saved "theme" value is 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        int theme = preferences.getInt("theme", 0);
        // Both conditions must hold for the light theme. A missing "theme" preference reads as 0,
        // so it does not force the dark theme by itself.
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES && theme !=1) {
            setTheme(R.style.AppTheme);
        } else {
            setTheme(R.style.darktheme);
        }
        textcolot = new TypedValue();
        backcolor = new TypedValue();
        // These two colors are resolved from the application context's theme, not from the theme
        // just passed to setTheme.
        getApplicationContext().getTheme().resolveAttribute(R.attr.textcolor, textcolot, true);
        getApplicationContext().getTheme().resolveAttribute(R.attr.colorofrecycler, backcolor, true);
        setContentView(R.layout.activity_laborguide_list);

        /**
         * obtain access to firebase database
         * * **/
        final FirebaseDatabase database = FirebaseDatabase.getInstance();

        /**
         * the imageviews used in the layout
         * * **/
        final ImageView imageView = findViewById(R.id.imageView);
        // Kept as a final local so the anonymous listeners below can pass the activity to Glide
        // and Toast.
        final LaborguideListActivity context = this;
     /**
      * retrieves the images for the search icon
      **/

        DatabaseReference databaseReference = database.getReference("Images");
        // addValueEventListener stays attached until the screen is destroyed, so every change under
        // "Images" reloads the icon and reattaches its click listener. Cancellation is ignored.
        imagesListener=databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The node is read as a map of strings. When "Images" is absent the value is null,
                // and the icon stays empty and unclickable.
                HashMap<String, Object> value = (HashMap<String, Object>) snapshot.getValue();

                if (value != null) {
                    String s = (String) value.get("google");
                    Glide.with(context).load(Uri.parse(s)).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        /**
                         * retrieves the site from firebase to search from google
                         * * @param view the clicked View.
                         * */
                        public void onClick(View view) {
                            // The search URL is read from "Sites" only after a click, so the
                            // browser opens once that value arrives rather than at the moment of
                            // the tap.
                            DatabaseReference databaseReference1 = database.getReference("Sites");
                            databaseReference1.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                    HashMap<String, Object> value = (HashMap<String, Object>) snapshot.getValue();

                                    if (value != null) {
                                        String s = (String) value.get("google");
                                        // startActivity throws ActivityNotFoundException when no
                                        // app handles ACTION_VIEW for the URL. It is caught so the
                                        // user sees a toast instead of a crash.
                                        try{
                                            Uri webAddress = Uri.parse(s);
                                            Intent goToWebsite = new Intent(Intent.ACTION_VIEW, webAddress);
                                            startActivity(goToWebsite);
                                        }catch (ActivityNotFoundException e){
                                            Toast.makeText(context,"No Broswer installed",Toast.LENGTH_LONG).show();
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError error) {
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });


        // Constructed before setupRecyclerView reads LaborDummyContent.LaborITEMS below. The
        // instance itself is not kept.
        new LaborDummyContent(getBaseContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());

        // Falls back to "en" when no language is saved. setlocale writes the value back to the
        // same preference.
        String langcode = preferences.getString("My_lang", "en");
        setlocale(langcode);
        // The adapter's onBindViewHolder reads the static thsctx. It must be set before
        // setupRecyclerView runs, or binding fails.
        thsctx = getApplicationContext();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.labor_guide);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Two-pane mode depends only on whether the inflated layout contains the detail container.
        // Otherwise mTwoPane keeps its default of false.
        if (findViewById(R.id.laborguide_detail_container) != null) {
            mTwoPane = true;
        }


        View recyclerView = findViewById(R.id.laborguide_list);
        setupRecyclerView((RecyclerView) recyclerView);


    }

    /**
     * The adapter copies mTwoPane at construction, so this must run after the two-pane check in
     * onCreate.
     */
    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setAdapter(new SimpleItemRecyclerViewAdapter(this, LaborDummyContent.LaborITEMS, mTwoPane));
    }

    /**
     * the locale used to set the language used for the whole layout
     * * @param lang the language being used
     * */
    private void setlocale(String lang) {

        // Updates the shared Resources configuration so later getString calls use lang, then saves
        // lang under "My_lang" in "Settings".
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Configuration.setLocale exists from API 17. Older versions assign the public locale
        // field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(lang));
        } else {
            conf.locale = new Locale(lang);
        }

        res.updateConfiguration(conf, dm);

        SharedPreferences.Editor eddditor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        eddditor.putString("My_lang", lang);
        eddditor.apply();

    }

    /**
     * retrieves the mainactivity when the back button is pressed
     * * **/

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity. MainActivity is then started
        // explicitly as a new activity.
        super.onBackPressed();
        intentizer();

    }

    /**
     * used to start the MainActivity
     * **/
    public void intentizer() {

        Intent ir = new Intent(this, MainActivity.class);
        startActivity(ir);

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the memory-pressure level on to Glide so it can release cached images.
        Glide.get(this).trimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(imagesListener);
    }

    /**
     * used to inflate information from laborguide_list_content
     * **/
    public static class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {
        private final List<LaborDummyContent.LaborDummyItem> mValues;
        private final LaborguideListActivity mParentActivity;
        private final boolean mTwoPane;
        /**
         * Handles clicks through an explicit click listener that is attached to each item view.
         * **/
        private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            /**
             *The click listener retrieves the item passed through the tag of the view
             * and shows its details, in a fragment on two-pane layouts or in a detail activity otherwise.
             * * @param view the clicked item View.
             * */
            public void onClick(View view) {
                // The tag holds the item set in onBindViewHolder. Its id travels as "item_id" to
                // both the fragment and the detail activity.
                LaborDummyContent.LaborDummyItem item = (LaborDummyContent.LaborDummyItem) view.getTag();
                if (mTwoPane) {
                    Bundle arguments = new Bundle();
                    arguments.putString("item_id", item.id);
                    LaborguideDetailFragment fragment = new LaborguideDetailFragment();
                    fragment.setArguments(arguments);
                    // replace drops any detail fragment already in the container, so only one
                    // item's details show at a time.
                    mParentActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.laborguide_detail_container, fragment)
                            .commit();
                } else {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, LaborguideDetailActivity.class);
                    intent.putExtra("item_id", item.id);

                    context.startActivity(intent);
                }
            }
        };

        SimpleItemRecyclerViewAdapter(LaborguideListActivity parent,
                                      List<LaborDummyContent.LaborDummyItem> items,
                                      boolean twoPane) {
            mValues = items;
            mParentActivity = parent;
            mTwoPane = twoPane;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.laborguide_list_content, parent, false);
            return new ViewHolder(view);
        }

        @Override
        /**
         *The content value of the item is kept in a static variable because the content value for the layout is not
         * the same as the position argument of onBindViewHolder.
         * all detail titles are added to the detailconten static array list in order for them to be available to the onclicklistener.
         * when the content value is a valid index into detailconten it gives the layout text, otherwise the item shows
         * the checklist text. The checklist title's row opens the checklist view, every other row its details.
         *
         * * @param holder this allows access to the views in the cardview
         * * @param position the adapter position of the item.
         * */

        public void onBindViewHolder(ViewHolder holder, final int position) {
            // contented is static and overwritten on every bind. It holds the content value of the
            // item bound most recently, not of the item that is later clicked.
            contented = mValues.get(position).content;
            Glide.with(thsctx).load(R.drawable.laborpain).into(holder.mIdView);

            holder.itemView.setTag(mValues.get(position));
            // Indices 0 to 3 map to pain management, facts, symptoms and checklist titles. For
            // example, a content value of 2 shows title_symptomoflabor.
            detailconten.add(R.string.title_laborpainmanagment);
            detailconten.add(R.string.title_factsaboutlabor);
            detailconten.add(R.string.title_symptomoflabor);
            detailconten.add(R.string.title_Laborchecklist);
            Log.i("tag", contented + "" + thsctx.getResources().getString(detailconten.get(contented)));


            // A content value at or beyond the list size gets the fixed "Labor checklist items"
            // text. The checklist row opens checklistview instead of the detail view.
            if (contented < detailconten.size()) {
                holder.mContentView.setText(detailconten.get(contented));
            } else {
                Log.i("tag", "" + contented);
                holder.mContentView.setText("Labor checklist items");
            }
            if (contented < detailconten.size() && detailconten.get(contented) != R.string.title_Laborchecklist) {
                holder.itemView.setOnClickListener(mOnClickListener);
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent ifttent = new Intent(v.getContext(), checklistview.class);
                        v.getContext().startActivity(ifttent);

                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from the item list, not from detailconten.
            return mValues.size();
        }


        /**
         * a holder class is used to inflate the item content and id test
         * * **/
        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView mIdView;
            final TextView mContentView;
            final CardView mcardview;

            ViewHolder(View view) {
                super(view);
                mIdView = view.findViewById(R.id.id_text);
                mContentView = view.findViewById(R.id.content);
                mcardview = view.findViewById(R.id.cardlaborcontent);
            }


        }
    }
}
