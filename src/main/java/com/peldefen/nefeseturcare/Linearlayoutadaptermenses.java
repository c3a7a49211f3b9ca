/*
 * Builds six-week Gregorian date grids, converts between Gregorian and Ethiopian dates, and reads
 * and writes per-day menses rows through the card database helpers. The constructor stores the
 * reference `date` and the month and year strings, then fills `dates` with a 42-cell grid that
 * starts on the Sunday on or before the first of that date's month. Each grid lister clears,
 * refills and returns that one shared list. The Ethiopian builders append the grid to
 * `datesdummy`, pad it, convert each entry into `ethiopianddateslistdummys`, and then walk forward
 * from a Sunday to fill `ethiopianddateslist` with Dates and `ethiopianddateslistfinalineth` with
 * the matching day maps, index for index. The event methods load rows for one month or for all
 * months and sort them by their yyyy-MM-dd date, and checkevents writes a default row for each
 * past grid day that has none.
 */
package com.peldefen.nefeseturcare;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Linearlayoutadaptermenses {
    private static final int SWIPE_THRESHOLD = 50;
    private static final int SWIPE_VELOCITY_THRESHOLD = 50;
    private static final int SWIPE_MAX_OFF_PATH = 150;
    private static final int SWIPE_MIN_DISTANCE = 80;
    private static final String DEBUG_TAG = "Gestures";
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    /**
     * Six rows of seven days. This always fits a whole Gregorian month: a 31-day month that starts
     * on a Saturday still ends in row six.
     */
    private static final int MAX_CALENDAR_DAYS = 42;
    Context ctx;
    ProgressDialog pr;
    AlertDialog alertDialog;
    ImageButton prevbtn, nxtbtn;
    CalendarDBopenhelper dBopenhelper;
    CardsDBopenhelper dbopener;
    PerdaycardCheckerDBopenhelper perdaydbopener;
    /**
     * Holds the moment of construction and is cloned for every grid calendar. getethicorrectdates
     * moves this field back to Ethiopian day 1, and later calls see that shifted value.
     */
    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
    SimpleDateFormat dateformat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    SimpleDateFormat monthformat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
    SimpleDateFormat yearformat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    /**
     * Gives the yyyy-MM-dd text used as the per-day key in database reads and writes. The same
     * format parses event dates back for sorting, and that text order matches date order.
     */
    SimpleDateFormat eventformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * The single list that every grid lister clears, fills and returns. The constructor's result
     * and all twelve month fields refer to this same list.
     */
    List<Date> dates = new ArrayList<>();
    List<Date> datesjanuary = new ArrayList<>();
    List<Date> datesfeb = new ArrayList<>();
    List<Date> datesmar = new ArrayList<>();
    List<Date> datesapril = new ArrayList<>();
    List<Date> datesmay = new ArrayList<>();
    List<Date> datesjun = new ArrayList<>();
    List<Date> datesjuly = new ArrayList<>();
    List<Date> datesaug = new ArrayList<>();
    List<Date> datessept = new ArrayList<>();
    List<Date> datesoct = new ArrayList<>();
    List<Date> datesnov = new ArrayList<>();
    List<Date> datesdec = new ArrayList<>();
    List<Date> datesdummy = new ArrayList<>();
    /**
     * Maps each padded grid Date to its Ethiopian date, with keys "date", "month" and "year". A
     * lookup hits only on an exact Date, including the time of day.
     */
    HashMap<Date, HashMap<String, Integer>> ethiopianddateslistdummys = new HashMap<>();
    /**
     * Kept index for index with ethiopianddateslist: entry i is the Ethiopian day of Date i.
     * ethiconverteddates reads it.
     */
    ArrayList<HashMap<String, Integer>> ethiopianddateslistfinalineth = new ArrayList<>();
    List<Date> ethiopianddateslist = new ArrayList<>();
    List<Events> menseseventsList = new ArrayList<>();
    List<Events> allmenseseventsList = new ArrayList<>();
    Calendar monthcalendar;
    int monthindex;
    MyGridAdapter myGridAdapter;
    RecyclerView gridview;
    /**
     * The reference day whose Gregorian month the grids show. getethicorrectdates replaces it.
     */
    Date date;
    Bundle bundle;
    private GestureDetectorCompat mDetector;
    TextView currentdate;
    TextView currentdateamharic;
    String year;
    String month;
    int alarmminute;
    int alarmhour;
    int alarmyear;
    int alarmmonth;
    int alarmdate;

    public class Asyncer extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {


            return null;
        }
    }

    /**
     * dates is filled before any other call, so getdates-based methods and checkevents can run
     * right after construction. month and year are passed unchanged to the month queries.
     */
    public Linearlayoutadaptermenses(Context context, String month, String year, int monthindex, Date date) {
        this.ctx = context;
        this.month = month;
        this.year = year;
        this.monthindex = monthindex;
        this.date = date;
        dates = getdatesinnumber(monthindex);

    }


    /**
     * Each mymonthlister call clears the shared dates list, refills it and returns it. So all
     * twelve fields end up referring to one list that holds the last grid built.
     */
    public void allmonths() {
        datesjanuary = mymonthlister(0);
        datesfeb = mymonthlister(1);
        datesmar = mymonthlister(2);
        datesapril = mymonthlister(3);
        datesmay = mymonthlister(4);
        datesjun = mymonthlister(5);
        datesjuly = mymonthlister(6);
        datesaug = mymonthlister(7);
        datessept = mymonthlister(8);
        datesoct = mymonthlister(9);
        datesnov = mymonthlister(10);
        datesdec = mymonthlister(11);
    }

    /**
     * Builds the 42-cell grid for the month of `date`. From the first of that month it steps back
     * to a Sunday, then adds consecutive days. Example: if the first falls on a Wednesday,
     * DAY_OF_WEEK is 4, so it steps back 3 days and the grid opens with the last three days of the
     * previous month.
     */
    public List mymonthlister(int integer) {
        monthcalendar = (Calendar) calendar.clone();
        monthcalendar.set(Calendar.MONTH, integer);
        monthcalendar.setTime(date);
        // Clearing here also empties any list an earlier lister returned, because they are all
        // this same object.
        dates.clear();
        monthcalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so this gives 0 for a Sunday and 6 for a Saturday.
        int firstdayofcalendar = monthcalendar.get(Calendar.DAY_OF_WEEK) - 1;
        monthcalendar.add(Calendar.DAY_OF_MONTH, -firstdayofcalendar);
        while (dates.size() < MAX_CALENDAR_DAYS) {
            dates.add(monthcalendar.getTime());
            monthcalendar.add(Calendar.DAY_OF_MONTH, 1);
        }


        return dates;

    }


    /**
     * Builds the same grid for the month before `date`'s month. The month step happens before the
     * move to day 1, so March 31 becomes February 28 or 29 and then February 1, with no overflow
     * into March.
     */
    public List mymonthoneminuslister(int integer) {
        monthcalendar = (Calendar) calendar.clone();
        monthcalendar.set(Calendar.MONTH, integer);
        monthcalendar.setTime(date);
        monthcalendar.add(Calendar.MONTH, -1);
        dates.clear();
        monthcalendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstdayofcalendar = monthcalendar.get(Calendar.DAY_OF_WEEK) - 1;
        monthcalendar.add(Calendar.DAY_OF_MONTH, -firstdayofcalendar);
        while (dates.size() < MAX_CALENDAR_DAYS) {
            dates.add(monthcalendar.getTime());
            monthcalendar.add(Calendar.DAY_OF_MONTH, 1);
        }


        return dates;

    }

    /**
     * Runs allmonths first, so every call builds the grid twelve times. Any index above 11 or
     * below 0 falls to the last branch. Whichever branch runs, the list returned is the shared
     * dates list.
     */
    public List<Date> getdatesinnumber(int integer) {
        allmonths();
        if (integer == 0) {
            return datesjanuary;
        } else if (integer == 1) {
            return datesfeb;
        } else if (integer == 2) {
            return datesmar;
        } else if (integer == 3) {
            return datesapril;
        } else if (integer == 4) {
            return datesmay;
        } else if (integer == 5) {
            return datesjun;
        } else if (integer == 6) {
            return datesjuly;
        } else if (integer == 7) {
            return datesaug;
        } else if (integer == 8) {
            return datessept;
        } else if (integer == 9) {
            return datesoct;
        } else if (integer == 10) {
            return datesnov;
        } else {
            return datesdec;
        }

    }

    /**
     * Returns the shared list itself, so the caller's reference changes on the next lister call.
     */
    public List getdates() {
        dates.clear();
        dates = mymonthlister(monthindex);
        return dates;

    }


    /**
     * Builds the same grid for `date`'s month as getdates, into the same shared list.
     */
    public List mymonthlisterrr() {
        monthcalendar = (Calendar) calendar.clone();
        monthcalendar.set(Calendar.MONTH, monthindex);
        monthcalendar.setTime(date);
        dates.clear();
        monthcalendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstdayofcalendar = monthcalendar.get(Calendar.DAY_OF_WEEK) - 1;
        monthcalendar.add(Calendar.DAY_OF_MONTH, -firstdayofcalendar);
        while (dates.size() < MAX_CALENDAR_DAYS) {
            dates.add(monthcalendar.getTime());
            monthcalendar.add(Calendar.DAY_OF_MONTH, 1);
        }


        return dates;

    }


    /**
     * Fills the shared dates list with the grid for the month before `date`'s month, through
     * mymonthoneminuslister, and returns that list.
     */
    public List getnumberdates() {
        dates.clear();
        Calendar numbermonthcalendar = (Calendar) calendar.clone();
        numbermonthcalendar.setTime(date);
        numbermonthcalendar.add(Calendar.MONTH, -1);
        mymonthoneminuslister(monthindex);
        return dates;
    }

    // Builds the grid of Gregorian dates covering the Ethiopian month that contains the current grid's middle day
    public List getethidates() {

        // datesdummy is not cleared here. Entries from an earlier call stay at its front, and the
        // 42 grid dates go after them.
        List daterslist = getdates();
        datesdummy.addAll(daterslist);
        monthcalendar.setTime((Date) daterslist.get(0));
        monthcalendar.add(Calendar.DAY_OF_MONTH, 1);
        // Tops datesdummy up to 90 entries from monthcalendar. Because the map below is keyed by
        // Date, a Date that appears more than once gets a single map entry.
        while (datesdummy.size() < 90) {
            datesdummy.add(monthcalendar.getTime());
            monthcalendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        // Converts each padded Date once, so the walk below can look most results up instead of
        // recomputing them.
        for (int i = 0; i < datesdummy.size(); i++) {
            Date currentdate = datesdummy.get(i);
            Calendar c = Calendar.getInstance();
            c.setTime(currentdate);
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            ethiopianddateslistdummys.put(currentdate, date_to_ethiopian(year, month, day));
        }

        // Takes the first Date in datesdummy whose Ethiopian month and year match those of grid
        // cell 16, builds the grid from there, and then stops scanning.
        for (int i = 0; i < datesdummy.size(); i++) {
            final Date currentdate = datesdummy.get(i);
            final int currentyearth = ethiopianddateslistdummys.get(currentdate).get("year");
            int currentmonthth = ethiopianddateslistdummys.get(currentdate).get("month");

            Calendar c = Calendar.getInstance();
            // Cell 16 always lies inside the grid's own Gregorian month. The grid starts 0 to 6
            // days before the first, so cell 16 is day 17 when the first is a Sunday and day 11
            // when it is a Saturday.
            c.setTime(dates.get(16));
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            HashMap currentmonthconverted = date_to_ethiopian(year, month, day);
            int currentmonthetca = (int) currentmonthconverted.get("month");

            int currentyearetca = (int) currentmonthconverted.get("year");


            // The year is compared as well, so the same month number in a neighbouring Ethiopian
            // year does not match.
            if (currentmonthth == currentmonthetca && currentyearth == currentyearetca) {

                Calendar nweweirdcalendar = (Calendar) calendar.clone();
                nweweirdcalendar.setTime(currentdate);

                // Steps back to the Sunday on or before the matched day, so each row runs Sunday
                // to Saturday.
                int firstdayofcalendar = nweweirdcalendar.get(Calendar.DAY_OF_WEEK) - 1;
                nweweirdcalendar.add(Calendar.DAY_OF_MONTH, -firstdayofcalendar);
                // Appends at most 42 cells in all. Because this method does not clear
                // ethiopianddateslist, it adds nothing if 42 entries remain from an earlier call.
                while (ethiopianddateslist.size() < MAX_CALENDAR_DAYS) {
                    HashMap<String, Integer> ethiDatesListTimeMap = new HashMap<>();
                    // A miss in the map, including a Date that differs only in time of day, is
                    // converted directly instead.
                    if (ethiopianddateslistdummys.get(nweweirdcalendar.getTime()) == null) {
                        int cellday = nweweirdcalendar.get(Calendar.DAY_OF_MONTH);
                        int cellmonth = nweweirdcalendar.get(Calendar.MONTH) + 1;
                        int cellyear = nweweirdcalendar.get(Calendar.YEAR);
                        HashMap nweweirdcalendarlatestdummys = date_to_ethiopian(cellyear, cellmonth, cellday);
                        ethiopianddateslist.add(nweweirdcalendar.getTime());
                        ethiopianddateslistfinalineth.add(nweweirdcalendarlatestdummys);

                        // The walk stops just after the cell that is day 30 of the matched month,
                        // so that cell is included. Month 13 has no day 30, so its walk runs on
                        // until another stop or 42 cells.
                        if ((int) nweweirdcalendarlatestdummys.get("date") == 30 && (int) nweweirdcalendarlatestdummys.get("month") == currentmonthth) {
                            break;
                        }

                    } else {
                        ethiDatesListTimeMap.putAll(ethiopianddateslistdummys.get(nweweirdcalendar.getTime()));
                        ethiopianddateslist.add(nweweirdcalendar.getTime());
                        ethiopianddateslistfinalineth.add(ethiDatesListTimeMap);
                        // Same stop test as the branch above, except that day 30 of month 12 does
                        // not stop the walk on this branch. Cells then continue into month 13
                        // unless a converted cell meets the other stop test or 42 is reached.
                        if (ethiopianddateslistdummys.get(nweweirdcalendar.getTime()).get("date") == 30 && ethiopianddateslistdummys.get(nweweirdcalendar.getTime()).get("month") == currentmonthth && ethiopianddateslistdummys.get(nweweirdcalendar.getTime()).get("month") != 12) {
                            break;
                        }

                    }
                    nweweirdcalendar.add(Calendar.DATE, 1);
                }
                // Only the first matching Date builds the grid.
                break;
            }
        }

        return ethiopianddateslist;

    }

    /**
     * Same walk as getethidates, but the starting Date must also be day 1 of the reference
     * Ethiopian month. If no datesdummy entry is that day 1, nothing is appended and the list
     * comes back as it was.
     */
    public List getethiweirddates() {
        List daterslist = getdates();
        datesdummy.addAll(daterslist);
        monthcalendar.setTime((Date) daterslist.get(0));
        monthcalendar.add(Calendar.DAY_OF_MONTH, 1);
        while (datesdummy.size() < 90) {
            datesdummy.add(monthcalendar.getTime());
            monthcalendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < datesdummy.size(); i++) {
            Date currentdate = datesdummy.get(i);
            Calendar c = Calendar.getInstance();
            c.setTime(currentdate);
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            ethiopianddateslistdummys.put(currentdate, date_to_ethiopian(year, month, day));
        }

        for (int i = 0; i < datesdummy.size(); i++) {
            final Date currentdate = datesdummy.get(i);
            final int currentyearth = ethiopianddateslistdummys.get(currentdate).get("year");
            int currentmonthth = ethiopianddateslistdummys.get(currentdate).get("month");
            int currentdateth = ethiopianddateslistdummys.get(currentdate).get("date");

            Calendar millic = Calendar.getInstance();
            millic.setTime(dates.get(16));
            int day = millic.get(Calendar.DATE);
            int month = millic.get(Calendar.MONTH) + 1;
            int year = millic.get(Calendar.YEAR);
            HashMap currentmonthconverted = date_to_ethiopian(year, month, day);
            int currentmonthetca = (int) currentmonthconverted.get("month");

            int currentyearetca = (int) currentmonthconverted.get("year");


            if (currentdateth == 1 && currentmonthth == currentmonthetca && currentyearth == currentyearetca) {

                Calendar nweweirdcalendar = (Calendar) calendar.clone();
                nweweirdcalendar.setTime(currentdate);

                int firstdayofcalendar = nweweirdcalendar.get(Calendar.DAY_OF_WEEK) - 1;
                nweweirdcalendar.add(Calendar.DAY_OF_MONTH, -firstdayofcalendar);
                while (ethiopianddateslist.size() < MAX_CALENDAR_DAYS) {

                    HashMap<String, Integer> ethiDatesListTimeMap = new HashMap<>();
                    if (ethiopianddateslistdummys.get(nweweirdcalendar.getTime()) == null) {

                        int cellday = nweweirdcalendar.get(Calendar.DAY_OF_MONTH);
                        int cellmonth = nweweirdcalendar.get(Calendar.MONTH) + 1;
                        int cellyear = nweweirdcalendar.get(Calendar.YEAR);
                        HashMap nweweirdcalendarlatestdummys = date_to_ethiopian(cellyear, cellmonth, cellday);
                        ethiopianddateslist.add(nweweirdcalendar.getTime());
                        ethiopianddateslistfinalineth.add(nweweirdcalendarlatestdummys);

                        if ((int) nweweirdcalendarlatestdummys.get("date") == 30 && (int) nweweirdcalendarlatestdummys.get("month") == currentmonthth) {
                            break;
                        }

                    } else {
                        ethiDatesListTimeMap.putAll(ethiopianddateslistdummys.get(nweweirdcalendar.getTime()));
                        ethiopianddateslist.add(nweweirdcalendar.getTime());
                        ethiopianddateslistfinalineth.add(ethiDatesListTimeMap);
                        if (ethiopianddateslistdummys.get(nweweirdcalendar.getTime()).get("date") == 30 && ethiopianddateslistdummys.get(nweweirdcalendar.getTime()).get("month") == currentmonthth && ethiopianddateslistdummys.get(nweweirdcalendar.getTime()).get("month") != 12) {
                            break;
                        }

                    }
                    nweweirdcalendar.add(Calendar.DATE, 1);
                }
                break;
            }
        }

        return ethiopianddateslist;


    }

    /**
     * Unlike the two builders above, this one first empties all four Ethiopian collections, so
     * repeated calls do not stack results.
     */
    public List<Date> getethicorrectdates() {
        datesdummy.clear();
        ethiopianddateslist.clear();
        ethiopianddateslistdummys.clear();
        ethiopianddateslistfinalineth.clear();
        // Reads the shared calendar field, which the step below moves. A second call therefore
        // finds day 1 and moves by zero days.
        int dayofmonth = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        HashMap et = date_to_ethiopian(year, month, dayofmonth);
        int converteddate = (int) et.get("date");
        // Example: Ethiopian day 14 gives 13, so calendar moves 13 days earlier.
        int toreducedate = converteddate - 1;
        // move back to the first day of the current Ethiopian month
        calendar.add(Calendar.DAY_OF_MONTH, -toreducedate);
        // Replacing date makes getdates build the Gregorian grid of the month that holds that
        // Ethiopian day 1. It also changes `date` for every later call on this object.
        date = calendar.getTime();
        List daterslist = getdates();


        datesdummy.addAll(daterslist);
        monthcalendar.setTime((Date) daterslist.get(0));
        monthcalendar.add(Calendar.DAY_OF_MONTH, 1);
        while (datesdummy.size() < 90) {
            datesdummy.add(monthcalendar.getTime());
            monthcalendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < datesdummy.size(); i++) {
            Date currentdate = datesdummy.get(i);
            Calendar c = Calendar.getInstance();
            c.setTime(currentdate);
            int day = c.get(Calendar.DATE);
            int month2 = c.get(Calendar.MONTH) + 1;
            int year2 = c.get(Calendar.YEAR);
            ethiopianddateslistdummys.put(currentdate, date_to_ethiopian(year2, month2, day));
        }

        for (int i = 0; i < datesdummy.size(); i++) {
            final Date currentdate = datesdummy.get(i);
            final int currentyearth = ethiopianddateslistdummys.get(currentdate).get("year");
            int currentdateth = ethiopianddateslistdummys.get(currentdate).get("date");
            int currentmonthth = ethiopianddateslistdummys.get(currentdate).get("month");

            Calendar millic = Calendar.getInstance();
            millic.setTime(dates.get(16));
            int day = millic.get(Calendar.DATE);
            int month2 = millic.get(Calendar.MONTH) + 1;
            int year2 = millic.get(Calendar.YEAR);
            HashMap currentmonthconverted = date_to_ethiopian(year2, month2, day);
            int currentmonthetca = (int) currentmonthconverted.get("month");

            int currentyearetca = (int) currentmonthconverted.get("year");


            // datesdummy starts with a grid that opens on a Sunday. So the first match is either
            // grid cell 0, when the reference Ethiopian month began earlier, or day 1 of that
            // month.
            if (currentmonthth == currentmonthetca && currentyearth == currentyearetca) {

                Calendar nweweirdcalendar = (Calendar) calendar.clone();
                nweweirdcalendar.setTime(currentdate);

                int firstdayofcalendar = nweweirdcalendar.get(Calendar.DAY_OF_WEEK) - 1;
                nweweirdcalendar.add(Calendar.DAY_OF_MONTH, -firstdayofcalendar);
                while (ethiopianddateslist.size() < MAX_CALENDAR_DAYS) {

                    HashMap<String, Integer> ethiDatesListTimeMap = new HashMap<>();
                    if (ethiopianddateslistdummys.get(nweweirdcalendar.getTime()) == null) {

                        int cellday = nweweirdcalendar.get(Calendar.DAY_OF_MONTH);
                        int cellmonth = nweweirdcalendar.get(Calendar.MONTH) + 1;
                        int cellyear = nweweirdcalendar.get(Calendar.YEAR);
                        HashMap nweweirdcalendarlatestdummys = date_to_ethiopian(cellyear, cellmonth, cellday);
                        ethiopianddateslist.add(nweweirdcalendar.getTime());
                        ethiopianddateslistfinalineth.add(nweweirdcalendarlatestdummys);

                        if ((int) nweweirdcalendarlatestdummys.get("date") == 30 && (int) nweweirdcalendarlatestdummys.get("month") == currentmonthth) {
                            break;
                        }

                    } else {
                        ethiDatesListTimeMap.putAll(ethiopianddateslistdummys.get(nweweirdcalendar.getTime()));
                        ethiopianddateslist.add(nweweirdcalendar.getTime());
                        ethiopianddateslistfinalineth.add(ethiDatesListTimeMap);
                        if (ethiopianddateslistdummys.get(nweweirdcalendar.getTime()).get("date") == 30 && ethiopianddateslistdummys.get(nweweirdcalendar.getTime()).get("month") == currentmonthth && ethiopianddateslistdummys.get(nweweirdcalendar.getTime()).get("month") != 12) {
                            break;
                        }

                    }
                    nweweirdcalendar.add(Calendar.DATE, 1);
                }
                break;
            }
        }

        return ethiopianddateslist;
    }

    // pads the front with seven copies of the first converted date
    public ArrayList<HashMap<String, Integer>> ethiconverteddates() {
        // ethiopianddateslistfinalineth must hold at least one map, or get(0) throws
        // IndexOutOfBoundsException. Entry i + 7 of the result lines up with entry i of
        // ethiopianddateslist. The same map objects are added, not new ones.
        ArrayList<HashMap<String, Integer>> real = new ArrayList<>();
        real.add(ethiopianddateslistfinalineth.get(0));
        real.add(ethiopianddateslistfinalineth.get(0));
        real.add(ethiopianddateslistfinalineth.get(0));
        real.add(ethiopianddateslistfinalineth.get(0));
        real.add(ethiopianddateslistfinalineth.get(0));
        real.add(ethiopianddateslistfinalineth.get(0));
        real.add(ethiopianddateslistfinalineth.get(0));
        real.addAll(ethiopianddateslistfinalineth);
        return real;

    }

    /**
     * The grid comes from `date`'s month when its Ethiopian month number matches today's, and from
     * the month before otherwise. After padding datesdummy to 60, it adds 42 consecutive Dates
     * from the Sunday on or before the first entry in today's Ethiopian month. It records no day
     * maps and has no day-30 stop.
     */
    public List getethiinitializingdates() {
        List initialdates = new ArrayList();
        Calendar standardcal = Calendar.getInstance();
        Date todaysdate = standardcal.getTime();
        // Only month numbers are compared, so the same Ethiopian month in another year also counts
        // as a match.
        if (getcorrelatingmonth(date) == getcorrelatingmonth(todaysdate)) {
            initialdates = getdates();
        } else {
            initialdates = getnumberdates();
        }

        datesdummy.addAll(initialdates);
        monthcalendar.setTime((Date) initialdates.get(0));
        monthcalendar.add(Calendar.DAY_OF_MONTH, 1);
        while (datesdummy.size() < 60) {
            datesdummy.add(monthcalendar.getTime());
            monthcalendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < datesdummy.size(); i++) {
            Date currentdate = datesdummy.get(i);
            Calendar c = Calendar.getInstance();
            c.setTime(currentdate);
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            ethiopianddateslistdummys.put(currentdate, date_to_ethiopian(year, month, day));
        }

        for (int i = 0; i < datesdummy.size(); i++) {
            final Date currentdate = datesdummy.get(i);
            final int currentyearth = ethiopianddateslistdummys.get(currentdate).get("year");
            int currentmonthth = ethiopianddateslistdummys.get(currentdate).get("month");

            // Here the reference is today, not grid cell 16: c stays at the current time.
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH) + 1;
            int year = c.get(Calendar.YEAR);
            HashMap currentmonthconverted = date_to_ethiopian(year, month, day);
            int currentmonthetca = (int) currentmonthconverted.get("month");

            int currentyearetca = (int) currentmonthconverted.get("year");


            if (currentmonthth == currentmonthetca && currentyearth == currentyearetca) {

                Calendar nweweirdcalendar = (Calendar) calendar.clone();
                nweweirdcalendar.setTime(currentdate);

                int firstdayofcalendar = nweweirdcalendar.get(Calendar.DAY_OF_WEEK) - 1;
                nweweirdcalendar.add(Calendar.DAY_OF_MONTH, -firstdayofcalendar);

                // Runs to 42 cells unless the list already holds that many from an earlier call.
                while (ethiopianddateslist.size() < MAX_CALENDAR_DAYS) {
                    ethiopianddateslist.add(nweweirdcalendar.getTime());
                    nweweirdcalendar.add(Calendar.DATE, 1);


                }
                break;
            }
        }
        return ethiopianddateslist;

    }

    /**
     * Returns the Ethiopian month number, 1 to 13, of the given day. Only the local date fields
     * are used, not the time.
     */
    public int getcorrelatingmonth(Date dat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dat);
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        HashMap correspondingmonth = date_to_ethiopian(year, month, day);
        int correspondingmonthactual = (int) correspondingmonth.get("month");

        return correspondingmonthactual;
    }

    /**
     * Replaces menseseventsList with the rows readmensespermonth returns for the two strings,
     * sorts them by date ascending, and returns that field itself. The next call clears it again,
     * so a caller that combines months must copy each result first.
     */
    protected List CollectEventsperMonth(String Month, String Year) {
        menseseventsList.clear();
        dbopener = new CardsDBopenhelper(ctx);
        SQLiteDatabase db = dbopener.getWritableDatabase();
        Cursor cursor = dbopener.readmensespermonth(Month, Year, db);
        while (cursor.moveToNext()) {


            String event = cursor.getString(cursor.getColumnIndex("menses"));
            String eventdate = cursor.getString(cursor.getColumnIndex("date"));
            String cards = cursor.getString(cursor.getColumnIndex("cards"));


            Events event2 = new Events(event, eventdate, cards);
            menseseventsList.add(event2);
            int size = menseseventsList.size();


        }
        Collections.sort(menseseventsList, new Comparator<Events>() {
            @Override
            public int compare(Events lhs, Events rhs) {
                // When either date fails to parse, the stack trace is printed and the pair
                // compares as 0.
                try {
                    return eventformat.parse(lhs.getDate()).compareTo(eventformat.parse(rhs.getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });


        cursor.close();
        db.close();
        dbopener.close();
        return menseseventsList;
    }

    /**
     * Uses the month and year strings given to the constructor. The result is the shared
     * menseseventsList.
     */
    public List collecmonthevents() {
        CollectEventsperMonth(month, year);
        return menseseventsList;
    }

    /**
     * Collects the month before the index `monthindex`, that month, and the month after, counted
     * from the current year. For example, index 0 gives December of last year, then January and
     * February.
     */
    public List collectwomonthevents() {

        Calendar datecolelctor = Calendar.getInstance();
        // Setting day 1 before the month stops a day such as the 31st from rolling into the
        // following month when monthindex names a shorter month.
        datecolelctor.set(Calendar.DAY_OF_MONTH, 1);
        datecolelctor.set(Calendar.MONTH, monthindex);

        datecolelctor.add(Calendar.MONTH, -1);
        String previousmonth = monthformat.format(datecolelctor.getTime());
        String previousyear = yearformat.format(datecolelctor.getTime());
        List threemonthevents = new ArrayList();
        // Each CollectEventsperMonth call clears and refills the same list, so its rows are copied
        // out with addAll before the next month is read.
        threemonthevents.addAll(CollectEventsperMonth(previousmonth, previousyear));
        datecolelctor.add(Calendar.MONTH, 1);
        String thismonth = monthformat.format(datecolelctor.getTime());
        String thisyear = yearformat.format(datecolelctor.getTime());


        threemonthevents.addAll(CollectEventsperMonth(thismonth, thisyear));
        datecolelctor.add(Calendar.MONTH, 1);
        String nextmonth = monthformat.format(datecolelctor.getTime());
        String nextyear = yearformat.format(datecolelctor.getTime());
        threemonthevents.addAll(CollectEventsperMonth(nextmonth, nextyear));
        return threemonthevents;

    }

    /**
     * Joins the month before `date`'s month, as an English month name and a four-digit year, with
     * the rows for the constructor's month and year strings.
     */
    public List collectcorrectedwomonthevents() {
        Calendar datecolector = Calendar.getInstance();
        datecolector.setTime(date);
        datecolector.add(Calendar.MONTH, -1);
        String month = monthformat.format(datecolector.getTime());
        String year = yearformat.format(datecolector.getTime());
        List list = new ArrayList();
        list.addAll(CollectEventsperMonth(month, year));
        // this.month and this.year are needed because the local variables of the same names hide
        // the fields here.
        list.addAll(CollectEventsperMonth(this.month, this.year));
        return list;
    }


    /**
     * A cell gets a new row only if it has no menses row yet and is not after now. That row is
     * marked "false" and holds the cards checked on that day. Days that already have a row are
     * left untouched. Each cell may open the database up to three times.
     */
    public void checkevents() {

        for (Date dat : dates) {
            String date = eventformat.format(dat);
            String month = monthformat.format(dat);
            String year = yearformat.format(dat);
            Calendar calendar = Calendar.getInstance();


            int firstresult = readmenseseevent(date);

            // Cells carry the time of day of `date`, so today's cell counts only once the clock
            // has passed that time.
            if (firstresult == -1 && dat.compareTo(calendar.getTime()) <= 0) {
                String cardspressed = readcardsinaday(date);

                savemensesevent(date, month, year, cardspressed, "false");


            }
        }

    }

    /**
     * Collects the card names whose Cardchecked value is exactly "true", each after a newline,
     * behind a leading space. Example: checked cards A and B give " \nA\nB", and a day with none
     * gives " ".
     */
    private String readcardsinaday(String date) {
        perdaydbopener = new PerdaycardCheckerDBopenhelper(ctx);
        SQLiteDatabase db = perdaydbopener.getWritableDatabase();
        Cursor cursor = perdaydbopener.readcardinday(date, db);
        String checkedcards = " ";
        while (cursor.moveToNext()) {
            String card = cursor.getString(cursor.getColumnIndex("card"));
            String cardchecked = cursor.getString(cursor.getColumnIndex("Cardchecked"));
            if (cardchecked.equals("true")) {
                checkedcards = checkedcards + "\n" + card;
            }


        }
        cursor.close();
        db.close();
        perdaydbopener.close();
        return checkedcards;
    }

    /**
     * Opens its own helper and database for this single write and closes both afterwards.
     */
    private void savemensesevent(String date, String month, String year, String card, String eventtrue) {
        dbopener = new CardsDBopenhelper(ctx);
        SQLiteDatabase db = dbopener.getWritableDatabase();
        dbopener.savemensesevent(date, month, year, card, eventtrue, db);
        db.close();
        dbopener.close();
    }


    /**
     * Returns -1 when the helper finds no row for the yyyy-MM-dd date and 0 when it finds one or
     * more. The menses values are gathered only to be counted.
     */
    private int readmenseseevent(String dat) {
        dbopener = new CardsDBopenhelper(ctx);
        SQLiteDatabase sqLiteDatabase = dbopener.getWritableDatabase();
        Cursor cursor = dbopener.readMensesevents(dat, sqLiteDatabase);
        List<String> mensesvalues = new ArrayList<>();
        while (cursor.moveToNext()) {
            String menses = cursor.getString(cursor.getColumnIndex("menses"));
            mensesvalues.add(menses);


        }
        cursor.close();
        sqLiteDatabase.close();
        dbopener.close();
        if (mensesvalues.size() == 0) {
            return -1;

        } else {
            return 0;
        }
    }


    /**
     * Works like CollectEventsperMonth but over every row readeverything returns, kept in
     * allmenseseventsList. The list is cleared first, so repeated calls do not duplicate rows.
     */
    protected List Collectallevents() {
        allmenseseventsList.clear();
        dbopener = new CardsDBopenhelper(ctx);
        SQLiteDatabase db = dbopener.getWritableDatabase();
        Cursor cursor = dbopener.readeverything(db);
        while (cursor.moveToNext()) {


            String event = cursor.getString(cursor.getColumnIndex("menses"));
            String eventdate = cursor.getString(cursor.getColumnIndex("date"));
            String cards = cursor.getString(cursor.getColumnIndex("cards"));


            Events event2 = new Events(event, eventdate, cards);
            allmenseseventsList.add(event2);


        }
        cursor.close();
        dbopener.close();
        Collections.sort(allmenseseventsList, new Comparator<Events>() {
            @Override
            public int compare(Events lhs, Events rhs) {
                try {
                    return eventformat.parse(lhs.getDate()).compareTo(eventformat.parse(rhs.getDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        return allmenseseventsList;
    }

    /**
     * Returns the live field, which the next Collectallevents call clears and refills.
     */
    public List<Events> getAllmenseseventsList() {
        return allmenseseventsList;
    }

    /**
     * Returns the live field, which the next CollectEventsperMonth call clears and refills.
     */
    public List<Events> getMenseseventsList() {
        return menseseventsList;
    }

    /**
     * Years divisible by 4 are leap years, except century years not divisible by 400. So 2024 and
     * 2000 are leap years, and 1900 is not.
     */
    public static boolean is_gregorian_leapyear(int year) {
        boolean result = false;
        if (year % 4 == 0) {
            if (year % 100 == 0 && year % 400 != 0) {
                return false;
            }
            result = true;
            return result;
        }
        return false;
    }

    //return true or false
    public static boolean is_ethiopian_leapyear(int year) {
        // A year counts as a leap year when the next year divides by 4. So 2015 is a leap year,
        // because 2016 divides by 4, and 2016 is not.
        if ((year + 1) % 4 == 0) {
            return true;
        }
        return false;
    }

    //return the starting date of the ethiopian calander days
    public static int start_of_ethiopian_day(int ethiopian_year) {
        // Uses integer division: for 2016 this is 20 - 5 - 4 = 11. date_to_ethiopian turns it into
        // an 8-day first slot, and date_to_gregorian adds it to the day count.
        return (((ethiopian_year / 100) - (ethiopian_year / 400) - 4));
    }

    //converts an ethiopian date to a gregorian one, returned as a hashmap
    public HashMap date_to_gregorian(int year, int month, int day) throws Exception {

        int startofdate = start_of_ethiopian_day(year);
        int tempyear = year + 7;
        // Slot 0 is empty. Slots 1 to 13 are Gregorian month lengths starting with September, so
        // slot 6 is February. It gets 29 days when year + 8 is a Gregorian leap year.
        Integer[] gregorian_months = {0, 30, 31, 30, 31, 31, 28, 31, 30, 31, 30, 31, 31, 30};
        if (is_gregorian_leapyear(tempyear + 1)) {
            gregorian_months[6] = 29;
        }

        // Day of the Ethiopian year, counting every month as 30 days. Example: month 2, day 5
        // gives 35.
        int date_number =  ((month - 1) * 30)  + day;

        // Years up to 1575 with a day number of 37 or less use a fixed 28-day shift and a 31-day
        // slot 0. Other dates use the computed start. Example: day 1 of 2017 becomes 1 + 11 - 1 =
        // 11.
        if (date_number <= 37 && year <= 1575) {
            date_number = date_number + 28;
            gregorian_months[0] = 31;
        } else {
            date_number = date_number + startofdate - 1;
        }

        int index = 0;
        int calc_greg_month = 0;
        int calc_greg_date = 0;
        int temp_month = 0;

        // Subtracts slot lengths until the remaining count fits. The slot it fits in is the
        // Gregorian month index, and what is left is the day. Day number 11 fits in slot 1 as day
        // 11.
        while (index <= 14) {
            if (date_number <= gregorian_months[index]) {
                calc_greg_date = date_number;
                break;
            } else {
                date_number -= gregorian_months[index];
                temp_month = index;
            }
            index++;
        }

        if (index > 14) {
            index = temp_month;
        }

        // Slots past 4, January onward, fall in the next Gregorian year.
        if (index > 4) {
            tempyear++;
        }

        // After an Ethiopian leap year, days in slots 1 to 3 (September to November) move one day
        // later.
        if (is_ethiopian_leapyear(year - 1) && index < 4) {
            calc_greg_date++;
        }

        // Maps slot to Gregorian month, so slot 1 is September and slot 5 is January. The traced
        // day 11 in slot 1 therefore gives September 11, 2024.
        Integer[] gm = {8, 9, 10, 11, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9};

        calc_greg_month = gm[index];


        HashMap gregorian = new HashMap();
        gregorian.put("date", calc_greg_date);
        gregorian.put("month", calc_greg_month);
        gregorian.put("year", tempyear);
        return gregorian;
    }


    /**
     * Takes a Gregorian year, month (1 to 12) and day and returns the Ethiopian date as a map with
     * keys "date", "month" and "year". Traced examples: September 11, 2024 gives day 1, month 1,
     * year 2017. January 1, 2023 gives day 23, month 4, year 2015.
     */
    public HashMap date_to_ethiopian(int year, int month, int date) {

        Integer[] gregorian_months = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Slots 1 to 14 hold the Ethiopian months as they fall through a Gregorian year. Slot 1 is
        // the end of month 4 running into January, slot 10 is month 13, and slot 11 starts month 1
        // of the new Ethiopian year.
        Integer[] ethiopian_months = {0, 30, 30, 30, 30, 30, 30, 30, 30, 30, 5, 30, 30, 30, 30};

        if (is_gregorian_leapyear(year)) {
            gregorian_months[2] = 29;
        }

        // At the start of a Gregorian year, the Ethiopian year is eight lower: 2023 gives 2015.
        int tempyear = year - 8;
        // Month 13 gets six days in an Ethiopian leap year.
        if(is_ethiopian_leapyear(tempyear)){
            ethiopian_months[10] = 6;
        }

        int ethiopian_start_day = start_of_ethiopian_day(tempyear);
        int index = 0;
        int temp_day = 0;
        int calc_days = 0;

        // Adds the lengths of the months before the given one, so calc_days becomes the day of the
        // Gregorian year. Example: September 11, 2024 gives 244 + 11 = 255.
        while(index < month){
            temp_day += gregorian_months[index];
            index++;
        }

        calc_days = temp_day + date;

        int first_month = 25;
        if(tempyear % 4 == 0){
            first_month = first_month + 1;
        }
        // Before 1582, and in 1582 up to day 277, slot 1 is empty and slot 2 gets 25 or 26 days.
        // Later dates give slot 1 start_of_ethiopian_day - 3 days, which is 8 for Ethiopian years
        // 2000 to 2099.
        if(year < 1582) {
            ethiopian_months[1] = 0;
            ethiopian_months[2] = first_month;
        }else if(year == 1582 && calc_days <= 277){
            ethiopian_months[1] = 0;
            ethiopian_months[2] = first_month;
        }else{
            first_month = ethiopian_start_day - 3;
            ethiopian_months[1] = first_month;
        }

        int date_number = 0;
        index = 1;

        // Subtracts slot lengths until calc_days fits. For 255 with an 8-day slot 1, this leaves 2
        // in slot 11. In slot 1 or an empty slot, the day counts on from 30 - first_month, so
        // January 1 becomes 22 + 1 = 23.
        while(index < 15) {
            if (calc_days <= ethiopian_months[index]) {
                if (index == 1 || ethiopian_months[index] == 0) {
                    date_number = (30 - first_month) + calc_days;
                    break;
                } else {
                    date_number = calc_days;
                    break;
                }
            } else {

                calc_days -= ethiopian_months[index];
               }
            index++;
        }
        // Slots 11 and later come after the Ethiopian new year, so the year goes up by one.
        if(index > 10){
            tempyear = tempyear + 1;
        }
        int calc_month = 0;
        Integer[] em = {0,4,5,6,7,8,9,10,11,12,13,1,2,3,4};

        calc_month = em[index];


        // In a Gregorian leap year every result moves one day earlier; the traced 2 becomes day 1.
        // Day 0 becomes day 30 of the previous month, or day 5 of month 13 of the previous year
        // when the month was 1.
        if(is_gregorian_leapyear(year)) {
            date_number = date_number - 1;

            if(date_number == 0) {
                calc_month = calc_month - 1;
                if(calc_month != 0)
                    date_number = 30;
                else{
                    calc_month = 13;
                    tempyear = tempyear - 1;
                    date_number = 5;
                }
            }

        }



        HashMap ethiopian = new HashMap();
        ethiopian.put("date", date_number);
        ethiopian.put("month", calc_month);
        ethiopian.put("year", tempyear);

        return ethiopian;


    }


}
