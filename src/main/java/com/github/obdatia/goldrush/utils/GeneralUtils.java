/*
 * Formats a number of seconds as a colored chat phrase of minutes and seconds, using "minute" or
 * "second" when that part is exactly one.
 */
package com.github.obdatia.goldrush.utils;

import org.bukkit.ChatColor;

public class GeneralUtils {
    public static String parseTime(int timer) {
        int minutes = timer / 60;
        int seconds = timer % 60;
        String min = " minutes";
        if (minutes == 1) min = " minute";
        String sec = " seconds";
        if (seconds == 1) sec = " second";
        // For example, 125 gives "2 minutes and 5 seconds", 60 gives only "1 minute", and 0 falls
        // to the minutes-is-zero branch and reads "0 seconds".
        if (minutes > 0 && seconds > 0) {
            return (minutes > 0 ? minutes : "0") + min + ChatColor.GRAY + " and " + ChatColor.GOLD + (seconds > 0 ? seconds : "0") + sec;
        } else if (minutes > 0 && seconds == 0) {
            return ChatColor.GOLD + String.valueOf(minutes > 0 ? minutes : "0") + min;
        } else if (minutes == 0) {
            return ChatColor.GOLD + String.valueOf(seconds > 0 ? seconds : "0") + sec;
        }
        return (minutes > 0 ? minutes : "0") + min + ChatColor.GRAY + " and " + ChatColor.GOLD
                + (seconds > 1 ? seconds : "0") + sec;
    }
}
