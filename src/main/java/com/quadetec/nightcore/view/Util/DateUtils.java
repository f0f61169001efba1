/*
 * Static helpers that format epoch-millisecond times with SimpleDateFormat, using the default
 * locale and time zone, and parse the server's "yyyy-MM-dd HH:mm:ss" strings back to milliseconds.
 */
package com.quadetec.nightcore.view.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String toY_M_D(long time){
        Date date=new Date(time);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
    /**
     * model is any SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException.
     */
    public static String toModel(long time,String model){
        Date date=new Date(time);
        SimpleDateFormat sdf=new SimpleDateFormat(model);
        return sdf.format(date);
    }
    /**
     * Gives a relative label for times up to two days back in the current month, else
     * "yyyy.MM.dd". With today the 10th, a time on the 8th gives nowDay-day 2, so "前天".
     */
    public static String toYMDisDay(long time){
        Date date=new Date(time);
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy.MM.dd");
        String mDate=sdf.format(date);

        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        int nowYear= Calendar.getInstance().get(Calendar.YEAR);
        int nowMoth=Calendar.getInstance().get(Calendar.MONTH);
        int nowDay=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Year and month must both match, so the 31st of last month seen on the 1st keeps the
        // dotted date. A later day in the same month gives a negative difference that passes this
        // test but hits no case.
        if (year-nowYear==0&&month-nowMoth==0&&nowDay-day<=2){
            switch (nowDay-day){
                case 0:
                    mDate="今天";
                    break;
                case 1:
                    mDate="昨天";
                    break;
                case 2:
                    mDate="前天";
                    break;
            }
        }
        return mDate;
    }

    public static long getTimeInMillis(){
        return Calendar.getInstance().getTimeInMillis();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form of the server's createTime. */
    public static String getTodayDateHHMMSS(){
        return toModel(getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in ms; 0 when it can't be read. */
    public static long formatDateToTime(String date){
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }


}
