package com.cyvotia.app654206.util;

import com.cyvotia.app654206.errors.ErrorLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The shared SimpleDateFormat instances hold mutable state; SimpleDateFormat is not thread-safe.
 */
public final class DateParser {
    
    /**
     * <p>Represents RFC 1123 format with seconds</p>
     */
    public static final DateFormat rfc1123Format = 
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    
    /**
     * <p>Represents RFC 1123 format without seconds</p>
     */
    public static final DateFormat rfc1123ShortFormat = 
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
    
    /**
     * <p>Represents a simple date and time rendering</p>
     */
    public static final DateFormat dateTimeFormat = 
            new SimpleDateFormat("dd MMM yyyy h:mm a");
    
    /**
     * <p>represents a simple time rendering</p>
     */
    public static final DateFormat timeFormat = new SimpleDateFormat("h:mm a");
    
    /**
     * <p>Represents a shortened date and time rendering</p>
     */
    public static final DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
    
    
    /**
     * <p>Represents ISO-8601 style dates with milliseconds and a time zone</p>
     */
    public static final DateFormat isoFormat = 
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
    
    /**
     * Date parsing that handles a subset of RFC 1123 and ISO-8601 dates
     * @param dateString and RFC 1123 or ISO-8601 date-time expression
     * @return a java Date object or null if failed to parse
     */
    public static Date parseDate(String dateString) {
        Date date = null;
        
        try {
            // Tries formats in order: RFC 1123 with seconds, then ISO-8601, then RFC 1123 without
            // seconds.
            date = rfc1123Format.parse(dateString);
        } catch (Exception e1) {
            try {
                // Turn a trailing "Z" or a numeric offset into a GMT zone
                // that the ISO format can parse
                String fixedDate = (dateString.endsWith("Z") ?
                        dateString.substring(0, dateString.length() - 1) + "GMT-00:00" :
                        dateString.substring(0, dateString.length() - 6) + "GMT" +
                        dateString.substring(dateString.length() - 6, dateString.length()) );
                // A null or too-short string throws a runtime exception here that escapes, since
                // only ParseException is caught.
                date = isoFormat.parse(fixedDate);
            } catch (ParseException e2) {
                try {
                    date = rfc1123ShortFormat.parse(dateString);
                } catch (ParseException e3) {
                    // Logs the first RFC 1123 error, and the method returns null.
                    ErrorLogger.logError(dateString, e1);
                }
            }
        }
        
        return date;
    }
    
}
