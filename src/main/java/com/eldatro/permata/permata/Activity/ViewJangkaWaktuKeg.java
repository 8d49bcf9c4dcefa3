/*
 * Shows one employee's activities and candidate records for a date range in a pull-to-refresh
 * list. The Employee passed in the starting Intent supplies the id, status and start and end dates
 * sent with both requests. getKeg starts a fresh list and fetches activities, and its success
 * callback always ends by calling getKan. getKan appends candidate records to the same list, then
 * either shows it through NewAdapterKeg or shows the empty view. A swipe gesture reruns the whole
 * chain through onRefresh.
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
import com.eldatro.permata.permata.Adapter.NewAdapterKeg;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the swipe layout's refresh listener, every pull-down gesture arrives in onRefresh and
 * restarts the two-request load from getKeg.
 */
public class ViewJangkaWaktuKeg extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{

    RecyclerView recyclerView;
    /**
     * Result list shared by both request callbacks: getKeg replaces it with a new list, and both
     * callbacks add to it, activities first and then candidates.
     */
    ArrayList<ModelKegiatan> KEGIATAN;
    SwipeRefreshLayout swipe;
    LinearLayout lLHome, lLWrpEmpty;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Replaced in onCreate by the Employee from the Intent, so this default instance is never the
     * one the requests read.
     */
    Employee employee = new Employee();
    /**
     * Scratch reference reassigned to a new ModelKegiatan for every parsed item, so each list
     * entry is its own object.
     */
    ModelKegiatan kegiatan = new ModelKegiatan();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_jangka_waktu_keg);
        Util.setToolbar(this, "");

        Intent intent = getIntent();
        // The Intent must carry an Employee under "PARCELABEL". getKeg and getKan call trim() on
        // its id and status, so a missing extra or a null id or status throws there.
        employee = intent.getParcelableExtra("PARCELABEL");

        KEGIATAN = new ArrayList<>();

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        lLWrpEmpty = findViewById(R.id.wraper_empty);
        lLHome = findViewById(R.id.home);

        swipe = findViewById(R.id.swipe_refresh);

        swipe.setOnRefreshListener(this);

        // Posting defers the first load until the view is attached, which happens after onCreate
        // returns. Unlike onRefresh, this call does not set the refreshing indicator first.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                getKeg();
            }
        });

    }

    /**
     * First stage of the load: it fetches the employee's activities for the date range into a new
     * list, then hands control to getKan, which owns the final display decision.
     */
    private void getKeg() {
        // A new list on every call keeps a pull-to-refresh from adding the same records again on
        // top of the previous run's entries.
        KEGIATAN = new ArrayList<>();

        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        // Id and status are trimmed before sending, but the start and end dates are sent exactly
        // as the Employee holds them.
        final String strid_Emp = employee.getIdEmp().trim();
        final String strStatus_Emp = employee.getStatusEmp().trim();

        AndroidNetworking.get(Config.URL_SEARCH_HISTORI_KEGIATAN_RANGE)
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
                            // The items are read only when "success" is 1. With any other value no
                            // activities are added, but control still continues to getKan, so
                            // candidates alone can fill the list.
                            if (response.getInt("success") == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    kegiatan = new ModelKegiatan();
                                    kegiatan.setIdkegiatan(jsonObject.getString("id_kegiatan"));
                                    kegiatan.setNamakegiatan(jsonObject.getString("nama_kegiatan"));
                                    kegiatan.setNamaclient(jsonObject.getString("nama_client"));
                                    kegiatan.setUserclient(jsonObject.getString("user_client"));
                                    kegiatan.setTanggaljadwal(jsonObject.getString("tanggal_jadwal"));
                                    kegiatan.setTglSelesai(jsonObject.getString("tanggal_selesai"));
                                    kegiatan.setJmMulai(jsonObject.getString("jam_mulai"));
                                    kegiatan.setJamjadwal(jsonObject.getString("jam_jadwal"));
                                    kegiatan.setJamSelesai(jsonObject.getString("jam_selesai"));
                                    kegiatan.setLksKeg(jsonObject.getString("lokasi_kegiatan"));
                                    kegiatan.setFotokegiatan(jsonObject.getString("foto"));
                                    kegiatan.setFotoKegDua(jsonObject.getString("foto2"));
                                    kegiatan.setAlamatkegiatan(jsonObject.getString("alamat"));
                                    kegiatan.setKeterangankegiatan(jsonObject.getString("keterangan"));
                                    kegiatan.setPembahasan(jsonObject.getString("pembahasan_kegiatan"));
                                    kegiatan.setCatatan(jsonObject.getString("catatan"));
                                    kegiatan.setHasilpembahasan(jsonObject.getString("hasil_kegiatan"));
                                    kegiatan.setPsnJad(jsonObject.getString("pesan_jadwal"));

                                    // Each record copies the employee's id, name, level and
                                    // schema, so the adapter can read them per item without access
                                    // to the Employee.
                                    kegiatan.setIdEmpKeg(employee.getIdEmp());
                                    kegiatan.setNameEmpKeg(employee.getNameEmp());
                                    kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                                    kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());
                                    KEGIATAN.add(kegiatan);
                                }

                            }
                            // candidate entries are appended to the same list before it is shown
                            getKan();
                        } catch (JSONException e) {
                            // On a parse failure only the stack trace is printed. getKan is not
                            // reached, so no views are changed by this path.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed activity request stops the shimmer and the refresh spinner. The
                        // candidate request is not made and the empty view is not shown.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        // The library's "connectionError" detail gets a fixed message asking the
                        // user to check the connection. Any other detail string is shown as it is.
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Second stage, called only from getKeg's success path. It fetches candidates with the same
     * four query values, appends them to KEGIATAN, and then decides between the list and the empty
     * view.
     */
    private void getKan() {
        final String strStatusEmp = employee.getStatusEmp().trim();
        final String strIdEmp = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_GET_CANDIDATE_RANGE)
                .addQueryParameter("keyword", strIdEmp)
                .addQueryParameter("employee_status", strStatusEmp)
                .addQueryParameter("start_date", employee.getStartDate())
                .addQueryParameter("end_date", employee.getEndDate())
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            // As in getKeg, a "success" other than 1 adds nothing, but the display
                            // decision below still runs on whatever the activity stage collected.
                            if (response.getInt("success") == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    kegiatan = new ModelKegiatan();
                                    // Candidates reuse the activity model: "id_kandidat" fills the
                                    // activity-id slot, and "nama_kandidat" is stored both as the
                                    // candidate name and as the pembahasan text.
                                    kegiatan.setIdkegiatan(jsonObject.getString("id_kandidat"));
                                    kegiatan.setNoKtp(jsonObject.getString("no_ktp"));
                                    kegiatan.setNmCan(jsonObject.getString("nama_kandidat"));
                                    kegiatan.setNoHp(jsonObject.getString("no_hp"));
                                    kegiatan.setPembahasan(jsonObject.getString("nama_kandidat"));
                                    kegiatan.setFotokegiatan(jsonObject.getString("foto"));
                                    kegiatan.setFotoKegDua(jsonObject.getString("foto2"));
                                    kegiatan.setStsCan(jsonObject.getString("status_kandidat"));
                                    kegiatan.setKeterangankegiatan(jsonObject.getString("keterangan"));
                                    kegiatan.setNamakegiatan(jsonObject.getString("nama_kegiatan"));
                                    kegiatan.setTanggaljadwal(jsonObject.getString("tanggal_jadwal"));
                                    kegiatan.setJamjadwal(jsonObject.getString("jam_jadwal"));
                                    kegiatan.setPsnJad(jsonObject.getString("pesan_jadwal"));

                                    kegiatan.setIdEmpKeg(employee.getIdEmp());
                                    kegiatan.setNameEmpKeg(employee.getNameEmp());
                                    kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                                    kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());
                                    KEGIATAN.add(kegiatan);
                                }
                            }
                            // The decision covers both stages together. For example, 3 activities
                            // and 0 candidates gives an adapter over 3 items, and 2 activities and
                            // 2 candidates gives 4 items with the activities first. Only 0 and 0
                            // shows the empty view.
                            if (!KEGIATAN.isEmpty()){
                                NewAdapterKeg adapter = new NewAdapterKeg(ViewJangkaWaktuKeg.this, KEGIATAN);
                                recyclerView.setAdapter(adapter);

                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                                swipe.setRefreshing(false);
                            }else{
                                swipe.setRefreshing(false);
                                KEGIATAN.clear();
                                recyclerView.setVisibility(View.GONE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Unlike getKeg's error path, activities already collected stay in
                        // KEGIATAN but are not attached to the list view.
                        mShimmerViewContainer.setVisibility(View.GONE);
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

    @Override
    public void onRefresh() {
        // The refresh always restarts from the activity request, because getKan only shows results
        // after getKeg has rebuilt the list.
        getKeg();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation restarts on every resume, including when the container has already been
        // hidden by a finished load.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause() so the shimmer does not keep animating while the activity
        // is not in the foreground.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed through the back action, and super's result is then returned to
        // the toolbar.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
