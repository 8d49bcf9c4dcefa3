/*
 * Collects a camera photo, a reason chosen through a server-side search, a note, a date range and
 * the device location, checks them in a fixed order, asks for confirmation and posts them all as
 * form fields to a remote endpoint. At startup it registers Firebase listeners under the "semua"
 * and "izin" nodes for each non-empty value of getBmEmp, getAmEmp and getAoEmp, and these keep the
 * matching next-counter fields current. The date picker fills the two date fields and sets days,
 * and the camera result sets bitmap; both must happen before submission passes validation. After
 * the server reports success, the screen opens DashboardNew and finishes, then writes each counter
 * plus days back to the same Firebase child it was read from.
 */
package com.eldatro.permata.permata.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.eldatro.permata.permata.GPS.LocationTrack;
import com.eldatro.permata.permata.Help.SublimePickerFragment;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Help.ValueListeners;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Izin extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shows the captured photo once the camera returns it.
     */
    ImageView imgBtn;
    ImageButton imgDateTbh;
    /**
     * etNmIzin holds the reason chosen in the search dialog, and submission is refused while it
     * still shows the placeholder text; the two date fields hold the picker's "dd MMMM yyyy" text.
     */
    EditText etNmIzin, etCatatan, etStartTbh, etEndTbh;
    TextView tvKetBtn;
    /**
     * pDialog, lLForm and lLProgressbar are toggled together: the form is hidden and the progress
     * shown while the post is in flight, and the form is restored on failure.
     */
    ProgressBar pDialog;
    LinearLayout lLBtnIzin, lLForm, lLHome;
    RelativeLayout lLProgressbar;
    Employee employee;
    /**
     * Source of the longitude and latitude checked before submitting and then sent with the
     * request.
     */
    LocationTrack locationTrack;
    Button btnSearch;
    /**
     * Null until the camera returns a result, so a null here is how the submit handler knows no
     * photo has been taken yet.
     */
    Bitmap bitmap;
    FloatingActionButton fabTakeImg;

    // a counter not yet in Firebase counts as 0, so its next value is 1
    int days,semJmlBm = 1, semJmlAm = 1, semJmlAo = 1, izinBm = 1, izinAm = 1, izinAo = 1;
    // the Firebase listeners, removed at onDestroy
    final ValueListeners listeners = new ValueListeners();
    /**
     * Reads the Employee passed under the extra key "PARCELABEL", wires every clickable view to
     * onClick, and starts the Firebase counter reads for each role value that is not empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izin);
        Util.setToolbar(this,"");

        // The rest of the screen dereferences employee without checks, so the launching intent
        // must supply this extra.
        employee = getIntent().getParcelableExtra("PARCELABEL");
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        lLForm = findViewById(R.id.form);
        lLHome = findViewById(R.id.home);

        imgBtn = findViewById(R.id.imageView);
        etNmIzin = findViewById(R.id.et_izin);
        etCatatan = findViewById(R.id.catatan);
        etStartTbh = findViewById(R.id.tv_start_date_tambah);
        btnSearch = findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        etEndTbh = findViewById(R.id.tv_end_date_tambah);
        imgDateTbh = findViewById(R.id.btn_date_tambah);
        tvKetBtn = findViewById(R.id.btn);
        fabTakeImg = findViewById(R.id.capture_img);

        tvKetBtn.setText(getString(R.string.permint));

        imgDateTbh.setOnClickListener(this);

        // Built here so that, by the time the user submits, coordinates can be read from it.
        locationTrack = new LocationTrack(Izin.this);
        locationTrack.canGetLocation();

        lLBtnIzin = findViewById(R.id.tombolizin);
        lLBtnIzin.setOnClickListener(this);
        imgBtn.setOnClickListener(this);
        fabTakeImg.setOnClickListener(this);


        // An empty value means that role has no counter: no listener is registered here, and after
        // success the matching send methods are skipped by the same test.
        if(!employee.getBmEmp().equals("")) {
            getJmlBMSemua();
            getJmlBMIzin();
        }
        if(!employee.getAmEmp().equals("")) {
            getJmlAMSemua();
            getJmlAMIzin();
        }
        if(!employee.getAoEmp().equals("")) {
            getJmlAOSemua();
            getJmlAOIzin();
        }
    }

    /**
     * Opens a centred full-width dialog whose autocomplete field queries the server as the user
     * types; choosing a suggestion copies it into etNmIzin and closes the dialog.
     */
    public void showDialog(){

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_search);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final TextView tvTitle = dialog.findViewById(R.id.tv_nama);
        tvTitle.setText(getString(R.string.cari_izin));

        final AutoCompleteTextView actvName = dialog.findViewById(R.id.actv_nama);
        // Only onTextChanged does work; the other two callbacks are left empty on purpose.
        actvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke starts a fresh request with the whole current text, and each
                // response replaces the adapter, so the suggestions follow the latest reply that
                // arrives.
                String key = actvName.getText().toString();

                final ArrayList<String> namaIzin = new ArrayList<>();

                AndroidNetworking.get("https://app.example/Main/Apps/GetIzin.php")
                        .addQueryParameter("keyword",key)
                        .setPriority(Priority.LOW)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            // Reads the "result" array and takes the "nama_izin" string from each
                            // element; a missing key or malformed element raises JSONException and
                            // leaves the dropdown unchanged.
                            @Override public void onResponse(JSONObject response) {
                                try {
                                    JSONArray data = response.getJSONArray("result");
                                    for (int i = 0; i < data.length(); i ++){
                                        JSONObject jsonObject = data.getJSONObject(i);
                                        namaIzin.add(jsonObject.getString("nama_izin"));

                                    }

                                    // The adapter and click listener are rebuilt per response, so
                                    // the click handler always reads from the adapter that
                                    // produced the current suggestions.
                                    final ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(),R.layout.spinner_tahun, namaIzin);
                                    // A threshold of 1 lets the dropdown open after a single typed
                                    // character.
                                    actvName.setThreshold(1);
                                    actvName.setAdapter(arrayAdapter);
                                    actvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                                            // position is within the list as the dropdown filtered it
                                            etNmIzin.setText(arrayAdapter.getItem(position).toString());
                                            dialog.dismiss();
                                        }
                                    });

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // "connectionError" is the networking library's detail for an
                            // unreachable host; any other detail is shown raw after a "getBM"
                            // prefix.
                            @Override
                            public void onError(ANError error) {
                                if(error.getErrorDetail().equals("connectionError")) {
                                    Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek " +
                                            "Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                                }else{
                                    Snackbar.make(lLHome, "getBM "+ error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                                }
                            }
                        });
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Dispatches by view id: the submit row runs validation, the date button opens the range
     * picker, the floating button starts the camera, and the search button opens the reason
     * dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tombolizin:
                // Checks run in a fixed order and only the first failing one is reported: photo,
                // reason, location fix, note, start date, end date; only when all pass does the
                // confirmation dialog appear.
                if(bitmap == null) {
                    Snackbar.make(lLHome, "Silahkan Foto Terlebih Dahulu",
                            Snackbar.LENGTH_LONG).show();
                }else {
                    if (etNmIzin.getText().toString().equals("-Pilih Keterangan-")) {
                        //menampikan Snackbar
                        Snackbar.make(lLHome, "Silahkan Pilih Keterangan Dahulu", Snackbar.LENGTH_SHORT).show();
                    }else {
                        // A coordinate of exactly 0.0 is treated as no fix yet, and the settings
                        // prompt is shown instead of submitting.
                        if (locationTrack.getLongitude() == 0.0 || locationTrack.getLatitude() == 0.0) {
                            locationTrack.showSettingsAlert();
                        }else {
                            if (TextUtils.isEmpty(etCatatan.getText().toString())) {
                                Snackbar.make(lLHome, "Catatan Tidak Boleh kosong",
                                        Snackbar.LENGTH_SHORT).show();
                            } else {
                                if (TextUtils.isEmpty(etStartTbh.getText().toString())) {
                                    Snackbar.make(lLHome, "Mohon isi Tanggal Mulai.",
                                            Snackbar.LENGTH_LONG).show();
                                } else if (TextUtils.isEmpty(etEndTbh.getText().toString())) {
                                    Snackbar.make(lLHome, "Mohon isi Tanggal Selesai.",
                                            Snackbar.LENGTH_LONG).show();
                                } else {
                                    pengingat();
                                }
                            }
                        }
                    }
                }
                break;

            // The toast tells the user that a range is picked by pressing and dragging across
            // days.
            case R.id.btn_date_tambah:
                openDateRangePicker();
                Toast.makeText(this, "Tekan dan Geser, Jika Lebih dari Satu Tanggal.", Toast.LENGTH_LONG).show();
                break;

            case R.id.capture_img:
                // Request code 1 is the value onActivityResult matches on to accept the photo.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePictureIntent, 1);
                break;

            case R.id.btn_search:
                showDialog();
                break;


        }

    }
    /**
     * Shows a range-capable date picker; its callback writes both dates into the form and stores
     * the whole-day gap between them in days.
     */
    private void openDateRangePicker() {

        final SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(new SublimePickerFragment.Callback() {
            @Override
            public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                                int hourOfDay, int minute,
                                                SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                String recurrenceRule) {
                // Formatting and then parsing the same text drops the time of day, so the
                // millisecond difference is a whole number of days; month names follow the default
                // locale.
                SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy");
                String strStartDate=format.format(selectedDate.getStartDate().getTime());
                String strEndDate=format.format(selectedDate.getEndDate().getTime());

                Date startDate, endDate;

                try {
                    startDate = format.parse(strStartDate);
                    endDate = format.parse(strEndDate);

                    // Math.abs makes the result independent of which date comes first. Example: 3
                    // March to 5 March gives 172,800,000 ms, which divided by 86,400,000 gives
                    // days = 2; picking a single day gives 0.
                    long durasi = Math.abs(startDate.getTime() - endDate.getTime());

                    days = (int) (durasi / (24 * 60 * 60 * 1000));
                    Log.d("tanggalnya ", "tanggalnya " + days);
                } catch (ParseException e) {
                    // On a parse failure days keeps its previous value, but the fields below are
                    // still filled.
                    e.printStackTrace();
                }
                etStartTbh.setText(strStartDate);
                etEndTbh.setText(strEndDate);
            }

            @Override
            public void onCancelled() {

            }


        });

        // Allows a date range and shows only the date picker, not the time or recurrence pickers.
        SublimeOptions options = new SublimeOptions();
        options.setCanPickDateRange(true);
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);

        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", options);
        pickerFrag.setArguments(bundle);
        pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }

    /**
     * Accepts only the camera result for request code 1 that came back with RESULT_OK; a cancelled
     * capture leaves bitmap and the preview unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Without an output file, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap in the
            // "data" extra, and that thumbnail is what gets uploaded.
            bitmap = (Bitmap) data.getExtras().get("data");
            imgBtn.setImageBitmap(bitmap);
        }
    }

    //convert bitmap ke string byte
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality; the bytes are then Base64-encoded with DEFAULT
        // flags, which insert line breaks, so the result can go into a form field.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Final yes/no confirmation: "Ya" runs input(), and "Tidak" just closes the dialog, leaving
     * the form as it was.
     */
    private void pengingat() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Apakah Izin Sudah Sesuai tanggalnya dan Keterangannya?");
        builder.setPositiveButton("Ya",new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int id) {
                input();
            }
        });
        builder.setNegativeButton("Tidak",new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();
    }

    /**
     * Builds and posts the request, and on success navigates away and pushes the updated counters
     * to Firebase.
     */
    private void input() {

        // The current time of day, formatted HH:mm:ss, is sent as jam_masuk alongside the chosen
        // dates.
        Calendar cldr = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String strTime = sdf.format(cldr.getTime());

        // The form is hidden while the request runs so it cannot be submitted twice; both failure
        // paths below restore it.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        final String empId, empUsr, empName, empArea, empSchema, empLevel, empSsv, empBm, empAo,
                name, etCatat, stDate, enDate;

        empId =  employee.getIdEmp().trim();
        empUsr =  employee.getUsrEmp().trim();
        empName = employee.getNameEmp().trim();
        empArea = employee.getAreaEmp().trim();
        empSchema = employee.getSchemaEmp().trim();
        empLevel = employee.getLevelEmp().trim();
        // The getAmEmp value is sent under the field "ssv", and further down the getAoEmp value
        // goes under "toko".
        empSsv = employee.getAmEmp().trim();
        empBm = employee.getBmEmp().trim();
        empAo = employee.getAoEmp().trim();

        // The reason is sent untrimmed under "approval", while the note is trimmed and sent under
        // "keterangan".
        name = etNmIzin.getText().toString();
        etCatat = etCatatan.getText().toString().trim();
        // The picker's "dd MMMM yyyy" text is passed through Util.sentFormatDate before sending.
        stDate = Util.sentFormatDate(etStartTbh.getText().toString().trim());
        enDate = Util.sentFormatDate(etEndTbh.getText().toString().trim());


        // All fields go as form body parameters, including the Base64 photo and the coordinates as
        // decimal strings; "judul" is always "IZIN" here.
        AndroidNetworking.post("https://app.example/Main/Apps/InpIzinNotif.php")
                .addBodyParameter("id_employee", empId)
                .addBodyParameter("user_employee", empUsr)
                .addBodyParameter("employee_name", empName)
                .addBodyParameter("att_schema", empSchema)
                .addBodyParameter("user_level", empLevel)
                .addBodyParameter("ssv", empSsv)
                .addBodyParameter("bm", empBm)
                .addBodyParameter("start_date", stDate)
                .addBodyParameter("end_date", enDate)
                .addBodyParameter("jam_masuk", strTime)
                .addBodyParameter("toko", empAo)
                .addBodyParameter("employee_area", empArea)
                .addBodyParameter("photos", getStringImage(bitmap))
                .addBodyParameter("approval", name)

                .addBodyParameter("keterangan", etCatat)
                .addBodyParameter("longitude", String.valueOf(locationTrack.getLongitude()))
                .addBodyParameter("latitude", String.valueOf(locationTrack.getLatitude()))
                .addBodyParameter("judul", "IZIN")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only success == 1 counts as accepted; any other value restores the
                            // form and shows the server's "message".
                            if (response.getInt("success") == 1) {
                                Toast.makeText(Izin.this,
                                        response.getString("message"), Toast.LENGTH_LONG).show();
                                // The flags clear the task so DashboardNew becomes the only screen
                                // and Back cannot return to this form.
                                Intent i = new Intent(Izin.this,DashboardNew.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                                // The counter writes run after finish() and use the next-values
                                // the listeners last delivered plus days; each role's pair is
                                // guarded by the same empty test used in onCreate.
                                if(!employee.getBmEmp().equals("")){
                                    sendJmlBMSemua();
                                    sendJmlBMIzin();
                                }
                                if(!employee.getAmEmp().equals("")){
                                    sendJmlAMIzin();
                                    sendJmlAMSemua();
                                }
                                if(!employee.getAoEmp().equals("")){
                                    sendJmlAOSemua();
                                    sendJmlAOIzin();
                                }
                            } else {
                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                Snackbar.make(lLHome, response.getString("message"),
                                        Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    }
                    // Restores the form so the user can retry, and shows a connection hint or the
                    // raw error detail.
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul","error" + error.getErrorDetail());
                        if(error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome,"Data gagal ditambahkan. Mohon Cek Koneksi Anda.",
                                    Snackbar.LENGTH_LONG).show();
                        }else{
                            Snackbar.make(lLHome,error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }

                });
    }

    /**
     * Keeps semJmlBm at one more than the "jumlah" stored under semua/<getBmEmp()>. Example: a
     * stored 4 makes it 5.
     */
    private void getJmlBMSemua() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("semua");

        DatabaseReference myRef = ref.child(employee.getBmEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int countSem;
                try {
                    // If "jumlah" is absent, getValue() is null and toString throws; if the value
                    // is not numeric, parseInt throws. Either way the catch keeps the field's
                    // previous value, initially 1.
                    countSem = Integer.parseInt(dataSnapshot.child("jumlah")
                            .getValue().toString());
                    semJmlBm = countSem + 1;
                }catch (Exception e) {//Catch exception
                }
            }

            // A cancelled read is only logged, so the counter keeps its default or last value.
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Same as getJmlBMSemua, but for the getAmEmp child, feeding semJmlAm.
     */
    private void getJmlAMSemua() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("semua");

        DatabaseReference myRef = ref.child(employee.getAmEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int countSem;
                try {
                    countSem = Integer.parseInt(dataSnapshot.child("jumlah")
                            .getValue().toString());
                    semJmlAm = countSem + 1;
                }catch (Exception e) {//Catch exception
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Same as getJmlBMSemua, but for the getAoEmp child, feeding semJmlAo.
     */
    private void getJmlAOSemua() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("semua");

        DatabaseReference myRef = ref.child(employee.getAoEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int countSem;
                try {
                    countSem = Integer.parseInt(dataSnapshot.child("jumlah")
                            .getValue().toString());
                    semJmlAo = countSem + 1;
                }catch (Exception e) {//Catch exception
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Reads "jumlah" under izin/<getBmEmp()> instead of semua, keeping izinBm at the stored value
     * plus one.
     */
    private void getJmlBMIzin() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("izin");

        DatabaseReference myRef = ref.child(employee.getBmEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int countSem;
                try {
                    countSem = Integer.parseInt(dataSnapshot.child("jumlah")
                            .getValue().toString());
                    izinBm = countSem + 1;
                }catch (Exception e) {//Catch exception
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * izin-node counterpart for getAmEmp, feeding izinAm.
     */
    private void getJmlAMIzin() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("izin");

        DatabaseReference myRef = ref.child(employee.getAmEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int countSem;
                try {
                    countSem = Integer.parseInt(dataSnapshot.child("jumlah")
                            .getValue().toString());
                    izinAm = countSem + 1;
                }catch (Exception e) {//Catch exception
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * izin-node counterpart for getAoEmp, feeding izinAo.
     */
    private void getJmlAOIzin() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("izin");

        DatabaseReference myRef = ref.child(employee.getAoEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int countSem;
                try {
                    countSem = Integer.parseInt(dataSnapshot.child("jumlah")
                            .getValue().toString());
                    izinAo = countSem + 1;
                }catch (Exception e) {//Catch exception
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Writes semJmlBm + days as the new "jumlah". Example: stored 4 gives semJmlBm 5, and with
     * days 2 the value written is 7.
     */
    private void sendJmlBMSemua() {
        int jmlBmSemSend = semJmlBm + days;

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("semua");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", jmlBmSemSend);

        // updateChildren replaces only the "jumlah" key and leaves any sibling children of that
        // node as they are.
        mDatabase.child(employee.getBmEmp()).updateChildren(postValues);
    }

    /**
     * Same write for the getAmEmp child under "semua".
     */
    private void sendJmlAMSemua() {
        int jmlAmSemSend = semJmlAm + days;

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("semua");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", jmlAmSemSend);

        mDatabase.child(employee.getAmEmp()).updateChildren(postValues);
    }

    /**
     * Same write for the getAoEmp child under "semua".
     */
    private void sendJmlAOSemua() {
        int jmlAoSemSend = semJmlAo + days;

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("semua");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", jmlAoSemSend);

        mDatabase.child(employee.getAoEmp()).updateChildren(postValues);
    }

    /**
     * Writes izinBm + days under izin/<getBmEmp()>, mirroring the read in getJmlBMIzin.
     */
    private void sendJmlBMIzin() {
        int jmlBmIzinSend = izinBm + days;

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("izin");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", jmlBmIzinSend);

        mDatabase.child(employee.getBmEmp()).updateChildren(postValues);
    }

    /**
     * izin-node write for the getAmEmp child.
     */
    private void sendJmlAMIzin() {
        int jmlAmIzinSend = izinAm + days;

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("izin");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", jmlAmIzinSend);

        mDatabase.child(employee.getAmEmp()).updateChildren(postValues);
    }

    /**
     * izin-node write for the getAoEmp child.
     */
    private void sendJmlAOIzin() {
        int jmlAoIzinSend = izinAo + days;

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("izin");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", jmlAoIzinSend);

        mDatabase.child(employee.getAoEmp()).updateChildren(postValues);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before the activity goes away, so later Firebase callbacks no
        // longer reach this instance's counter fields.
        listeners.removeAll();
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow behaves like the Back key.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
