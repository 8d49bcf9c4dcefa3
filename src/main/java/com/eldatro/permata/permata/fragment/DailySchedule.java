/*
 * Shows one employee's schedule as a list built from two chained requests. getKeg asks the
 * activity endpoint for rows matching the employee id, then passes those rows to getKan. getKan
 * adds the rows from the candidate-schedule endpoint and shows either the RecyclerView or the
 * empty-state layout. This chain runs once the view is created and again on every swipe-refresh.
 * The shimmer placeholder covers the load. Errors appear as Snackbars on the root layout. The add
 * button opens AturJadwal with this fragment's Employee attached.
 */
package com.eldatro.permata.permata.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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
import com.eldatro.permata.permata.Activity.AturJadwal;
import com.eldatro.permata.permata.Adapter.NewAdapterKeg;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailySchedule extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    FloatingActionButton fbBtnAdd;

    /**
     * Loading placeholder: getKeg shows and animates it, and each callback that ends the chain
     * hides it.
     */
    private ShimmerFrameLayout mShimmerViewContainer;


    SwipeRefreshLayout swipe;
    /**
     * The fragment's own Employee. Every request, row stamp and outgoing Intent reads from this
     * instance, not from the object given to the constructor.
     */
    Employee employee = new Employee();

    RecyclerView recyclerView;

    /**
     * Scratch holder that both response loops reassign for each parsed row. What lands in the list
     * is each freshly created instance, so rows never share an object.
     */
    ModelKegiatan kegiatan = new ModelKegiatan();

    /**
     * Empty-state wrapper. getKeg hides it, and it becomes visible only when the combined list
     * from both requests is empty.
     */
    LinearLayout lLWrpEmpty;
    /**
     * Anchor view for every Snackbar this fragment shows.
     */
    RelativeLayout lLHome;

    /**
     * Fills the fragment's Employee from the argument through the setters, one field at a time.
     * Later reads go to this copy, not to the caller's object.
     */
    public DailySchedule(Employee employee){
        this.employee.setNameEmp(employee.getNameEmp());
        this.employee.setSchemaEmp(employee.getSchemaEmp());
        this.employee.setAreaEmp(employee.getAreaEmp());
        this.employee.setPhotoEmp(employee.getPhotoEmp());
        this.employee.setPassEmp(employee.getPassEmp());
        this.employee.setStatusEmp(employee.getStatusEmp());
        this.employee.setLevelEmp(employee.getLevelEmp());
        this.employee.setVersiApp(employee.getVersiApp());
        this.employee.setTokenFirebase(employee.getTokenFirebase());
        this.employee.setAmEmp(employee.getAmEmp());
        this.employee.setBmEmp(employee.getBmEmp());
        this.employee.setStatusLvl(employee.getStatusLvl());
        this.employee.setAoEmp(employee.getAoEmp());
        this.employee.setRemarkEmp(employee.getRemarkEmp());
        this.employee.setIdKelEmp(employee.getIdKelEmp());
        this.employee.setIdEmp(employee.getIdEmp());
        this.employee.setUsrEmp(employee.getUsrEmp());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must provide recycler, shimmer_view_container, wraper_empty, btn_add, home
        // and swipe_refresh. A missing id leaves its field null, and the first use of that field
        // throws.
        View view = inflater.inflate(R.layout.fragment_daily_schedule, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        lLWrpEmpty = view.findViewById(R.id.wraper_empty);
        fbBtnAdd = view.findViewById(R.id.btn_add);
        lLHome = view.findViewById(R.id.home);
        fbBtnAdd.setOnClickListener(this);
        swipe = view.findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting queues the first load to run after onCreateView has returned, so the request
        // starts once this view and all its fields are in place.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                getKeg();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only btn_add is handled, and any other clicked view is ignored.
        switch (v.getId()) {
            case R.id.btn_add:
                // The Employee travels to AturJadwal under the key PARCELABEL. That is the key the
                // receiving activity must read.
                startActivity(new Intent(getContext(), AturJadwal.class).putExtra("PARCELABEL", employee));
                break;
        }
    }

    // Loads the employee's activities first, then appends candidate schedules in getKan()
    private void getKeg() {
        // Each load fills a list of its own and hands it to getKan: the list on screen stays whole
        // until this load's adapter replaces it, and a load still answering adds nothing to this one.
        final ArrayList<ModelKegiatan> rows = new ArrayList<>();
        // Before the request, the placeholder is shown and the empty state hidden. The
        // RecyclerView keeps whatever it displayed until getKan decides.
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        // The id must be non-null because trim() is called on it. Surrounding spaces are stripped
        // before it is sent as the keyword query parameter.
        String nID = employee.getIdEmp().trim();
        AndroidNetworking.get(Config.URL_SEARCH_JADWAL)
                .addQueryParameter("keyword", nID)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both "idioms" and "success" must be present. A missing key throws
                            // JSONException, which is caught below with only a stack trace, and
                            // then getKan is never called.
                            JSONArray js = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            // When success is not 1, no activity rows are added, but getKan still
                            // runs below, so candidates alone can fill the list.
                            if (success == 1) {
                                for (int i = 0; i < js.length(); i++) {
                                    JSONObject c = js.getJSONObject(i);
                                    kegiatan = new ModelKegiatan();
                                    kegiatan.setIdkegiatan(c.getString("id_kegiatan"));
                                    kegiatan.setNamakegiatan(c.getString("nama_kegiatan"));
                                    kegiatan.setNamaclient(c.getString("nama_client"));
                                    kegiatan.setUserclient(c.getString("user_client"));
                                    kegiatan.setTanggaljadwal(c.getString("tanggal_jadwal"));
                                    kegiatan.setTglSelesai(c.getString("tanggal_selesai"));
                                    kegiatan.setJmMulai(c.getString("jam_mulai"));
                                    kegiatan.setJamjadwal(c.getString("jam_jadwal"));
                                    kegiatan.setJamSelesai(c.getString("jam_selesai"));
                                    kegiatan.setLksKeg(c.getString("lokasi_kegiatan"));
                                    kegiatan.setFotokegiatan(c.getString("foto"));
                                    kegiatan.setFotoKegDua(c.getString("foto2"));
                                    kegiatan.setAlamatkegiatan(c.getString("alamat"));
                                    kegiatan.setKeterangankegiatan(c.getString("keterangan"));
                                    kegiatan.setPembahasan(c.getString("pembahasan_kegiatan"));
                                    kegiatan.setCatatan(c.getString("catatan"));
                                    kegiatan.setHasilpembahasan(c.getString("hasil_kegiatan"));
                                    kegiatan.setPsnJad(c.getString("pesan_jadwal"));
                                    // Each row is stamped with the employee's id, name, level and
                                    // schema from the fragment's copy, not from the response.
                                    kegiatan.setIdEmpKeg(employee.getIdEmp());
                                    kegiatan.setNameEmpKeg(employee.getNameEmp());
                                    kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                                    kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());
                                    rows.add(kegiatan);
                                }
                            }
                            // Called only after every activity row has been parsed. This is what
                            // orders the two requests: the candidate request starts only once this
                            // response has arrived.
                            getKan(rows);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failure here never reaches getKan, so no candidates load.
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        // Only an error detail exactly equal to "connectionError" gets the fixed
                        // connection message. Any other detail is shown verbatim.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Receives getKeg's parsed rows, adds candidate rows after them, and makes the final
     * list-or-empty decision for the whole load.
     */
    private void getKan(final ArrayList<ModelKegiatan> rows) {
        String nID = employee.getIdEmp().trim();
        AndroidNetworking.get(Config.URL_CANDIDATE_SCHEDULE)
                .addQueryParameter("keyword", nID)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray js = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            if (success == 1) {
                                for (int i = 0; i < js.length(); i++) {
                                    JSONObject c = js.getJSONObject(i);
                                    kegiatan = new ModelKegiatan();
                                    // A candidate reuses the activity model. Its id goes into the
                                    // activity-id slot, and its name is stored both as nmCan and
                                    // as pembahasan, so a screen reading pembahasan shows the
                                    // candidate's name.
                                    kegiatan.setIdkegiatan(c.getString("id_kandidat"));
                                    kegiatan.setNoKtp(c.getString("no_ktp"));
                                    kegiatan.setNmCan(c.getString("nama_kandidat"));
                                    kegiatan.setNoHp(c.getString("no_hp"));
                                    kegiatan.setPembahasan(c.getString("nama_kandidat"));
                                    kegiatan.setFotokegiatan(c.getString("foto"));
                                    kegiatan.setFotoKegDua(c.getString("foto2"));
                                    kegiatan.setStsCan(c.getString("status_kandidat"));
                                    kegiatan.setKeterangankegiatan(c.getString("keterangan"));
                                    kegiatan.setNamakegiatan(c.getString("nama_kegiatan"));
                                    kegiatan.setTanggaljadwal(c.getString("tanggal_jadwal"));
                                    kegiatan.setJamjadwal(c.getString("jam_jadwal"));
                                    kegiatan.setPsnJad(c.getString("pesan_jadwal"));
                                    kegiatan.setIdEmpKeg(employee.getIdEmp());
                                    kegiatan.setNameEmpKeg(employee.getNameEmp());
                                    kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                                    kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());
                                    // Candidates are appended after the activities. For example, 3
                                    // activities plus 2 candidates gives a 5-row list with the 3
                                    // activities first.
                                    rows.add(kegiatan);
                                }
                            }
                            // The decision uses the combined list. 0 activities with 1 candidate
                            // shows the list, while 0 with 0 shows the empty state.
                            if (!rows.isEmpty()) {
                                // A new adapter is built for each load and replaces the previous
                                // one as a whole.
                                NewAdapterKeg adapter = new NewAdapterKeg(getContext(), rows);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                                swipe.setRefreshing(false);
                            } else {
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
                    public void onError(ANError anError) {
                        // The activity rows from getKeg are not shown on this path. The recycler
                        // keeps its previous adapter and visibility, and only the loading
                        // indicators are stopped.
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Each pull restarts the whole chain from getKeg. The refresh spinner is turned off by
        // getKan's response handler or by either error handler.
        getKeg();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the placeholder's animation without changing its visibility, so a hidden
        // placeholder animates while out of sight.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // The animation is stopped before the superclass pause runs, so it does not keep running
        // while the fragment is paused.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
