/*
 * Shows one employee's schedule history in a pull-to-refresh list built from two server lookups,
 * both keyed by the employee id. getKeg fetches activity records and passes its fresh row list to
 * getKan. getKan appends candidate records, then binds one NewAdapterKeg, or shows the empty view
 * when neither lookup produced a row. The shimmer placeholder starts in getKeg and is stopped when
 * getKan binds or empties the list, or when either request fails. The first load is posted from
 * onCreateView, and every later one comes from a swipe.
 */
package com.eldatro.permata.permata.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Adapter.NewAdapterKeg;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener, so a pull reruns the same getKeg then getKan chain as the
 * first load.
 */
public class HistorySchedule extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    RecyclerView recyclerView;
    LinearLayout lLWrpEmpty;
    FloatingActionButton fbBtnAdd;
    private ShimmerFrameLayout mShimmerViewContainer;
    SwipeRefreshLayout swipe;
    LinearLayout lLHome;

    /**
     * Private copy of the employee given to the constructor. Its trimmed id is the keyword for
     * both requests, and its id, name, level and schema are stamped onto each row.
     */
    Employee employee = new Employee();
    /**
     * Holds the most recently parsed row. Each loop iteration in getKeg and getKan replaces it
     * with a new object before filling it, so rows already added to the list are not overwritten.
     */
    ModelKegiatan kegiatan = new ModelKegiatan();

    /**
     * Copies the listed fields one by one from emp, so later setter calls on emp do not change
     * this fragment's employee.
     */
    public HistorySchedule(Employee emp) {
        employee.setNameEmp(emp.getNameEmp());
        employee.setSchemaEmp(emp.getSchemaEmp());
        employee.setAreaEmp(emp.getAreaEmp());
        employee.setPhotoEmp(emp.getPhotoEmp());
        employee.setPassEmp(emp.getPassEmp());
        employee.setStatusEmp(emp.getStatusEmp());
        employee.setLevelEmp(emp.getLevelEmp());
        employee.setVersiApp(emp.getVersiApp());
        employee.setTokenFirebase(emp.getTokenFirebase());
        employee.setAmEmp(emp.getAmEmp());
        employee.setBmEmp(emp.getBmEmp());
        employee.setStatusLvl(emp.getStatusLvl());
        employee.setAoEmp(emp.getAoEmp());
        employee.setRemarkEmp(emp.getRemarkEmp());
        employee.setIdKelEmp(emp.getIdKelEmp());

        employee.setIdEmp(emp.getIdEmp());
        employee.setUsrEmp(emp.getUsrEmp());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_schedule,container,false);

        // RECYCLERVIEW
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // MEMUAT SHIMMER
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);

        // MENGAMBIL NILAI KOMPONEN XML
        lLWrpEmpty = view.findViewById(R.id.wraper_empty);
        fbBtnAdd = view.findViewById(R.id.btn_add);
        lLHome = view.findViewById(R.id.home);

        swipe = view.findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting puts the first load on the view's message queue, so getKeg runs after
        // onCreateView returns, when the shimmer, empty wrapper, list and home views above are all
        // assigned.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                getKeg();
            }
        });

        return view;
    }

    /**
     * First of two chained requests. It starts a fresh list and the shimmer. Rows are added here
     * and in getKan, and only getKan binds the list, so activity rows always come before candidate
     * rows.
     */
    private void getKeg() {
        // Each load fills a list of its own and hands it to getKan: the list on screen stays whole
        // until this load's adapter replaces it, and a load still answering adds nothing to this one.
        final ArrayList<ModelKegiatan> rows = new ArrayList<>();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        // Hiding the empty wrapper here means a reload that had shown it starts with only the
        // placeholder visible.
        lLWrpEmpty.setVisibility(View.GONE);


        // Both requests send this same trimmed id as the keyword query parameter.
        String keyword = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_SEARCH_HISTORI_JADWAL )
                .addQueryParameter("keyword",keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // MENCONVERT KE DALAM FORMAT JSON ARRAY
                            JSONArray jsonArray = response.getJSONArray("idioms");

                            int success = response.getInt("success");
                            // A success value other than 1 adds no activity rows but still goes on
                            // to getKan, so candidate rows alone can fill the list.
                            if (success == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    kegiatan = new ModelKegiatan();
                                    // Each getString throws JSONException when its key is missing,
                                    // which abandons the whole response, not just this row.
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

                                    // Owner fields come from the fragment's employee, not from the
                                    // response.
                                    kegiatan.setIdEmpKeg(employee.getIdEmp());
                                    kegiatan.setNameEmpKeg(employee.getNameEmp());
                                    kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                                    kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());

                                    rows.add(kegiatan);


                                }
                            }
                        // This call sits inside the try, so it runs only when the whole activity
                        // response parsed.
                        getKan(rows);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed activity request ends the chain: getKan is not called, and the
                        // adapter already on screen, if any, stays bound. A connectionError detail
                        // gets a fixed connection message, and any other detail is shown as given.
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan." +
                                    " Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Second request of the chain. It appends candidate rows after the activity rows getKeg
     * collected, and it is the only place the list is bound or the empty view shown. Example: 3
     * activity rows and 2 candidate rows give a five-row list with the activities at positions 0
     * to 2.
     */
    private void getKan(final ArrayList<ModelKegiatan> rows) {

        String keyword = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_CANDIDATE_SCHEDULE_HIS)
                .addQueryParameter("keyword",keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // MENCONVERT KE DALAM FORMAT JSON ARRAY
                            JSONArray jsonArray = response.getJSONArray("idioms");

                            int success = response.getInt("success");
                            if (success == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    kegiatan = new ModelKegiatan();
                                    // The candidate id is stored in the same id field that
                                    // activity rows use, and pembahasan also receives the
                                    // candidate name. Fields not set here keep whatever a new
                                    // ModelKegiatan starts with.
                                    kegiatan.setIdkegiatan(jsonObject.getString("id_kandidat"));
                                    kegiatan.setNoKtp(jsonObject.getString("no_ktp"));
                                    kegiatan.setNmCan(jsonObject.getString("nama_kandidat"));
                                    kegiatan.setNoHp(jsonObject.getString("no_hp"));
                                    kegiatan.setPembahasan(jsonObject.getString("nama_kandidat"));
                                    kegiatan.setFotokegiatan(jsonObject.getString("foto"));
                                    kegiatan.setFotoKegDua(jsonObject.getString("foto2"));
                                    kegiatan.setStsCan(jsonObject.getString("status_kandidat"));
                                    kegiatan.setKeterangankegiatan(jsonObject.getString("keterangan"));

                                    // These are schedule fields shared with activity rows, so both
                                    // kinds of row carry a schedule name, date, time and message.
                                    kegiatan.setNamakegiatan(jsonObject.getString("nama_kegiatan"));
                                    kegiatan.setTanggaljadwal(jsonObject.getString("tanggal_jadwal"));
                                    kegiatan.setJamjadwal(jsonObject.getString("jam_jadwal"));
                                    kegiatan.setPsnJad(jsonObject.getString("pesan_jadwal"));

                                    kegiatan.setIdEmpKeg(employee.getIdEmp());
                                    kegiatan.setNameEmpKeg(employee.getNameEmp());
                                    kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                                    kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());

                                    rows.add(kegiatan);


                                }
                            }

                            // The empty check covers both requests: one row from either is enough
                            // to bind the adapter.
                            if(!rows.isEmpty()){
                                NewAdapterKeg adapter = new NewAdapterKeg(getContext(), rows);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                                swipe.setRefreshing(false);
                            }else {
                                // Only when both requests yielded no rows is the list hidden and
                                // the empty wrapper shown.
                                swipe.setRefreshing(false);
                                rows.clear();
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
                        // If getKan fails after getKeg succeeded, the activity rows already
                        // collected are dropped, and the previous adapter stays on screen.
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan." +
                                    " Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * Called by the SwipeRefreshLayout on a user pull. The spinner it shows is cleared by getKan
     * or by either onError.
     */
    @Override
    public void onRefresh() {
        getKeg();
    }

    @Override
    public void onResume() {
        // Restarts the placeholder animation whenever the fragment returns to the foreground.
        // onPause stops it so it does not run while the fragment is paused.
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
