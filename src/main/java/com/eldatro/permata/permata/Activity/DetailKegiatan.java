/*
 * Shows the details of one ModelKegiatan passed in the intent under "PARCELABEL". An activity
 * named "interview" in any letter case fills the interview section, and every other name fills the
 * default section. Each branch looks up only its own views, fills them from the model and shows
 * its own wrapper after clearLayout has hidden both.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

public class DetailKegiatan extends AppCompatActivity {
    EditText etNmKeg;
    LinearLayout lLWrpDefault, lLWrpIntv;

    //View Interview
    FloatingActionButton fbCap1,fbCap2;
    EditText etKtp,etCandidate,etPhone;
    ImageView imgBkt1,imgBkt2;

    //View Default
    EditText etNmClient,etUser,etLokasi,etAlmt,etBahas,etTglMulai,etJmMulai,etTglSelesai,etJmSelesai,etHasil;
    ImageView imgSatu,imgDua;

    ModelKegiatan modelKegiatan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_kegiatan);
        Util.setToolbar(this, "");

        modelKegiatan = getIntent().getParcelableExtra("PARCELABEL");

        etNmKeg         = findViewById(R.id.et_keg);

        etNmKeg.setText(modelKegiatan.getNamakegiatan());

        lLWrpDefault    = findViewById(R.id.wraper_default);
        lLWrpIntv       = findViewById(R.id.wraper_interview);

        // The comparison is case-insensitive but exact: "Interview" and "INTERVIEW" match, while
        // "interview " with a trailing space falls to the default section. A null name throws
        // here.
        if (modelKegiatan.getNamakegiatan().toLowerCase().equals("interview")){
            viewInterview();
        } else {
            viewDefault();
        }
    }

    /**
     * Hides whichever wrapper is visible so that exactly one section shows once the caller makes
     * its own wrapper visible.
     */
    private void clearLayout(){
        if (lLWrpDefault.getVisibility() == View.VISIBLE) {
            lLWrpDefault.setVisibility(View.GONE);
        }
        if (lLWrpIntv.getVisibility() == View.VISIBLE) {
            lLWrpIntv.setVisibility(View.GONE);
        }
    }

    private void viewDefault(){

        etNmClient      = findViewById(R.id.et_client);
        etUser          = findViewById(R.id.et_user);
        etLokasi        = findViewById(R.id.et_lokasi);
        etAlmt          = findViewById(R.id.et_alamat);
        etBahas         = findViewById(R.id.et_bahas);
        etTglMulai      = findViewById(R.id.et_tgl_mulai);
        etJmMulai       = findViewById(R.id.et_jam_mulai);
        etJmSelesai     = findViewById(R.id.et_jam_selesai);
        etTglSelesai    = findViewById(R.id.et_tgl_selesai);
        imgSatu         = findViewById(R.id.img_pertama);
        imgDua          = findViewById(R.id.img_kedua);
        etHasil         = findViewById(R.id.et_hasil);


        etLokasi.setText(modelKegiatan.getLksKeg());
        etNmClient.setText(modelKegiatan.getNamaclient());
        etUser.setText(modelKegiatan.getUserclient());
        etAlmt.setText(modelKegiatan.getAlamatkegiatan());
        etBahas.setText(modelKegiatan.getPembahasan());
        // Both dates go through Util.viewFormatDate before display, while the start and end times
        // are shown as stored.
        etTglMulai.setText(Util.viewFormatDate(modelKegiatan.getTanggaljadwal()));
        etJmMulai.setText(modelKegiatan.getJmMulai());
        etJmSelesai.setText(modelKegiatan.getJamSelesai());
        etTglSelesai.setText(Util.viewFormatDate(modelKegiatan.getTglSelesai()));
        // Caching is switched off in memory and on disk, so the photo is loaded again on each
        // visit. The placeholder shows until it arrives.
        Glide.with(this)
                .load(modelKegiatan.getFotokegiatan())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgSatu);
        Glide.with(this)
                .load(modelKegiatan.getFotoKegDua())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgDua);
        etHasil.setText(modelKegiatan.getHasilpembahasan());

        clearLayout();
        lLWrpDefault.setVisibility(View.VISIBLE);
    }

    private void viewInterview(){
        etKtp           = findViewById(R.id.et_ktp);
        etCandidate     = findViewById(R.id.et_candidate);
        etPhone         = findViewById(R.id.et_phone);
        imgBkt1         = findViewById(R.id.imageView_1);
        imgBkt2         = findViewById(R.id.imageView_2);
        fbCap1          = findViewById(R.id.capture_img_1);
        fbCap2          = findViewById(R.id.capture_img_2);

        // The capture buttons are hidden, leaving the interview section to show its two photos
        // without the controls for taking new ones.
        fbCap1.setVisibility(View.GONE);
        fbCap2.setVisibility(View.GONE);

        Glide.with(this)
                .load(modelKegiatan.getFotokegiatan())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgBkt1);
        Glide.with(this)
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

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
