/*
 * Date helpers built on hutool's DateUtil that treat a day as a yyyyMMdd string or integer. They
 * convert between that form, Date and yyyy-MM-dd, and compute day offsets and elapsed-time checks.
 */
package com.lanlera.web.util;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtils extends DateUtil {
    private static final Logger log = LoggerFactory.getLogger(DateUtils.class);

    public static String getDateString() {
        return getDateString(new Date());
    }

    public static String getDateString(Date date) {
        return DatePattern.PURE_DATE_FORMAT.format(date);
    }

    public static String getDateString(String date) {
        // Expects at least eight characters in yyyyMMdd order and only inserts dashes, with no
        // validation.
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    public static Integer getDateInteger() {
        return Integer.parseInt(getDateString());
    }

    public static Integer getDateInteger(Date date) {
        return Integer.parseInt(getDateString(date));
    }

    public static Integer offsetDay(Integer date, int day) {
        // Going through a Date lets the calendar handle month and year boundaries instead of
        // integer arithmetic.
        Date dateTime = parse(String.valueOf(date), "yyyyMMdd");
        return getDateInteger(offsetDay(dateTime, day));
    }

    public static long getTodayBefore(Integer before) {
        try {
            String beforeString = String.valueOf(before).substring(0, 4) + "-"
                    + String.valueOf(before).substring(4, 6) + "-" + String.valueOf(before).substring(6, 8);
            Date currentTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String nowDate = formatter.format(currentTime);
            // Formatting and reparsing today truncates it to midnight, so only whole days are
            // compared. Rounding absorbs an hour gained or lost at a daylight-saving change.
            Date date = formatter.parse(nowDate);
            return Math.round((date.getTime() - formatter.parse(beforeString).getTime()) / (24d * 60 * 60 * 1000));
        } catch (Exception e) {
        }
        return 0;
    }


    public static boolean timeDiffLess(Date date1, Date date2, int seconds) {
        boolean flag = true;
        // Division truncates toward zero, so two dates 30.9 seconds apart count as 30 and pass a
        // 30-second limit.
        long interval = (date2.getTime() - date1.getTime()) / 1000;
        if (seconds < interval) {
            flag = false;
        }
        return flag;
    }

}
