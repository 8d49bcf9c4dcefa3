/*
 * Lists one employee's attendance records for a date range so they can be revised, with
 * pull-to-refresh. The Employee passed in the starting Intent supplies the id, status and start
 * and end dates for a single GET request. getAbsen clears the shared list, parses the reply into
 * ModelAbsen items and shows them through AdapterRevisiAbsen. If the reply does not report
 * success, or fails to parse, it shows the empty view instead. Both the first load and each swipe
 * call getAbsen.
 */
package com.eldatro.permata.permata.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Adapter.AdapterRevisiAbsen;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewJangkaWaktuRevAbs extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    Employee employee;
    /**
     * One list object for the activity's whole lifetime: getAbsen clears and refills it instead of
     * replacing it.
     */
    ArrayList<ModelAbsen> REPORT;
    SwipeRefreshLayout swipe;
    LinearLayout lLHome, lLWrpEmpty;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_jangka_waktu_rev_abs);

        Util.setToolbar(this, "");

        Intent intent = getIntent();
        // The Intent must carry an Employee under "PARCELABEL". getAbsen trims its id and status,
        // so a missing extra or null values throw there.
        employee = intent.getParcelableExtra("PARCELABEL");
        REPORT = new ArrayList<>();

        lLHome = findViewById(R.id.home);

        recyclerView = findViewById(R.id.recycler);
        lLWrpEmpty = findViewById(R.id.wraper_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        swipe = findViewById(R.id.swipe_refresh);

        swipe.setOnRefreshListener(this);

        // Runs after the view is attached. Setting refreshing by hand makes the spinner show for
        // the first load, which no swipe gesture started.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                getAbsen();
            }
        });
    }

    @Override
    public void onRefresh() {
        getAbsen();
    }

    /**
     * Single load path shared by the first load and every refresh. It shows the shimmer, requests
     * the date range, and on reply picks between the filled list and the empty view.
     */
    private void getAbsen() {
        // Clearing at the start keeps a refresh from leaving the previous run's records in front
        // of the new ones.
        REPORT.clear();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        final String strid_Emp = employee.getIdEmp().trim();
        final String strStatus_Emp = employee.getStatusEmp().trim();

        // Id and status are sent trimmed, and the two dates are sent exactly as the Employee holds
        // them.
        AndroidNetworking.get("https://spotcheck.example/Apps/GetHisAbsBul.php")
                .addQueryParameter("keyword", strid_Emp)
                .addQueryParameter("employee_status", strStatus_Emp)
                .addQueryParameter("start_date", employee.getStartDate())
                .addQueryParameter("end_date", employee.getEndDate())
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            // Only a "success" of 1 shows the list. If that reply carries an empty
                            // array, an adapter with 0 items is shown and the empty view stays
                            // hidden. Any other value goes to the empty view.
                            if (response.getInt("success") == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ModelAbsen absen = new ModelAbsen();
                                    absen.setIdabsen(jsonObject.getString("id_daily"));
                                    absen.setTanggal(jsonObject.getString("tgl"));
                                    absen.setEmployee(jsonObject.getString("employee_name"));
                                    absen.setJammasuk(jsonObject.getString("jm_masuk"));
                                    absen.setJampulang(jsonObject.getString("go_home"));
                                    absen.setprofile(jsonObject.getString("photos"));
                                    absen.setApproval(jsonObject.getString("approval"));
                                    absen.setTanggalpulang(jsonObject.getString("tgl2"));
                                    absen.setLat(jsonObject.getString("lat"));
                                    absen.setLng(jsonObject.getString("long"));
                                    absen.setRvsAbs(jsonObject.getString("revisi_absen"));
                                    absen.setStatusRev(jsonObject.getString("status_revisi"));

                                    // Each record copies the employee's id and the bm, am and ao
                                    // values, so the revision adapter can read them per item.
                                    absen.setIdEmp(employee.getIdEmp());
                                    absen.setBmEmp(employee.getBmEmp());
                                    absen.setAmEmp(employee.getAmEmp());
                                    absen.setAoEmp(employee.getAoEmp());

                                    REPORT.add(absen);
                                }

                                // A new adapter is attached after every successful load, so the
                                // list always reflects this run's contents.
                                AdapterRevisiAbsen adapter = new AdapterRevisiAbsen(ViewJangkaWaktuRevAbs.this, REPORT);
                                recyclerView.setAdapter(adapter);
                                swipe.setRefreshing(false);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);

                            } else {
                                swipe.setRefreshing(false);
                                REPORT.clear();
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // a reply without the list, or an item short of a field: the empty view
                            swipe.setRefreshing(false);
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            lLWrpEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The list is cleared and the spinner stopped. The recycler's visibility
                        // and the empty view are left as they were before the request.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        REPORT.clear();
                        swipe.setRefreshing(false);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        // The library's "connectionError" detail gets a fixed connection-check
                        // message. Any other detail is shown as it is.
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed through the back action, and super's result is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation restarts on every resume, even when the container was hidden by a finished
        // load.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause() so the shimmer does not run while the activity is not in
        // the foreground.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
