/*
 * Shows the details of one activity record passed in the Intent under "PARCELABEL". onCreate fills
 * the activity name, then shows either the interview section or the default section, depending on
 * that name. The default branch fills the client and schedule fields and loads two photos. It also
 * shows a map only for certain statuses; its onMapReady callback then marks the stored
 * coordinates. A shared clearLayout call hides both sections before the chosen one is made
 * visible.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

 /**
 * ini untuk lihat kegiatan setelah isi hasil ny
 */

public class HasilKegiatanKaryawan extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Read once in onCreate and then used by viewDefault, viewInterview and onMapReady, so it must
     * be assigned before either section is filled.
     */
    ModelKegiatan modelKegiatan;
    EditText etNmKeg, //yg dpt by default ny tampil
            etKtp,etCandidate,etPhone,etLokasi,etAlmt,etBahas;
    EditText etNmClient,etUser,etTglMulai,etJmMulai,etJmSelesai,etHasil,etTglSelesai;
    ImageView imgSatu,imgDua;
    FloatingActionButton fbCap1,fbCap2;
    LinearLayout lLWrpDefault,lLWrpIntv;
    ImageView imgBkt1,imgBkt2;

    // Map and Scrollview
    RelativeLayout relativeLayoutMap;
    NestedScrollView mainScrollView;
    ImageView transparentImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_kegiatan_karyawan);
        Util.setToolbar(this, "");
        // The caller must put a ModelKegiatan under the key "PARCELABEL"; the lines below use it
        // without a null check.
        modelKegiatan = getIntent().getParcelableExtra("PARCELABEL");

        etNmKeg = findViewById(R.id.et_keg);
             etNmKeg.setText(modelKegiatan.getNamakegiatan());

        lLWrpDefault = findViewById(R.id.wraper_default);
        lLWrpIntv = findViewById(R.id.wraper_interview);

        // The name is lowercased first, so "Interview" or "INTERVIEW" also choose the interview
        // section. Any other name, including an empty one, goes to viewDefault.
        if(!modelKegiatan.getNamakegiatan().toLowerCase().equals("interview")){
            viewDefault();

        }else{
            viewInterview();
        }

    }
    private void viewDefault(){
    etNmClient = findViewById(R.id.et_client);
    etUser = findViewById(R.id.et_user);
    etAlmt = findViewById(R.id.et_alamat);
    etBahas = findViewById(R.id.et_bahas);
    etTglMulai = findViewById(R.id.et_tgl_mulai);
    etLokasi = findViewById(R.id.et_lokasi);
    etJmMulai = findViewById(R.id.et_jam_mulai);
    etJmSelesai = findViewById(R.id.et_jam_selesai);
    etTglSelesai = findViewById(R.id.et_tgl_selesai);
    imgSatu = findViewById(R.id.img_pertama);
    imgDua = findViewById(R.id.img_kedua);
    etHasil = findViewById(R.id.et_hasil);


    // set View
        etNmClient.setText(modelKegiatan.getNamaclient());
        etUser.setText(modelKegiatan.getUserclient());
        etAlmt.setText(modelKegiatan.getAlamatkegiatan());
        etBahas.setText(modelKegiatan.getPembahasan());
        // Only the start and end dates pass through Util.viewFormatDate; the two times are shown
        // exactly as stored.
        etTglMulai.setText(Util.viewFormatDate(modelKegiatan.getTanggaljadwal()));
        etJmMulai.setText(modelKegiatan.getJmMulai());
        etJmSelesai.setText(modelKegiatan.getJamSelesai());
        etTglSelesai.setText(Util.viewFormatDate(modelKegiatan.getTglSelesai()));
        etLokasi.setText(modelKegiatan.getLksKeg());

        // Both photos skip Glide's disk and memory caches, so each opening loads the images again;
        // new_person is shown until they arrive.
        Glide.with(HasilKegiatanKaryawan.this).load(modelKegiatan.getFotokegiatan())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgSatu);
        Glide.with(HasilKegiatanKaryawan.this).load(modelKegiatan.getFotoKegDua())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgDua);
        etHasil.setText(modelKegiatan.getHasilpembahasan());


        //Maps and absen Masuk
        MapFragment mapFragment =(MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // The map is requested only in this branch and only for a status that shows it (below), so
        // onMapReady never runs for interview activities or for one with no place recorded yet.
        // Set the Scrollview touch listener for the transparent image view,
        // so the underlying Google Map fragment is unable to intercept the event.
        relativeLayoutMap = findViewById(R.id.map_layout);
        mainScrollView = findViewById(R.id.main_scrollview);
        transparentImageView = findViewById(R.id.transparent_image);

        // The status is compared exactly and case-sensitively. For any other value the map
        // container is set to GONE and getMapAsync is not called, so no marker is drawn.
        if(modelKegiatan.getKeterangankegiatan().equals("Sedang Dilaksanakan") || modelKegiatan.getKeterangankegiatan().equals("Selesai")){
            relativeLayoutMap.setVisibility(View.VISIBLE);
            mapFragment.getMapAsync(this);
        }else{
            relativeLayoutMap.setVisibility(View.GONE);
        }
        // On DOWN and MOVE the scroll view is told not to intercept, and false is returned so this
        // view does not consume the touch. On UP interception is allowed again; other actions are
        // consumed.
        transparentImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        mainScrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        mainScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });
        // Runs last in this branch, so after both sections are hidden only the default section
        // ends up visible.
        clearLayout();
        lLWrpDefault.setVisibility(View.VISIBLE);
    }
    /**
     * The interview branch requests no map and leaves the default fields unfilled. It only loads
     * the two proof photos and the candidate's identity and phone.
     */
    private void viewInterview(){
        etKtp = findViewById(R.id.et_ktp);
        etCandidate = findViewById(R.id.et_candidate);
        etPhone = findViewById(R.id.et_phone);
        imgBkt1 = findViewById(R.id.imageView_1);
        imgBkt2 = findViewById(R.id.imageView_2);
        fbCap1 = findViewById(R.id.capture_img_1);
        fbCap2 = findViewById(R.id.capture_img_2);
        // The capture buttons are hidden, so the photos here can be viewed but not retaken from
        // this screen.
        fbCap1.setVisibility(View.GONE);
        fbCap2.setVisibility(View.GONE);


        // setBitmap
        Glide.with(getApplicationContext())
                .load(modelKegiatan.getFotokegiatan())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgBkt1);
        Glide.with(getApplicationContext())
                .load(modelKegiatan.getFotoKegDua())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgBkt2);

        etKtp.setText(modelKegiatan.getNoKtp());
        etCandidate.setText(modelKegiatan.getNmCan());
        etPhone.setText(modelKegiatan.getNoHp());
        clearLayout();
        lLWrpIntv.setVisibility(View.VISIBLE);

    }
    /**
     * Sets whichever section is visible to GONE, so the caller can then show exactly one of them.
     */
    private void clearLayout(){
        if(lLWrpDefault.getVisibility()== View.VISIBLE)
            lLWrpDefault.setVisibility(View.GONE);
        if(lLWrpIntv.getVisibility()== View.VISIBLE)
            lLWrpIntv.setVisibility(View.GONE);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        double latitude,longitude;
        // Both coordinates are strings; a null value throws NullPointerException and non-numeric
        // text throws NumberFormatException. This runs only when the map container is shown.
        latitude = Double.parseDouble(modelKegiatan.getLatkegiatan());
        longitude =  Double.parseDouble(modelKegiatan.getLongkegiatan());
        // For example, stored strings "-6.2" and "106.8" become LatLng(-6.2, 106.8). A marker is
        // placed there and the camera animates to it at zoom level 15.
        LatLng latAbsen = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(latAbsen).title("Lokasi Absen Masuk"));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latAbsen, 15));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's Up button behaves like Back; the superclass result is returned after
        // onBackPressed runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
