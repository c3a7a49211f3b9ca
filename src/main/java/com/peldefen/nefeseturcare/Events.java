/*
 * A plain holder for an event's text and date, with an optional time, month, year, request code
 * and card value. Each of the three constructors fills a different subset, and the fields it
 * leaves out stay null.
 */
package com.peldefen.nefeseturcare;

public class Events {
    String Events, Time, Date, Month, Year, requestcode,Card;

    public String getRequestcode() {
        return requestcode;
    }
    public String getCard() {
        return Card;
    }

    public void setCard(String card) {
        Card = card;
    }
    public Events(String events, String time, String date, String month, String year) {
        Events = events;
        Time = time;
        Date = date;
        Month = month;
        Year = year;
    }
    /**
     * Here the date argument comes before time, unlike the five-argument constructor, where time
     * comes first.
     */
    public Events(String events, String date, String time, String requestcode) {
        Events = events;
        Date = date;
        this.requestcode = requestcode;
        Time = time;
    }
    /**
     * In the card-only form, getTime, getMonth, getYear and getRequestcode return null.
     */
    public Events(String events, String date, String card) {
        Events = events;
        Date = date;
        Card = card;
    }

    public String getEvents() {
        return Events;
    }

    public String getTime() {
        return Time;
    }

    public String getDate() {
        return Date;
    }

    public String getMonth() {
        return Month;
    }

    public String getYear() {
        return Year;
    }
}
