// Replacement for the date-range picker library (com.appeaser.sublimepickerlibrary), which no
// registry serves: only the members the app calls (Izin and Help.SublimePickerFragment).
package com.appeaser.sublimepickerlibrary.recurrencepicker;

/**
 * Holds the recurrence option type only; this replacement offers no repeat picker, so the
 * answer is always DOES_NOT_REPEAT.
 */
public class SublimeRecurrencePicker {

    public enum RecurrenceOption {DOES_NOT_REPEAT}
}
