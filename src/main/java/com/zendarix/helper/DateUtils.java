/*
 * Converts date and time text from one fixed pattern to another, and builds chat-style labels from
 * epoch milliseconds. Each converter parses with one shared static SimpleDateFormat and formats
 * the result with another, so the input must match the parse pattern. Day and month names follow
 * the device's default locale, except in longToMessageListHeaderDate, which forces English.
 * getChatTime chains the two long-based helpers, turning "yyyy-MM-dd HH:mm:ss" text into a label
 * such as "Yesterday at 09:40 PM".
 */
package com.zendarix.helper;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * These are fixed multiples of a second. YEAR_IN_MILLIS counts 365 days (31,536,000,000 ms),
     * with no leap day.
     */
    public static final long SECOND_IN_MILLIS = 1000;
    public static final long MINUTE_IN_MILLIS = SECOND_IN_MILLIS * 60;
    public static final long HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
    public static final long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;
    public static final long YEAR_IN_MILLIS = DAY_IN_MILLIS * 365;

    /**
     * These formatters are static and shared by every call. SimpleDateFormat keeps working state
     * inside the instance, so calls using the same instance must not run on two threads at once.
     * The locale is read once, when the class loads.
     */
    private static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final SimpleDateFormat SIMPLE_TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final SimpleDateFormat start_time = new SimpleDateFormat("H:mm", Locale.getDefault());
    private static final SimpleDateFormat TIME_HHMMSS = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Gives 12-hour time without hour padding, so 14:05 becomes 2:05 PM. The AM/PM marker text
     * depends on the default locale.
     */
    private static final SimpleDateFormat TIME_AMPM = new SimpleDateFormat("h:mm a", Locale.getDefault());
    /**
     * The hour alone in 12-hour form, so hour 00 gives 12 and hour 13 gives 1.
     */
    private static final SimpleDateFormat hours = new SimpleDateFormat("h", Locale.getDefault());

    private static final SimpleDateFormat FULL_DATETIME_FORMAT = new SimpleDateFormat("EEE d MMM , yyyy", Locale.getDefault());
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("MMM, dd", Locale.getDefault());
    private static final SimpleDateFormat DAY_get = new SimpleDateFormat("d", Locale.getDefault());
    private static final SimpleDateFormat Date_get = new SimpleDateFormat("MMM", Locale.getDefault());
    private static final SimpleDateFormat DAYNAME_get = new SimpleDateFormat("EEEE", Locale.getDefault());
    private static final SimpleDateFormat DAY_getdate = new SimpleDateFormat("MMM, yyyy", Locale.getDefault());
    private static final SimpleDateFormat DAY_mydate = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

    private static final SimpleDateFormat USA_FORMAT = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    private static final SimpleDateFormat getdate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Appointment-style pattern with the weekday and the full month name. updatetime and
     * getcaldate convert between this pattern and yyyy-MM-dd in opposite directions.
     */
    private static final SimpleDateFormat edtapointment = new SimpleDateFormat("E MMMM dd, yyyy", Locale.getDefault());
    private static final SimpleDateFormat gettestdate = new SimpleDateFormat("E MMM d, yyyy", Locale.getDefault());
    private static final SimpleDateFormat DAY_date = new SimpleDateFormat("EEE", Locale.getDefault());
    private static final SimpleDateFormat cal_date = new SimpleDateFormat("MMM dd EEE", Locale.getDefault());

    /**
     * Used only for parsing. caldate keeps the date part and gettastidate keeps the time part.
     */
    private static final SimpleDateFormat gettestidate = new SimpleDateFormat("E MMMM dd, yyyy h:mm a", Locale.getDefault());

    /**
     * If parsing fails, the stack trace is printed and mdate stays null. The format call then
     * throws, so every converter built this way ends in an exception on bad input rather than
     * returning a default.
     */
    public static String caldate(String date) {
        Date mdate = null;
        try {
            mdate = gettestidate.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return USA_FORMAT.format(mdate);
    }


    /**
     * Keeps only the clock time of the date-time text, as 12-hour output such as 3:30 PM.
     */
    public static String gettastidate(String date) {
        Date mdate = null;
        try {
            mdate = gettestidate.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TIME_AMPM.format(mdate);
    }

    /**
     * Reorders MM/dd/yyyy input into the abbreviated month form: month abbreviation, two-digit
     * day, a comma, then the year.
     */
    public static String getUSAdate(String date) {
        Date mdate = null;
        try {
            mdate = DAY_mydate.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return USA_FORMAT.format(mdate);
    }


    /**
     * The inverse of getcaldate: appointment-style text goes back to yyyy-MM-dd.
     */
    public static String updatetime(String date) {
        Date mdate = null;
        try {
            mdate = edtapointment.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getdate.format(mdate);
    }

    /**
     * From "yyyy-MM-dd HH:mm:ss" text, returns the day of month without padding, e.g. 07 becomes
     * 7.
     */
    public static String getRecurringDate(String date) {
        Date mdate = null;
        try {
            mdate = FULL_DATE_FORMAT.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAY_get.format(mdate);
    }

    /**
     * Takes the same input as getRecurringDate and returns the month abbreviation in the default
     * locale.
     */
    public static String getRecurringDate1(String date) {
        Date mdate = null;
        try {
            mdate = FULL_DATE_FORMAT.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Date_get.format(mdate);
    }

    /**
     * Takes the same input and returns the short weekday name.
     */
    public static String getRecurringDate2(String date) {
        Date mdate = null;
        try {
            mdate = FULL_DATE_FORMAT.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAY_date.format(mdate);
    }

    /**
     * Like getRecurringDate, but for date-only yyyy-MM-dd input, so day 07 gives 7.
     */
    public static String getDate(String date) {
        Date mdate = null;
        try {
            mdate = getdate.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAY_get.format(mdate);
    }

    public static String getcaldate(String date) {
        Date mdate = null;
        try {
            mdate = getdate.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return edtapointment.format(mdate);
    }

    /**
     * Gives a short month name and an unpadded day, unlike getcaldate's full month name and
     * two-digit day.
     */
    public static String gettesdate(String date) {
        Date mdate = null;
        try {
            mdate = getdate.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gettestdate.format(mdate);
    }

    /**
     * Gives the full weekday name, the same result as getDay, and also logs it.
     */
    public static String getRecurringDayname(String mdate) {
        Date date = null;
        try {
            date = FULL_DATE_FORMAT.parse(mdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sdate = DAYNAME_get.format(date);
        Log.e("sdate here", "" + sdate);
        return sdate;

    }

    /**
     * Gives the month abbreviation, a comma, then the two-digit day, so day 5 ends in 05.
     */
    public static String getmonthandDate(String mdate) {
        Date date = null;
        try {
            date = FULL_DATE_FORMAT.parse(mdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAY_FORMAT.format(date);
    }

    public static String getmonthDate(String mdate) {
        Date date = null;
        try {
            date = FULL_DATE_FORMAT.parse(mdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAY_getdate.format(date);
    }

    /**
     * Turns 24-hour HH:mm:ss into 12-hour text and drops the seconds, so 14:05:00 gives 2:05 PM in
     * an English locale.
     */
    public static String getTimeampm(String date) {
        Date postDate = null;
        try {
            postDate = TIME_HHMMSS.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TIME_AMPM.format(postDate);
    }

    /**
     * Produces the same output as getTimeampm, for input that has no seconds.
     */
    public static String getstarttime(String date) {
        Date postDate = null;
        try {
            postDate = start_time.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TIME_AMPM.format(postDate);
    }

    /**
     * Keeps only the 12-hour hour, so 14:05:00 gives 2.
     */
    public static String gethour(String date) {
        Date postDate = null;
        try {
            postDate = TIME_HHMMSS.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hours.format(postDate);
    }


    /**
     * Keeps the 24-hour hours and minutes of a full timestamp, dropping the date and the seconds.
     */
    public static String getTime(String mdate) {
        Date date = null;
        try {
            date = FULL_DATE_FORMAT.parse(mdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SIMPLE_TIME_FORMAT.format(date);
    }

    public static String getDay(String mdate) {
        Date date = null;
        try {
            date = FULL_DATE_FORMAT.parse(mdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAYNAME_get.format(date);
    }

    /**
     * Each of these three methods takes appointment-style text and returns one part: month and
     * year here, the unpadded day in editappintmintdate, and the short weekday in
     * editappintmintdate2.
     */
    public static String editappintmintdate1(String mdate) {
        Date date = null;
        try {
            date = edtapointment.parse(mdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAY_getdate.format(date);
    }

    public static String editappintmintdate(String mdate) {
        Date date = null;
        try {
            date = edtapointment.parse(mdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAY_get.format(date);
    }

    public static String editappintmintdate2(String mdate) {
        Date date = null;
        try {
            date = edtapointment.parse(mdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DAY_date.format(date);
    }


    /**
     * Builds a new formatter on each call, using the default locale and time zone. Its output
     * matches the pattern that getDate, getcaldate and gettesdate parse.
     */
    public static String todayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(new Date());
        return currentDate;
    }

    /**
     * Only ParseException is caught. When it occurs, postTime stays 0 and the label is built for
     * the epoch instant instead of throwing.
     */
    public static String getChatTime(String date) {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long postTime = 0;
        try {
            postTime = dateformat.parse(date).getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        String list_header_time = DateUtils.longToMessageListHeaderDate(postTime);
        String time = DateUtils.longToMessageDate(postTime);
        // Joins the day label and the padded 12-hour time, e.g. "Today at 03:15 PM".
        return list_header_time + " at " + time;
    }

    private static long MILLIS_VALUE = 1000;
    /**
     * These labels stay English whatever the device locale.
     */
    private static String STRING_TODAY = "Today";
    private static String STRING_YESTERDAY = "Yesterday";

    /**
     * Compares calendar days (year and day of year): if today is the 15th, a time on the
     * 14th gives "Yesterday". Other days give English text in the form weekday, day number, month.
     */
    public static String longToMessageListHeaderDate(long d) {
        Log.d("Time zone: ", Calendar.getInstance().getTimeZone().getDisplayName());
        // English is forced for the weekday and month names, so the header text does not follow
        // the device language, unlike the other converters.
        Locale locale = new Locale("en");
        Calendar today = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(d);
        // Date.getDate gives the day of the month in the default time zone, unpadded, e.g. 3
        // rather than 03.
        int dateInt = date.getTime().getDate();
        // Cloning keeps today unchanged. Adding -1 to DAY_OF_YEAR crosses month and year ends, so
        // on the first day of a year, yesterday falls in the previous year.
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        if (isSameDay(date, today)) {
            return STRING_TODAY;
        } else if (isSameDay(date, yesterday)) {
            return STRING_YESTERDAY;
        } else {
            Date osDate = date.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", locale);
            String day = simpleDateFormat.format(osDate);
            simpleDateFormat = new SimpleDateFormat("MMMM", locale);
            String month = simpleDateFormat.format(osDate);
            return day + ", " + dateInt + " " + month;
        }
    }

    /**
     * Compares the year as well as the day of year, because day-of-year numbers repeat every year.
     * Both calendars use the default time zone.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * hh pads the hour to two digits, so 15:05 gives 03:05 PM, unlike the 3:05 PM from TIME_AMPM.
     * The AM/PM markers follow the default locale.
     */
    public static String longToMessageDate(long d) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(d);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        return simpleDateFormat.format(calendar.getTime());
    }

}
