// Replacement for the date-range picker library (com.appeaser.sublimepickerlibrary), which no
// registry serves: only the members the app calls (Izin and Help.SublimePickerFragment).
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/**
 * The picker view, built in code: a start-date DatePicker, an end-date DatePicker when the
 * options allow a range, and "Batal" / "OK" buttons. OK hands the two dates (in order, start at
 * or before end) to the listener as a SelectedDate; Batal calls onCancelled.
 */
public class SublimePicker extends LinearLayout {

    private DatePicker startPicker;
    private DatePicker endPicker;
    private SublimeListenerAdapter listener;

    public SublimePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        this.listener = listener;
        removeAllViews();
        Context context = getContext();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setPadding(pad, pad, pad, 0);

        // Only canPickDateRange is read from the options, and the picker to show is ignored, so
        // this stub always shows date pickers; the library can open its time or recurrence picker
        // instead.
        boolean range = options != null && options.canPickDateRange();
        content.addView(label(range ? "Tanggal Mulai" : "Tanggal"));
        startPicker = new DatePicker(context);
        content.addView(startPicker);
        if (range) {
            content.addView(label("Tanggal Selesai"));
            endPicker = new DatePicker(context);
            content.addView(endPicker);
        } else {
            endPicker = null;
        }

        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(pad, 0, pad, 0);
        Button cancel = new Button(context);
        cancel.setText("Batal");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SublimePicker.this.listener != null) {
                    SublimePicker.this.listener.onCancelled();
                }
            }
        });
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SublimePicker.this.listener != null) {
                    // Hour and minute are always 0 and the recurrence is always DOES_NOT_REPEAT
                    // with a null rule here, whereas the library reports what its time and
                    // recurrence pickers hold.
                    SublimePicker.this.listener.onDateTimeRecurrenceSet(SublimePicker.this, getSelectedDate(),
                            0, 0, SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView label(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        return tv;
    }

    private static Calendar dateOf(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c;
    }

    private SelectedDate getSelectedDate() {
        Calendar start = dateOf(startPicker);
        Calendar end = endPicker != null ? dateOf(endPicker) : (Calendar) start.clone();
        if (end.before(start)) {
            Calendar t = start;
            start = end;
            end = t;
        }
        return new SelectedDate(start, end);
    }
}
