/*
 * Shows a signed-in employee's scheduled activities and candidates as one list, loaded from two
 * server searches. The first load is posted from onCreateView, and each swipe-to-refresh repeats
 * it. getKeg asks for activities and then passes its list to getKan, which adds candidates and
 * either binds a NewAdapterKeg or shows the empty view. Both requests use the employee's id as the
 * keyword. Both also stamp each row with that employee's fields, and they share the kegiatan field
 * and the loading views.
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
import com.eldatro.permata.permata.Activity.AturKegiatan;
import com.eldatro.permata.permata.Adapter.NewAdapterKeg;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyActivity extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * The fragment keeps its own Employee instance, filled in by the constructor, rather than
     * holding the one passed in; every request keyword and row stamp reads from it.
     */
    Employee employee=new Employee();
    /**
     * Reassigned to a new ModelKegiatan for every parsed row in both callbacks, so after a load it
     * points at the last row built; the rows themselves live in the list passed between getKeg and
     * getKan.
     */
    ModelKegiatan kegiatan=new ModelKegiatan();
    FloatingActionButton fbBtnAdd;
    LinearLayout lLWrpEmpty;
    RelativeLayout lLHome;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe;
    /**
     * Each setter receives the matching getter of emp, so emp must be non-null; idEmp in
     * particular must be set, because getKeg and getKan call trim on it.
     */
    public DailyActivity(Employee emp) {
        this.employee.setNameEmp(emp.getNameEmp());
        this.employee.setSchemaEmp(emp.getSchemaEmp());
        this.employee.setAreaEmp(emp.getAreaEmp());
        this.employee.setPhotoEmp(emp.getPhotoEmp());
        this.employee.setPassEmp(emp.getPassEmp());
        this.employee.setStatusEmp(emp.getStatusEmp());
        this.employee.setLevelEmp(emp.getLevelEmp());
        this.employee.setVersiApp(emp.getVersiApp());
        this.employee.setTokenFirebase(emp.getTokenFirebase());
        this.employee.setAmEmp(emp.getAmEmp());
        this.employee.setBmEmp(emp.getBmEmp());
        this.employee.setStatusLvl(emp.getStatusLvl());
        this.employee.setAoEmp(emp.getAoEmp());
        this.employee.setRemarkEmp(emp.getRemarkEmp());
        this.employee.setIdKelEmp(emp.getIdKelEmp());
        this.employee.setIdEmp(emp.getIdEmp());
        this.employee.setUsrEmp(emp.getUsrEmp());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found below come from this layout and are stored in fields, because the
        // network callbacks change their visibility long after this method returns.
        View view = inflater.inflate(R.layout.fragment_daily_activity, container, false);

        recyclerView= view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // This manager, set with vertical orientation, is the one the list ends up using, as it
        // replaces the manager set two lines above.
        recyclerView.setLayoutManager(linearLayoutManager);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        lLWrpEmpty = view.findViewById(R.id.wraper_empty);
        fbBtnAdd    = view.findViewById(R.id.btn_add);
        lLHome  = view.findViewById(R.id.home);
        fbBtnAdd.setOnClickListener(this);
        swipe       = view.findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);

        // Posting defers the first load to a later turn of the main thread, after onCreateView has
        // returned and every view field that getKeg touches is assigned.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                getKeg();
            }
        });
            return view;
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add){
            // The employee goes to AturKegiatan under the "PARCELABEL" key; putExtra only accepts
            // it as a Parcelable or Serializable object.
            Intent i = new Intent(getContext(), AturKegiatan.class);
            i.putExtra("PARCELABEL",employee);
            startActivity(i);
        }
    }
    /**
     * First of two chained requests. This one starts a fresh list and fills it with activities.
     * getKan then appends candidates and builds the adapter, so getKan must only run after this
     * response is handled.
     */
    private void getKeg() {
        // Each load fills a list of its own and hands it to getKan: the list on screen stays whole
        // until this load's adapter replaces it, and a load still answering adds nothing to this one.
        final ArrayList<ModelKegiatan> rows = new ArrayList<>();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        // trim is called directly on the id, so a null id throws here, before the shimmer state
        // can be undone.
        String keyword = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_SEARCH_KEGIATAN)
                .addQueryParameter("keyword",keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // "idioms" is read before "success" is checked, so a response without
                            // that array throws JSONException even when success is not 1. The
                            // handler then only prints the trace; the shimmer keeps running and
                            // getKan is never reached.
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int sukses = response.getInt("success");
                            // When success is not 1, no activities are added but getKan is still
                            // called below, so candidates alone can still fill the list.
                            if (sukses==1) {
                                for (int i=0; i<jsonArray.length(); i++){
                                    JSONObject json_data = jsonArray.getJSONObject(i);
                                    kegiatan = new ModelKegiatan();
                                    // getString throws JSONException for any missing key, which
                                    // abandons this whole response, including rows already added,
                                    // and skips getKan.
                                    kegiatan.setIdkegiatan(json_data.getString("id_kegiatan"));
                                    kegiatan.setNamakegiatan(json_data.getString("nama_kegiatan"));
                                    kegiatan.setNamaclient(json_data.getString("nama_client"));
                                    kegiatan.setUserclient(json_data.getString("user_client"));
                                    kegiatan.setTanggaljadwal(json_data.getString("tanggal_jadwal"));
                                    kegiatan.setTglSelesai(json_data.getString("tanggal_selesai"));
                                    kegiatan.setJmMulai(json_data.getString("jam_mulai"));
                                    kegiatan.setJamjadwal(json_data.getString("jam_jadwal"));
                                    kegiatan.setJamSelesai(json_data.getString("jam_selesai"));
                                    kegiatan.setLksKeg(json_data.getString("lokasi_kegiatan"));
                                    kegiatan.setFotokegiatan(json_data.getString("foto"));
                                    kegiatan.setFotoKegDua(json_data.getString("foto2"));
                                    kegiatan.setAlamatkegiatan(json_data.getString("alamat"));
                                    kegiatan.setKeterangankegiatan(json_data.getString("keterangan"));
                                    kegiatan.setPembahasan(json_data.getString("pembahasan_kegiatan"));
                                    kegiatan.setCatatan(json_data.getString("catatan"));
                                    kegiatan.setHasilpembahasan(json_data.getString("hasil_kegiatan"));

                                    kegiatan.setPsnJad(json_data.getString("pesan_jadwal"));
                                    // Every row carries the owning employee's id, name, level and
                                    // schema, taken from the fragment's copy rather than from the
                                    // response.
                                    kegiatan.setIdEmpKeg(employee.getIdEmp());
                                    kegiatan.setNameEmpKeg(employee.getNameEmp());
                                    kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                                    kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());

                                    rows.add(kegiatan);
                                }
                            }

                            // Called only after the loop has finished, so the candidate request
                            // starts with every activity already in rows; this is the ordering the
                            // Javadoc requires.
                            getKan(rows);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // The shimmer and the refresh indicator stop here, and getKan is not called.
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul","error"+error.getErrorDetail());
                        // "connectionError" is the networking library's detail string for a failed
                        // connection; that case gets a fixed message, and any other detail is
                        // shown as it is.
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * Second stage of the load: it fetches candidates for the same keyword, appends them after the
     * activities already in rows, and decides what the screen shows. Only this method sets the
     * adapter, so one list view always shows activities first, then candidates.
     */
    private void getKan(final ArrayList<ModelKegiatan> rows) {
        String keyword = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_SEARCH_CANDIDATE)
                .addQueryParameter("keyword",keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int sukses = response.getInt("success");
                            if (sukses==1) {
                                for (int i=0; i<jsonArray.length(); i++){
                                    JSONObject json_data = jsonArray.getJSONObject(i);
                                    kegiatan = new ModelKegiatan();


                                    // Candidate rows reuse the activity model. The candidate id
                                    // goes into the same id field as activity ids, and the
                                    // candidate name is stored both as the name and, two lines
                                    // down, as pembahasan.
                                    kegiatan.setIdkegiatan(json_data.getString("id_kandidat"));
                                    kegiatan.setNoKtp(json_data.getString("no_ktp"));
                                    kegiatan.setNmCan(json_data.getString("nama_kandidat"));
                                    kegiatan.setNoHp(json_data.getString("no_hp"));
                                    kegiatan.setPembahasan(json_data.getString("nama_kandidat"));
                                    kegiatan.setFotokegiatan(json_data.getString("foto"));
                                    kegiatan.setFotoKegDua(json_data.getString("foto2"));

                                    kegiatan.setStsCan(json_data.getString("status_kandidat"));
                                    kegiatan.setKeterangankegiatan(json_data.getString("keterangan"));
                                    kegiatan.setNamakegiatan(json_data.getString("nama_kegiatan"));
                                    kegiatan.setTanggaljadwal(json_data.getString("tanggal_jadwal"));
                                    kegiatan.setJamjadwal(json_data.getString("jam_jadwal"));
                                    kegiatan.setPsnJad(json_data.getString("pesan_jadwal"));

                                    // Stamped the same way as activity rows, so each row in the
                                    // combined list carries the same employee fields.
                                    kegiatan.setIdEmpKeg(employee.getIdEmp());
                                    kegiatan.setNameEmpKeg(employee.getNameEmp());
                                    kegiatan.setLvlEmpKeg(employee.getLevelEmp());
                                    kegiatan.setSchemaEmpKeg(employee.getSchemaEmp());

                                    rows.add(kegiatan);
                                }
                            }
                            // The decision uses the combined list. For example, 3 activities and 0
                            // candidates bind an adapter with 3 rows, while 0 and 0 hide the list
                            // and show the empty wrapper. The refresh indicator is stopped in both
                            // branches.
                            if (!rows.isEmpty()){
                                // A new adapter is built on every successful load, so the previous
                                // load's rows are replaced, never merged.
                                NewAdapterKeg myAdapter= new NewAdapterKeg(getContext(),rows);
                                recyclerView.setAdapter(myAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                                swipe.setRefreshing(false);
                            }else{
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
                        // On failure the activities gathered by getKeg are dropped. Whatever
                        // adapter an earlier load set stays on screen, and only the loading
                        // indicators are cleared.
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul","error"+error.getErrorDetail());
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
        // A swipe repeats the full two-request load, starting with a fresh list in getKeg.
        getKeg();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only the animation is restarted; visibility is untouched, so after a finished load the
        // shimmer animates while still hidden.
        mShimmerViewContainer.startShimmerAnimation();
    }
    @Override
    public void onPause() {
        // Stopped before super.onPause, so the animation never runs while the fragment is paused.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
