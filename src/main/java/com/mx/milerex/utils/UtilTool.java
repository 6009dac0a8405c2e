/*
 * Formats a number of seconds as mm:ss, padding each part to two digits and showing a negative
 * part as 00.
 */
package com.mx.milerex.utils;

public class UtilTool {
    /**
     * 剩余时间
     */
    public static String formatLeftTime(int time) {
        // mm:ss

        int m = time / 60;
        int s = time % 60;

        String mins;

        mins = "";
        // Example: 125 gives "02:05", and 6000 gives "100:00", because minutes are not capped.
        if (m == 0) {
            mins += "00";
        } else if (m < 10) {

            if (m < 0) {
                mins += "0" + 0;
            } else {
                mins += "0" + m;
            }
        } else {
            mins += m;
        }

        mins += ":";
        if (s < 10) {
            if (s < 0) {
                mins += "0" + 0;
            } else {
                mins += "0" + s;
            }
        } else if (s == 0) {
            mins += "00";
        } else {
            mins += s;
        }


        return mins;
    }
}
