/*
 * Loads and lists records in a fragment, with two loading paths chosen by the employee's level.
 * For level "MANAJEMENT" a search box queries BM names on each text change, and picking a name
 * loads that BM's records through absMan; any other level loads records for the employee's own id
 * through absen. Both loaders parse the same JSON shape into ModelAbsen rows, show them through
 * AdapterAbsen, and switch between the shimmer placeholder, the list and the empty layout.
 * Swipe-to-refresh and the first load reuse the same level test to pick the path.
 */
package com.eldatro.permata.permata.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Adapter.AdapterAbsen;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the swipe layout's refresh listener in onCreateView, so
 * onRefresh runs when the user pulls down.
 */
public class AbsenInToday extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    RecyclerView recyclerView;
    /**
     * Rows of the latest load. absMan and absen each assign a fresh list before their request, and
     * the response callback fills it or clears it.
     */
    ArrayList<ModelAbsen> REPORT;
    SwipeRefreshLayout swipe;
    /**
     * lLHome anchors every Snackbar. lLWrpEmpty is shown only when the server returns success 0.
     * lLWrpSpin wraps the BM search and is visible only at the management level.
     */
    LinearLayout lLHome, lLWrpEmpty, lLWrpSpin;
    /**
     * Its text is the search keyword for getBm, and every getBm response replaces its adapter and
     * item-click listener.
     */
    AutoCompleteTextView actvBM;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * A copy built in the constructor. Its level picks the loading path, and its id is both the
     * keyword for absen and the id stamped on every row.
     */
    Employee employee;

    /**
     * Builds a separate Employee and copies each field through the setters, so the fragment holds
     * its own instance rather than the caller's reference. A null argument throws on the first
     * getter.
     */
    @SuppressLint("ValidFragment")
    public AbsenInToday(Employee employee) {
        this.employee = new Employee();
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
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View mView = layoutInflater.inflate(R.layout.fragment_absen_in_today, viewGroup, false);

        REPORT = new ArrayList<>();

        lLHome = mView.findViewById(R.id.home);
        recyclerView = mView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( getContext() );
        linearLayoutManager.setOrientation( RecyclerView.VERTICAL );
        recyclerView.setLayoutManager( linearLayoutManager );

        mShimmerViewContainer = mView.findViewById(R.id.shimmer_view_container);
        lLWrpEmpty = mView.findViewById(R.id.wraper_empty);
        swipe = mView.findViewById(R.id.swipe_refresh);
        actvBM = mView.findViewById(R.id.actv_bm);
        lLWrpSpin = mView.findViewById(R.id.wraper_spinner);

        // Search BM list on every text change
        actvBM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the box's trimmed text rather than the charSequence argument. Each
                // keystroke sends a new request, and each response replaces the adapter, so
                // whichever response arrives last decides the dropdown.
                getBm(actvBM.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The level is compared exactly, so any other spelling or case takes the own-records path.
        // A null level throws here.
        if(employee.getLevelEmp().equals("MANAJEMENT")){
            // clearLayout hides the wrapper first, so the management branch always ends with it
            // visible and every other level ends with it hidden.
            clearLayout();
            lLWrpSpin.setVisibility(View.VISIBLE);
        }else{
            clearLayout();
        }

        // Initial load once the view is attached
        swipe.post(new Runnable() {
            @Override public void run() {
                if(employee.getLevelEmp().equals("MANAJEMENT")){
                    getBm(actvBM.getText().toString().trim());
                }else{
                    absen();
                }

            }
        });

        // Refresh content
        swipe.setOnRefreshListener(this);

        return mView;
    }

    /**
     * Only ever hides the wrapper. A caller that needs it shown sets it afterwards, as
     * onCreateView does.
     */
    private void clearLayout(){
        // Hide the BM spinner wrapper if it is visible
        if(lLWrpSpin.getVisibility()== View.VISIBLE ){lLWrpSpin.setVisibility(View.GONE);}
    }

    private void getBm(String kata){
        // Parallel lists: index k of ID_BM holds the id for the name at index k of EMP_BM, because
        // both are appended in the same loop step.
        final ArrayList<String> ID_BM = new ArrayList<>();
        final ArrayList<String> EMP_BM = new ArrayList<>();
        // A fixed endpoint, while the other two requests use Config constants. The trimmed search
        // text is sent as the "keyword" query parameter.
        AndroidNetworking.get( "https://spotcheck.example/Apps/GetBMNew.php" )
                .addQueryParameter("keyword", kata)
                .setPriority( Priority.LOW )
                .build()
                .getAsJSONObject( new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stops the placeholder on every successful response, even though getBm
                        // itself never starts it.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        try {
                            // If the "result" key or a field is missing, the catch only logs.
                            // Entries added before the failure stay in the lists but are never
                            // shown, because the adapter is not built.
                            JSONArray jarray = response.getJSONArray( "result" );

                            for(int i=0; i < jarray.length(); i++){
                                JSONObject object = jarray.getJSONObject(i);
                                // Generate id & nama
                                ID_BM.add(object.getString("id_employee"));
                                EMP_BM.add(object.getString("employee_name"));
                            }

                            // The response can arrive after the fragment is detached, when
                            // getActivity returns null. In that case the lists are filled but no
                            // adapter is attached.
                            if (getActivity() != null) {
                                // New adapter
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_tahun, EMP_BM);

                                // Start actv
                                actvBM.setThreshold(1);
                                actvBM.setAdapter(adapter);
                                actvBM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Maps the clicked name back to its id through the first
                                        // index of that name in EMP_BM. With two identical names
                                        // at indices 0 and 3, clicking either one resolves to
                                        // ID_BM.get(0).
                                        String id_bm = ID_BM.get(EMP_BM.indexOf(adapterView.getItemAtPosition(i)));
                                        absMan(id_bm);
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
                        // The error detail is compared exactly to "connectionError" to show a
                        // fixed message instead. Any other detail text is shown as it is.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make( lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_SHORT ).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                } );
    }

    private void absMan(String bm){
        // A fresh list for each call, so rows from an earlier load are never mixed into this one.
        REPORT = new ArrayList<>();
        // Show Shimmer & hide empty layout
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        // Sends the chosen BM id as the "bm" query parameter on a GET. absen instead posts a
        // "keyword" body parameter.
        AndroidNetworking.get(Config.URL_SEARCH_HISTORI_ABSEN_KARYAWAN_MANAJEMEN)
                .addQueryParameter("bm", bm)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipe.setRefreshing(false);
                        try {
                            // The array is read before "success", so both keys must be present. If
                            // either is missing, the catch only logs and the shimmer stays
                            // visible, since it was shown above and nothing hides it.
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int sukses = response.getInt("success");
                            // Only 1 and 0 are handled. Any other value leaves the shimmer visible
                            // and the list as it was.
                            if (sukses == 1) {
                                //looping data json idioms
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ModelAbsen data = new ModelAbsen();
                                    // Id
                                    data.setIdabsen(object.getString("id_daily"));
                                    data.setTanggal(object.getString("tgl"));
                                    data.setEmployee(object.getString("employee_name"));
                                    data.setJammasuk(object.getString("jm_masuk"));
                                    data.setJampulang(object.getString("go_home"));
                                    data.setprofile(object.getString("photos"));
                                    //approval
                                    data.setApproval(object.getString("approval"));
                                    data.setTanggalpulang(object.getString("tgl2"));
                                    data.setLat(object.getString("lat"));
                                    data.setLng(object.getString("long"));
                                    //rev
                                    data.setRvsAbs(object.getString("revisi_absen"));
                                    data.setStatusRev(object.getString("status_revisi"));
                                    // Each row carries the fragment employee's id, not an id taken
                                    // from the response.
                                    data.setIdEmp(employee.getIdEmp());
                                    REPORT.add(data);
                                }
                                // Add to View
                                AdapterAbsen accountsAdapter = new AdapterAbsen(getActivity(), REPORT);
                                recyclerView.setAdapter(accountsAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Hide Shimmer
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                            } else if (sukses == 0) {
                                // Clears this call's list and hides the RecyclerView, so only the
                                // empty layout shows.
                                REPORT.clear();
                                recyclerView.setVisibility(View.GONE);
                                // Hide Shimmer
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
                        // On failure the placeholder is hidden, and the list and empty layout keep
                        // whatever state they had before this call.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void absen(){
        REPORT = new ArrayList<>();
        // Show Shimmer & hide empty layout
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        // The employee id is trimmed and sent as the "keyword" body parameter. A null id throws
        // here, after the shimmer has already been started.
        String bm = employee.getIdEmp().trim();
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_ABSEN_KARYAWAN_BM)
                .addBodyParameter("keyword", bm)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int sukses = response.getInt("success");
                            // Parsing and view switching match absMan, including the handling of
                            // missing keys and success values other than 0 and 1.
                            if (sukses == 1) {
                                //looping data json idioms
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ModelAbsen data = new ModelAbsen();
                                    // Id
                                    data.setIdabsen(object.getString("id_daily"));
                                    data.setTanggal(object.getString("tgl"));
                                    data.setEmployee(object.getString("employee_name"));
                                    data.setJammasuk(object.getString("jm_masuk"));
                                    data.setJampulang(object.getString("go_home"));
                                    data.setprofile(object.getString("photos"));
                                    //approval
                                    data.setApproval(object.getString("approval"));
                                    data.setTanggalpulang(object.getString("tgl2"));
                                    data.setLat(object.getString("lat"));
                                    data.setLng(object.getString("long"));
                                    //rev
                                    data.setRvsAbs(object.getString("revisi_absen"));
                                    data.setStatusRev(object.getString("status_revisi"));
                                    data.setIdEmp(employee.getIdEmp());
                                    REPORT.add(data);
                                }
                                // Add to View
                                AdapterAbsen accountsAdapter = new AdapterAbsen(getActivity(), REPORT);
                                recyclerView.setAdapter(accountsAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Hide Shimmer
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                            } else if (sukses == 0) {
                                REPORT.clear();
                                recyclerView.setVisibility(View.GONE);
                                // Hide Shimmer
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
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Reload data for the current level
        if(employee.getLevelEmp().equals("MANAJEMENT")){
            getBm(actvBM.getText().toString().trim());
        }else{
            absen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the animation runs only while the fragment is resumed. Visibility
        // is not changed here.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stops the animation before calling super, the reverse of the order in onResume.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
