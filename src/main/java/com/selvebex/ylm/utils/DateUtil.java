/*
 * Static date helpers: split a dash-separated date into integers, format today's date, and read
 * the current year.
 */
package com.selvebex.ylm.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期
 */
public class DateUtil {

    /**
     * @param date yyyy-MM-dd
     * @return [年, 月, 日]
     */
    public static List<Integer> getDateForString(String date) {
        // Every part is parsed with parseInt, so a part such as 07 becomes 7. Fewer than three
        // parts throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] parts = date.split("-");
        List<Integer> list = new ArrayList<>();
        list.add(Integer.parseInt(parts[0]));
        list.add(Integer.parseInt(parts[1]));
        list.add(Integer.parseInt(parts[2]));
        return list;
    }

    /**
     * @return 今天，yyyy-MM-dd
     */
    public static String getToday() {
        // A new formatter is built on each call; it uses the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
