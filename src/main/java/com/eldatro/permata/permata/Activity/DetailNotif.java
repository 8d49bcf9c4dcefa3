/*
 * Shows one notification in detail and lets the signed-in employee act on it. onCreate reads a
 * ModelNotif from the launching Intent, marks the notification read on the server, and picks one
 * layout section from its page and status codes. That section's loader fetches the full record,
 * copies it into the shared modelNotif and fills the views. Approve and reject confirm through a
 * dialog, post the decision using fields the loader stored, then jump to the dashboard and write
 * the Firebase counters that Firebase listeners kept up to date. Complaint notifications instead
 * show a refreshable thread of replies that can be answered in place.
 */
package com.eldatro.permata.permata.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.eldatro.permata.permata.Adapter.AdapterKomplainReply;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelNotif;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and refresh listener, so the approve, reject, reply and done buttons all
 * route into onClick and the swipe gesture into onRefresh.
 */
public class DetailNotif extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The detail loads and the approve/reject posts toggle pDialog, lLProgressbar and lLForm
     * together: spinner and its wrapper shown with the form hidden while a request runs, then
     * reversed in both onResponse and onError.
     */
    ProgressBar pDialog;
    RelativeLayout lLProgressbar;
    /**
     * lLHome is the anchor for every Snackbar here. clearLayout hides each of the wrapper sections
     * before one of them is shown.
     */
    LinearLayout lLHome, lLForm,lLWrpApproveNotif, lLWrpDtlRevNotif, lLWrpBtnApp, lLWrpIzin, lLWrpDtlIzin, lLWrpIzinPlg, lLWrpIzinPlgDetail, lLWrpKomDtl;
    Button btnTlk, btnTrm, btnDone, btnReplay;
    LinearLayout lLJwbKom, lLWrpEmpty;
    /**
     * Complaint header views, looked up only in dtlKomplain and filled by getDtlKomplain's
     * response.
     */
    TextView tvTglNtf, tvPene, tvPeng, tvClnt, tvJdl, tvUserClt;
    EditText etName, etJmMsk, etJmRvs, etCatat, etDtlKom, etReplay;
    /**
     * Dtl-suffixed views belong to the read-only revision section; getDtlRevNotif writes to this
     * set or the plain set above depending on getStsTrm, never to both.
     */
    EditText etNameDtl, etJmMskDtl, etJmRvsDtl, etCatatDtl, etStsRvsDtl;

    //ABSEN IZIN
    ImageView imgBkti, imgBktDtl;
    EditText etNamaIzin, etIzin, etTglIzin, etCatatIzin;
    EditText etNmDtlIzin, etDtlIzin, etTglDtlIzin, etCatatDtlIzin, etStsIzinDtl;

    //ABSEN PULANG
    EditText etNamePlg, etPlg, etJmPlg, etTglPlg, etCatatPlg;
    EditText etNamePlgDtl, etPlgDtl, etJmPlgDtl, etTglPlgDtl, etCatatPlgDtl, etStsPlgDtl;

    //KOMPLAIN
    RecyclerView recyclerView;
    /**
     * Reply thread items; a new list is created on each dtlKomplain call, and getReplyKom clears
     * it before loading, so it must exist before any refresh runs.
     */
    ArrayList<ModelNotif> replies;
    /**
     * Sender's photo in the complaint header, loaded by Glide in getDtlKomplain.
     */
    CircleImageView imgDtlPeng;
    int hslSemPen = 1, hslJmlDtl = 1; // a counter not yet in Firebase counts as 0, so its next value is 1

    /**
     * Swipe-to-refresh for the reply thread; its listener is attached only in dtlKomplain, so the
     * other sections never trigger onRefresh.
     */
    SwipeRefreshLayout swipe;
    /**
     * Employee id taken from the session's keyid entry; stsRead and the reply posts call trim() on
     * it, so it has to be non-null before they run.
     */
    String idEmp;
    /**
     * Shared record: built from the Intent, overwritten field by field by whichever detail load
     * runs, and read back by the replay posts and the Firebase counter calls.
     */
    ModelNotif modelNotif;
    /**
     * Placeholder animation shown while replies load; started and stopped by getReplyKom and the
     * resume/pause callbacks.
     */
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notif);

        Intent intent = getIntent();
        // The caller must put a ModelNotif under the key PARCELABEL; without it modelNotif stays
        // null and the getters used just below throw.
        modelNotif = intent.getParcelableExtra("PARCELABEL");
        Util.setToolbar(this, "");

        lLWrpApproveNotif = findViewById(R.id.wraper_approve_notif);
        lLWrpDtlRevNotif = findViewById(R.id.wraper_detail_rev_notif);
        lLWrpBtnApp = findViewById(R.id.wraper_btn_approve);
        lLWrpIzin = findViewById(R.id.wraper_notif_izin);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        lLWrpDtlIzin = findViewById(R.id.wraper_notif_izin_dtl);
        lLWrpIzinPlg = findViewById(R.id.wraper_notif_izin_pulang);
        lLWrpIzinPlgDetail = findViewById(R.id.wraper_notif_detail_izin_pulang);
        lLWrpKomDtl = findViewById(R.id.wraper_komplain_dtl);
        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);

        btnTlk = findViewById(R.id.btn_tolak);
        btnTrm = findViewById(R.id.btn_terima);
        btnTlk.setOnClickListener(this);
        btnTrm.setOnClickListener(this);

        HashMap<String, String> users = new SessionManager(getApplicationContext()).getUserDetails();
        // Must be assigned before stsRead, which trims it for the request body.
        idEmp = users.get("keyid");

        // Fires the read-status post first, for every notification that reaches this screen,
        // including pages that show nothing further.
        stsRead();

        // Dispatch uses three codes: page code "1" enables this screen, getIdHlm picks the kind,
        // and getStsTrm "1" picks the approval section over the read-only one. Example: page "1",
        // kind "2", status "1" runs appIzin; the same with status "0" runs dtlIzin. Kind "4"
        // ignores the status, and any other kind leaves every section as the layout left it.
        if (modelNotif.getHlmNotif().equals("1")) {
            if (modelNotif.getIdHlm().equals("1")) {
                if (modelNotif.getStsTrm().equals("1")) {
                    appRevAbs();
                } else {
                    dtlRevAbs();
                }
            } else if (modelNotif.getIdHlm().equals("2")) {
                if (modelNotif.getStsTrm().equals("1")) {
                    appIzin();
                } else {
                    dtlIzin();
                }
            } else if (modelNotif.getIdHlm().equals("3")) {
                if (modelNotif.getStsTrm().equals("1")) {
                    appPulang();
                } else {
                    dtlPulang();
                }
            } else if (modelNotif.getIdHlm().equals("4")) {
                // The complaint section is built inside this call's response, since dtlKomplain
                // runs there rather than here.
                getDtlKomplain();
            }
        } else {
            // Any page code other than "1" only gets this message; the read post above has already
            // been sent.
            Snackbar.make(lLHome, "Halaman ini belum di tambahkan.", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Hides each wrapper section that is currently visible; every section method calls this first
     * so only one section is left on screen.
     */
    private void clearLayout() {
        if (lLWrpApproveNotif.getVisibility() == View.VISIBLE) {
            lLWrpApproveNotif.setVisibility(View.GONE);
        }
        if (lLWrpDtlRevNotif.getVisibility() == View.VISIBLE) {
            lLWrpDtlRevNotif.setVisibility(View.GONE);
        }
        if (lLWrpBtnApp.getVisibility() == View.VISIBLE) {
            lLWrpBtnApp.setVisibility(View.GONE);
        }
        if (lLWrpIzin.getVisibility() == View.VISIBLE) {
            lLWrpIzin.setVisibility(View.GONE);
        }
        if (lLWrpDtlIzin.getVisibility() == View.VISIBLE) {
            lLWrpDtlIzin.setVisibility(View.GONE);
        }
        if (lLWrpIzinPlg.getVisibility() == View.VISIBLE) {
            lLWrpIzinPlg.setVisibility(View.GONE);
        }
        if (lLWrpIzinPlgDetail.getVisibility() == View.VISIBLE) {
            lLWrpIzinPlgDetail.setVisibility(View.GONE);
        }
        if (lLWrpKomDtl.getVisibility() == View.VISIBLE) {
            lLWrpKomDtl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Reject and approve open a confirmation with the action word; reply and done first
        // require non-empty text in etReplay and then confirm through msgDone. The last two
        // buttons get this listener only once dtlKomplain has run.
        switch (view.getId()) {
            case R.id.btn_tolak:
                pengingat("tolak");
                break;

            case R.id.btn_terima:
                pengingat("setujui");
                break;

            case R.id.btn_reply:
                if (TextUtils.isEmpty(etReplay.getText().toString())) {
                    Snackbar.make(lLHome, "Jawaban Komplain Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else {
                    msgDone("reply");
                }
                break;

            case R.id.btn_done:
                if (TextUtils.isEmpty(etReplay.getText().toString())) {
                    Snackbar.make(lLHome, "Jawaban Komplain Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else {
                    msgDone("done");
                }
                break;
        }

    }

    /**
     * The message string both completes the prompt and decides the action: "setujui" posts
     * approval, anything else posts rejection, and the same word is forwarded as status_revisi.
     * Kind codes other than "1" to "3" do nothing on Yes.
     */
    private void pengingat(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Apakah Anda Akan " + message + "?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: kind "3" with message "tolak" skips this branch and calls
                // replayPulang("tolak"). The No button closes the dialog without any request.
                if(message.equals("setujui")){
                    switch (modelNotif.getIdHlm()) {
                        case "1": //REVISI ABSEN
                            replayRev("setujui");
                            break;
                        case "2": //IZIN TIDAK MASUK
                            replayIzin("setujui");
                            break;
                        case "3": //IZIN PULANG CEPAT
                            replayPulang("setujui");
                            break;
                    }
                }else{
                    switch (modelNotif.getIdHlm()) {
                        case "1": //REVISI ABSEN
                            replayRev("tolak");
                            break;
                        case "2": //IZIN TIDAK MASUK
                            replayIzin("tolak");
                            break;
                        case "3": //IZIN PULANG CEPAT
                            replayPulang("tolak");
                            break;
                    }
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Confirms a complaint answer; BTN is "reply" or "done" from onClick and is sent unchanged as
     * status_revisi by replayKomplain.
     */
    private void msgDone( final String BTN) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Apakah Input Komplain Anda Sudah Benar?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                replayKomplain(BTN);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the revision approval section with its buttons and starts the load before looking up
     * the fields; this works because the response is handled asynchronously, after these lookups
     * have run.
     */
    private void appRevAbs() {
        clearLayout();
        lLWrpApproveNotif.setVisibility(View.VISIBLE);
        lLWrpBtnApp.setVisibility(View.VISIBLE);
        getDtlRevNotif();

        etName = findViewById(R.id.tv_nama);
        etJmMsk = findViewById(R.id.tv_jm_masuk);
        etJmRvs = findViewById(R.id.tv_rev_jm);
        etCatat = findViewById(R.id.catatan);
    }

    /**
     * Read-only revision section: no approval buttons are shown, and the extra status field
     * receives the server's status_revisi.
     */
    private void dtlRevAbs() {
        clearLayout();
        lLWrpDtlRevNotif.setVisibility(View.VISIBLE);
        getDtlRevNotif();

        etNameDtl = findViewById(R.id.tv_nama_dtl);
        etJmMskDtl = findViewById(R.id.tv_jm_masuk_dtl);
        etJmRvsDtl = findViewById(R.id.tv_rev_jm_dtl);
        etStsRvsDtl = findViewById(R.id.tv_sts_rev_dtl);
        etCatatDtl = findViewById(R.id.catatan_dtl);
    }

    /**
     * Leave-request approval section; imgBkti receives the proof photo loaded from the detail
     * response.
     */
    private void appIzin() {
        clearLayout();
        lLWrpIzin.setVisibility(View.VISIBLE);
        lLWrpBtnApp.setVisibility(View.VISIBLE);
        getDtlIzin();

        etNamaIzin = findViewById(R.id.et_nama_izin);
        etIzin = findViewById(R.id.et_izin);
        etTglIzin = findViewById(R.id.et_tgl_izin);
        etCatatIzin = findViewById(R.id.catatan_izin);
        imgBkti = findViewById(R.id.img_bukti);
    }

    /**
     * Read-only leave-request section, including the request status and proof photo.
     */
    private void dtlIzin() {
        clearLayout();
        lLWrpDtlIzin.setVisibility(View.VISIBLE);
        getDtlIzin();

        etNmDtlIzin = findViewById(R.id.et_nama_izin_dtl);
        etDtlIzin = findViewById(R.id.et_izin_dtl);
        etTglDtlIzin = findViewById(R.id.et_tgl_izin_dtl);
        etCatatDtlIzin = findViewById(R.id.catatan_izin_dtl);
        etStsIzinDtl = findViewById(R.id.et_sts_permit_dtl);
        imgBktDtl = findViewById(R.id.img_bukti_dtl);
    }

    /**
     * Early-leave approval section, filled by getDtlPulang when its status code is "1".
     */
    private void appPulang() {
        clearLayout();
        lLWrpIzinPlg.setVisibility(View.VISIBLE);
        lLWrpBtnApp.setVisibility(View.VISIBLE);
        getDtlPulang();

        etNamePlg = findViewById(R.id.et_nama_pulang);
        etPlg = findViewById(R.id.et_pulang);
        etJmPlg = findViewById(R.id.et_jm_pulang);
        etTglPlg = findViewById(R.id.et_tgl_pulang);
        etCatatPlg = findViewById(R.id.catatan_pulang);
    }

    /**
     * Read-only early-leave section, with its status field filled from status_revisi.
     */
    private void dtlPulang() {
        clearLayout();
        lLWrpIzinPlgDetail.setVisibility(View.VISIBLE);
        getDtlPulang();

        etNamePlgDtl = findViewById(R.id.et_nama_pulang_detail);
        etPlgDtl = findViewById(R.id.et_pulang_detail);
        etJmPlgDtl = findViewById(R.id.et_jm_pulang_detail);
        etTglPlgDtl = findViewById(R.id.et_tgl_pulang_detail);
        etCatatPlgDtl = findViewById(R.id.catatan_pulang_detail);
        etStsPlgDtl = findViewById(R.id.tv_sts_pulang_dtl);
    }

    /**
     * Builds the complaint section and starts a reply load. It runs from getDtlKomplain and again
     * from getStsKom, so each call swaps in a fresh replies list and view lookups. The first
     * layout manager set here is replaced two lines later by a vertical one, and getReplyKom
     * replaces that again.
     */
    private void dtlKomplain() {
        clearLayout();
        lLWrpKomDtl.setVisibility(View.VISIBLE);

        replies = new ArrayList<ModelNotif>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        lLWrpEmpty = findViewById(R.id.wraper_empty);

        imgDtlPeng = findViewById(R.id.img_dtl_peng);
        etDtlKom = findViewById(R.id.et_dtl_komplain);
        etReplay = findViewById(R.id.et_replay);
        btnDone = findViewById(R.id.btn_done);
        btnReplay = findViewById(R.id.btn_reply);
        tvPeng = findViewById(R.id.tv_pengirim);
        tvTglNtf = findViewById(R.id.tv_tgl_notif);
        tvPene = findViewById(R.id.tv_penerima);
        tvUserClt = findViewById(R.id.tv_user_client);
        tvClnt = findViewById(R.id.tv_client);
        tvJdl = findViewById(R.id.tv_judul);
        lLJwbKom = findViewById(R.id.ll_jwb_kom);
        btnReplay.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        //SWIPE REFRESH: LOAD REPLIES
        swipe = findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting to the view queue lets the refresh indicator be shown after layout; the runnable
        // then loads replies for the current id_create.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                getReplyKom(modelNotif.getIdCreate());
            }
        });
    }

    /**
     * Loads the attendance-revision record for this id_create and employee. It copies the first
     * result into modelNotif, fills whichever field set the status code selects, and then starts
     * the sender's Firebase counter listeners.
     */
    private void getDtlRevNotif() {
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        AndroidNetworking.get("https://spotcheck.example/Portal/Apps/GetDetailNotifRevAbs.php")
                .addQueryParameter("id_create", modelNotif.getIdCreate())
                .addQueryParameter("id_employee", idEmp)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        try {
                            final JSONArray jsonArray = response.getJSONArray("result");
                            // An empty result array makes getJSONObject(0) throw JSONException,
                            // which is only printed: the fields stay blank and the counter
                            // listeners are not started.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            modelNotif.setIdPengirim(jsonObject.getString("id_pengirim"));
                            modelNotif.setNmPengirim(jsonObject.getString("nama_pengirim"));
                            modelNotif.setJmNotif(jsonObject.getString("jam_masuk"));
                            modelNotif.setJmRevisi(jsonObject.getString("jam_revisi"));
                            modelNotif.setIsiNotif(jsonObject.getString("isi_notif"));
                            modelNotif.setIdDaily(jsonObject.getString("id_daily"));
                            // id_daily and status_revisi are kept for replayRev, which posts
                            // id_daily back with the decision.
                            modelNotif.setStsRev(jsonObject.getString("status_revisi"));

                            if (modelNotif.getStsTrm().equals("1")) {
                                etName.setText(modelNotif.getNmPengirim());
                                etJmMsk.setText(modelNotif.getJmNotif());
                                etJmRvs.setText(modelNotif.getJmRevisi());
                                etCatat.setText(modelNotif.getIsiNotif());
                            } else {
                                etNameDtl.setText(modelNotif.getNmPengirim());
                                etJmMskDtl.setText(modelNotif.getJmNotif());
                                etJmRvsDtl.setText(modelNotif.getJmRevisi());
                                etCatatDtl.setText(modelNotif.getIsiNotif());
                                etStsRvsDtl.setText(modelNotif.getStsRev());
                            }
                            // The path "revisi" must match the one replayRev later passes to
                            // sendJmlPenDtl, since the listener computes the value that write
                            // sends.
                            getJmlPenSemua(modelNotif.getIdPengirim());
                            getJmlPenDtl(modelNotif.getIdPengirim(), "revisi");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Loads the leave request. More fields are stored than are displayed because replayIzin posts
     * all of them back with the decision.
     */
    private void getDtlIzin() {
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        AndroidNetworking.get("https://spotcheck.example/Portal/Apps/GetDetailNotifIzin.php")
                .addQueryParameter("id_create", modelNotif.getIdCreate())
                .addQueryParameter("id_employee", idEmp)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        try {
                            final JSONArray jsonArray = response.getJSONArray("result");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            modelNotif.setNmPengirim(jsonObject.getString("nama_pengirim"));
                            modelNotif.setJnsNotif(jsonObject.getString("jenis_notif"));
                            modelNotif.setIdPengirim(jsonObject.getString("id_pengirim"));
                            modelNotif.setUserEmp(jsonObject.getString("user_employee"));
                            modelNotif.setLvlEmp(jsonObject.getString("user_level"));
                            modelNotif.setAreaEmp(jsonObject.getString("employee_area"));
                            modelNotif.setJmIzin(jsonObject.getString("jam_izin"));
                            modelNotif.setTglIzin(jsonObject.getString("tgl_izin"));
                            modelNotif.setLatEmp(jsonObject.getString("lat"));
                            modelNotif.setNmIzin(jsonObject.getString("nama_izin"));
                            modelNotif.setStsRev(jsonObject.getString("status_revisi"));
                            modelNotif.setBln(jsonObject.getString("bulan"));
                            modelNotif.setThn(jsonObject.getString("tahun"));
                            modelNotif.setKetIzin(jsonObject.getString("keterangan_izin"));
                            modelNotif.setBmEmp(jsonObject.getString("bm"));
                            modelNotif.setAmEmp(jsonObject.getString("ssv"));
                            modelNotif.setAoEmp(jsonObject.getString("toko"));
                            modelNotif.setPhoto(jsonObject.getString("photos"));
                            modelNotif.setKetHadir(jsonObject.getString("ket_hadir"));
                            modelNotif.setHariIzin(jsonObject.getString("hari"));

                            if (modelNotif.getStsTrm().equals("1")) {
                                etNamaIzin.setText(modelNotif.getNmPengirim());
                                etIzin.setText(modelNotif.getNmIzin());
                                // The date is passed through Util.viewFormatDate before display;
                                // the raw value stays in modelNotif for the post.
                                etTglIzin.setText(Util.viewFormatDate(modelNotif.getTglIzin()));
                                etCatatIzin.setText(modelNotif.getKetIzin());

                                // Disk and memory caching are both off, so the proof photo is
                                // fetched again on each load; the placeholder shows until it
                                // arrives or if it fails.
                                Glide.with(getApplicationContext()).load(modelNotif.getPhoto())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .placeholder(R.drawable.new_person)
                                        .into(imgBkti);
                            } else {
                                etNmDtlIzin.setText(modelNotif.getNmPengirim());
                                etDtlIzin.setText(modelNotif.getNmIzin());
                                etTglDtlIzin.setText(Util.viewFormatDate(modelNotif.getTglIzin()));
                                etCatatDtlIzin.setText(modelNotif.getKetIzin());
                                etStsIzinDtl.setText(modelNotif.getStsRev());

                                Glide.with(getApplicationContext()).load(modelNotif.getPhoto())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .placeholder(R.drawable.new_person)
                                        .into(imgBktDtl);
                            }

                            getJmlPenSemua(modelNotif.getIdPengirim());
                            getJmlPenDtl(modelNotif.getIdPengirim(), "izin");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Loads the early-leave record, including the id_daily, time and date that replayPulang sends
     * back.
     */
    private void getDtlPulang() {
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        AndroidNetworking.get("https://spotcheck.example/Portal/Apps/GetDetailNotifPlg.php")
                .addQueryParameter("id_create", modelNotif.getIdCreate())
                .addQueryParameter("id_employee", idEmp)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        try {
                            final JSONArray jsonArray = response.getJSONArray("result");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            modelNotif.setIdDaily(jsonObject.getString("id_daily"));
                            // id_create is replaced by the server's value, so later posts use what
                            // the server returned rather than the Intent's copy.
                            modelNotif.setIdCreate(jsonObject.getString("id_create"));
                            modelNotif.setIdPengirim(jsonObject.getString("id_pengirim"));
                            modelNotif.setNmPengirim(jsonObject.getString("nama_pengirim"));
                            modelNotif.setLatEmp(jsonObject.getString("lat"));
                            modelNotif.setJmPlg(jsonObject.getString("jm_plg"));
                            modelNotif.setTglPlg(jsonObject.getString("tgl_plg"));
                            modelNotif.setJnsNotif(jsonObject.getString("jenis_notif"));
                            modelNotif.setIsiNotif(jsonObject.getString("isi_notif"));
                            modelNotif.setTglNotif(jsonObject.getString("tgl_create_notif"));
                            modelNotif.setJmNotif(jsonObject.getString("jam_create_notif"));
                            modelNotif.setStsRead(jsonObject.getString("status_read"));
                            modelNotif.setStsRev(jsonObject.getString("status_revisi"));

                            if (modelNotif.getStsTrm().equals("1")) {
                                etNamePlg.setText(modelNotif.getNmPengirim());
                                etPlg.setText(modelNotif.getJnsNotif());
                                etJmPlg.setText(modelNotif.getJmPlg());
                                etTglPlg.setText(Util.viewFormatDate(modelNotif.getTglPlg()));
                                etCatatPlg.setText(modelNotif.getIsiNotif());
                            } else {
                                etNamePlgDtl.setText(modelNotif.getNmPengirim());
                                etPlgDtl.setText(modelNotif.getJnsNotif());
                                etJmPlgDtl.setText(modelNotif.getJmPlg());
                                etTglPlgDtl.setText(Util.viewFormatDate(modelNotif.getTglPlg()));
                                etCatatPlgDtl.setText(modelNotif.getIsiNotif());
                                etStsPlgDtl.setText(modelNotif.getStsRev());
                            }

                            getJmlPenSemua(modelNotif.getIdPengirim());
                            // Registers the listeners under the "pulang" path, the same path
                            // replayPulang writes on success.
                            getJmlPenDtl(modelNotif.getIdPengirim(), "pulang");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Loads the complaint header, decides which answer controls the viewer gets, and then starts
     * the sender's counter listeners under "komplain".
     */
    private void getDtlKomplain() {
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        AndroidNetworking.get("https://spotcheck.example/Portal/Apps/GetDetailNotifKomp.php")
                .addQueryParameter("id_create", modelNotif.getIdCreate())
                .addQueryParameter("id_employee", idEmp)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        // The section is built before parsing so the header views and buttons used
                        // below exist, even if parsing then fails.
                        dtlKomplain();
                        try {
                            final JSONArray jsonArray = response.getJSONArray("result");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            String idPnr, idPenKom, idPeng;
                            modelNotif.setIdCreate(jsonObject.getString("id_create"));
                            modelNotif.setIdPengirim(jsonObject.getString("id_pengirim"));
                            modelNotif.setNmPengirim(jsonObject.getString("nama_pengirim"));
                            modelNotif.setPhotoEmpPeng(jsonObject.getString("employee_photo"));
                            modelNotif.setJnsNotif(jsonObject.getString("jenis_notif"));
                            modelNotif.setIsiNotif(jsonObject.getString("isi_notif"));
                            modelNotif.setTglNotif(jsonObject.getString("tgl_create_notif"));
                            modelNotif.setJmNotif(jsonObject.getString("jam_create_notif"));
                            modelNotif.setIdPenerima(jsonObject.getString("id_penerima"));
                            modelNotif.setIdPenKom(jsonObject.getString("id_penerima_komplain"));
                            modelNotif.setNmPenKom(jsonObject.getString("nama_penerima_komplain"));
                            modelNotif.setStsRev(jsonObject.getString("status_revisi"));
                            modelNotif.setJdlKom(jsonObject.getString("judul_komplain"));
                            modelNotif.setClient(jsonObject.getString("client_komplain"));
                            modelNotif.setUserClient(jsonObject.getString("user_client"));
                            modelNotif.setDtlKom(jsonObject.getString("detail_komplain"));
                            modelNotif.setHslKom(jsonObject.getString("hasil_komplain"));

                            idPnr = modelNotif.getIdPenerima();
                            idPenKom = modelNotif.getIdPenKom();
                            idPeng = modelNotif.getIdPengirim();
                            // Only status "proses" allows answering. Reply shows when the
                            // notification's receiver is the complaint's receiver or the sender is
                            // also the receiver; Done additionally needs the sender to be the
                            // signed-in employee. Example: receiver 7, complaint receiver 7,
                            // sender 3, employee 3 gives both buttons; with employee 7 only Reply
                            // shows.
                            if(modelNotif.getStsRev().equals("proses")){
                                if (idPnr.equals(idPenKom) || idPeng.equals(idPnr)) {
                                    btnReplay.setVisibility(View.VISIBLE);
                                    if (idPeng.equals(idEmp)) {
                                        btnDone.setVisibility(View.VISIBLE);
                                    } else {
                                        btnDone.setVisibility(View.GONE);
                                    }
                                } else {
                                    btnReplay.setVisibility(View.GONE);
                                    btnDone.setVisibility(View.GONE);
                                    lLJwbKom.setVisibility(View.GONE);
                                }
                            }else{
                                lLJwbKom.setVisibility(View.GONE);
                                btnDone.setVisibility(View.GONE);
                                btnReplay.setVisibility(View.GONE);
                            }

                            etDtlKom.setText(modelNotif.getDtlKom());
                            tvPeng.setText(modelNotif.getNmPengirim());
                            tvTglNtf.setText(Util.viewFormatDate(modelNotif.getTglNotif()));
                            // The titik2 string resource is prefixed to each of these three
                            // values.
                            tvPene.setText(getString(R.string.titik2)+modelNotif.getNmPenKom());
                            tvUserClt.setText(getString(R.string.titik2)+modelNotif.getUserClient());
                            tvClnt.setText(getString(R.string.titik2)+modelNotif.getClient());
                            tvJdl.setText(modelNotif.getJdlKom());

                            Glide.with(getApplicationContext())
                                    .load(modelNotif.getPhotoEmpPeng())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .placeholder(R.drawable.new_person)
                                    .into(imgDtlPeng);

                            getJmlPenSemua(modelNotif.getIdPengirim());
                            getJmlPenDtl(modelNotif.getIdPengirim(), "komplain");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Posts id_employee and id_create with the title "UPDATE BACKGROUND". A success of 1 stays
     * silent; any other value shows the server's message, and network failures show a message
     * without changing any view.
     */
    public void stsRead() {
        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/InpRevAbs.php")
                .addBodyParameter("id_employee", idEmp.trim())
                .addBodyParameter("id_create", modelNotif.getIdCreate())
                .addBodyParameter("judul", "UPDATE BACKGROUND")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") != 1) {
                                String pesan = response.getString("message");
                                Snackbar.make(lLHome, pesan, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //REPLAY REVISI ABSEN
    public void replayRev(final String TYPE_APP) {
        // Posts the revision decision with the id_daily stored by getDtlRevNotif. TYPE_APP is
        // "setujui" or "tolak" from the confirmation dialog.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        final String idCreate = modelNotif.getIdCreate().trim();
        // This local copy shadows the field, so the trimmed value is the one sent.
        final String idEmp = this.idEmp.trim();

        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/InpReplayRevAbs.php")
                .addBodyParameter("id_create", idCreate)
                .addBodyParameter("id_employee", idEmp)
                .addBodyParameter("id_daily", modelNotif.getIdDaily())
                .addBodyParameter("status_revisi", TYPE_APP)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") == 1) {
                                String pesan = response.getString("message");
                                Toast.makeText(DetailNotif.this, pesan, Toast.LENGTH_LONG).show();
                                // NEW_TASK together with CLEAR_TASK empties the current task
                                // before starting the dashboard, so Back cannot return to this
                                // screen.
                                Intent intent = new Intent(DetailNotif.this, DashboardNew.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // finish() only asks the framework to close the activity; the
                                // method keeps running, so the counter writes below are still
                                // sent.
                                finish();

                                // Writes the counters the Firebase listeners computed, which are
                                // the stored values plus one. Example: a stored total of 4 makes
                                // hslSemPen 5, and 5 is written here. A listener that never fired
                                // leaves the initial 1.
                                sendJmlPenSemua(modelNotif.getIdPengirim());
                                sendJmlPenDtl(modelNotif.getIdPengirim(), "revisi");
                            } else {
                                // On a rejected post the form comes back so the user can retry,
                                // and the server's message is shown.
                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                String pesan = response.getString("message");
                                Snackbar.make(lLHome, pesan, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //REPLAY IZIN
    public void replayIzin(final String TYPE_APP) {
        // Posts the leave decision by sending back every field getDtlIzin stored, plus the
        // decision word and the title "REPLY_IZIN". The trim calls require that load to have
        // filled these fields.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        final String idCreate = modelNotif.getIdCreate().trim();
        final String idPengirim = modelNotif.getIdPengirim().trim();
        final String idEmp = this.idEmp.trim();

        final String userEmp = modelNotif.getUserEmp().trim();
        final String namaPengirim = modelNotif.getNmPengirim().trim();
        final String areaEmp = modelNotif.getAreaEmp().trim();
        final String lvlEmp = modelNotif.getLvlEmp().trim();
        final String aoEmp = modelNotif.getAoEmp().trim();
        final String bmEmp = modelNotif.getBmEmp().trim();
        final String amEmp = modelNotif.getAmEmp().trim();

        final String nmIzin = modelNotif.getNmIzin().trim();
        final String ketIzin = modelNotif.getKetIzin().trim();
        // These values are sent exactly as the detail response returned them, without trimming.
        final String tglIzin = modelNotif.getTglIzin();
        final String photo = modelNotif.getPhoto();

        final String latEmp = modelNotif.getLatEmp();
        final String jmIzin = modelNotif.getJmIzin();
        final String bln = modelNotif.getBln();
        final String thn = modelNotif.getThn();
        final String ketHadir = modelNotif.getKetHadir();
        final String hariIzin = modelNotif.getHariIzin();
        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/InpIzinNotif.php")
                .addBodyParameter("id_create", idCreate)
                .addBodyParameter("id_pengirim", idPengirim)
                .addBodyParameter("id_employee", idEmp)

                .addBodyParameter("user_employee", userEmp)
                .addBodyParameter("employee_name", namaPengirim)
                .addBodyParameter("user_level", lvlEmp)

                .addBodyParameter("ssv", amEmp) //AM
                .addBodyParameter("bm", bmEmp)
                .addBodyParameter("start_date", tglIzin)
                .addBodyParameter("jam_masuk", jmIzin)
                .addBodyParameter("toko", aoEmp) //AO
                .addBodyParameter("employee_area", areaEmp)

                .addBodyParameter("lat", latEmp)
                .addBodyParameter("bulan", bln)
                .addBodyParameter("tahun", thn)
                .addBodyParameter("ket_hadir", ketHadir)
                .addBodyParameter("hari", hariIzin)
                .addBodyParameter("photos", photo)

                .addBodyParameter("approval", nmIzin)
                .addBodyParameter("keterangan", ketIzin)
                .addBodyParameter("status_revisi", TYPE_APP)
                .addBodyParameter("judul", "REPLY_IZIN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") == 1) {
                                String pesan = response.getString("message");
                                Toast.makeText(DetailNotif.this, pesan, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(DetailNotif.this, DashboardNew.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                                // Counter writes use the "izin" path that getDtlIzin's listener
                                // watches.
                                sendJmlPenSemua(modelNotif.getIdPengirim());
                                sendJmlPenDtl(modelNotif.getIdPengirim(), "izin");
                            } else {
                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                String pesan = response.getString("message");
                                Snackbar.make(lLHome, pesan, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //REPLAY IZIN PULANG
    public void replayPulang(final String TYPE_APP) {
        // Posts the early-leave decision with the record getDtlPulang stored and the title
        // "REPLY_ABSEN_PULANG_CEPAT"; on success it follows the same dashboard-then-counters path
        // as the other decisions.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        final String idCreate = modelNotif.getIdCreate().trim();
        final String idPengirim = modelNotif.getIdPengirim().trim();
        final String idEmp = this.idEmp.trim();

        final String idDaily = modelNotif.getIdDaily().trim();
        final String jmPlg = modelNotif.getJmPlg().trim();
        final String tglPlg = modelNotif.getTglPlg().trim();
        final String isiNotif = modelNotif.getIsiNotif().trim();
        final String jnsNotif = modelNotif.getJnsNotif().trim();
        final String latEmp = modelNotif.getLatEmp().trim();
        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/Absen.php")
                .addBodyParameter("id_create", idCreate)
                .addBodyParameter("id_pengirim", idPengirim)
                .addBodyParameter("id_employee", idEmp)
                .addBodyParameter("id_daily", idDaily)
                .addBodyParameter("jm_plg", jmPlg)
                .addBodyParameter("tgl_plg", tglPlg)
                .addBodyParameter("isi_notif", isiNotif)
                .addBodyParameter("jenis_notif", jnsNotif)
                .addBodyParameter("lat", latEmp)
                .addBodyParameter("status_revisi", TYPE_APP)
                .addBodyParameter("judul", "REPLY_ABSEN_PULANG_CEPAT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") == 1) {
                                String pesan = response.getString("message");
                                Toast.makeText(DetailNotif.this, pesan, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(DetailNotif.this, DashboardNew.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                                sendJmlPenSemua(modelNotif.getIdPengirim());
                                // Same ordering as in replayRev: the dashboard starts and this
                                // activity finishes before the "pulang" counters are written.
                                sendJmlPenDtl(modelNotif.getIdPengirim(), "pulang");
                            } else {
                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                String pesan = response.getString("message");
                                Snackbar.make(lLHome, pesan, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Posts the typed answer to the complaint thread. BTN_REP is "reply" or "done" and goes out as
     * status_revisi. The complaint section is hidden while the request runs and shown again on
     * either outcome.
     */
    public void replayKomplain(final String BTN_REP) {
        pDialog.setVisibility(View.VISIBLE);
        lLWrpKomDtl.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
//SAAT INI
        Calendar cal = Calendar.getInstance();
        // The device clock is formatted as 24-hour time in the default time zone, for example
        // 14:05:09, and sent as jam_masuk.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String jamMasuk = sdf.format(cal.getTime());

        final String idCreate = modelNotif.getIdCreate().trim();
        final String idEmpo = idEmp.trim();

        final String idPenerima = modelNotif.getIdPengirim().trim();//PENERIMA ROLE DINAMIS

        // Surrounding whitespace is removed from the answer before sending; the remaining fields
        // come from the complaint header that getDtlKomplain stored.
        final String hasilKomplin = etReplay.getText().toString().trim();
        final String jnsNotif = modelNotif.getJnsNotif().trim();
        final String client = modelNotif.getClient().trim();
        final String userClient = modelNotif.getUserClient().trim();

        final String judulKomplain = modelNotif.getJdlKom().trim();
        final String detailKomplain = modelNotif.getDtlKom().trim();

        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/InpKom.php")
                .addBodyParameter("id_create", idCreate)
                .addBodyParameter("id_employee", idEmpo)
                .addBodyParameter("id_penerima", idPenerima)
                .addBodyParameter("jenis_notif", jnsNotif)
                .addBodyParameter("hasil_komplain", hasilKomplin)
                .addBodyParameter("nama_client", client)
                .addBodyParameter("jam_masuk", jamMasuk)
                .addBodyParameter("user_client", userClient)
                .addBodyParameter("status_revisi", BTN_REP)
                .addBodyParameter("judul_komplain", judulKomplain)
                .addBodyParameter("detail_komplain", detailKomplain)
                .addBodyParameter("judul", "REPLY_KOMPLAIN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The section comes back before the result is checked, so a failed post
                        // leaves the typed answer in place.
                        lLWrpKomDtl.setVisibility(View.VISIBLE);
                        pDialog.setVisibility(View.GONE);
                        lLProgressbar.setVisibility(View.GONE);
                        try {
                            if (response.getInt("success") == 1) {
                                // Only a successful post clears the input.
                                etReplay.getText().clear();

                                String pesan = response.getString("message");
                                Toast.makeText(getApplicationContext(), pesan, Toast.LENGTH_LONG).show();
                                // Reloads the thread to show the new answer, then rereads the
                                // status so a closed complaint hides the answer controls.
                                getReplyKom(modelNotif.getIdCreate());
                                getStsKom();
                            } else {
                                String pesan = response.getString("message");
                                Snackbar.make(lLHome, pesan, Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLWrpKomDtl.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //GET JUMLAH NOTIFIKASI FULL
    private void getJmlPenSemua(final String idCurrent) {
        // addValueEventListener fires with the current value and again on every later change, so
        // hslSemPen keeps following the stored "jumlah" under semua/<sender id> for as long as the
        // listener stays attached.
        FirebaseDatabase.getInstance().getReference("semua").child(idCurrent).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // The next count is the stored count plus one, for example 4 becomes 5. A
                    // missing node makes getValue return null, and toString on it throws; that
                    // exception and any parse failure are swallowed, leaving the previous value.
                    hslSemPen = Integer.parseInt(dataSnapshot.child("jumlah").getValue().toString()) + 1;
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("cek", "onCancelled", databaseError.toException());
            }
        });
    }

    //GET JUMLAH NOTIFIKASI DETAIL
    private void getJmlPenDtl(final String idCurrent, String dtl) {
        // Same pattern as getJmlPenSemua, but the top-level path is the notification kind, one of
        // "revisi", "izin", "pulang" or "komplain".
        FirebaseDatabase.getInstance().getReference(dtl).child(idCurrent).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Kept in a separate field from hslSemPen so the total and per-kind counters
                    // can differ, for example total 10 and kind 2 become 11 and 3.
                    hslJmlDtl = Integer.parseInt(dataSnapshot.child("jumlah").getValue().toString()) + 1;
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w("cek", "onCancelled", databaseError.toException());
            }
        });
    }

    /**
     * Writes the total counter for the given sender. Its value comes from getJmlPenSemua's
     * listener rather than from a read here.
     */
    private void sendJmlPenSemua(String idrec) {
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("semua");

        Map<String, Object> postValues = new HashMap<String, Object>();
        postValues.put("jumlah", hslSemPen);
        // updateChildren changes only the "jumlah" child and leaves the node's other children
        // untouched.
        userRef.child(idrec).updateChildren(postValues);
    }

    private void sendJmlPenDtl(String idrec, String dtl) {
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child(dtl);

        Map<String, Object> postValues = new HashMap<String, Object>();
        // The value written here is whatever getJmlPenDtl last computed for the path registered
        // with that listener.
        postValues.put("jumlah", hslJmlDtl);
        userRef.child(idrec).updateChildren(postValues);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow acts like Back, closing this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts the shimmer, hides the empty view, and clears the list before requesting the replies
     * for idCreate with the title "REPLY_KOMPLAIN". Success 1 fills and shows the list, success 0
     * shows the empty view, and other success values leave the loading state as it is.
     */
    private void getReplyKom(String idCreate) {
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        replies.clear();
        AndroidNetworking.get(Config.URL_GET_NOTIF)
                .addQueryParameter("id_create", idCreate)
                .addQueryParameter("judul", "REPLY_KOMPLAIN")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The idioms array is read before success is checked, so a response
                            // without it goes straight to the catch block before any view changes.
                            JSONArray jsonarray = response.getJSONArray("idioms");
                            int success = response.getInt("success");

                            if (success == 1) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    ModelNotif reply = new ModelNotif();
                                    reply.setIdRep(jsonobject.getString("id_reply_komplain"));
                                    reply.setIdCreate(jsonobject.getString("id_create"));
                                    reply.setIdEmpRep(jsonobject.getString("id_employee_reply"));
                                    reply.setNmEmpRep(jsonobject.getString("employee_name"));
                                    reply.setPhotoEmpRep(jsonobject.getString("employee_photo"));
                                    reply.setKomRep(jsonobject.getString("komplain_reply"));
                                    reply.setIdPengirim(jsonobject.getString("id_pengirim"));
                                    reply.setNmEmpPeng(jsonobject.getString("employee_name_pengirim"));
                                    reply.setPhotoEmpPeng(jsonobject.getString("employee_photo_pengirim"));
                                    reply.setTglRep(jsonobject.getString("tgl_reply"));
                                    reply.setJmRep(jsonobject.getString("jm_reply"));

                                    replies.add(reply);
                                }

                                // Reversing the list and laying it out from the bottom cancel out
                                // on screen. Example: server order A, B, C becomes C, B, A in the
                                // list, and with position 0 drawn lowest the screen reads A, B, C
                                // top to bottom, anchored at the bottom.
                                Collections.reverse(replies);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                linearLayoutManager.setReverseLayout(true);
                                AdapterKomplainReply adapter = new AdapterKomplainReply(getApplicationContext(),
                                        replies);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                swipe.setRefreshing(false);
                            } else if (success == 0) {
                                // No replies: the refresh indicator stops and the empty view
                                // replaces the list.
                                swipe.setRefreshing(false);
                                replies.clear();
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
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Rereads the complaint after an answer and takes only its status from the response. The
     * dtlKomplain call rebuilds the section and starts another reply load, and a status other than
     * "proses" hides the answer area and both buttons. Visibility set earlier by getDtlKomplain
     * stays as it was otherwise.
     */
    private void getStsKom() {
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        AndroidNetworking.get("https://spotcheck.example/Portal/Apps/GetDetailNotifKomp.php")
                .addQueryParameter("id_create", modelNotif.getIdCreate())
                .addQueryParameter("id_employee", idEmp)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        dtlKomplain();
                        try {
                            final JSONArray jsonArray = response.getJSONArray("result");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            modelNotif.setStsRev(jsonObject.getString("status_revisi"));
                            if(!modelNotif.getStsRev().equals("proses")){
                                btnDone.setVisibility(View.GONE);
                                btnReplay.setVisibility(View.GONE);
                                lLJwbKom.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        getReplyKom(modelNotif.getIdCreate());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the shimmer on every resume, whether or not the container is visible at the time.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // Stops the animation before the activity pauses.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
