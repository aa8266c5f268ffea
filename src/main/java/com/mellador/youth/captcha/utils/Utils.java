/*
 * Shared keys, payment method names, formatters, game type codes and a daily-key helper.
 */
package com.mellador.youth.captcha.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static final String BALANCE = "balance";

    public static final String bKASH = "bKash";
    public static final String ROCKET = "Rocket";
    public static final String NETELLER = "Neteller";
    public static final String SKRILL = "Skrill";
    public static final String DBBL = "DBBL";
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * Java uses the last grouping interval, so digits are grouped in threes: 1234567.891 formats
     * as 1,234,567.89, with at most two decimals.
     */
    public static NumberFormat numberFormat = new DecimalFormat("##,##,###.##");

    public static SimpleDateFormat keyDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());

    public static final int TYPE_MATH_GAME = 0;
    public static final int TYPE_TEXT_GAME = 1;

    /**
     * Appends today's date as yyyy_MM_dd in the default time zone, so each prefix maps to one key
     * per calendar day.
     */
    public static String getDailyTotalRevenue(String prefix){
        return prefix + keyDateFormat.format(new Date());
    }
}
