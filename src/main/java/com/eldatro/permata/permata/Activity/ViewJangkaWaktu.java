/*
 * Lists attendance records for the Employee in the "PARCELABEL" extra, over that employee's start
 * and end dates. Each load sends a GET request with the Fast Android Networking library, turns the
 * "idioms" array into ModelAbsen objects and shows them through a new AdapterAbsen. A shimmer
 * placeholder runs while loading, and swipe-to-refresh repeats the load. An empty-state wrapper
 * replaces the list when the server does not report success. Request errors stop the spinner and
 * show a Snackbar.
 */
package com.eldatro.permata.permata.Activity;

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
import com.eldatro.permata.permata.Adapter.AdapterAbsen;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewJangkaWaktu extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener{
    /**
     * Rows of the latest load; getAbsen swaps in a fresh list at the start of each load.
     */
    ArrayList<ModelAbsen> REPORT;
    Employee employee;
    RecyclerView recyclerView;
    LinearLayout lLHome, lLWrpEmpty;
    private ShimmerFrameLayout mShimmerViewContainer;
    SwipeRefreshLayout swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_jangka_waktu);
        Util.setToolbar(this, "");
        employee = getIntent().getParcelableExtra("PARCELABEL");
        REPORT = new ArrayList<>();
        lLHome = findViewById(R.id.home);
        recyclerView = findViewById(R.id.recycler);
        lLWrpEmpty = findViewById(R.id.wraper_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // This vertical manager replaces the one set just above, so it is the one the list uses.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        swipe = findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting waits until the layout is attached, so setRefreshing(true) shows the spinner
        // during the first load.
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
        // The swipe gesture has already shown the spinner; each success and error path below turns
        // it off.
        getAbsen();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shimmer follows the lifecycle: it starts on resume and stops on pause.
        mShimmerViewContainer.startShimmerAnimation();
    }
    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * Starts a new REPORT first so a reload replaces the list instead of appending to it, while the
     * shown adapter keeps its own. Sends the trimmed employee id and status plus the date range as
     * query parameters.
     */
    private void getAbsen(){
        REPORT = new ArrayList<>();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        String keyword = employee.getIdEmp().trim();
        String userLvl = employee.getStatusEmp().trim();
        AndroidNetworking.get("https://attendance.example/Apps/GetHisAbsBul.php")
                .addQueryParameter("keyword", keyword)
                .addQueryParameter("employee_status", userLvl)
                .addQueryParameter("start_date", employee.getStartDate())
                .addQueryParameter("end_date", employee.getEndDate())
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            // Only success 1 fills the list; any other value shows the empty
                            // wrapper. Each element must carry every key read below, or getString
                            // throws and the catch only prints the trace.
                            if (response.getInt("success") == 1) {
                                // Example: three elements give a REPORT of three rows and an
                                // adapter over them. An empty array with success 1 gives an empty
                                // list, not the empty wrapper.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    ModelAbsen modelAbsen = new ModelAbsen();
                                    // Keys map to fields as read, for example "go_home" to
                                    // jampulang, "tgl2" to tanggalpulang and "long" to lng.
                                    modelAbsen.setIdabsen(jsonObject.getString("id_daily"));
                                    modelAbsen.setEmployee(jsonObject.getString("employee_name"));
                                    modelAbsen.setJammasuk(jsonObject.getString("jm_masuk"));
                                    modelAbsen.setJampulang(jsonObject.getString("go_home"));
                                    modelAbsen.setTanggal(jsonObject.getString("tgl"));
                                    modelAbsen.setprofile(jsonObject.getString("photos"));
                                    modelAbsen.setApproval(jsonObject.getString("approval"));
                                    modelAbsen.setTanggalpulang(jsonObject.getString("tgl2"));
                                    modelAbsen.setLat(jsonObject.getString("lat"));
                                    modelAbsen.setLng(jsonObject.getString("long"));
                                    modelAbsen.setRvsAbs(jsonObject.getString("revisi_absen"));
                                    modelAbsen.setStatusRev(jsonObject.getString("status_revisi"));
                                    // The employee id comes from the intent's Employee, not from
                                    // the response.
                                    modelAbsen.setIdEmp(employee.getIdEmp());

                                    REPORT.add(modelAbsen);

                                }
                                // A new adapter is built on every load over that load's REPORT list.
                                AdapterAbsen adapterReport = new AdapterAbsen(ViewJangkaWaktu.this,REPORT);
                                recyclerView.setAdapter(adapterReport);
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
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // On failure the shimmer is hidden and the spinner stopped. The list keeps
                        // its previous adapter, because REPORT was replaced at the start of this
                        // load.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        REPORT.clear();
                        swipe.setRefreshing(false);
                        Log.d("muncul", "error"+error.getErrorDetail());

                        // The detail "connectionError" gets a fixed message; any other detail is
                        // shown as it is.
                        if (error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        }else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }

                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as back, closing this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
