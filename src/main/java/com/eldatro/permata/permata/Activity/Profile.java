/*
 * Fills a read-only profile page from the Employee passed in the intent and loads the employee's
 * photo into a circular view with Glide.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Read-only profile of the Employee passed under "PARCELABEL": photo, name, e-mail, area, level
 * and status.
 */
public class Profile extends AppCompatActivity {

    Employee employee;
    TextView tvNama;
    EditText etEmail, etArea, etLevel, etStatus;
    CircleImageView imgProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Util.setToolbar(this, "Profil");
        // The starter must pass an Employee, because the lines below read it without a null check.
        employee = getIntent().getParcelableExtra("PARCELABEL");

        imgProfile = findViewById(R.id.img_profile);
        tvNama = findViewById(R.id.tv_name);
        etEmail = findViewById(R.id.et_email);
        etArea = findViewById(R.id.et_area);
        etLevel = findViewById(R.id.et_level);
        etStatus = findViewById(R.id.et_status);

        tvNama.setText(employee.getNameEmp());
        // Old_Dashboard fills no e-mail; the log-in e-mail it keeps as the user is the same one.
        etEmail.setText(employee.getEmailEmp() != null ? employee.getEmailEmp() : employee.getUsrEmp());
        etArea.setText(employee.getAreaEmp());
        etLevel.setText(employee.getLevelEmp());
        etStatus.setText(employee.getStatusEmp());

        // Both the disk and memory caches are skipped, so the photo is fetched again on every
        // visit and a replaced photo at the same address shows at once; the placeholder appears
        // while it loads.
        Glide.with(this)
                .load(employee.getPhotoEmp())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgProfile);
    }

    /**
     * Up in the toolbar behaves like the back key and closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
