/*
 * Shows one employee's history as a single list. On creation and on each swipe-to-refresh, it
 * requests the activity history and then the candidate history, both keyed by the employee id.
 * Each request's rows are appended to one list that getKeg creates and passes to getKan. The
 * shimmer placeholder, the empty-state wrapper and the swipe indicator are switched to match the
 * outcome. Only after the second request is parsed is the list put into a new NewAdapterKeg, or
 * the empty state shown when the list has no rows.
 */
package com.eldatro.permata.permata.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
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
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView. This fragment is the listener, so onRefresh restarts the load.
     */
    SwipeRefreshLayout swipe;
    RecyclerView recyclerView;
    /**
     * The fragment's own Employee instance, filled by the constructor. Every request keyword and
     * every row's employee fields are read from it.
     */
    Employee employee = new Employee();
    /**
     * Reassigned to a new object for each parsed row in both handlers, so each row added to a list
     * is a distinct object. After a load it holds the last row parsed.
     */
    ModelKegiatan kegiatan = new ModelKegiatan();
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * lLHome anchors every Snackbar. lLWrpEmpty is the empty-state view, shown only when a load
     * ends with no rows.
     */
    LinearLayout lLHome,lLWrpEmpty;

    /**
     * Copies the passed employee's values field by field through its 17 getters into this
     * fragment's own Employee instead of keeping the passed reference. The id must not be null,
     * since each request calls trim() on it.
     */
    public HistoryActivity(Employee employee) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.fragment_history_activity, container, false);

        recyclerView = v.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This second layout manager replaces the one set above. The list scrolls vertically.
        recyclerView.setLayoutManager(linearLayoutManager);
        mShimmerViewContainer = v.findViewById(R.id.shimmer_view_container);
        lLWrpEmpty  = v.findViewById(R.id.wraper_empty);
        lLHome      = v.findViewById(R.id.home);
        swipe= v.findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting defers the first load to the view's message queue, so it runs after onCreateView
        // returns and after every view field above has been assigned.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                getKeg();
            }
        });
        return v;
    }

    // Loads the activity history, then chains to getKan() for the candidate history.
    private void getKeg(){
        // Each load fills a list of its own and hands it to getKan: a pull-to-refresh appends no
        // second copy of the rows shown, which stay whole until this load's adapter replaces them,
        // and a load still answering adds nothing to this one.
        final ArrayList<ModelKegiatan> rows = new ArrayList<>();
        // Shows the loading placeholder and hides the empty state while both requests run. Rows
        // from an earlier load stay visible underneath until getKan swaps the adapter.
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        // Both requests send the same trimmed id as the keyword query parameter.
        String keyword = employee.getIdEmp().trim();
        AndroidNetworking.get(Config.URL_SEARCH_HISTORI)
                .addQueryParameter("keyword", keyword)
                .setPriority(Priority.LOW)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The idioms array is read before success is checked, so a response without
                    // that key goes straight to the catch block.
                    JSONArray Jsonarray = response.getJSONArray("idioms");
                    int sukses = response.getInt("success");
                    // Any success value other than 1 adds no activity rows, but the chain still
                    // continues to getKan.
                    if(sukses == 1) {
                        for(int i=0; i<Jsonarray.length(); i++){
                            JSONObject object = Jsonarray.getJSONObject(i);
                            kegiatan = new ModelKegiatan();
                            kegiatan.setIdkegiatan(object.getString("id_kegiatan"));
                            kegiatan.setNamakegiatan(object.getString("nama_kegiatan"));
                            kegiatan.setNamaclient(object.getString("nama_client"));
                            kegiatan.setUserclient(object.getString("user_client"));
                            kegiatan.setTanggaljadwal(object.getString("tanggal_jadwal"));
                            kegiatan.setTglSelesai(object.getString("tanggal_selesai"));
                            kegiatan.setJmMulai(object.getString("jam_mulai"));
                            kegiatan.setJamjadwal(object.getString("jam_jadwal"));
                            kegiatan.setJamSelesai(object.getString("jam_selesai"));
                            kegiatan.setLksKeg(object.getString("lokasi_kegiatan"));
                            kegiatan.setFotokegiatan(object.getString("foto"));
                            kegiatan.setFotoKegDua(object.getString("foto2"));
                            kegiatan.setAlamatkegiatan(object.getString("alamat"));
                            kegiatan.setKeterangankegiatan(object.getString("keterangan"));
                            kegiatan.setPembahasan(object.getString("pembahasan_kegiatan"));
                            kegiatan.setCatatan(object.getString("catatan"));
                            kegiatan.setHasilpembahasan(object.getString("hasil_kegiatan"));
                            kegiatan.setPsnJad(object.getString("pesan_jadwal"));

                            // Stamps the employee's id, name, level and schema on each row, so the
                            // adapter needs no separate Employee.
                            kegiatan.setIdEmpKeg(employee.getIdEmp());
                            kegiatan.setNameEmpKeg(employee.getNameEmp());
                            kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                            kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());
                            rows.add(kegiatan);
                        }
                    }
                    // Called whether or not any activity rows were found. For example, 0
                    // activities plus 2 candidates still fill the list with 2 rows.
                    getKan(rows);
                } catch (JSONException e) {
                    // When parsing fails, only the stack trace is printed. getKan is not called,
                    // and the shimmer and swipe indicator are left as they were.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(ANError error) {
                // A failed first request stops the indicators but skips the candidate request. The
                // previous adapter stays in place and the empty state stays hidden.
                swipe.setRefreshing(false);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                Log.d("muncul","error"+error.getErrorDetail());
                // The connectionError detail gets a fixed message. Any other detail text is shown
                // as it is.
                if (error.getErrorDetail().equals("connectionError")){
                    Snackbar.make(lLHome,"Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                }else{
                    Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Appends candidate rows after the activity rows from getKeg. The visible order is activities,
     * then candidates, each in server order. This method decides what the screen shows.
     */
    private void getKan(final ArrayList<ModelKegiatan> rows){
        String keyword = employee.getIdEmp().trim();
        AndroidNetworking.get(Config.URL_HISTORI_KANDIDAT)
                .addQueryParameter("keyword", keyword)
                .setPriority(Priority.LOW)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray Jsonarray = response.getJSONArray("idioms");
                    int sukses = response.getInt("success");
                    if(sukses == 1) {
                        for(int i=0; i<Jsonarray.length(); i++){
                            JSONObject object = Jsonarray.getJSONObject(i);
                            kegiatan = new ModelKegiatan();
                            // Candidate rows reuse the same model, putting the candidate id in the
                            // activity-id slot and the candidate name in both the candidate-name
                            // and pembahasan fields.
                            kegiatan.setIdkegiatan(object.getString("id_kandidat"));
                            kegiatan.setNoKtp(object.getString("no_ktp"));
                            kegiatan.setNmCan(object.getString("nama_kandidat"));
                            kegiatan.setNoHp(object.getString("no_hp"));
                            kegiatan.setPembahasan(object.getString("nama_kandidat"));
                            kegiatan.setFotokegiatan(object.getString("foto"));
                            kegiatan.setFotoKegDua(object.getString("foto2"));
                            kegiatan.setStsCan(object.getString("status_kandidat"));
                            kegiatan.setKeterangankegiatan(object.getString("keterangan"));
                            kegiatan.setNamakegiatan(object.getString("nama_kegiatan"));
                            kegiatan.setTanggaljadwal(object.getString("tanggal_jadwal"));
                            kegiatan.setJamjadwal(object.getString("jam_jadwal"));
                            kegiatan.setPsnJad(object.getString("pesan_jadwal"));


                            kegiatan.setIdEmpKeg(employee.getIdEmp());
                            kegiatan.setNameEmpKeg(employee.getNameEmp());
                            kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                            kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());
                            rows.add(kegiatan);
                        }
                    }
                    // The combined list decides the display. One or more rows from either request
                    // installs a new adapter over the full list. Zero rows from both shows the
                    // empty wrapper instead.
                    if (!rows.isEmpty()){
                        // A new adapter on each load replaces any earlier one, so the rows from a
                        // previous load disappear here.
                        NewAdapterKeg adapter = new NewAdapterKeg(getContext(),rows);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        lLWrpEmpty.setVisibility(View.GONE);
                        // Clears the swipe spinner only after the list is shown, so a refresh
                        // indicator stays up across both requests.
                        swipe.setRefreshing(false);
                    }else{
                        swipe.setRefreshing(false);
                        rows.clear();
                        // Hiding the list means rows from an earlier load are not left showing
                        // beneath the empty state.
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
                // If this request fails, the activity rows already fetched in this load are not
                // shown. The previous adapter, if any, stays in place.
                swipe.setRefreshing(false);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                Log.d("muncul","error"+error.getErrorDetail());
                if (error.getErrorDetail().equals("connectionError")){
                    Snackbar.make(lLHome,"Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                }else{
                    Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // A swipe restarts the whole chain from the activity request, with a fresh list.
        getKeg();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only the animation, not visibility. A placeholder that was hidden after a load
        // stays hidden.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stops the animation before super.onPause so it does not keep running while the fragment
        // is not in the foreground.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

}
