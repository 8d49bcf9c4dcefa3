/*
 * Hosts a SublimePicker view as the whole content of a DialogFragment. onCreateView builds the
 * picker from the "SUBLIME_OPTIONS" argument, or from default options when it is missing, and
 * hands it mListener. The listener forwards the picker's own cancel and set events to mCallback
 * and then dismisses; onCancel forwards a cancel of the dialog itself. mCallback is a plain field,
 * so a dialog the system recreates has none until setCallback is called on it again, and until
 * then its events reach no one.
 */
package com.eldatro.permata.permata.Help;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

/**
 * Dialog around the date-range picker. The caller puts the SublimeOptions under the argument
 * "SUBLIME_OPTIONS" and sets a Callback before show(); the chosen range or a cancel goes to the
 * Callback and the dialog closes.
 */
public class SublimePickerFragment extends DialogFragment {

    /**
     * Built anew in each onCreateView and returned as the dialog's root view.
     */
    SublimePicker mSublimePicker;
    Callback mCallback;

    /**
     * Only the two methods below are overridden; the adapter's other callbacks keep their library
     * behaviour.
     */
    SublimeListenerAdapter mListener = new SublimeListenerAdapter() {
        @Override
        public void onCancelled() {
            // The null check lets the dialog run without a callback; the result is then just
            // discarded.
            if (mCallback != null) {
                mCallback.onCancelled();
            }
            // dismiss() does not call onCancel, so the callback hears this cancel only once.
            dismiss();
        }

        @Override
        public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker,
                                            SelectedDate selectedDate,
                                            int hourOfDay, int minute,
                                            SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                            String recurrenceRule) {
            if (mCallback != null) {
                mCallback.onDateTimeRecurrenceSet(selectedDate, hourOfDay, minute, recurrenceOption, recurrenceRule);
            }
            dismiss();
        }
    };

    /**
     * The fragment manager recreates the dialog through this empty public constructor.
     */
    public SublimePickerFragment() {
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSublimePicker = new SublimePicker(requireContext());
        SublimeOptions options = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            options = arguments.getParcelable("SUBLIME_OPTIONS");
        }
        if (options == null) {
            // A missing argument falls back to the library's default options instead of failing.
            options = new SublimeOptions();
        }
        mSublimePicker.initializePicker(options, mListener);
        return mSublimePicker;
    }

    /**
     * Back or a touch outside the dialog counts as cancel.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The superclass call comes first so the dialog is handled as cancelled before the
        // callback runs.
        super.onCancel(dialog);
        if (mCallback != null) {
            mCallback.onCancelled();
        }
    }

    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                     int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }
}
