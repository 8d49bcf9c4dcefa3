/*
 * Runs the main screen of an attendance app. On creation it schedules a periodic task, starts
 * location tracking, reads the signed-in employee's id and email from the session, and loads the
 * employee record from the server. That record fills one shared Employee object, picks which panel
 * is shown (clock-in, activities or go-home), and starts follow-up requests for a level image, a
 * start-time message and a version check. Most panel taps need a nonzero location fix; they then
 * either ask the server about attendance or open another screen with the Employee attached under
 * "PARCELABEL". Every request shows the same progress views and hides them again in its callbacks.
 */
package com.eldatro.permata.permata.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.GPS.LocationTrack;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Notification.ServiceJadwal;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared record that getEmp fills from the server response and that every child screen
     * receives as the "PARCELABEL" extra. Screens opened before getEmp succeeds get whatever the
     * object held at construction, which is why onOptionsItemSelected checks the id for null
     * first.
     */
    private Employee employee= new Employee();
    private static String TAG = Old_Dashboard.class.getSimpleName();
    /**
     * lLAbsMsk, lLFrameKeg, lLFramePlg and llRefresh are the alternative panels that clearLayout
     * hides. lLBgPlg0 and lLBgPlg1 are two variants inside the go-home panel, chosen by the
     * employee's level.
     */
    LinearLayout lLJadwal,lLAbsPlg, lLIzin, lLHisKeg, lLForm, lLKeg, lLHisKar,lLHisKarPulang, lLAbsMsk, lLFrameKeg, lLFramePlg, lLBgPlg1, lLBgPlg0, llRefresh,lLHome;
    ImageView imgLayer;
    TextView textViewemployee,tvTelat;
    LinearLayout linearLayoutAbsenMasuk;
    /**
     * The wrapper and the bar inside it are shown together with lLForm hidden while a request
     * runs. The same three views are shared by getEmp, getjammasuk, getLayer and cekAbsen.
     */
    private RelativeLayout lLProgressbar;
    private ProgressBar pDialog;
    CircleImageView imageViewprofile;
    /**
     * Both are read from the session in onCreate. idEmp is trimmed before every request, so the
     * session must hold a "keyid" value before the first getEmp runs.
     */
    String idEmp, usrEmp;
    LocationTrack locationTrack;
    SwipeRefreshLayout swipe;
    SessionManager sessionManager;

    /**
     * The check is an exact string match, so any stored value other than "0", such as "1", counts
     * as enabled.
     */
    public static boolean isMockSettingsON(Context context) {
        // returns true if mock location enabled, false if not enabled (or, on newer Android, not there).
        String mock = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION);
        if (mock == null || mock.equals("0"))
            return false;
        else
            return true;
    }

    /**
     * Requests the package info of every installed app, one lookup per package on the calling
     * thread. It counts each requested ACCESS_MOCK_LOCATION entry and then compares the count only
     * against zero, so one matching app is enough to return true.
     */
    public static boolean areThereMockPermissionApps(Context context) {
        int count = 0;

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if(requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            count++;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that disappears between the listing and the lookup is logged and
                // skipped; the scan carries on with the rest.
                Log.e("Got exception " , e.getMessage());
            }
        }

        if (count > 0)
            return true;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.old_activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Runs on every creation of this activity, including recreation by the system.
        ServiceJadwal serviceJadwal = new ServiceJadwal(this);
        serviceJadwal.createPeriodicTask();

        // onClick reads this tracker's latitude and longitude, and a 0.0 on either one counts as
        // having no fix.
        locationTrack = new LocationTrack(Old_Dashboard.this);
        locationTrack.canGetLocation();
        tvTelat = findViewById(R.id.tv_telat);
        imgLayer = findViewById(R.id.img_layer);
        llRefresh = findViewById(R.id.framerefresh);
        lLFrameKeg = findViewById(R.id.framekegiatan);
        lLAbsMsk = findViewById(R.id.frameabsenmasuk);
        lLFramePlg = findViewById(R.id.frameabsenpulang);
        lLJadwal = findViewById(R.id.jadwal);
        lLKeg = findViewById(R.id.kegiatan);
        lLHisKeg = findViewById(R.id.historikegiatan);
        lLAbsPlg = findViewById(R.id.absenpulang);
        lLHisKar = findViewById(R.id.historikaryawan);
        lLBgPlg0 = findViewById(R.id.absenpulangro);
        lLBgPlg1 = findViewById(R.id.absenpulangall);
        lLHisKarPulang = findViewById(R.id.historikaryawanpulang);
        linearLayoutAbsenMasuk = findViewById(R.id.absenmasuk);
        lLIzin = findViewById(R.id.tombolizin);
        swipe = findViewById(R.id.swipe_refresh);
        // A pull-to-refresh gesture calls onRefresh, which reloads everything through getEmp.
        swipe.setOnRefreshListener(this);
        lLForm = findViewById(R.id.form);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        lLHome = findViewById(R.id.home);
        // All these panels send taps to onClick, which branches on the view id. lLHisKar and
        // lLHisKarPulang lead to the same screen.
        linearLayoutAbsenMasuk.setOnClickListener(this);
        lLIzin.setOnClickListener(this);
        lLJadwal.setOnClickListener(this);
        lLKeg.setOnClickListener(this);
        lLHisKeg.setOnClickListener(this);
        lLHisKar.setOnClickListener(this);
        lLHisKarPulang.setOnClickListener(this);
        lLAbsPlg.setOnClickListener(this);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle keeps the toolbar's drawer icon in step with the drawer. onBackPressed closes
        // an open drawer before it lets back leave the screen.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Header 0 of the drawer holds the name text and profile image that getEmp fills.
        final View header = navigationView.getHeaderView(0);
        textViewemployee = header.findViewById(R.id.employee);
        imageViewprofile = header.findViewById(R.id.profile);
        // session manager
        sessionManager = new SessionManager(getApplicationContext());
        // Session keys "keyid" and "keyemail" supply the employee id used in requests and the
        // email copied into Employee.
        HashMap<String, String> user = sessionManager.getUserDetails();
        idEmp = user.get("keyid");
        usrEmp = user.get("keyemail");

        // post queues this run on the UI thread after onCreate returns, so the first load starts
        // with the refresh spinner showing.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                getEmp();
            }
        });

        isMockSettingsON(this);
        areThereMockPermissionApps(this);
        final LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        try {
            Log.d(TAG, "Removing Test providers");
        } catch (IllegalArgumentException error) {
            Log.d(TAG, "Got exception in removing test  provider");
        }
    }

    /**
     * Hides the four alternative panels. getEmp calls this before it shows the activities or
     * go-home panel, so only one of them is visible at a time.
     */
    private void clearLayout() {
        if (llRefresh.getVisibility() == View.VISIBLE) {
            llRefresh.setVisibility(View.GONE);
        }
        if (lLAbsMsk.getVisibility() == View.VISIBLE) {
            lLAbsMsk.setVisibility(View.GONE);
        }
        if (lLFrameKeg.getVisibility() == View.VISIBLE) {
            lLFrameKeg.setVisibility(View.GONE);
        }
        if (lLFramePlg.getVisibility() == View.VISIBLE) {
            lLFramePlg.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View view) {
        // Clock-in, leave, activities, schedule and go-home need both coordinates nonzero, for
        // example latitude -6.2 and longitude 106.8. A latitude of exactly 0.0 fails even when the
        // longitude is set, and the location settings prompt is shown instead. The history screens
        // open without any location check.
        switch (view.getId()) {
            case R.id.absenmasuk:
                if (locationTrack.getLongitude() != 0.0 && locationTrack.getLatitude() != 0.0) {
                    // Clock-in and leave go through the server check in cekAbsen rather than
                    // opening their screens directly.
                    cekAbsen("masuk");
                } else {
                    locationTrack.showSettingsAlert();
                }
                break;
            case R.id.tombolizin:
                if (locationTrack.getLongitude() != 0.0 && locationTrack.getLatitude() != 0.0) {
                    cekAbsen("izin");
                } else {
                    locationTrack.showSettingsAlert();
                }
                break;
            case R.id.kegiatan:
                if (locationTrack.getLongitude() != 0.0 && locationTrack.getLatitude() != 0.0) {
                    Intent kegiatan = new Intent(Old_Dashboard.this, TabKegiatan.class);
                    kegiatan.putExtra("PARCELABEL", employee);
                    startActivity(kegiatan);
                } else {
                    locationTrack.showSettingsAlert();
                }
                break;
            case R.id.historikegiatan:
                Intent hiskeg = new Intent(Old_Dashboard.this, Old_Cari_Histori_Kegiatan.class);
                hiskeg.putExtra("PARCELABEL", employee);
                startActivity(hiskeg);
                break;
            case R.id.jadwal:
                if (locationTrack.getLongitude() != 0.0 && locationTrack.getLatitude() != 0.0) {
                    Intent jadwal = new Intent(Old_Dashboard.this, TabJadwal.class);
                    jadwal.putExtra("PARCELABEL", employee);
                    startActivity(jadwal);
                } else {
                    locationTrack.showSettingsAlert();
                }
                break;
            case R.id.absenpulang:
                if (locationTrack.getLongitude() != 0.0 && locationTrack.getLatitude() != 0.0) {
                    Intent pulang = new Intent(Old_Dashboard.this, GoHome.class);
                    pulang.putExtra("PARCELABEL", employee);
                    startActivity(pulang);
                } else {
                    locationTrack.showSettingsAlert();
                }
                break;
            // Deliberate fall-through: both history buttons open the same screen with the same
            // extra.
            case R.id.historikaryawanpulang:
            case R.id.historikaryawan:
                Intent kar = new Intent(Old_Dashboard.this, Old_HistoriKaryawan.class);
                kar.putExtra("PARCELABEL", employee);
                startActivity(kar);
                break;

        }
    }

    /**
     * Only the Yes button of the custom dialog gets a listener. It tries the store app's market:
     * link first and falls back to the web listing when no activity can handle that scheme. Either
     * path finishes this activity.
     */
    private void showUpdate() {
        LayoutInflater inflater = LayoutInflater.from(Old_Dashboard.this);
        final View subView = inflater.inflate(R.layout.dialog_update, null);
        final AppCompatButton buttonYes = subView.findViewById(R.id.buttonYes);
        AlertDialog.Builder builder = new AlertDialog.Builder(Old_Dashboard.this);
        builder.setView(subView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alertDialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eldatro.permata.permata")));
                    finish();
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.eldatro.permata.permata")));
                    finish();
                }


            }
        });
    }

    //Cek versi
    private void cekversi() {
        // Reads the first object of the "idioms" array and compares its "versi" number with
        // Config.VERSION. For example, a server value of 1.5 against 1.4 shows the update dialog,
        // while an equal value does nothing. A missing key or an empty array throws JSONException,
        // which is printed, and no dialog appears.
        AndroidNetworking.get("https://attendance.example/Apps/CekVersiNew.php?nama_versi=Permata New")
                .setTag("test").setPriority(Priority.LOW)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jar = response.getJSONArray("idioms");
                    JSONObject records = jar.getJSONObject(0);

                    if (records.getDouble("versi")  > Config.VERSION) {
                        showUpdate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ANError error) {
                // The error detail "connectionError" marks a network failure and gets a fixed
                // message; any other detail is shown as it is.
                if (error.getErrorDetail().equals("connectionError")) {
                    Snackbar.make(lLHome, "Data gagal ditambahkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(lLHome,error.getErrorDetail(),Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts the whole dashboard load. On success it parses the first object of "result" into
     * employee, starts getLayer and getjammasuk, loads the photo and picks a panel. On failure it
     * shows the refresh panel. It is called from onCreate and from every swipe refresh.
     */
    private void getEmp() {
        swipe.setRefreshing(true);
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        AndroidNetworking.get("https://attendance.example/Apps/GetEmpNew.php?id_employee="+idEmp.trim())
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("getEmp","getEmp "+response);
                        // The version check is started before parsing, so it still runs when the
                        // employee JSON turns out to be malformed.
                        cekversi();
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        swipe.setRefreshing(false);

                        try {
                            JSONArray data = response.getJSONArray("result");
                            JSONObject json = data.getJSONObject(0);
                            // getString throws on a missing key, which skips the remaining setters
                            // and the panel choice. The id and email come from the session and are
                            // only set if every server field was present.
                            employee.setNameEmp(json.getString("employee_name"));
                            employee.setSchemaEmp(json.getString("att_schema"));
                            employee.setAreaEmp(json.getString("employee_area"));
                            employee.setPhotoEmp(json.getString("employee_photo"));
                            employee.setPassEmp(json.getString("employee_password"));
                            employee.setStatusEmp(json.getString("employee_status"));
                            employee.setLevelEmp(json.getString("user_level"));
                            employee.setVersiApp(json.getString("versi_aplikasi"));
                            employee.setTokenFirebase(json.getString("token_firebase"));
                            employee.setAmEmp(json.getString("ssv"));
                            employee.setBmEmp(json.getString("bm"));
                            employee.setStatusLvl(json.getString("status_level"));
                            employee.setAoEmp(json.getString("toko"));
                            employee.setRemarkEmp(json.getString("remark"));
                            employee.setIdKelEmp(json.getString("id_kelompok"));
                            employee.setIdEmp(idEmp);
                            employee.setUsrEmp(usrEmp);


                            textViewemployee.setText(employee.getNameEmp());
                            // These two must come after the setters, because they read the
                            // employee's level and id_kelompok. Each shows the shared progress
                            // views again, and whichever callback returns first hides them while
                            // the other request may still be pending.
                            getLayer();
                            getjammasuk();

                                // Turning off both the disk cache and the memory cache makes the
                                // photo load from its URL on every refresh, so a new photo at the
                                // same address is picked up.
                                Glide.with(Old_Dashboard.this.getApplicationContext())
                                        .load(employee.getPhotoEmp()).diskCacheStrategy
                                        (DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true).placeholder(R.drawable.kamera)
                                        .into(imageViewprofile);

                            // Turns the server remark into one of three string literals. Any other
                            // value, for example "IN" or an empty string, becomes "null" and leads
                            // to the clock-in panel. The later == comparisons hold only because
                            // remark and statusLvl are always assigned these literals.
                            String remark;
                            if (employee.getRemarkEmp().equals("out")) {
                                remark = "out";
                            } else if (employee.getRemarkEmp().equals("in")) {
                                remark = "in";
                            } else {
                                remark = "null";
                            }

                            String statusLvl = "";
                            // Only the exact value "1" maps to "M"; every other status_level maps
                            // to "!M".
                            if (employee.getStatusLvl().equals("1")) {
                                statusLvl = "M";
                            } else {
                                statusLvl = "!M";
                            }

                            // An employee whose status is not exactly "Aktif", or who has an empty
                            // Firebase token, is logged out and the screen is finished. Otherwise
                            // remark "in" shows the activities panel, with the employee history
                            // button visible only for "M". Remark "out" shows the go-home panel,
                            // where "M" gets lLBgPlg1 and everyone else gets lLBgPlg0. Any other
                            // remark shows the clock-in panel.
                            if (employee.getStatusEmp().equals("Aktif")) {
                                if (employee.getTokenFirebase().equals("")) {
                                    sessionManager.logout();
                                    finish();
                                } else {
                                    if (remark == "in") {
                                        clearLayout();
                                        lLFrameKeg.setVisibility(View.VISIBLE);
                                        if (statusLvl == "!M") {
                                            lLHisKar.setVisibility(View.GONE);
                                        } else {
                                            lLHisKar.setVisibility(View.VISIBLE);
                                        }
                                    } else if (remark == "out") {
                                        clearLayout();
                                        lLFramePlg.setVisibility(View.VISIBLE);
                                        if (statusLvl == "M") {
                                            lLBgPlg0.setVisibility(View.GONE);
                                            lLBgPlg1.setVisibility(View.VISIBLE);
                                        } else {
                                            lLBgPlg0.setVisibility(View.VISIBLE);
                                            lLBgPlg1.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lLAbsMsk.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                sessionManager.logout();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Turns off the spinner and restores the form, then shows the refresh panel so
                    // the user can retry.
                    @Override
                    public void onError(ANError anError) {
                        swipe.setRefreshing(false);
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        llRefresh.setVisibility(View.VISIBLE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome,anError.getErrorDetail(),Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Posts the trimmed employee id and the employee's id_kelompok, then writes the server's
     * "message" into the lateness text. It relies on getEmp having set id_kelompok first, because
     * it calls trim on that value.
     */
    private void getjammasuk(){
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        String idEmployee = idEmp.trim();
        String idKelompok = employee.getIdKelEmp().trim();

        Log.d("getjammasuk","getjammasuk "+idEmployee);
        Log.d("getjammasuk","getjammasuk "+idKelompok);
        AndroidNetworking.post("https://attendance.example/Apps/GetJamInNew.php")
                .addBodyParameter("id_employee", idEmployee)
                .addBodyParameter("id_kelompok", idKelompok)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("getjammasuk","getjammasuk "+response);
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);



                        try {

                            tvTelat.setText(response.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        llRefresh.setVisibility(View.VISIBLE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome,anError.getErrorDetail(),Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * The attendance-history item opens its search screen without the employee extra, while the
     * profile item passes it. Exit logs out and finishes the screen. The drawer is closed for
     * every item, and returning true marks the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.histori) {
            Intent search = new Intent(Old_Dashboard.this, Old_Cari_Histori_Absen.class);
            startActivity(search);
        } else if (id == R.id.fotoprofile) {
            Intent fotoprofil = new Intent(Old_Dashboard.this, Profile.class);
            fotoprofil.putExtra("PARCELABEL", employee);
            startActivity(fotoprofil);
        } else if (id == R.id.exit) {
            sessionManager.logout();
            finish();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Posts the employee id and the app version as text. A result of 1 shows the server's "msg"
     * and stays on this screen. Any other integer opens GoinActivity when action is "masuk", and
     * the Izin screen for any other action; onClick passes only "masuk" or "izin".
     */
    private void cekAbsen(final String action) {
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        String idEmployee = idEmp.trim();

        String versi = String.valueOf(Config.VERSION);
        AndroidNetworking.post("https://attendance.example/Apps/CekAbsenNew.php")
                .addBodyParameter("id_employee", idEmployee)
                .addBodyParameter("versi_aplikasi", versi)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Reading result before hiding the progress views means a response
                            // without that key leaves the spinner showing and the form hidden.
                            int status = response.getInt("result");

                            pDialog.setVisibility(View.GONE);
                            lLForm.setVisibility(View.VISIBLE);
                            lLProgressbar.setVisibility(View.GONE);

                            if (status == 1) {
                                Snackbar.make(lLHome, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                            } else {
                                if (action.equals("masuk")) {
                                    Intent masuk = new Intent(Old_Dashboard.this.getApplicationContext(), GoinActivity.class);
                                    masuk.putExtra("PARCELABEL", employee);
                                    startActivity(masuk);
                                } else {
                                    Intent izin = new Intent(Old_Dashboard.this, Izin.class);
                                    izin.putExtra("PARCELABEL", employee);
                                    startActivity(izin);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);

                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Tidak bisa Ke Halaman Absen. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome,error.getErrorDetail(),Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Starts a new thread on every call. getLayer calls it right after each level image load.
     */
    void clearGlideDiskCache() {
        // Glide's disk operations need to be executed in the background thread:
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getApplicationContext()).clearDiskCache();
            }
        });
        thread.start();
    }

    /**
     * Posts the employee's trimmed user_level to Config.URl_LAYER and loads the returned "image"
     * URL into imgLayer. The level comes from employee, so this must run only after getEmp has set
     * it.
     */
    private void getLayer() {
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        String level = employee.getLevelEmp().trim();
        AndroidNetworking.post(Config.URl_LAYER)
                .addBodyParameter("user_level", level)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            pDialog.setVisibility(View.GONE);
                            lLForm.setVisibility(View.VISIBLE);
                            lLProgressbar.setVisibility(View.GONE);
                            // The colour placeholder stays visible until the image arrives.
                            // Skipping both caches, plus clearing the disk cache afterwards, means
                            // a changed image at the same URL is always fetched fresh.
                            Glide.with(Old_Dashboard.this.getApplicationContext()).load(response.getString("image"))
                                    .apply(RequestOptions.skipMemoryCacheOf(true)).
                                    placeholder(R.color.birukeabuabuan)
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(imgLayer);
                            clearGlideDiskCache();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);

                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Tidak bisa Ke Halaman Absen. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome,error.getErrorDetail(),Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * A swipe repeats the full getEmp chain, so the version check, level image and start-time
     * message are all requested again.
     */
    @Override
    public void onRefresh() {
        getEmp();
    }

    /**
     * Returning true makes the inflated menu appear in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_notification, menu);

        return true;
    }

    /**
     * The help item opens the notifications screen only after getEmp has set the employee id, and
     * it consumes the tap either way. Every other item returns false, so it is left to other
     * handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.helpnya) {
            if (employee.getIdEmp()!= null) {
                Intent notif = new Intent(Old_Dashboard.this, Notifikasi.class);
                notif.putExtra("PARCELABEL", employee);
                startActivity(notif);
            }
            return true;
        }

        return false;
    }
}
