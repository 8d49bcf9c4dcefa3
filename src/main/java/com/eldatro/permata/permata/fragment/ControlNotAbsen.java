/*
 * Shows a list of people built from a server response, choosing one of two paths from the
 * logged-in employee's level. When the level equals "MANAJEMENT", a search box is shown. Each text
 * change fetches matching names and ids for its suggestions, and picking a suggestion posts that
 * id to the configured search endpoint. For any other level, the employee's own id is posted to
 * the same endpoint straight away. Both list loads share the REPORT list, the shimmer placeholder,
 * the empty-state wrapper and the RecyclerView visibility, and swipe-to-refresh reruns whichever
 * path applies.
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
import com.eldatro.permata.permata.Adapter.AdapterBelumAbsen;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-refresh listener, so onRefresh below is the only refresh entry point.
 */
public class ControlNotAbsen extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    AutoCompleteTextView actvBM;
    private ShimmerFrameLayout mShimmerViewContainer;
    LinearLayout lLWrpSpin,lLHome,lLWrpEmpty;
    SwipeRefreshLayout swipe;
    RecyclerView recyclerView;
    /**
     * Rebuilt as a new list at the start of every list load; an adapter already set keeps whatever
     * list it was built with.
     */
    ArrayList<ModelAbsen> REPORT;
    /**
     * Holds the fragment's own copy of the logged-in employee. Only its level and id are read
     * here, to pick the load path and to form the keyword.
     */
    Employee employee;

    /**
     * Builds a new Employee and fills it field by field from the argument's getters, so later
     * changes to the caller's object are not seen here.
     */
    public ControlNotAbsen(Employee employee) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are looked up once here. The network callbacks later write to these fields, so
        // they must be set before any request is sent.
        View view = inflater.inflate(R.layout.fragment_control_not_absen, container, false);
        REPORT = new ArrayList<>();
        lLHome = view.findViewById(R.id.home);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // Replaces the manager set two lines above with an explicitly vertical one, which is the
        // one the RecyclerView keeps.
        recyclerView.setLayoutManager(llm);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        lLWrpEmpty = view.findViewById(R.id.wraper_empty);
        swipe = view.findViewById(R.id.swipe_refresh);
        actvBM = view.findViewById(R.id.actv_bm);
        lLWrpSpin = view.findViewById(R.id.wraper_spinner);
        // Every edit to the search box sends a new suggestion request with the trimmed current
        // text. Typing three characters therefore issues three requests, each replacing the
        // adapter when it returns.
        actvBM.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getBm(actvBM.getText().toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // clearLayout always hides the search wrapper first; only the management branch then makes
        // it visible again, so other levels never see the box.
        if(employee.getLevelEmp().equals("MANAJEMENT")){
            clearLayout();
            lLWrpSpin.setVisibility(View.VISIBLE);
        }else {
            clearLayout();
        }

        // Queues the first load on the swipe view's message queue so it runs after onCreateView
        // returns, with the same level check as onRefresh.
        swipe.post(new Runnable() {
                       @Override
                       public void run() {
                           if (employee.getLevelEmp().equals("MANAJEMENT")) {
                               getBm(actvBM.getText().toString().trim());
                           } else {
                               belAbs();
                           }
                       }
                   }
        );
        swipe.setOnRefreshListener(this);


        return view;
    }

    /**
     * Hides the search-box wrapper only if it is currently visible; calling it when already hidden
     * does nothing.
     */
    private void clearLayout(){
        if (lLWrpSpin.getVisibility() == View.VISIBLE){
            lLWrpSpin.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches suggestion names and ids for a keyword and wires the search box so that choosing a
     * name loads that person's list through absen. The two lists are filled in the same loop, so
     * index i of idBm always belongs to index i of namaBm.
     */
    private void getBm(String keyword ) {
        final ArrayList<String> idBm = new ArrayList<>();
        final ArrayList<String> namaBm = new ArrayList<>();
        AndroidNetworking.get("https://spotcheck.company.example/Main/Apps/GetBMNew.php")
                .addQueryParameter("keyword", keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Ends the placeholder animation that onResume starts, and clears the
                        // refresh spinner, before the body is parsed.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");

                            // A missing "result" array or a missing id or name field throws
                            // JSONException. The lists then stay partly filled, no adapter is set,
                            // and the trace is only printed.
                            for(int i = 0; i < jsonArray.length(); i++){
                                JSONObject jo = jsonArray.getJSONObject(i);

                                String id = jo.getString("id_employee");
                                String nama = jo.getString("employee_name");

                                idBm.add(id);
                                namaBm.add(nama);

                            }
                            // The response can arrive after the fragment has been detached; with
                            // no context the suggestions are dropped rather than building an
                            // adapter.
                            if (getContext() != null) {
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext().getApplicationContext(), R.layout.spinner_tahun, namaBm);
                                // With a threshold of 1, the dropdown opens after the first typed
                                // character.
                                actvBM.setThreshold(1);
                                actvBM.setAdapter(adapter);
                                actvBM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Maps the chosen display name back to its id through the
                                        // parallel lists. For result [{id 7, name A}, {id 9, name
                                        // B}], picking B gives index 1 and id 9. If two entries
                                        // share a name, indexOf returns the first, so its id is
                                        // used.
                                        String EmpID = idBm.get(namaBm.indexOf(parent.getItemAtPosition(position)));
                                        absen(
                                                EmpID
                                        );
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
                        // The error detail "connectionError" gets a fixed message about the
                        // connection; any other detail text is shown to the user as-is.
                        if(anError.getErrorDetail().equals("connectionError")){
                            Snackbar snackbar = Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                });
    }

    /**
     * Loads the list for one chosen id: it shows the placeholder, hides the empty state, then
     * posts the id as "keyword".
     */
    private void absen(String keyword) {
        REPORT = new ArrayList<>();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_BELUM_ABSEN_KARYAWAN_MANAJEMEN)
                .addBodyParameter("keyword",keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipe.setRefreshing(false);
                        try {
                            // "idioms" is read before "success", so a response without that array
                            // ends in the catch with the placeholder still showing, even when
                            // success is 0.
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            // success 1 fills and shows the list; success 0 hides the list and
                            // shows the empty state. Any other value leaves the placeholder
                            // visible and the views unchanged.
                            if (success == 1) {
                                // Each array element needs all seven string fields; one missing
                                // key aborts the whole response in the catch, and the models
                                // already parsed are not shown.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    ModelAbsen data = new ModelAbsen();

                                    data.setIdabsen(obj.getString("id_employee"));
                                    data.setEmployee(obj.getString("employee_name"));
                                    data.setAreaemployee(obj.getString("employee_area"));
                                    data.setprofile(obj.getString("employee_photo"));
                                    data.setApproval(obj.getString("remark"));
                                    data.setUserEmp(obj.getString("user_employee"));
                                    data.setStsEmp(obj.getString("employee_status"));
                                    REPORT.add(data);

                                }
                                // A new adapter is created on every successful load instead of
                                // updating the previous one.
                                AdapterBelumAbsen adapter = new AdapterBelumAbsen(getContext(), REPORT);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                            } else if (success == 0) {
                                // REPORT is emptied here, although the hidden RecyclerView keeps
                                // its last adapter.
                                REPORT.clear();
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
                        // Only hides the placeholder; the list and empty-state views keep whatever
                        // they showed before the failed request.
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        if(anError.getErrorDetail().equals("connectionError")){
                            Snackbar snackbar = Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                });

    }

    /**
     * Same request and response handling as absen, but the keyword is the logged-in employee's own
     * trimmed id, so no search box is needed.
     */
    private void belAbs() {
        REPORT = new ArrayList<>();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        // Trimming assumes getIdEmp is non-null; a null id would throw before any request is sent.
        String keyword = employee.getIdEmp().trim();
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_BELUM_ABSEN_KARYAWAN_MANAJEMEN)
                .addBodyParameter("keyword",keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            if (success == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    ModelAbsen data = new ModelAbsen();

                                    data.setIdabsen(obj.getString("id_employee"));
                                    data.setEmployee(obj.getString("employee_name"));
                                    data.setAreaemployee(obj.getString("employee_area"));
                                    data.setprofile(obj.getString("employee_photo"));
                                    data.setApproval(obj.getString("remark"));
                                    data.setUserEmp(obj.getString("user_employee"));
                                    data.setStsEmp(obj.getString("employee_status"));
                                    REPORT.add(data);

                                }
                                AdapterBelumAbsen adapter = new AdapterBelumAbsen(getContext(), REPORT);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                            } else if (success == 0) {
                                REPORT.clear();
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
                        mShimmerViewContainer.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                        // Logs the raw error detail before choosing the message, which absen's
                        // error path does not do.
                        Log.d("muncul", "error"+anError.getErrorDetail());
                        if(anError.getErrorDetail().equals("connectionError")){
                            Snackbar snackbar = Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                });
    }

    /**
     * For the management path a refresh re-fetches suggestions for the current text, not the
     * displayed list. Otherwise it reloads the employee's own list. Each path clears the spinner
     * in its callbacks.
     */
    @Override
    public void onRefresh() {

        if (employee.getLevelEmp().equals("MANAJEMENT")) {
            getBm(actvBM.getText().toString().trim());
        } else {
            belAbs();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the placeholder animation whenever the fragment resumes, even when the
        // container is hidden; the response handlers and onPause stop it again.
        mShimmerViewContainer.startShimmerAnimation();
    }
    @Override
    public void onPause() {
        // Stops the animation before the superclass pause, so it does not keep running while the
        // fragment is not in the foreground.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
