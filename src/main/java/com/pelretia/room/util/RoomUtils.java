/*
 * Shared constants: the database name and version, plus a formatter for amounts.
 */
package com.pelretia.room.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class RoomUtils {

    public static final String DATABASE_NAME = "captcha_room";
    public static final int DATABASE_VERSION = 19;

    /**
     * DecimalFormat applies only the last grouping interval, so 1234567.891 formats as
     * "1,234,567.89".
     */
    public static NumberFormat numberFormat = new DecimalFormat("##,##,###.##");


}
