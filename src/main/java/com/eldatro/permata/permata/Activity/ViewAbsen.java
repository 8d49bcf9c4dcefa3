/*
 * Displays one attendance record, a ModelAbsen from the "PARCELABEL" extra. It shows names, dates
 * and times, approval, revision fields, the profile photo, and a map marker at the recorded
 * check-in location. Dates pass through Util.viewFormatDate before display. A transparent image
 * over the map takes touches, so map gestures are not taken by the surrounding NestedScrollView.
 * onMapReady either hides the map when the record has no coordinates or centres it on them.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewAbsen extends AppCompatActivity implements OnMapReadyCallback{
    ModelAbsen modelAbsen;
    TextView tvEmp, tvLokasi;
    EditText etTglMsk, etJamMsk, etTglPlg ,etJmPlg, etApprov, etJmRev, tvStsRev;
    CircleImageView imgPRofile;
    NestedScrollView mainScrollView;
    ImageView imageViewmap;
    RelativeLayout relativeLayoutMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_absen);
        Util.setToolbar(this, "");

        modelAbsen = getIntent().getParcelableExtra("PARCELABEL");
        relativeLayoutMap = findViewById(R.id.map_layout);
        tvLokasi = findViewById(R.id.tv_lokasi);
        etApprov = findViewById(R.id.approval);
        tvEmp = findViewById(R.id.employee);
        etTglMsk = findViewById(R.id.tgl);
        etJamMsk = findViewById(R.id.jammasuk);
        etJmPlg = findViewById(R.id.jampulang);
        etTglPlg = findViewById(R.id.tanggalpulang);
        imgPRofile = findViewById(R.id.potoabsen);
        etJmRev= findViewById(R.id.tv_rev_jm);
        tvStsRev = findViewById(R.id.tv_sts_rev);

        tvEmp.setText(modelAbsen.getEmployee());
        etTglMsk.setText(Util.viewFormatDate(modelAbsen.getTanggal()));
        etJamMsk.setText(modelAbsen.getJammasuk());
        etJmPlg.setText(modelAbsen.getJampulang());
        etTglPlg.setText(Util.viewFormatDate(modelAbsen.getTanggalpulang()));
        etApprov.setText(modelAbsen.getApproval());

        // The record holds the text "null" when there is no revision; in that case the field shows
        // a string resource instead.
        if (modelAbsen.getRvsAbs().equals("null")){
            etJmRev.setText(getString(R.string.revisi_jam_masuk));
        }else {
            etJmRev.setText(modelAbsen.getRvsAbs());
        }

        // Same rule for the revision status.
        if (modelAbsen.getStatusRev().equals("null")){
            tvStsRev.setText(getString(R.string.status_revisi));
        }else {
            tvStsRev.setText(modelAbsen.getStatusRev());
        }
        // Caching is off on disk and in memory, so the photo is fetched on every open; new_person
        // shows until it loads.
        Glide.with(this)
                .load(modelAbsen.getProfile())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgPRofile);

        // The map is a framework MapFragment, so it is found through getFragmentManager rather
        // than the support manager. getMapAsync calls onMapReady once the map is ready.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(ViewAbsen.this);

        mainScrollView = findViewById(R.id.main_scrollview);
        imageViewmap = findViewById(R.id.transparent_image);
        imageViewmap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow NestedScrollView to intercept touch events.
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow NestedScrollView to intercept touch events.
                        mainScrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    // While a drag continues, the scroll view stays blocked, and returning false
                    // passes the move on to the map beneath.
                    case MotionEvent.ACTION_MOVE:
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    // Other actions, such as cancel, are consumed here.
                    default:
                        return true;
                }
            }
        });

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Either coordinate being null or empty counts as no location.
        boolean lokasiKosong = TextUtils.isEmpty(modelAbsen.getLat()) || TextUtils.isEmpty(modelAbsen.getLng());
        double lat, lng;
        // With no location, the map area and its label are hidden and a Snackbar is shown, but a
        // marker is still placed at 0,0.
        if (lokasiKosong) {
            lat = 0.0;
            lng = 0.0;
            relativeLayoutMap.setVisibility(View.GONE);
            tvLokasi.setVisibility(View.GONE);
            Snackbar.make(mainScrollView, "Lokasi Anda Tidak Ada", Snackbar.LENGTH_LONG).show();
        }else{
            // Example: lat "1.5" and lng "2.25" give a marker at (1.5, 2.25), with the camera
            // animated to zoom 15.
            lat = Double.parseDouble(modelAbsen.getLat());
            lng = Double.parseDouble(modelAbsen.getLng());
            relativeLayoutMap.setVisibility(View.VISIBLE);
            tvLokasi.setVisibility(View.VISIBLE);
        }
        LatLng latAbsen = new LatLng(lat, lng);
        googleMap.addMarker(new MarkerOptions().position(latAbsen).title("Lokasi Absen Masuk"));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latAbsen, 15));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
