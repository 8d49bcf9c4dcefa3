/*
 * Drives the employee home screen. On start it schedules a periodic job, loads the employee record
 * from the server and uses that record to decide whether the session stays open and what the
 * attendance buttons allow. A successful employee load starts two separate lines of work. One is a
 * chain of five notification requests that each add rows to the shared allNotifs list and then
 * call the next, with the last one drawing the list. The other is a count request that writes the
 * unread total to Firebase and then listens to it for the badge. The employee object filled by
 * getEmp is read by every click handler and request, is passed to each opened screen as the
 * "PARCELABEL" extra, and pull-to-refresh repeats the whole load.
 */
package com.eldatro.permata.permata.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.eldatro.permata.permata.Adapter.AdapterAllNotif;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.GPS.LocationTrack;
import com.eldatro.permata.permata.Help.ValueListeners;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelNotif;
import com.eldatro.permata.permata.Notification.ServiceJadwal;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and swipe-refresh listener, and all screen state lives in the
 * fields below, which getEmp fills again on every load.
 */
public class DashboardNew extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the camera permission asked by the absenpulang button;
     * onRequestPermissionsResult reacts only to this value.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    //DECLARE
    private static String TAG = DashboardNew.class.getSimpleName();
    /**
     * Holder shared by the notification parsers; each parsed row replaces it with a new instance
     * before that instance is added to allNotifs.
     */
    private ModelNotif modelAllNotif = new ModelNotif();
    private RelativeLayout lLProgressbar;
    /**
     * Three frames swapped by the load flow: lLWrpRefresh is the retry frame shown after getEmp
     * fails, lLWrpDash is the main frame shown for a valid session, and lLWrpEmpty is the empty
     * state shown when no notification row arrived.
     */
    LinearLayout lLWrpRefresh, lLWrpDash, lLWrpEmpty;
    private ProgressBar pDialog;
    LinearLayout lLHome, lLForm, lLJadwal, lLKeg, lLHisAbs, lLAbsPlg, lLProfile, lLWrpHisKry, lLComplnt;
    TextView tvNmEmp, tvJmlNotif, tvAbsPlg;
    CircleImageView imgProfile;
    ImageView imgNotif, imgAbsPlg;
    LinearLayout lLContProf;
    /**
     * Two loading placeholders: mShimmerViewContainer covers the notification list until getRevAbs
     * or an error hides it, and sfProfile covers the profile block until getEmp gets its answer.
     */
    private ShimmerFrameLayout mShimmerViewContainer, sfProfile;
    /**
     * A single instance changed in place by each getEmp response rather than replaced, so click
     * handlers and later requests read the fields of the latest successful load.
     */
    private Employee employee = new Employee();
    /**
     * Session values read once in onCreate: idEmp is sent to the server, usrEmp is copied into
     * employee, and tknEmp is compared with the server token to keep or end the session.
     */
    String idEmp, usrEmp, tknEmp;
    SwipeRefreshLayout swipe;
    SessionManager sessionManager;
    RecyclerView rVNotif;
    /**
     * Collects rows from all five notification requests of one load; getEmp clears it first, so a
     * refresh does not add the same rows twice.
     */
    ArrayList<ModelNotif> allNotifs;
    /**
     * Supplies the coordinates the click handlers check; a zero latitude or longitude is treated
     * as having no fix.
     */
    LocationTrack locationTrack;
    // the Firebase listeners, removed at onDestroy
    final ValueListeners listeners = new ValueListeners();



    /**
     * Reads the global mock-location setting as a string; a missing value or "0" returns false,
     * and any other value returns true.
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
     * Scans every installed package and counts those, other than this app, whose requested
     * permissions include ACCESS_MOCK_LOCATION; returns true when at least one is found.
     */
    public static boolean areThereMockPermissionApps(Context context) {
        int count = 0;

        PackageManager pm = context.getPackageManager();
        // GET_META_DATA only lists the apps, so the permissions need a second lookup per package
        // with GET_PERMISSIONS below.
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                // A package that requests no permissions reports null here, so this guard keeps
                // the loop from throwing on such apps.
                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        // Comparing against this app's own package name keeps the scan from
                        // counting itself; a package listing the permission twice adds two to
                        // count, which still gives the same true result.
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            count++;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package removed between the listing and this lookup throws
                // NameNotFoundException; it is logged and the scan moves on to the next package.
                Log.e("Got exception ", e.getMessage());
            }
        }

        if (count > 0)
            return true;
        return false;
    }


    //TO CREATE ACTIVITY
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_new);
        // The periodic job is scheduled through ServiceJadwal each time this screen is created.
        ServiceJadwal serviceStart = new ServiceJadwal(this);
        serviceStart.createPeriodicTask();
        // LocationTrack is created early so it can already hold coordinates when the first button
        // click reads them.
        locationTrack = new LocationTrack(DashboardNew.this);
        locationTrack.canGetLocation();
        //HERE WE DECLARE EACH VIEW OBJECT TO EACH VIEW IN XML
        lLForm = findViewById(R.id.form);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        lLHome = findViewById(R.id.home);
        imgNotif = findViewById(R.id.img_notif);
        lLWrpRefresh = findViewById(R.id.framerefresh);
        lLWrpDash = findViewById(R.id.framekegiatan);
        lLWrpEmpty = findViewById(R.id.wraper_empty_dashboard);
        tvNmEmp = findViewById(R.id.tv_name);
        imgProfile = findViewById(R.id.img_profile);
        lLContProf = findViewById(R.id.container_profile);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        sfProfile = findViewById(R.id.shimmer_profile);
        lLJadwal = findViewById(R.id.jadwal);
        lLKeg = findViewById(R.id.kegiatan);
        lLHisAbs = findViewById(R.id.ll_histori_absen);
        lLAbsPlg = findViewById(R.id.absenpulang);
        lLWrpHisKry = findViewById(R.id.historikaryawan);
        lLProfile = findViewById(R.id.profile);
        lLComplnt = findViewById(R.id.complain);
        imgAbsPlg = findViewById(R.id.img_abs_plg);
        tvAbsPlg = findViewById(R.id.tv_abs_plg);
        swipe = findViewById(R.id.swipe_refresh);
        tvJmlNotif = findViewById(R.id.tv_jml_notif);
        // The activity handles the swipe gesture and the eight button listeners set here; lLForm
        // and lLHome get no listener, and lLHome serves only as the Snackbar anchor.
        swipe.setOnRefreshListener(this);
        lLJadwal.setOnClickListener(this);
        imgNotif.setOnClickListener(this);
        lLKeg.setOnClickListener(this);
        lLHisAbs.setOnClickListener(this);
        lLProfile.setOnClickListener(this);
        lLWrpHisKry.setOnClickListener(this);
        lLAbsPlg.setOnClickListener(this);
        lLComplnt.setOnClickListener(this);
        // User details come from the SessionManager store; "keyid" must be present, because getEmp
        // calls trim() on it.
        sessionManager = new SessionManager(getApplicationContext());
        HashMap<String, String> user = sessionManager.getUserDetails();
        idEmp = user.get("keyid");
        usrEmp = user.get("keyemail");
        tknEmp = user.get("token_firebase");
        // Posting delays getEmp until after onCreate returns, so allNotifs, assigned a few lines
        // below, already exists when getEmp clears it.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                getEmp();
            }
        });
        allNotifs = new ArrayList<ModelNotif>();
        rVNotif = findViewById(R.id.recycler);
        // The vertical manager set first is replaced at once; the horizontal one set last is the
        // one the list actually uses.
        rVNotif.setLayoutManager(new LinearLayoutManager(DashboardNew.this));
        LinearLayoutManager lLayout1 = new LinearLayoutManager(DashboardNew.this);
        lLayout1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rVNotif.setLayoutManager(lLayout1);

        isMockSettingsON(DashboardNew.this);
        areThereMockPermissionApps(DashboardNew.this);

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Without either location permission the method returns here, so only the
        // last-known-location logging below is skipped.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation can succeed with a null Location when the device has no cached fix,
        // hence the null check; passing the activity ties the listener to this activity's
        // lifecycle.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(DashboardNew.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    Log.d("My Current location", "Lat : " + location.getLatitude() + " Long : " + location.getLongitude());
                }
            }
        });

        try {
            Log.d(TAG, "Removing Test providers");
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Got exception in removing test  provider");
        }

    }

    /**
     * Hides the retry and dashboard frames before getEmp shows the dashboard, so a retry frame
     * left by an earlier failed load does not stay on screen. The visibility checks change nothing
     * in the result, which matches hiding both frames every time.
     */
    private void clearLayout() {
        if (lLWrpRefresh.getVisibility() == View.VISIBLE) {
            lLWrpRefresh.setVisibility(View.GONE);
        }
        if (lLWrpDash.getVisibility() == View.VISIBLE) {
            lLWrpDash.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The jadwal, kegiatan, absenpulang and complain actions first need a non-zero latitude
        // and longitude from LocationTrack; otherwise the location settings alert opens. For
        // jadwal, kegiatan and complain, remark "in" opens the screen, "not" asks the user to
        // check in first, and any other value reports that check-out is already done.
        switch (v.getId()) {
            case R.id.jadwal:
                if (locationTrack.getLongitude() != 0 && locationTrack.getLatitude() != 0) {
                    if (employee.getRemarkEmp().equals("in")) {
                        Intent jadwal = new Intent(DashboardNew.this, TabJadwal.class);
                        // The shared employee record goes to the next screen under the
                        // "PARCELABEL" key, the same key used for every screen opened from here.
                        jadwal.putExtra("PARCELABEL", employee);
                        startActivity(jadwal);
                    } else if (employee.getRemarkEmp().equals("not")) {
                        Snackbar.make(lLHome, "Anda Harus Absen Masuk Dahulu!", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(lLHome, "Anda Sudah Absen Pulang!", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    locationTrack.showSettingsAlert();
                }
                break;
            case R.id.img_notif:
                // The notification list opens without the location or remark checks the other
                // actions use.
                if (employee != null) {
                    Intent notif = new Intent(getApplicationContext(), TabNotif.class);
                    notif.putExtra("PARCELABEL", employee);
                    startActivity(notif);
                }

                break;
            case R.id.kegiatan:
                if (locationTrack.getLongitude() != 0 && locationTrack.getLatitude() != 0) {
                    if (employee.getRemarkEmp().equals("in")) {
                        Intent kegiatan = new Intent(DashboardNew.this, TabKegiatan.class);
                        kegiatan.putExtra("PARCELABEL", employee);
                        startActivity(kegiatan);
                    } else if (employee.getRemarkEmp().equals("not")) {
                        Snackbar.make(lLHome, "Anda Harus Absen Masuk Dahulu!", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(lLHome, "Anda Sudah Absen Pulang!", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    locationTrack.showSettingsAlert();
                }
                break;
            case R.id.ll_histori_absen:
                // History, profile and historikaryawan open without location or remark checks; the
                // historikaryawan button is visible only when getEmp found status level "1".
                Intent histori = new Intent(DashboardNew.this, TabHisAbsen.class);
                histori.putExtra("PARCELABEL", employee);
                startActivity(histori);
                break;
            case R.id.profile:
                Intent profile = new Intent(DashboardNew.this, Profile.class);
                profile.putExtra("PARCELABEL", employee);
                startActivity(profile);
                break;
            case R.id.historikaryawan:
                Intent hsKry = new Intent(DashboardNew.this, TabKontrol.class);
                hsKry.putExtra("PARCELABEL", employee);
                startActivity(hsKry);
                break;
            case R.id.absenpulang:
                // One button with two roles chosen by remark: "not" opens Absen once the camera
                // permission is held, "in" opens GoHome, and any other value only reports that
                // check-out is done.
                if (locationTrack.getLongitude() != 0 && locationTrack.getLatitude() != 0) {
                    Boolean cekNot = employee.getRemarkEmp().equals("not");
                    Boolean cekIn = employee.getRemarkEmp().equals("in");
                    if (cekNot) {
                        // When the camera permission is missing, the request is made and the click
                        // ends; onRequestPermissionsResult does not open Absen, so the user taps
                        // again after granting.
                        if (checkPermission()) {
                            Intent intent = new Intent(DashboardNew.this, Absen.class);
                            intent.putExtra("PARCELABEL", employee);
                            startActivity(intent);
                        } else {
                            requestPermission();
                        }
                    } else if (cekIn) {
                        Intent intent = new Intent(DashboardNew.this, GoHome.class);
                        intent.putExtra("PARCELABEL", employee);
                        startActivity(intent);
                    } else {
                        Snackbar.make(lLHome, "Anda Sudah Absen Pulang", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    locationTrack.showSettingsAlert();
                }

                break;
            case R.id.complain:
                // Same location and remark gate as jadwal and kegiatan, leading to TabKomplain.
                if (locationTrack.getLongitude() != 0 && locationTrack.getLatitude() != 0) {
                    if (employee.getRemarkEmp().equals("in")) {
                        Intent intent = new Intent(DashboardNew.this, TabKomplain.class);
                        intent.putExtra("PARCELABEL", employee);
                        startActivity(intent);
                    } else if (employee.getRemarkEmp().equals("not")) {
                        Snackbar.make(lLHome, "Anda Harus Absen Masuk Dahulu!", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(lLHome, "Anda Sudah Absen Pulang!", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    locationTrack.showSettingsAlert();
                }
                break;
        }
    }

    //HERE WE CHECK PERMISSION IN ANDROID
    private boolean checkPermission() {
        // Only the camera permission is checked here, and Absen opens only when this returns true.
        boolean cekCam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        return cekCam;
    }

    private void requestPermission() {
        // The answer arrives later, asynchronously, in onRequestPermissionsResult with
        // PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(DashboardNew.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    //HERE PERMISSION ANDROID GRANTED
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code passes through the switch with no effect.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, which the system delivers when the request is
                // interrupted, counts as a denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(lLHome, "Permission Granted", Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(lLHome, "Permission Denied", Snackbar.LENGTH_SHORT).show();
                    // Runtime permissions exist from Android 6.0 (M) onward; after a denial the
                    // user gets a dialog whose OK sends the request again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(DashboardNew.this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            showMessageOKCancel("You need to allow access permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestPermission();
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }

    /**
     * Cancel gets a null listener, so that button only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(DashboardNew.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Shows the dialog_update layout; its Yes button dismisses the dialog, opens this package's
     * store listing and finishes the activity. The market scheme needs an installed store app.
     * When no activity can handle it, ActivityNotFoundException switches to the web page of the
     * same listing, which also finishes the activity.
     */
    private void showUpdate() {

        View mView = LayoutInflater.from(DashboardNew.this).inflate(R.layout.dialog_update, null);

        AppCompatButton btnYes = mView.findViewById(R.id.buttonYes);

        AlertDialog.Builder alert = new AlertDialog.Builder(DashboardNew.this);
        alert.setView(mView);

        final AlertDialog alertDialogAndroid = alert.create();
        alertDialogAndroid.show();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    alertDialogAndroid.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eldatro.permata.permata")));
                    finish();

                } catch (ActivityNotFoundException anfe) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.eldatro.permata.permata")));
                    finish();

                }

            }
        });
    }

    /**
     * Fetches the latest version number and compares it with Config.VERSION as doubles; a larger
     * server value opens showUpdate. For example, a VERSION of 1.2 against a server "versi" of 1.3
     * shows the dialog, while 1.3 against 1.3 does nothing. It runs on every successful getEmp, so
     * each pull-to-refresh checks again.
     */
    private void cekversi() {

        AndroidNetworking.get("https://api.attendance.example/Apps/CekVersiNew.php?nama_versi=Permata New")
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONArray jsonArray = response.getJSONArray("idioms");
                            // Only the first element of "idioms" is read; an empty array throws
                            // JSONException, which is logged, and no dialog appears.
                            JSONObject obj = jsonArray.getJSONObject(0);

                            double versiApp = Config.VERSION;
                            double versiServer = obj.getDouble("versi");

                            if (versiServer > versiApp) {

                                showUpdate();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Failures with the detail "connectionError" get a fixed connection
                        // message; any other error shows its raw detail text.
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal ditambahkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_SHORT).show();
                        }

                    }
                });

    }


    /**
     * Puts both placeholders into their loading state, fetches the employee row for idEmp, copies
     * it into employee and then decides whether the session continues. On success it starts
     * cekversi, the notification chain through getKegJad and the badge count through getJmlNotif;
     * on failure it shows the retry frame. It is also the refresh handler, which is why allNotifs
     * is cleared first.
     */
    private void getEmp() {
        allNotifs.clear();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        rVNotif.setVisibility(View.GONE);

        sfProfile.startShimmerAnimation();
        sfProfile.setVisibility(View.VISIBLE);
        lLContProf.setVisibility(View.GONE);

        // trim() removes stray whitespace around the stored id; a missing keyid makes this line
        // throw before any request is sent.
        String idEmployee = idEmp.trim();

        AndroidNetworking.get("https://api.attendance.example/Apps/GetEmpNew.php")
                .addQueryParameter("id_employee", idEmployee)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The version check starts before parsing, so it runs even when the
                        // employee row below fails to parse.
                        cekversi();
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);

                        sfProfile.stopShimmerAnimation();
                        sfProfile.setVisibility(View.GONE);
                        lLContProf.setVisibility(View.VISIBLE);

                        // The refresh spinner stops as soon as the employee answer arrives; the
                        // notification list may still be loading behind its shimmer.
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Only the first row of "result" is used. Each getString below throws
                            // JSONException when its key is missing, which skips the rest of this
                            // block, including the session decision.
                            final JSONObject obj = jsonArray.getJSONObject(0);


                            employee.setNameEmp(obj.getString("employee_name"));
                            employee.setSchemaEmp(obj.getString("att_schema"));
                            employee.setAreaEmp(obj.getString("employee_area"));
                            employee.setPhotoEmp(obj.getString("employee_photo"));
                            employee.setPassEmp(obj.getString("employee_password"));
                            employee.setStatusEmp(obj.getString("employee_status"));
                            employee.setLevelEmp(obj.getString("user_level"));
                            employee.setVersiApp(obj.getString("versi_aplikasi"));
                            employee.setTokenFirebase(obj.getString("token_firebase"));
                            employee.setAmEmp(obj.getString("ssv"));
                            employee.setBmEmp(obj.getString("bm"));
                            employee.setAoEmp(obj.getString("toko"));
                            employee.setStatusLvl(obj.getString("status_level"));
                            employee.setRemarkEmp(obj.getString("remark"));
                            employee.setIdKelEmp(obj.getString("id_kelompok"));
                            employee.setEmailEmp(obj.getString("employee_email"));
                            // The id is stored before getKegJad and getJmlNotif run, because both
                            // read it back from employee.
                            employee.setIdEmp(idEmp);
                            employee.setUsrEmp(usrEmp);

                            tvNmEmp.setText(employee.getNameEmp());

                            // Disk and memory caching are both off, so a photo changed at the same
                            // address is fetched fresh on every load.
                            Glide.with(getApplicationContext())
                                    .load(employee.getPhotoEmp())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .placeholder(R.drawable.new_person)
                                    .into(imgProfile);

                            Boolean cekNot = employee.getRemarkEmp().equals("not");
                            Boolean cekIn = employee.getRemarkEmp().equals("in");
                            // Both requests start before the token and status checks below, so
                            // they are sent even when the session is about to be closed.
                            getKegJad();
                            getJmlNotif();
                            // Status level "1" is the only value that shows the historikaryawan
                            // button.
                            Boolean cekUser = employee.getStatusLvl().equals("1");

                            // The session stays open only when the server token equals the token
                            // stored at login, the status is "Aktif" and the token is not empty;
                            // every other case logs out and closes the screen. For example, a
                            // stored token "abc" against a server token "abd" leads straight to
                            // logout.
                            if (employee.getTokenFirebase().equals(tknEmp)) {

                                if (employee.getStatusEmp().equals("Aktif")) {

                                    // An empty server token still passes the equality check when
                                    // the stored token is also empty, so this separate test is
                                    // what rejects that case.
                                    if (employee.getTokenFirebase().equals("")) {

                                        sessionManager.logout();
                                        finish();

                                    } else {

                                        clearLayout();
                                        lLWrpDash.setVisibility(View.VISIBLE);

                                        if (!cekUser) {

                                            lLWrpHisKry.setVisibility(View.GONE);

                                        } else {
                                            lLWrpHisKry.setVisibility(View.VISIBLE);
                                        }
                                        // The attendance button's colour, icon and label follow
                                        // remark: blue with the check-in label for "not", red with
                                        // the check-out label for "in", and grey with the
                                        // check-out label for anything else.
                                        if (cekNot) {

                                            lLAbsPlg.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ripple_small_effect_blue));
                                            imgAbsPlg.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_btn_goin_dash));
                                            tvAbsPlg.setText(getString(R.string.go_in));

                                        } else if (cekIn) {

                                            lLAbsPlg.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ripple_small_effect_red));
                                            imgAbsPlg.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_plg));

                                            tvAbsPlg.setText(getString(R.string.go_out));

                                        } else {

                                            lLAbsPlg.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ripple_small_effect_grey));
                                            imgAbsPlg.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_plg));
                                            tvAbsPlg.setText(getString(R.string.go_out));

                                        }

                                    }

                                } else {

                                    sessionManager.logout();
                                    finish();

                                }

                            } else {

                                sessionManager.logout();
                                finish();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed employee load stops the spinner, hides the full-screen progress
                        // and shows the retry frame; the profile and list placeholders stay as
                        // getEmp set them.
                        swipe.setRefreshing(false);
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        lLWrpRefresh.setVisibility(View.VISIBLE);
                        Log.d("muncul", "error" + error.getErrorDetail());

                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }


    //ambil notif kegiatan & jadwal
    private void getKegJad() {
        // First link of the notification chain: it asks for "JADWAL_NOTIF" rows and adds each one
        // as a ModelNotif built from schedule fields. It hands on to getPermit whether or not
        // success is 1, but a parse error or a request error ends the chain and leaves the list
        // undrawn.
        mShimmerViewContainer.startShimmerAnimation();
        final String idEmployee = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_GET_NOTIF_DASHBOARD)
                .addQueryParameter("id_employee", idEmployee)
                .addQueryParameter("judul", "JADWAL_NOTIF")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // "idioms" is read before "success" is checked, so a response without
                            // that array throws even when success is not 1.
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");

                            // Any success value other than 1 adds no rows but still continues to
                            // getPermit below.
                            if (success == 1) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    // A new instance per row is needed because the list stores
                                    // references; reusing one object would make every entry show
                                    // the last row.
                                    modelAllNotif = new ModelNotif();

                                    modelAllNotif.setIdKeg(obj.getString("id_kegiatan"));
                                    modelAllNotif.setJudul(obj.getString("nama_kegiatan"));
                                    modelAllNotif.setNmKeg(obj.getString("nama_kegiatan"));
                                    modelAllNotif.setNmPengirim(obj.getString("nama_client"));
                                    modelAllNotif.setClient(obj.getString("user_client"));
                                    modelAllNotif.setTglJdw(obj.getString("tanggal_jadwal"));
                                    modelAllNotif.setIsiNotif(obj.getString("pembahasan_kegiatan"));
                                    modelAllNotif.setAlamat(obj.getString("alamat"));
                                    modelAllNotif.setTglSls(obj.getString("tanggal_selesai"));
                                    modelAllNotif.setJmMsk(obj.getString("jam_mulai"));
                                    modelAllNotif.setJmJdw(obj.getString("jam_jadwal"));
                                    // The schedule hour also becomes the notification hour, which
                                    // is the value the sort in getRevAbs compares.
                                    modelAllNotif.setJmNotif(obj.getString("jam_jadwal"));
                                    modelAllNotif.setJmSls(obj.getString("jam_selesai"));
                                    modelAllNotif.setLksKeg(obj.getString("lokasi_kegiatan"));
                                    modelAllNotif.setFotoSatu(obj.getString("foto"));
                                    modelAllNotif.setFotoDua(obj.getString("foto2"));
                                    modelAllNotif.setKetKeg(obj.getString("keterangan"));
                                    modelAllNotif.setCatatKeg(obj.getString("catatan"));
                                    modelAllNotif.setHslKeg(obj.getString("hasil_kegiatan"));
                                    // Schedule rows get a fixed page id "0" and API type "2",
                                    // while the other four sources take the page id from the
                                    // server and use "1".
                                    modelAllNotif.setIdHlm("0");
                                    modelAllNotif.setIdEmp(employee.getIdEmp());
                                    modelAllNotif.setLvlEmp(employee.getLevelEmp());
                                    modelAllNotif.setSchEmp(employee.getSchemaEmp());
                                    modelAllNotif.setJnsAPI("2");
                                    modelAllNotif.setKetIzin(obj.getString("pesan_jadwal"));
                                    allNotifs.add(modelAllNotif);

                                }

                            }

                            // Called after the loop, so permit rows follow schedule rows in the
                            // list until the final sort.
                            getPermit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        swipe.setRefreshing(false);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //ambil notif permit
    private void getPermit() {

        // Second link: it requests "PERMIT" rows, maps the permit fields and continues with
        // getComplaint.
        final String idEmployee = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_GET_NOTIF_DASHBOARD)
                .addQueryParameter("id_employee", idEmployee)
                .addQueryParameter("judul", "PERMIT")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");

                            if (success == 1) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    modelAllNotif = new ModelNotif();

                                    modelAllNotif.setIdNotif(obj.getString("id_notif"));
                                    // "jenis_notif" fills both the title and the notification
                                    // type.
                                    modelAllNotif.setJudul(obj.getString("jenis_notif"));
                                    modelAllNotif.setIdCreate(obj.getString("id_create"));
                                    modelAllNotif.setNmPengirim(obj.getString("nama_pengirim"));
                                    modelAllNotif.setJnsNotif(obj.getString("jenis_notif"));
                                    modelAllNotif.setTglNotif(obj.getString("tgl_create_notif"));
                                    modelAllNotif.setJmNotif(obj.getString("jam_create_notif"));
                                    modelAllNotif.setIdPengirim(obj.getString("id_pengirim"));
                                    modelAllNotif.setUserEmp(obj.getString("user_employee"));
                                    modelAllNotif.setLvlEmp(obj.getString("user_level"));
                                    modelAllNotif.setAreaEmp(obj.getString("employee_area"));
                                    modelAllNotif.setJmIzin(obj.getString("jam_izin"));
                                    modelAllNotif.setTglIzin(obj.getString("tgl_izin"));
                                    modelAllNotif.setLatEmp(obj.getString("lat"));
                                    modelAllNotif.setNmIzin(obj.getString("nama_izin"));
                                    modelAllNotif.setStsRev(obj.getString("status_revisi"));
                                    modelAllNotif.setBln(obj.getString("bulan"));
                                    modelAllNotif.setThn(obj.getString("tahun"));
                                    modelAllNotif.setKetIzin(obj.getString("keterangan_izin"));
                                    modelAllNotif.setIsiNotif(obj.getString("keterangan_izin"));
                                    modelAllNotif.setBmEmp(obj.getString("bm"));
                                    modelAllNotif.setAmEmp(obj.getString("ssv"));
                                    modelAllNotif.setAoEmp(obj.getString("toko"));
                                    modelAllNotif.setPhoto(obj.getString("photos"));
                                    modelAllNotif.setKetHadir(obj.getString("ket_hadir"));
                                    modelAllNotif.setHariIzin(obj.getString("hari"));
                                    modelAllNotif.setStsRead(obj.getString("status_read"));
                                    modelAllNotif.setIdHlm(obj.getString("id_halaman"));
                                    modelAllNotif.setIdEmp(employee.getIdEmp());
                                    // The status level comes from the signed-in employee, while
                                    // the row's own "user_level" goes into LvlEmp.
                                    modelAllNotif.setStsLvlEmp(employee.getStatusLvl());
                                    modelAllNotif.setJnsAPI("1");
                                    allNotifs.add(modelAllNotif);


                                }

                            }
                            getComplaint();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // On failure only the list shimmer is hidden; the chain stops here, so
                        // getRevAbs, which draws the list, is never reached.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //ambil notif komplain
    private void getComplaint() {

        // Third link: it requests "KOMPLAIN" rows with the sender's photo and the complaint
        // details, then continues with getPermitOut.
        final String idEmployee = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_GET_NOTIF_DASHBOARD)
                .addQueryParameter("id_employee", idEmployee)
                .addQueryParameter("judul", "KOMPLAIN")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");

                            if (success == 1) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    modelAllNotif = new ModelNotif();

                                    modelAllNotif.setIdNotif(obj.getString("id_notif"));
                                    modelAllNotif.setIdCreate(obj.getString("id_create"));
                                    modelAllNotif.setIdPengirim(obj.getString("id_pengirim"));
                                    modelAllNotif.setNmPengirim(obj.getString("nama_pengirim"));
                                    modelAllNotif.setPhotoEmpPeng(obj.getString("employee_photo"));
                                    modelAllNotif.setJnsNotif(obj.getString("jenis_notif"));
                                    modelAllNotif.setJudul(obj.getString("jenis_notif"));
                                    modelAllNotif.setIsiNotif(obj.getString("isi_notif"));
                                    modelAllNotif.setTglNotif(obj.getString("tgl_create_notif"));
                                    modelAllNotif.setJmNotif(obj.getString("jam_create_notif"));
                                    modelAllNotif.setIdPenerima(obj.getString("id_penerima"));
                                    modelAllNotif.setIdPenKom(obj.getString("id_penerima_komplain"));
                                    modelAllNotif.setNmPenKom(obj.getString("nama_penerima_komplain"));
                                    modelAllNotif.setStsRead(obj.getString("status_read"));
                                    modelAllNotif.setStsRev(obj.getString("status_revisi"));
                                    modelAllNotif.setJdlKom(obj.getString("judul_komplain"));
                                    modelAllNotif.setClient(obj.getString("client_komplain"));
                                    modelAllNotif.setUserClient(obj.getString("user_client"));
                                    modelAllNotif.setDtlKom(obj.getString("detail_komplain"));
                                    modelAllNotif.setHslKom(obj.getString("hasil_komplain"));
                                    modelAllNotif.setIdHlm(obj.getString("id_halaman"));
                                    modelAllNotif.setIdEmp(employee.getIdEmp());
                                    modelAllNotif.setStsLvlEmp(employee.getStatusLvl());
                                    modelAllNotif.setJnsAPI("1");
                                    allNotifs.add(modelAllNotif);

                                }

                            }

                            // Reached only from this response handler, so a parse error above
                            // stops the two remaining requests.
                            getPermitOut();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    // ambil notif permit keluar
    private void getPermitOut() {

        // Fourth link: it requests "PERMIT_ABSENT" rows, which carry a daily id and the check-out
        // date and hour, then continues with getRevAbs.
        final String idEmployee = employee.getIdEmp().trim();
        AndroidNetworking.get(Config.URL_GET_NOTIF_DASHBOARD)
                .addQueryParameter("id_employee", idEmployee)
                .addQueryParameter("judul", "PERMIT_ABSENT")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");

                            if (success == 1) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    modelAllNotif = new ModelNotif();

                                    modelAllNotif.setIdNotif(obj.getString("id_notif"));
                                    modelAllNotif.setJudul(obj.getString("jenis_notif"));
                                    modelAllNotif.setIdCreate(obj.getString("id_create"));
                                    modelAllNotif.setIdDaily(obj.getString("id_daily"));
                                    modelAllNotif.setIdPengirim(obj.getString("id_pengirim"));
                                    modelAllNotif.setUserEmp(obj.getString("user_employee"));
                                    modelAllNotif.setNmPengirim(obj.getString("nama_pengirim"));
                                    modelAllNotif.setLatEmp(obj.getString("lat"));
                                    modelAllNotif.setJmPlg(obj.getString("jm_plg"));
                                    modelAllNotif.setTglPlg(obj.getString("tgl_plg"));
                                    modelAllNotif.setBln(obj.getString("bulan"));
                                    modelAllNotif.setThn(obj.getString("tahun"));
                                    modelAllNotif.setJnsNotif(obj.getString("jenis_notif"));
                                    modelAllNotif.setIsiNotif(obj.getString("isi_notif"));
                                    modelAllNotif.setTglNotif(obj.getString("tgl_create_notif"));
                                    modelAllNotif.setJmNotif(obj.getString("jam_create_notif"));
                                    modelAllNotif.setStsRead(obj.getString("status_read"));
                                    modelAllNotif.setStsRev(obj.getString("status_revisi"));
                                    modelAllNotif.setIdHlm(obj.getString("id_halaman"));
                                    modelAllNotif.setIdEmp(employee.getIdEmp());
                                    modelAllNotif.setStsLvlEmp(employee.getStatusLvl());
                                    modelAllNotif.setJnsAPI("1");
                                    allNotifs.add(modelAllNotif);


                                }

                            }
                            getRevAbs();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // As in the earlier links, a failure hides only the list shimmer and ends
                        // the chain before anything is drawn.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //ambil notif revisi absen
    private void getRevAbs() {

        // Last link: it requests "REVISION_ABSENT" rows, then draws everything collected since
        // getEmp cleared the list.
        final String idEmployee = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_GET_NOTIF_DASHBOARD)
                .addQueryParameter("id_employee", idEmployee)
                .addQueryParameter("judul", "REVISION_ABSENT")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("muncul", "getRevAbs " + response);
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");

                            if (success == 1) {

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);

                                    modelAllNotif = new ModelNotif();

                                    modelAllNotif.setIdNotif(obj.getString("id_notif"));
                                    modelAllNotif.setJudul(obj.getString("jenis_notif"));
                                    modelAllNotif.setIdDaily(obj.getString("id_daily"));
                                    modelAllNotif.setIdCreate(obj.getString("id_create"));
                                    modelAllNotif.setIdPengirim(obj.getString("id_pengirim"));
                                    modelAllNotif.setNmPengirim(obj.getString("nama_pengirim"));
                                    modelAllNotif.setJnsNotif(obj.getString("jenis_notif"));
                                    modelAllNotif.setIsiNotif(obj.getString("isi_notif"));
                                    modelAllNotif.setTglNotif(obj.getString("tgl_create_notif"));
                                    modelAllNotif.setJmNotif(obj.getString("jam_create_notif"));
                                    modelAllNotif.setStsRead(obj.getString("status_read"));
                                    modelAllNotif.setStsRev(obj.getString("status_revisi"));
                                    // Revision rows carry both the original check-in hour and the
                                    // revised hour.
                                    modelAllNotif.setJmMsk(obj.getString("jam_masuk"));
                                    modelAllNotif.setJmRevisi(obj.getString("jam_revisi"));
                                    modelAllNotif.setIdHlm(obj.getString("id_halaman"));
                                    modelAllNotif.setIdEmp(employee.getIdEmp());
                                    modelAllNotif.setStsLvlEmp(employee.getStatusLvl());
                                    modelAllNotif.setJnsAPI("1");
                                    allNotifs.add(modelAllNotif);

                                }

                            }

                            // With at least one row from any of the five sources, the list
                            // replaces the shimmer; with none, the empty-state frame appears
                            // instead.
                            if (!allNotifs.isEmpty()) {
                                // The adapter is built on allNotifs itself, and the sort below
                                // runs after the adapter is attached.
                                AdapterAllNotif notif = new AdapterAllNotif(DashboardNew.this, allNotifs);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                                rVNotif.setAdapter(notif);
                                rVNotif.setVisibility(View.VISIBLE);
                                swipe.setRefreshing(false);
                                // newest notification time first
                                Collections.sort(allNotifs, new Comparator<ModelNotif>() {
                                    @Override
                                    public int compare(ModelNotif o1, ModelNotif o2) {
                                        return o2.getJmNotif().compareTo(o1.getJmNotif());
                                    }
                                });
                            } else {
                                // The empty case stops the shimmer without touching the refresh
                                // spinner, which getEmp's response already stopped.
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.VISIBLE);
                                allNotifs.clear();
                                rVNotif.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onError(ANError error) {

                        // Failure of the last link hides the shimmer and leaves the list and empty
                        // frame hidden, as getEmp set them.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Fetches the unread count for the employee, writes it to Firebase under semua/<employee
     * id>/jumlah and then subscribes to that node through getJml, so the badge follows later
     * changes. When success is not 1, the badge is hidden and getJml is not called.
     */
    private void getJmlNotif() {

        final String idempl = employee.getIdEmp().trim();

        // The id goes into the URL string as the keyword value, unlike the notification requests,
        // which pass id_employee as a query parameter.
        AndroidNetworking.get(Config.URL_GET_JUMLAH_NOTIF + "?keyword=" + idempl)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            int status = response.getInt("success");

                            if (status == 1) {

                                // The count arrives in the "message" field as an integer; a
                                // non-numeric value throws JSONException, and nothing is written.
                                int result = response.getInt("message");
                                DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("semua");

                                Map<String, Object> taskMap = new HashMap<String, Object>();
                                taskMap.put("jumlah", result);

                                // updateChildren changes only "jumlah" and leaves any other
                                // children of that node as they are.
                                ref.child(employee.getIdEmp()).updateChildren(taskMap);

                                // The listener is attached right after the write is issued;
                                // Firebase raises local events for pending writes, so the first
                                // callback already reports the new count.
                                getJml();
                            } else {
                                tvJmlNotif.setVisibility(View.GONE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Registers a value listener on semua/<employee id> through listeners, which onDestroy clears;
     * each change of that node updates the badge.
     */
    private void getJml() {

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("semua")
                .child(employee.getIdEmp());
        listeners.add(ref, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        Log.d(TAG, "onDataChange: get room musuh");
                        try {

                            // A missing "jumlah" gives a null value whose toString throws; that
                            // case and a non-numeric string are both caught below, leaving the
                            // badge as it was.
                            String jumlahNotif = snapshot.child("jumlah").getValue().toString();
                            // For example, "5" shows the badge with 5 and stores it on employee,
                            // while "0" or a negative number hides the badge.
                            if (Integer.parseInt(jumlahNotif) > 0) {
                                tvJmlNotif.setVisibility(View.VISIBLE);
                                tvJmlNotif.setText(jumlahNotif);
                                employee.setJmlSemNotif(jumlahNotif);
                            } else {
                                tvJmlNotif.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Cancellation, such as denied read access, is only logged, and the badge
                        // keeps its last state.
                        Log.w("cek", "onCancelled", error.toException());
                    }
                });
    }

    /**
     * Glide requires clearDiskCache to run off the main thread, hence the separate thread; the
     * memory cache is left as it is.
     */
    void clearGlideDiskCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getApplicationContext()).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the full load, which also repeats the version check and calls
        // getJml again if the count request succeeds.
        getEmp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both shimmers restart on every resume, even when their containers are hidden, and
        // onPause stops them again.
        mShimmerViewContainer.startShimmerAnimation();
        sfProfile.startShimmerAnimation();
    }

    @Override
    protected void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        sfProfile.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before super.onDestroy, so no Firebase callback reaches the views
        // of a destroyed activity.
        listeners.removeAll();
        super.onDestroy();
    }


}
