/*
 * Loads one employee context's scheduled activities and candidate records and shows them together
 * in a swipe-to-refresh RecyclerView, with a shimmer placeholder and an empty-state view. Users
 * whose level is "MANAJEMENT" first pick a person from an autocomplete box, which a keyword search
 * fills; the chosen id drives getKegMan and then getKanMan. Everyone else loads by their own
 * employee id through getKegBM and then getKanBM. Each pair runs in order. The first request
 * starts a fresh KEGIATAN list and fills it with activities. The second appends candidates, and
 * only then is the adapter built or the empty view shown.
 */
package com.eldatro.permata.permata.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.eldatro.permata.permata.Adapter.AdapterKegiatanKaryawan;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, so onRefresh repeats the same level-based load that
 * onCreateView starts.
 */
public class ActivityToday extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * This fragment's own copy of the logged-in employee. Its level picks the load path, and its
     * id, level and schema are stamped onto each candidate row.
     */
    Employee employee = new Employee();
    /**
     * A scratch reference while parsing. Each JSON row gets a new instance before it is added, so
     * the list entries are distinct objects.
     */
    ModelKegiatan modKeg = new ModelKegiatan();
    /**
     * Result list shared by one request chain. It is replaced at the start of each activity
     * request, both callbacks append to it, and the adapter receives it once the candidate request
     * finishes. The callbacks read this field, not a local, so rows go into whichever list is
     * current when the response arrives.
     */
    ArrayList<ModelKegiatan> KEGIATAN;

    RecyclerView recyclerView;
    /**
     * Placeholder animation shown while a chain loads. The requests start and stop it, and so do
     * onResume and onPause.
     */
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * lLWrpEmpty is the empty-state view shown when a finished chain has no rows; lLHome is the
     * anchor view for every Snackbar.
     */
    LinearLayout lLWrpEmpty,lLHome;
    SwipeRefreshLayout swipe;

    /**
     * Search box whose every text change fires a keyword request; lLWrpSpin wraps it and is shown
     * only for the management level.
     */
    AutoCompleteTextView actvBM;
    LinearLayout lLWrpSpin;

    /**
     * Reads each listed field from source through its getter into the fragment's own Employee
     * instance, so the fragment holds a separate object rather than the caller's reference.
     * getLevelEmp must return non-null, because onCreateView, the posted first load and onRefresh
     * all call equals on it.
     */
    public ActivityToday(Employee source) {
        employee.setNameEmp(source.getNameEmp());
        employee.setSchemaEmp(source.getSchemaEmp());
        employee.setAreaEmp(source.getAreaEmp());
        employee.setPhotoEmp(source.getPhotoEmp());
        employee.setPassEmp(source.getPassEmp());
        employee.setStatusEmp(source.getStatusEmp());
        employee.setLevelEmp(source.getLevelEmp());
        employee.setVersiApp(source.getVersiApp());
        employee.setTokenFirebase(source.getTokenFirebase());
        employee.setAmEmp(source.getAmEmp());
        employee.setBmEmp(source.getBmEmp());
        employee.setStatusLvl(source.getStatusLvl());
        employee.setAoEmp(source.getAoEmp());
        employee.setRemarkEmp(source.getRemarkEmp());
        employee.setIdKelEmp(source.getIdKelEmp());
        employee.setIdEmp(source.getIdEmp());
        employee.setUsrEmp(source.getUsrEmp());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here, so every request method below relies on onCreateView having
        // run first.
        View view = inflater.inflate(R.layout.fragment_activity_today, container, false);

        KEGIATAN = new ArrayList<>();
         lLHome = view.findViewById(R.id.home);
         recyclerView = view.findViewById(R.id.recycler);
         recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This vertical LinearLayoutManager is the one the list keeps, because it is set after the
        // earlier one.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);

        lLWrpEmpty = view.findViewById(R.id.wraper_empty);
        swipe = view.findViewById(R.id.swipe_refresh);

        actvBM = view.findViewById(R.id.actv_bm);

        lLWrpSpin = view.findViewById(R.id.wraper_spinner);

        // Only onTextChanged does any work; the other two callbacks are empty.
        actvBM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Sends one suggestion request per edit, with the trimmed text as the
                        // keyword; clearing the box sends an empty keyword. Each response rebuilds
                        // the suggestion adapter.
                        getBm(actvBM.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // clearLayout runs on both branches so the wrapper starts hidden, and only the management
        // branch then shows it. The level string must match "MANAJEMENT" exactly, including case.
        if(employee.getLevelEmp().equals("MANAJEMENT")){
            clearLayout();
            lLWrpSpin.setVisibility(View.VISIBLE);
        }else{
            clearLayout();
        }
        // Posting defers the first load to the view's message queue, so it runs on the UI thread
        // after onCreateView has returned and the views exist. For management it first loads
        // suggestions for whatever text the box already holds. Otherwise it starts the
        // activity-then-candidate chain for the user's own id.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                if (employee.getLevelEmp().equals("MANAJEMENT")){
                    getBm(actvBM.getText().toString().trim());
                }else {
                    getKegBM();
                }

            }

        });
        swipe.setOnRefreshListener(this);
        return view;
    }

    /**
     * Fetches the people matching keyword and wires them into the autocomplete box; picking one
     * starts getKegMan with that person's id. This method does not load the activity list itself.
     */
    private void getBm(String keyword){
        // Parallel lists filled in response order: entry i of idBm is the id for entry i of
        // namaBm.
        final ArrayList<String> idBm = new ArrayList<>();
        final ArrayList<String> namaBm = new ArrayList<>();

        AndroidNetworking.get("https://spotcheck.example/App/Apps/GetBMNew.php")
                .addQueryParameter("keyword",keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //shimmer stop
                        mShimmerViewContainer.stopShimmerAnimation();
                        // Ends every loading indicator on success, even though this request only
                        // fills suggestions.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        try {
                            // A missing "result" key, or a row lacking either field, throws
                            // JSONException, which is caught below. In that case no new adapter is
                            // set and the previous suggestions stay.
                            JSONArray jsonArray = response.getJSONArray("result");

                            for (int i = 0; i < jsonArray.length();i++){

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                idBm.add(jsonObject.getString("id_employee"));
                                namaBm.add(jsonObject.getString("employee_name"));
                            }

                            // Skips the adapter when the fragment is no longer attached, since
                            // ArrayAdapter needs an activity context.
                            if(getActivity()!=null){
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_tahun, namaBm);
                                // Suggestions appear as soon as one character is typed.
                                actvBM.setThreshold(1);
                                actvBM.setAdapter(arrayAdapter);
                                actvBM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Maps the shown name back to its id by position in
                                        // namaBm. Example: with namaBm ["Ani","Budi"] and idBm
                                        // ["7","9"], choosing "Budi" gives indexOf 1 and id "9".
                                        // When names repeat, indexOf returns the first match, so
                                        // the first matching id is used.
                                        String selected = idBm.get(namaBm.indexOf(parent.getItemAtPosition(position)));
                                        getKegMan(selected);
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swipe.setRefreshing(false);
                        // The networking library reports a lost connection as the
                        // "connectionError" detail, which gets a fixed connection message; any
                        // other detail is shown as is.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();

                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * First step of the management chain: resets KEGIATAN, shows the shimmer and hides the empty
     * view, then requests the chosen person's activities by id.
     */
    private void getKegMan(String id){
        KEGIATAN = new ArrayList<>();

        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        AndroidNetworking.get(Config.URL_SEARCH_HISTORI_KEGIATAN_KARYAWAN_MANAJEMEN)
                .addQueryParameter("bm",id)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stops the pull-to-refresh spinner as soon as activities arrive. The
                        // shimmer keeps running until the candidate step finishes.
                        swipe.setRefreshing(false);
                        try {
                            // The array is read before success is checked. A missing "idioms" key
                            // therefore throws, skips getKanMan and leaves the shimmer visible.
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int succes = response.getInt("success");

                            // Rows are added only when success is 1. Any other value adds nothing,
                            // but the chain still continues to the candidate request.
                            if (succes == 1){
                                for(int i = 0;i<jsonArray.length();i++){
                                    JSONObject histori = jsonArray.getJSONObject(i);
                                    modKeg = new ModelKegiatan();
                                    modKeg.setIdkegiatan(histori.getString("id_kegiatan"));
                                    modKeg.setNamakegiatan(histori.getString("nama_kegiatan"));
                                    modKeg.setNamaclient(histori.getString("nama_client"));
                                    modKeg.setUserclient(histori.getString("user_client"));
                                    modKeg.setTanggaljadwal(histori.getString("tanggal_jadwal"));
                                    modKeg.setJmMulai(histori.getString("jam_mulai"));
                                    modKeg.setFotokegiatan(histori.getString("foto"));
                                    modKeg.setFotoKegDua(histori.getString("foto2"));
                                    modKeg.setJamjadwal(histori.getString("jam_jadwal"));
                                    modKeg.setLksKeg(histori.getString("lokasi_kegiatan"));
                                    modKeg.setPembahasan(histori.getString("pembahasan_kegiatan"));
                                    modKeg.setAlamatkegiatan(histori.getString("alamat"));
                                    modKeg.setKeterangankegiatan(histori.getString("keterangan"));
                                    modKeg.setCatatan(histori.getString("catatan"));
                                    modKeg.setHasilpembahasan(histori.getString("hasil_kegiatan"));
                                    modKeg.setJamSelesai(histori.getString("jam_selesai"));
                                    modKeg.setTglSelesai(histori.getString("tanggal_selesai"));
                                    modKeg.setNameEmpKeg(histori.getString("employee_name"));
                                    modKeg.setLatkegiatan(histori.getString("lat"));
                                    modKeg.setLongkegiatan(histori.getString("long"));

                                    // Activity rows go in first, so they come before the candidate
                                    // rows in the final list.
                                    KEGIATAN.add(modKeg);
                                }
                            }
                            // Passes the same id on; the candidate request appends to this
                            // KEGIATAN and then chooses between the list and the empty view.
                            getKanMan(id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed activity request ends the chain here: the candidate request is
                        // not made and the list views keep their previous state.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();

                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Second step of the management chain: requests candidates for id, appends them to KEGIATAN,
     * then shows the list or the empty view based on the combined count.
     */
    private void getKanMan(final String id){
        AndroidNetworking.get(Config.URL_GET_CANDIDATE_MANAJEMEN)
                .addQueryParameter("bm",id)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int succes = response.getInt("success");

                            if (succes == 1){
                                for (int i = 0;i<jsonArray.length();i++){
                                    JSONObject kandidat = jsonArray.getJSONObject(i);
                                    modKeg = new ModelKegiatan();
                                    // Candidate rows reuse the activity model. The candidate id
                                    // goes in the activity id slot, and the candidate name is also
                                    // stored as pembahasan.
                                    modKeg.setIdkegiatan(kandidat.getString("id_kandidat"));
                                    modKeg.setNoKtp(kandidat.getString("no_ktp"));
                                    modKeg.setNmCan(kandidat.getString("nama_kandidat"));
                                    modKeg.setNoHp(kandidat.getString("no_hp"));
                                    modKeg.setPembahasan(kandidat.getString("nama_kandidat"));
                                    modKeg.setFotokegiatan(kandidat.getString("foto"));
                                    modKeg.setFotoKegDua(kandidat.getString("foto2"));
                                    modKeg.setStsCan(kandidat.getString("status_kandidat"));
                                    modKeg.setKeterangankegiatan(kandidat.getString("keterangan"));
                                    modKeg.setNamakegiatan(kandidat.getString("nama_kegiatan"));
                                    modKeg.setTanggaljadwal(kandidat.getString("tanggal_jadwal"));
                                    modKeg.setJamjadwal(kandidat.getString("jam_jadwal"));
                                    // Id, level and schema come from the logged-in employee, not
                                    // from the response, so every candidate row carries the
                                    // viewer's context.
                                    modKeg.setIdEmpKeg(employee.getIdEmp());
                                    modKeg.setNameEmpKeg(kandidat.getString("employee_name"));
                                    modKeg.setLvlEmpKeg(employee.getLevelEmp());
                                    modKeg.setSchemaEmpKeg(employee.getSchemaEmp());

                                    KEGIATAN.add(modKeg);
                                }
                            }
                            //add adapter
                            if (!KEGIATAN.isEmpty()) {
                                // The adapter receives the whole combined list. Example: 3
                                // activity rows plus 2 candidate rows give 5 list items,
                                // activities first.
                                AdapterKegiatanKaryawan adapter = new AdapterKegiatanKaryawan(getContext(), KEGIATAN);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                                swipe.setRefreshing(false);
                            } else {
                                // Reached only when neither request produced a row; the empty view
                                // replaces the list.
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
                    public void onError(ANError anError) {
                        // Only the shimmer is hidden here. Activity rows already in KEGIATAN stay
                        // unseen, because the adapter is set only on a successful response.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul","error"+anError.getErrorDetail());

                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Non-management chain. It does the same reset and activity parsing as getKegMan, but the key
     * is the logged-in employee's trimmed id, sent as a POST body field named keyword.
     */
    private void getKegBM(){
        KEGIATAN = new ArrayList<>();

        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        // getIdEmp must be non-null for trim to run; surrounding whitespace is removed before
        // sending.
        String id = employee.getIdEmp().trim();
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_KEGIATAN_KARYAWAN_BM)
                .addBodyParameter("keyword",id)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int succes = response.getInt("success");

                            // Same row mapping as the management activity request. Only success 1
                            // adds rows, and getKanBM is called either way.
                            if (succes == 1){
                                for(int i = 0;i<jsonArray.length();i++){
                                    JSONObject histori = jsonArray.getJSONObject(i);
                                    modKeg = new ModelKegiatan();
                                    modKeg.setIdkegiatan(histori.getString("id_kegiatan"));
                                    modKeg.setNamakegiatan(histori.getString("nama_kegiatan"));
                                    modKeg.setNamaclient(histori.getString("nama_client"));
                                    modKeg.setUserclient(histori.getString("user_client"));
                                    modKeg.setTanggaljadwal(histori.getString("tanggal_jadwal"));
                                    modKeg.setJmMulai(histori.getString("jam_mulai"));
                                    modKeg.setFotokegiatan(histori.getString("foto"));
                                    modKeg.setFotoKegDua(histori.getString("foto2"));
                                    modKeg.setLksKeg(histori.getString("lokasi_kegiatan"));
                                    modKeg.setJamjadwal(histori.getString("jam_jadwal"));
                                    modKeg.setPembahasan(histori.getString("pembahasan_kegiatan"));
                                    modKeg.setAlamatkegiatan(histori.getString("alamat"));
                                    modKeg.setKeterangankegiatan(histori.getString("keterangan"));
                                    modKeg.setCatatan(histori.getString("catatan"));
                                    modKeg.setHasilpembahasan(histori.getString("hasil_kegiatan"));
                                    modKeg.setJamSelesai(histori.getString("jam_selesai"));
                                    modKeg.setTglSelesai(histori.getString("tanggal_selesai"));
                                    modKeg.setNameEmpKeg(histori.getString("employee_name"));
                                    modKeg.setLatkegiatan(histori.getString("lat"));
                                    modKeg.setLongkegiatan(histori.getString("long"));

                                    KEGIATAN.add(modKeg);
                                }
                            }
                            // Continues the chain; getKanBM reads the employee id again itself
                            // rather than receiving it.
                            getKanBM();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed activity request stops the chain here, and getKanBM is not
                        // called.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        Log.d("muncul","error"+anError.getErrorDetail());

                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Second step of the non-management chain: posts the employee id to fetch candidates, appends
     * them to KEGIATAN, then renders exactly as getKanMan does.
     */
    private void getKanBM(){
        String id = employee.getIdEmp().trim();

        AndroidNetworking.post(Config.URL_GET_CANDIDATE_BM)
                .addBodyParameter("keyword",id)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int succes = response.getInt("success");

                            if (succes == 1){
                                for (int i = 0;i<jsonArray.length();i++){
                                    JSONObject kandidat = jsonArray.getJSONObject(i);
                                    modKeg = new ModelKegiatan();
                                    modKeg.setIdkegiatan(kandidat.getString("id_kandidat"));
                                    modKeg.setNoKtp(kandidat.getString("no_ktp"));
                                    modKeg.setNmCan(kandidat.getString("nama_kandidat"));
                                    modKeg.setNoHp(kandidat.getString("no_hp"));
                                    modKeg.setPembahasan(kandidat.getString("nama_kandidat"));
                                    modKeg.setFotokegiatan(kandidat.getString("foto"));
                                    modKeg.setFotoKegDua(kandidat.getString("foto2"));
                                    modKeg.setStsCan(kandidat.getString("status_kandidat"));
                                    modKeg.setKeterangankegiatan(kandidat.getString("keterangan"));
                                    modKeg.setNamakegiatan(kandidat.getString("nama_kegiatan"));
                                    modKeg.setTanggaljadwal(kandidat.getString("tanggal_jadwal"));
                                    modKeg.setJamjadwal(kandidat.getString("jam_jadwal"));
                                    // As in getKanMan, the viewer context fields come from this
                                    // fragment's employee.
                                    modKeg.setIdEmpKeg(employee.getIdEmp());
                                    modKeg.setNameEmpKeg(kandidat.getString("employee_name"));
                                    modKeg.setLvlEmpKeg(employee.getLevelEmp());
                                    modKeg.setSchemaEmpKeg(employee.getSchemaEmp());

                                    KEGIATAN.add(modKeg);
                                }
                            }

                            // The decision uses the combined count of activity and candidate rows.
                            if (!KEGIATAN.isEmpty()) {
                                AdapterKegiatanKaryawan adapter = new AdapterKegiatanKaryawan(getContext(), KEGIATAN);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                                swipe.setRefreshing(false);
                            } else {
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
                    public void onError(ANError anError) {
                        // The adapter is not rebuilt, so rows parsed by getKegBM stay unseen when
                        // this request fails.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul","error"+anError.getErrorDetail());

                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Hides the spinner wrapper if it is visible, and does nothing otherwise.
     */
    private void clearLayout(){
        if (lLWrpSpin.getVisibility() == View.VISIBLE)
            lLWrpSpin.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh follows the same branch as the first load. For management it reloads only
     * the suggestions; the activity list changes only after a person is picked again.
     */
    @Override
    public void onRefresh() {
        if (employee.getLevelEmp().equals("MANAJEMENT")) {
            getBm(actvBM.getText().toString().trim());
        } else {
            getKegBM();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the placeholder animation on every resume, whether or not its container is
        // visible.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stops the animation while the fragment is paused; onResume starts it again.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
