// Replacement for the date-range picker library (com.appeaser.sublimepickerlibrary), which no
// registry serves: only the members the app calls (Izin and Help.SublimePickerFragment).
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

/**
 * The chosen dates: start and end of the range (the same day when one date was chosen).
 */
public class SelectedDate {

    private final Calendar startDate;
    private final Calendar endDate;

    public SelectedDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }
}
