/*
 * Read-only screen for a ModelAbsen from the "PARCELABEL" extra, showing the employee name, user,
 * area, status and profile photo under a toolbar with up navigation.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewBelumabsen extends AppCompatActivity {
    ModelAbsen modelAbsen;
    TextView tvNama;
    EditText etUser, etArea, etStatus;
    CircleImageView imgProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_belumabsen);
        Util.setToolbar(this, "");
        modelAbsen = getIntent().getParcelableExtra("PARCELABEL");
        tvNama = findViewById(R.id.employee);
        imgProfile = findViewById(R.id.potoabsen);
        etUser = findViewById(R.id.et_user);
        etArea = findViewById(R.id.et_area);
        etStatus = findViewById(R.id.et_status);


        tvNama.setText(modelAbsen.getEmployee());
        etUser.setText(modelAbsen.getUserEmp());
        etArea.setText(modelAbsen.getAreaemployee());
        etStatus.setText(modelAbsen.getStsEmp());

        // Both Glide caches are off, so the photo loads fresh each time, with new_person as the
        // placeholder.
        Glide.with(this)
                .load(modelAbsen.getProfile())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgProfile);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as back, closing this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
