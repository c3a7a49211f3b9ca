/*
 * Feeds a RecyclerView month grid with one cell per Date in the supplied list. The first seven
 * positions show weekday names; the rest show a Gregorian or Ethiopian day number, chosen by the
 * "calendartouse" setting. onBindViewHolder stores the position and holder in fields and starts
 * Myasyncclass, whose onPreExecute reads those fields to fill the cell, hide days outside the
 * displayed month, and mark today and days whose event value is "true". Tapping a cell opens
 * Mydayactivity with that cell's yyyy-MM-dd date. date_to_ethiopian and date_to_gregorian convert
 * between calendars by walking month-length tables, and small helpers wrap three database helper
 * classes that read and write events.
 */
package com.peldefen.nefeseturcare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyGridAdapter extends RecyclerView.Adapter<MyGridAdapter.ViewHolder> {

    CalendarDBopenhelper dBopenhelper;
    CardsDBopenhelper dbopener;
    PerdaycardCheckerDBopenhelper perdaydbopener;
    SimpleDateFormat dateformat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
     SimpleDateFormat monthformat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
    SimpleDateFormat yearformat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    /**
     * Formats a cell's Date as the yyyy-MM-dd string handed to Mydayactivity when the cell is
     * tapped.
     */
    SimpleDateFormat eventformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * c is reset to the current system time on every bind, and today's highlight compares cells
     * with it, whereas currentdate decides which month is being displayed.
     */
    Calendar c;
    int currentmonth,currentyear,displayMonth,displayyear,gregYear,gregMonth,gregDay,
            day,month,year,Daysno,alarmhour,alarmminute,alarmdate,alarmmonth,alarmyear;


    /**
     * bindposition and thisviewholder carry the cell being bound from onBindViewHolder to
     * Myasyncclass; each later bind overwrites them, so they only describe the most recent bind.
     */
    int bindposition;

    HashMap<Date,HashMap<String,Integer>> dateether = new HashMap<>();
    HashMap<String,Date> startandended = new HashMap<>();

    long milliseconds;

    List<HashMap<String, Integer>> ethiopianddateslist;
    /**
     * Precomputed Ethiopian dates indexed by grid position, each map holding date, month and year
     * keys; the first constructor leaves it empty, and then each cell's Ethiopian date is computed
     * in onPreExecute.
     */
    ArrayList<HashMap<String,Integer>> ethiopianddateslistfinalineth = new ArrayList<>();
    List<Date> dates;
    Calendar currentdate;
    SharedPreferences.Editor sharedpreferenc;
    /**
     * Events whose date and getEvents value decide how cells are marked in onPreExecute;
     * updatemensesevent appends to this list and to alleventsList.
     */
    List<Events> eventsList;
    List<Events> alleventsList;
    List<Events> alleventsLister;
    List<Events> cardsList;
    LayoutInflater inflater;
    ViewHolder thisviewholder;
    Context context;
    AlertDialog alertDialog;
    int cardrowstate;
    String cardstatus;

    /**
     * Leaves the Ethiopian date list empty, so in Ethiopian mode each cell converts its own
     * Gregorian date with date_to_ethiopian.
     */
    public MyGridAdapter(Context context, List<Date> dates, Calendar currentdate, List<Events> events,List<Events> allevents)
    {
        this.dates=dates;
        this.currentdate=currentdate;
        eventsList=events;
        alleventsList=allevents;
        this.context=context;
        inflater=LayoutInflater.from(context);

    }

    /**
     * In Ethiopian mode the given list is read at the same index as dates, so it needs an entry
     * for every non-header position.
     */
    public MyGridAdapter(Context context,List<Date> dates, Calendar currentdate, List<Events> events,List<Events> allevents, ArrayList<HashMap<String, Integer>> ethiopianddateslistfinal) {
        this.dates=dates;
        this.currentdate=currentdate;
        eventsList=events;
        alleventsList=allevents;
        this.context=context;
        ethiopianddateslistfinalineth=ethiopianddateslistfinal;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_cell_layout,parent,false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final  @NonNull ViewHolder thisviewholder, final int position) {
        // Myasyncclass reads the position and holder from these fields rather than from
        // parameters, so they must be set before execute() below.
        bindposition = position;
        this.thisviewholder=thisviewholder;
        c = Calendar.getInstance();
        milliseconds = System.currentTimeMillis();
        c.setTimeInMillis(milliseconds);


        // A fresh task is created per bind because an AsyncTask instance can be executed only
        // once.
        new Myasyncclass().execute();

        // getting the current position
        final Date monthDate = dates.get(position);
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(monthDate);
        Calendar previous = Calendar.getInstance();
        Date previousdate = previous.getTime();
        //redirecting to the day activity
        thisviewholder.mview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
              // Uses the captured position and monthDate rather than bindposition, which later
              // binds overwrite before the user taps.
              intentitizer(eventformat.format(monthDate),position);
            }
        });

    }

    //end of each cell

    private ArrayList<Events> collectEventsbyDate(String date) {
        // Builds one Events per row that readevents returns for the date, from the event, time,
        // date, month and year columns; the list is empty when no row matches.
        ArrayList<Events> arrayList = new ArrayList<>();
        dBopenhelper = new CalendarDBopenhelper(context);
        SQLiteDatabase database = dBopenhelper.getWritableDatabase();
        Cursor cursor = dBopenhelper.readevents(date, database);
        while (cursor.moveToNext())
        {
            String event = cursor.getString(cursor.getColumnIndex("event"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String eventdate = cursor.getString(cursor.getColumnIndex("date"));
            String eventmonth = cursor.getString(cursor.getColumnIndex("month"));
            String eventyear = cursor.getString(cursor.getColumnIndex("year"));
            arrayList.add(new Events(event, time, eventdate, eventmonth, eventyear));
        }
        cursor.close();
        dBopenhelper.close();
        return arrayList;
    }

    private void updatemensesevent(String date,String type,String mensesValue) {
        dbopener =new CardsDBopenhelper(context);
        SQLiteDatabase database=dbopener.getWritableDatabase();
        dbopener.updatemensesevent(date,type,mensesValue,database);
        // After the database update, a new entry is appended to both in-memory lists, so later
        // binds see it without re-reading the database.
        eventsList.add(new Events(type,date,mensesValue));
        alleventsList.add(new Events(type,date,mensesValue));
        dbopener.close();

    }


   private void updatecardsevent(String  date,String checking,String cardcolor) {
       perdaydbopener=new PerdaycardCheckerDBopenhelper(context);
       SQLiteDatabase db=perdaydbopener.getWritableDatabase();
       perdaydbopener.updatecardevent(date,checking,cardcolor,db);
       perdaydbopener.close();
   }


    private String readcardevent(String date,String card) {
       String data  = "";
       perdaydbopener=new PerdaycardCheckerDBopenhelper(context);
       SQLiteDatabase db=perdaydbopener.getWritableDatabase();
       Cursor cursor=perdaydbopener.readCardevents(date,card,db);
       // When several rows match, the loop keeps the last row's Cardchecked value; with no rows,
       // or an empty value, the method returns "falser".
       while (cursor.moveToNext())
       {
           data = cursor.getString(cursor.getColumnIndex(PerdayCardCheckerDBStructure.CARDCHECKED));
       }
       if (data.isEmpty()){
           data = "falser";
       }

        cursor.close();
        perdaydbopener.close();
        return data;
    }


    private void savecardsevent(String event,String date,String time,String month,String year) {
        perdaydbopener = new PerdaycardCheckerDBopenhelper(context);
        SQLiteDatabase database = perdaydbopener.getWritableDatabase();
        perdaydbopener.saveevent(event, date, time, month, year, database);
        perdaydbopener.close();


    }

    private void savemensesevent(String event,String date,String time,String month,String year) {
        dbopener =new CardsDBopenhelper(context);
        SQLiteDatabase database=dbopener.getWritableDatabase();
        dbopener.savemensesevent(event,date,time,month,year,database);
        dbopener.close();

    }

    /**
     * Starts Mydayactivity with the cell's yyyy-MM-dd date under "date" and its grid position
     * under "position"; no new-task flag is added, so context is expected to be an Activity.
     */
    private void intentitizer(String date,int position) {
        Intent intent=new Intent(context,Mydayactivity.class);
        intent.putExtra("date",date);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    /**
     * Returns -1 when readMensesevents yields no row for the date and 0 when it yields any; only
     * the count of collected values matters.
     */
    private int readmenseseevent(String date) {
        dbopener=new CardsDBopenhelper(context);
        SQLiteDatabase db=dbopener.getWritableDatabase();
        Cursor cursor=dbopener.readMensesevents(date,db);
        ArrayList<String> events=new ArrayList<>();
        while (cursor.moveToNext())
        {
           String info = cursor.getString(cursor.getColumnIndex("menses"));

            events.add(info);

        }
        cursor.close();
        dbopener.close();
        if (events.size() == 0){
            return -1;
        }else {
            return 0;
        }
    }


    /**
     * Integer mean with truncation: differences 28, 30 and 31 sum to 89, and 89/3 gives 29; an
     * empty list divides by zero and throws ArithmeticException.
     */
    private int takeaverage(ArrayList<Integer> dayifferennce)
    {
          // adding the differences
          int differencesum=0;
          for (int i=0;i<dayifferennce.size();i++)
          {
              differencesum+=dayifferennce.get(i);
          }
        // averaging out the differnce

          int average  = differencesum/dayifferennce.size();


          return average;

    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView calendardateamh,calendardategre;
        LinearLayout singlecell;
        View mview;
        /**
         * Keeps the text colors from the inflated layout so onPreExecute can restore them after a
         * previous today cell was switched to white.
         */
        ColorStateList textcolor;
        public ViewHolder(View itemView)
        {
            super(itemView);
            calendardateamh = itemView.findViewById(R.id.calendar_dayinamh);
            calendardategre = itemView.findViewById(R.id.calendar_day);
            singlecell=itemView.findViewById(R.id.singlecelllayoutid);
            mview=itemView;
            textcolor=calendardategre.getTextColors();

        }
    }

    /**
     * Returns null when the string does not parse as yyyy-MM-dd, after printing the stack trace.
     */
    private Date convertstringtodate(String eventdatestring) {
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
       Date eventdate = null;
        try {
            eventdate = formatter.parse(eventdatestring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventdate;
    }

    /**
     * All cell drawing happens in onPreExecute, which AsyncTask runs on the calling UI thread
     * before execute() returns, so it sees the bindposition and thisviewholder of the bind that
     * started it.
     */
    public class Myasyncclass extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sharedpreferenc=context.getSharedPreferences("disorder",Context.MODE_PRIVATE).edit();
            Date monthDate= dates.get(bindposition);
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(monthDate);
            // Daysno, displayMonth and displayyear describe the cell's own date, with months
            // shifted from Calendar's 0 to 11 range to 1 to 12; currentmonth and currentyear give
            // the displayed month; gregDay, gregMonth and gregYear give today.
            Daysno = dateCal.get(Calendar.DAY_OF_MONTH);
            displayMonth = dateCal.get(Calendar.MONTH) +1;
            displayyear = dateCal.get(Calendar.YEAR);
            currentmonth = currentdate.get(Calendar.MONTH)+1;
            currentyear = currentdate.get(Calendar.YEAR);
            gregYear = c.get(Calendar.YEAR);
            gregMonth = c.get(Calendar.MONTH) + 1;
            gregDay = c.get(Calendar.DAY_OF_MONTH);
            // A recycled cell may still be hidden or marked as today from the date it showed before.
            thisviewholder.singlecell.setVisibility(View.VISIBLE);
            thisviewholder.calendardategre.setBackground(null);
            thisviewholder.calendardategre.setTextColor(thisviewholder.textcolor);

            // for the weeks Title in th gregorian
            if (bindposition < 7)
            {

                // The first seven positions form the header row, Sunday at position 0 through
                // Saturday at 6, and they get no date, today or event marking.
                if (bindposition == 0){
                    thisviewholder.calendardategre.setText(R.string.sun);

                }
                if (bindposition == 1){
                    thisviewholder.calendardategre.setText(R.string.mon);

                }
                if (bindposition ==2 ){
                    thisviewholder.calendardategre.setText(R.string.tues);

                }if (bindposition ==3 ){
                    thisviewholder.calendardategre.setText(R.string.wed);

                }if (bindposition ==4 ){
                    thisviewholder.calendardategre.setText(R.string.thu);

                }if (bindposition ==5 ){
                    thisviewholder.calendardategre.setText(R.string.fri);

                }if (bindposition ==6 ){
                    thisviewholder.calendardategre.setText(R.string.sat);

                }

            } else {

                // settt teh date in ethiopian calender
                SharedPreferences sharedPreferences=context.getSharedPreferences("settings", Context.MODE_PRIVATE);

                // calendartouse defaults to false when never stored, so the Ethiopian display is
                // used until the setting is saved as true.
                boolean StoredCalendarValue=sharedPreferences.getBoolean("calendartouse",false);

                if (StoredCalendarValue == true){
                    // if true use the gregorian calender
                    //placing the normal properties of the grid
                    thisviewholder.calendardateamh.setVisibility(View.INVISIBLE);

                    thisviewholder.calendardategre.setText(Daysno+"");

                    // hide days outside the displayed month
                    if (displayMonth != currentmonth || displayyear != currentyear)
                    {
                        // Cells whose Gregorian month or year differs from currentdate are hidden,
                        // but INVISIBLE keeps their place in the grid.
                        thisviewholder.singlecell.setVisibility(View.INVISIBLE);
                    }


                    }else{

                    //if flase use the ethiopian calendar this is the default
                    if (ethiopianddateslistfinalineth.isEmpty()){
                        // date_to_ethiopian returns a raw HashMap, and its date, month and year
                        // values are unboxed into the shared day, month and year fields.
                        HashMap<String,Integer> ethiopiandate = date_to_ethiopian(displayyear,displayMonth,Daysno);

                        day = ethiopiandate.get("date");
                        month = ethiopiandate.get("month");
                        year = ethiopiandate.get("year");

                    }else{
                        // Uses the precomputed map at this position, so the list must line up with
                        // dates index for index.
                        day = ethiopianddateslistfinalineth.get(bindposition).get("date");
                        month = ethiopianddateslistfinalineth.get(bindposition).get("month");
                        year = ethiopianddateslistfinalineth.get(bindposition).get("year");

                    }

                    thisviewholder.calendardategre.setText(day+"");
                    thisviewholder.calendardateamh.setVisibility(View.INVISIBLE);


                    Calendar myCal = Calendar.getInstance();
                    // The date at position 16 is the reference for which Ethiopian month and year
                    // the grid shows; dates needs at least 17 entries, and this conversion is
                    // repeated for every non-header cell.
                    myCal.setTime(dates.get(16));
                    int mydateDay=myCal.get(Calendar.DAY_OF_MONTH);
                    int mydateMonth=myCal.get(Calendar.MONTH)+1;
                    int mydateYear = myCal.get(Calendar.YEAR);

                    HashMap<String,Integer> detedetailsindeth = date_to_ethiopian(mydateYear,mydateMonth,mydateDay);

                    int mydatemontheth = detedetailsindeth.get("month");
                    int mydateyearedeth = detedetailsindeth.get("year");

                    // A cell outside the reference month is hidden unless it falls in month 13 of
                    // the same Ethiopian year, which shows the pagume label; with a reference in
                    // month 12, a month-13 cell stays visible and labelled, while a month-1 cell
                    // of the next year is hidden.
                    if (month != mydatemontheth || year != mydateyearedeth){

                        if (month == 13 && year == mydateyearedeth){
                            thisviewholder.calendardateamh.setText(R.string.pagume);
                            thisviewholder.calendardateamh.setVisibility(View.VISIBLE);
                        }else {
                            thisviewholder.singlecell.setVisibility(View.INVISIBLE);
                        }




                        }else if (month == 13 && year == mydateyearedeth){
                             // A cell inside the reference month also gets the pagume label when
                             // that month is itself 13.
                             thisviewholder.calendardateamh.setText(R.string.pagume);
                             thisviewholder.calendardateamh.setVisibility(View.VISIBLE);




                    }
                }
                // define the current day

                if (Daysno==gregDay && gregMonth==displayMonth && gregYear==displayyear){

                    // Today is decided by the Gregorian fields in both calendar modes, and a later
                    // event match for the same day may replace this background.
                    thisviewholder.calendardategre.setBackground(context.getResources().getDrawable(R.drawable.circledate));
                    thisviewholder.calendardategre.setTextColor(Color.WHITE);
                }
                Calendar eventcalendar = Calendar.getInstance();

                int mydayvalue,myyearvalue,mymonthvalue;

                //loading the days with events
                for (int i=0;i<eventsList.size();i++){

                    String dateeventreseved = eventsList.get(i).getDate();
                    // Each event date is parsed from yyyy-MM-dd and split into day, 1-based month
                    // and year to compare with the cell's Gregorian date, so event dates stay
                    // Gregorian even in Ethiopian mode.
                    eventcalendar.setTime(convertstringtodate(dateeventreseved));

                    // extracting the day
                    mydayvalue=eventcalendar.get(Calendar.DAY_OF_MONTH);
                    //extracting the month
                    mymonthvalue=eventcalendar.get(Calendar.MONTH)+1;
                    // extracting the year
                    myyearvalue=eventcalendar.get(Calendar.YEAR);
                    //checking if the date matches with the positions
                    if (Daysno == mydayvalue && displayMonth == mymonthvalue && displayyear==myyearvalue ){
                        // Only an event value of exactly "true" paints the menses background, with
                        // a separate drawable when the day is also today; any other value leaves
                        // at most the today ring.
                        if (eventsList.get(i).getEvents().equals("true"))
                        {

                            thisviewholder.calendardategre.setBackgroundResource(R.drawable.backgroundmenses);
                            // checking if  the month og greg is eqaq to the current month of greg
                            if (Daysno==gregDay && gregMonth==displayMonth && gregYear==displayyear)
                            {
                                thisviewholder.calendardategre.setBackgroundResource(R.drawable.backgroundmensesofdate);

                            }

                        }


                        else{

                            if (Daysno==gregDay && gregMonth==displayMonth && gregYear==displayyear)
                            {
                                thisviewholder.calendardategre.setBackground(context.getResources().getDrawable(R.drawable.circledate));
                                // Unlike the earlier today check, this branch also turns the
                                // Ethiopian label text white.
                                thisviewholder.calendardateamh.setTextColor(Color.WHITE);
                                thisviewholder.calendardategre.setTextColor(Color.WHITE);


                            }


                        }

                    }

                }

            }

        }

        @Override
        protected Void doInBackground(Void... voids) {

            final Date monthDate= dates.get(bindposition);

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            final Date monthDate= dates.get(bindposition);

        }
    }

   private void getlastthirtyevents(List<Events> eventsList) {



    }

    /**
     * Accepts a difference only in the range 21 to 35 inclusive: 21 and 35 pass, while 0, 20 and
     * 36 fail.
     */
    private boolean verifydateshavevalueswhichareacceptable(int newdifferencevalue) {
        boolean thesequeneceofdateisacceptable = true;
        if (newdifferencevalue == 0){
            thesequeneceofdateisacceptable = false;

        } else if (newdifferencevalue < 21) {
            thesequeneceofdateisacceptable = false;

        } else if (newdifferencevalue > 35) {
            thesequeneceofdateisacceptable = false;

        }
        return thesequeneceofdateisacceptable;
    }

    /**
     * Divisible by 4 and not by 100 unless also by 400: 2024 and 2000 are leap years, 1900 is not.
     */
    public boolean is_gregorian_leapyear( int year ) {
        boolean bool_leap = false;
        if (((year % 4) == 0)) {
            if ((!((year % 100) == 0)) || ((year % 400) == 0)) {
                bool_leap = true;

            }
        }
        return bool_leap;
    }

    public boolean is_ethiopian_leapyear( int year) {
        // A year counts as leap when the next year is divisible by 4: 2015 is leap because 2016 %
        // 4 == 0, while 2016 is not.
        boolean leap = (((year + 1) % 4) == 0)  ? true : false;
        return leap;
    }
    public int start_of_ethiopian_day (int etyear) {
        // Uses integer division throughout: for 2016 this gives 20 - 5 - 4 = 11, and 2015 also
        // gives 11.
        return etyear/100 - etyear/400 - 4;
    }
    /**
     * Turns month and day into a day count within the Ethiopian year, shifts it by
     * start_of_ethiopian_day, then subtracts Gregorian month lengths until the rest fits; the
     * index reached picks the month from the final table. Traced for year 2016, month 3, day 10:
     * the count is 70, plus 11 minus 1 gives 80, and subtracting 0, 30 and 31 leaves 19 at index
     * 3. The leap step then adds 1, giving date 20, month 11, year 2023.
     */
    public HashMap date_to_gregorian(int etyear, int etmonth, int etdate) throws Exception {

        int start = start_of_ethiopian_day(etyear);
        int daycount;
        int m_factor;
        int month;
        int day;

        int year = etyear+7;
        Integer[] monthcount = new Integer[]
                {0,30,31,30,31,31,28,31,30,31,30,31,31,30};

        // Index 6 maps to month 2, which lies in year + 1 because indexes past 4 advance the year,
        // so its length follows that year's leap status.
        if( is_gregorian_leapyear(year+1) )
            monthcount[6] = 29;

        m_factor = etmonth - 1;
        daycount = (m_factor*30) + etdate;

        // For Ethiopian years up to 1575, a count of at most 37 days is shifted by 28 and the
        // first table entry becomes 31; otherwise the start offset is applied.
        if ( daycount <= 37 && etyear <= 1575 ){
            daycount = daycount+28;
            monthcount[0] = 31;
        }
        else{
            daycount = (daycount + start) - 1;
        }
        int i1 = 0;
        int j1 = 0;
        while(i1 <= 14){
            if( daycount > monthcount[i1]){
                daycount = daycount - monthcount[i1];
                j1 = i1;
            }
            else
                break;
            i1++;
        }
        // Indexes past 4 fall after the Gregorian year boundary, so the year advances by one.
        if (i1 > 4) year++;
        if (is_ethiopian_leapyear(etyear-1) && i1 < 4) daycount++;
        day = daycount;
        month = new Integer[]
                {8,9,10,11,12,1,2,3,4,5,6,7,8,9}[i1];
        HashMap<String, Integer> dictionary = new HashMap<String, Integer>();
        dictionary.put("date", day);
        dictionary.put("month", month);
        dictionary.put("year", year);
        return dictionary;
    }
    /**
     * Sums Gregorian month lengths before mont and adds date, then subtracts Ethiopian month
     * lengths, with the first entry set from start - 3, until the rest fits; the index picks the
     * Ethiopian month. Traced for 2023-11-20: eyear 2015 is leap, so index 10 gets 6, and start is
     * 11, so the first entry is 8. The count 304 + 20 = 324 falls to 10 at index 13, which gives
     * month 3 and, being past 10, year 2016.
     */
    public HashMap date_to_ethiopian(int year, int mont, int date){
        Integer[] monthcount = new Integer[]
                {0,31,28,31,30,31,30,31,31,30,31,30,31};
        Integer[] emonthcount = new Integer[]
                {0,30,30,30,30,30,30,30,30,30,5,30,30,30,30};

        int count = 0,eyear,emonth,eday,daycount;

        if( is_gregorian_leapyear(year))
            monthcount[2] = 29;
        eyear = year - 8;

        if( is_ethiopian_leapyear(eyear))
            emonthcount[10] = 6;

        int start = start_of_ethiopian_day(eyear);

        int i = 1;
        while( i < mont){
            count = count + monthcount[i];
            i++;
        }
        daycount = count + date;

        int ethio_date_devide = eyear % 4;
        int istart = ethio_date_devide == 0 ? 26 : 25;

        // Up to the 277th day of 1582 (4 October), the first entry is 0 and the second holds 26 or
        // 25, depending on whether eyear % 4 is 0.
        if( year < 1582 ){
            emonthcount[1] = 0;
            emonthcount[2] = istart;
        }
        else if(year == 1582 && daycount <= 277){
            emonthcount[1] = 0;
            emonthcount[2] = istart;
        }
        else{
            istart = start - 3;
            emonthcount[1] = istart;
        }
        int j = 1;
        while(j < 15){
            if( daycount > emonthcount[j]){
                daycount = daycount - emonthcount[j];
            }
            else{
                // On stopping, 30 - istart is added to the remainder only at index 1 or at a
                // zeroed entry; otherwise the remainder is the day as it stands.
                daycount = daycount + (( j==1 || emonthcount[j] == 0)? 30 - istart : 0);
                break;

            }
            j= j+1;
        }
        emonth = new Integer[]
                {0,4,5,6,7,8,9,10,11,12,13,1,2,3,4}[j];
        if( j > 10) ++eyear;
        eday = daycount;
        // In Gregorian leap years the day is reduced by one. If that reaches 0, it becomes day 30
        // of the previous month, or day 5 of month 13 of the previous year when the month also
        // reaches 0.
        if(is_gregorian_leapyear(year) && (--eday == 0)){
            if (--emonth == 0){
                --eyear;
                eday = 5;
                emonth = 13;
            }
            else
                eday = 30;
        }
        HashMap<String, Integer> dictionary = new HashMap<String, Integer>();
        dictionary.put("date", eday);
        dictionary.put("month", emonth);
        dictionary.put("year", eyear);
        return dictionary;
    }
    public int getdaysBetween(Date d1, Date d2) {
        // Counts whole days between the two instants, truncated, plus one so both ends count: the
        // same instant gives 1, noon on the 1st to noon on the 3rd gives 3, and a 47-hour gap
        // truncates to 1 and gives 2.
        return Math.abs((int) ((d1.getTime() - d2.getTime()) / 1000 / 3600 / 24)) + 1;
    }

    public void getdateposition()
    {
    }


}
