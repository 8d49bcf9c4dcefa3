package com.eldatro.permata.permata.Help;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers shared by the screens: the action bar title and the two date formats. The server
 * sends and expects "yyyy-MM-dd"; the screens show "dd MMMM yyyy" in the device's locale (the
 * same pattern the date pickers of the fragments write into their labels).
 */
public class Util {

    private static final String SERVER_FORMAT = "yyyy-MM-dd";
    private static final String VIEW_FORMAT = "dd MMMM yyyy";

    /**
     * Titles the action bar and shows the Up arrow. The activities handle the arrow in their own
     * onSupportNavigateUp. A theme without an action bar leaves nothing to set.
     */
    public static void setToolbar(AppCompatActivity activity, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Server date to the shown one, for example "2024-03-05" to "05 March 2024" (month name in the
     * device locale). Text that is not a server date (empty, "null") comes back unchanged.
     */
    public static String viewFormatDate(String date) {
        return convert(date, SERVER_FORMAT, VIEW_FORMAT);
    }

    /**
     * The shown date back to the server's, for example "05 March 2024" to "2024-03-05". Text that
     * does not parse comes back unchanged.
     */
    public static String sentFormatDate(String date) {
        return convert(date, VIEW_FORMAT, SERVER_FORMAT);
    }

    private static String convert(String date, String from, String to) {
        if (date == null) {
            return "";
        }
        String text = date.trim();
        try {
            SimpleDateFormat in = new SimpleDateFormat(from);
            in.setLenient(false);
            Date parsed = in.parse(text);
            return new SimpleDateFormat(to).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
