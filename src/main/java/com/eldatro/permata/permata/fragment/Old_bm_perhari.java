/*
 * Lists the session user's attendance history in a pull-to-refresh RecyclerView. onCreateView
 * reads the user's key id from SessionManager and posts a first call to absen so the refresh
 * spinner shows. Later swipes call absen through onRefresh. absen posts the id as the keyword. On
 * success 1 it rebuilds REPORT from the idioms array and attaches a new AdapterAbsen; on success 0
 * it hides the list, shows the empty image and shows the server's message.
 */
package com.eldatro.permata.permata.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Adapter.AdapterAbsen;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_bm_perhari extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView recyclerView;
    /**
     * Rows for the attendance list; absen clears and refills it, and a new adapter wraps it after
     * each successful response.
     */
    private ArrayList<ModelAbsen> REPORT;
    private ImageView imageViewKosong;
    private String idEmp;
    private SwipeRefreshLayout swipe;
    LinearLayout lLHome;



    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment.
     */
    public Old_bm_perhari(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.old_fragment_bm_perhari,container,false);

        REPORT = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This vertical manager replaces the one set on the line above.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        imageViewKosong= view.findViewById(R.id.kosong);

        lLHome = view.findViewById(R.id.home);

        swipe = view.findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);


        // idEmp comes from the stored session, so absen needs a logged-in session; a missing key
        // leaves it null and trim() then throws.
        SessionManager session= new SessionManager(getContext().getApplicationContext());
        HashMap<String,String> keys = session.getUserDetails();
        idEmp=keys.get("keyid");

        // Posting waits until the view is attached, so the spinner is visible while the first
        // request runs.
        swipe.post(new Runnable() {
                       @Override
                       public void run() {
                           swipe.setRefreshing(true);
                           absen();
                       }
                   }
        );
        return view;
    }

    /**
     * Reloads REPORT from the server for idEmp; it is emptied once the answer is in.
     */
    private void absen(){
        String keyword = idEmp.trim();
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_ABSEN_KARYAWAN_BM)
                .addBodyParameter("keyword", keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is stopped before parsing, so it stops even when the JSON
                        // cannot be read.
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            if (success == 1) {
                                // The list is cleared only once a success response arrives, so the
                                // old rows stay on screen while the request runs.
                                REPORT.clear();
                                for (int i=0; i<jsonArray.length(); i++){
                                    JSONObject object=jsonArray.getJSONObject(i);
                                    ModelAbsen report = new ModelAbsen();
                                    report.setIdabsen(object.getString("id_daily"));
                                    report.setTanggal(object.getString("tgl"));
                                    report.setEmployee(object.getString("employee_name"));
                                    report.setJammasuk(object.getString("jm_masuk"));
                                    // go_home holds the leave time, and tgl2 holds the matching
                                    // date set just below.
                                    report.setJampulang(object.getString("go_home"));
                                    report.setprofile(object.getString("photos"));
                                    report.setApproval(object.getString("approval"));
                                    report.setTanggalpulang(object.getString("tgl2"));
                                    report.setLat(object.getString("lat"));
                                    report.setLng(object.getString("long"));
                                    report.setRvsAbs(object.getString("revisi_absen"));
                                    report.setStatusRev(object.getString("status_revisi"));
                                    REPORT.add(report);
                                }
                                // A new adapter is attached per successful load; the onError path
                                // relies on it being present to notify.
                                AdapterAbsen reportAdapter= new AdapterAbsen(getActivity(),REPORT);
                                recyclerView.setAdapter(reportAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                imageViewKosong.setVisibility(View.GONE);

                            } else if(success == 0){
                                REPORT.clear();
                                recyclerView.setVisibility(View.GONE);
                                imageViewKosong.setVisibility(View.VISIBLE);

                                // message is read after the empty state is shown, so a response
                                // without it still shows the empty image but no Snackbar.
                                String msg=response.getString("message");
                                Snackbar.make(lLHome,msg,Snackbar.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // On failure the list is cleared and the attached adapter told so.
                        REPORT.clear();
                        // The null check is needed because an adapter is attached only after the
                        // first success 1 response.
                        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                        swipe.setRefreshing(false);
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_SHORT).show();
                        }else{
                            Snackbar.make(lLHome,error.getErrorDetail(),Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The swipe has already shown the spinner, and absen stops it in each callback.
        absen();
    }
}
