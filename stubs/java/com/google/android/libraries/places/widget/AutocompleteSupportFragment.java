// Stand-in for Google Places (a search service no registry serves): the typed text comes back as the place. See README.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        final EditText text = new EditText(inflater.getContext());
        text.setHint("Cari lokasi");
        Button ok = new Button(inflater.getContext());
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            String typed = text.getText().toString().trim();
            if (listener != null && !typed.isEmpty()) {
                listener.onPlaceSelected(new Place(typed, typed));
            }
        });
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(ok);
        return row;
    }

    /**
     * This stub ignores the field list, whereas Google Places fills in only the fields requested.
     */
    public void setPlaceFields(List<Place.Field> fields) {
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
