/*
 * Shows one notification in full and lets the viewer act on it: either a complaint thread with its
 * replies, or a request whose page id "1", "2" or "3" picks a pair of panels, one read-only and
 * one with accept and reject buttons. onCreate reads the ModelNotif passed in the intent. A
 * complaint receiver id selects the complaint view; otherwise the page id, the status and whether
 * the viewer is the sender choose the panel. Approval panels start Firebase listeners that cache
 * two per-sender counters plus one. After a successful accept or reject, the activity opens the
 * dashboard and writes those counters back. Complaint replies are fetched with a GET and posted
 * with a POST, and after each post the status is read again so the reply controls hide once the
 * thread leaves "proses".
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
 * Handles clicks for the reject, accept, reply and done buttons, and refreshes the reply list on a
 * swipe. The text fields and complaint controls are bound only by the panel method that shows
 * them, so each stays null until that method has run.
 */
public class DetailAllNotif extends AppCompatActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    SessionManager sessionManager;
    String idEmp;
    /**
     * True when the notification's sender id equals the employee id stored in the same
     * notification. It decides between the read-only detail panels and the approval panels.
     */
    boolean isPengirim;
    Button btnReplay, btnDone, btnTlk, btnTrm;
    LinearLayout lLWrpApproveNotif, lLWrpDtlRevNotif, lLWrpBtnApp, lLWrpIzin,
            lLWrpDtlIzin, lLHome, lLForm, lLWrpIzinPlg, lLWrpIzinPlgDetail,
            lLJwbKom, lLWrpKomDtl, lLWrpEmpty;
    EditText etName, etJmMsk, etJmRvs, etCatat, etReplay, etNameDtl,
            etJmMskDtl, etJmRvsDtl, etStsRvsDtl, etCatatDtl, etNmDtlIzin,
            etDtlIzin, etTglDtlIzin, etCatatDtlIzin, etDtlKom, etStsIzinDtl,
            etNamaIzin, etIzin, etTglIzin, etCatatIzin, etNamePlg, etPlg,
            etJmPlg, etTglPlg, etCatatPlg, etNamePlgDtl, etPlgDtl,
            etJmPlgDtl, etTglPlgDtl, etCatatPlgDtl, etStsPlgDtl;
    TextView tvPeng, tvTglNtf, tvPene, tvUserClt, tvClnt, tvJdl;
    ImageView imgBkti, imgBktDtl;
    int hslSemPen = 1, hslJmlDtl = 1; // a counter not yet in Firebase counts as 0, so its next value is 1
    /**
     * The notification received as the "PARCELABEL" extra. Every panel reads from it, and
     * getStsKom updates its status in place.
     */
    ModelNotif modelNotif;
    /**
     * Rows behind the reply list. dtlKomplain creates a new list, and getReplyKom clears and
     * refills it before building each adapter.
     */
    ArrayList<ModelNotif> replies;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe;
    CircleImageView imgDtlPeng;
    RelativeLayout lLProgressbar;
    ProgressBar pDialog;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_all_notif);
        //get parcelable data
        modelNotif = getIntent().getParcelableExtra("PARCELABEL");

        Util.setToolbar(this, "");

        lLWrpApproveNotif = findViewById(R.id.wraper_approve_notif);
        lLWrpDtlRevNotif = findViewById(R.id.wraper_detail_rev_notif);
        lLWrpBtnApp = findViewById(R.id.wraper_btn_approve);
        lLWrpIzin = findViewById(R.id.wraper_notif_izin);
        lLWrpDtlIzin = findViewById(R.id.wraper_notif_izin_dtl);
        lLWrpIzinPlg = findViewById(R.id.wraper_notif_izin_pulang);
        lLWrpIzinPlgDetail = findViewById(R.id.wraper_notif_detail_izin_pulang);
        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);


        lLWrpKomDtl = findViewById(R.id.wraper_komplain_dtl);

        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);

        btnTlk = findViewById(R.id.btn_tolak);
        btnTrm = findViewById(R.id.btn_terima);

        btnTlk.setOnClickListener(this);
        btnTrm.setOnClickListener(this);

        //session manager
        sessionManager = new SessionManager(getApplicationContext());
        // Session data of the logged-in user; only the "keyid" entry is used, as the acting
        // employee id in every request.
        HashMap<String, String> user = sessionManager.getUserDetails();
        idEmp = user.get("keyid");

        // Both ids come from the notification itself, not from the session id read above.
        isPengirim = modelNotif.getIdPengirim().equals(modelNotif.getIdEmp());

        // Any complaint receiver id marks a complaint. dtlKomplain must run first because it binds
        // btnReplay, btnDone and lLJwbKom, which the checks below use.
        if (modelNotif.getIdPenKom() != null) {

            dtlKomplain();

            String idPen = modelNotif.getIdPenerima();
            String pen = modelNotif.getIdPenKom();
            String peng = modelNotif.getIdPengirim();

            // Reply shows only while the status is "proses" and the notification's receiver is the
            // complaint receiver or the sender. Done also needs the session employee to be the
            // sender. Example: sender "7", receiver "9", complaint receiver "9" and session "7"
            // show both buttons; with session "9" only Reply shows.
            if (modelNotif.getStsRev().equals("proses")) {
                if (idPen.equals(pen) || peng.equals(idPen)) {
                    btnReplay.setVisibility(View.VISIBLE);
                    if (peng.equals(idEmp)) {
                        btnDone.setVisibility(View.VISIBLE);
                    } else btnDone.setVisibility(View.GONE);
                } else {
                    btnReplay.setVisibility(View.GONE);
                    btnDone.setVisibility(View.GONE);
                    lLJwbKom.setVisibility(View.GONE);
                }
            } else {
                btnDone.setVisibility(View.GONE);
                btnReplay.setVisibility(View.GONE);
                lLJwbKom.setVisibility(View.GONE);
            }
        } else {
            //jika yang melihat notifikasi adalah pengirimnya
            if (isPengirim) {
                // For the sender, the page id picks a read-only panel. An id other than "1", "2"
                // or "3" matches no branch, so no panel is shown.
                if (modelNotif.getIdHlm().equals("1"))
                    dtlRevAbs();

                else if (modelNotif.getIdHlm().equals("2"))
                    dtlIzin();

                else if (modelNotif.getIdHlm().equals("3"))
                    dtlPulang();
            } else {
                // A receiver gets the approval panels only while the request is "proses". Any
                // other status falls back to the same read-only panels the sender sees.
                if (modelNotif.getStsRev().equals("proses")) {

                    if (modelNotif.getIdHlm().equals("1"))
                        appRevAbs();

                    else if (modelNotif.getIdHlm().equals("2"))
                        appIzin();

                    else if (modelNotif.getIdHlm().equals("3"))
                        appPulang();

                } else {
                    if (modelNotif.getIdHlm().equals("1"))
                        dtlRevAbs();

                    else if (modelNotif.getIdHlm().equals("2"))
                        dtlIzin();

                    else if (modelNotif.getIdHlm().equals("3"))
                        dtlPulang();
                }
            }
        }
    }

    /**
     * Hides the seven request panels and the accept/reject bar so that only the panel the caller
     * shows next stays visible. The complaint panel is not among them.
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
    }

    @Override
    public void onClick(View v) {
        // Accept and reject always go through a confirmation dialog. Reply and done first require
        // a non-empty answer, then confirm through msgDone.
        switch (v.getId()) {
            case R.id.btn_tolak:
                pengingat("tolak");
                break;
            case R.id.btn_terima:
                pengingat("setujui");
                break;
            case R.id.btn_reply:
                if (TextUtils.isEmpty(etReplay.getText().toString())) {
                    Snackbar.make(lLHome, "Jawaban Komplain Tidak Boleh kosong",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    msgDone("reply");
                }
                break;
            case R.id.btn_done:
                if (TextUtils.isEmpty(etReplay.getText().toString())) {
                    Snackbar.make(lLHome, "Jawaban Komplain Tidak Boleh kosong",
                            Snackbar.LENGTH_LONG).show();
                } else {
                    msgDone("done");
                }
                break;
        }
    }

    /**
     * The word passed in is shown in the question and also sent as the status: "setujui" approves,
     * and any other word sends "tolak". The page id picks which request posts the decision, and an
     * id outside "1" to "3" makes Yes do nothing. No closes the dialog without a request.
     */
    private void pengingat(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Apakah Anda Akan " + message + "?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (message.equals("setujui")) {
                            switch (modelNotif.getIdHlm()) {
                                case "1":
                                    replayRev("setujui");
                                    break;
                                case "2":
                                    replayIzin("setujui");
                                    break;
                                case "3":
                                    replayPulang("setujui");
                                    break;
                            }
                        } else {
                            switch (modelNotif.getIdHlm()) {
                                case "1":
                                    replayRev("tolak");
                                    break;
                                case "2":
                                    replayIzin("tolak");
                                    break;
                                case "3":
                                    replayPulang("tolak");
                                    break;
                            }
                        }
                    }
                }
        );
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * BTN is "reply" or "done". Once the user confirms, replayKomplain sends it as status_revisi.
     */
    private void msgDone(final String BTN) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Apakah Input Komplain Anda Sudah Benar?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        replayKomplain(BTN);
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Approval panel for page "1": fills in the sender's name, the two times and the note. It
     * starts listeners on the sender's "semua" and "revisi" counters so their next values are
     * cached before replayRev can succeed.
     */
    private void appRevAbs() {
        clearLayout();
        lLWrpApproveNotif.setVisibility(View.VISIBLE);
        lLWrpBtnApp.setVisibility(View.VISIBLE);

        etName = findViewById(R.id.tv_nama);
        etJmMsk = findViewById(R.id.tv_jm_masuk);
        etJmRvs = findViewById(R.id.tv_rev_jm);
        etCatat = findViewById(R.id.catatan);

        etName.setText(modelNotif.getNmPengirim());
        etJmMsk.setText(modelNotif.getJmMsk());
        etJmRvs.setText(modelNotif.getJmRevisi());
        etCatat.setText(modelNotif.getIsiNotif());

        getJmlPenSemua(modelNotif.getIdPengirim());
        getJmlPenDtl(modelNotif.getIdPengirim(), "revisi");
    }

    /**
     * Read-only version of the page "1" panel, which also shows the current status. No counters
     * are read because nothing can be decided here.
     */
    private void dtlRevAbs() {
        clearLayout();
        lLWrpDtlRevNotif.setVisibility(View.VISIBLE);

        etNameDtl = findViewById(R.id.tv_nama_dtl);
        etJmMskDtl = findViewById(R.id.tv_jm_masuk_dtl);
        etJmRvsDtl = findViewById(R.id.tv_rev_jm_dtl);
        etStsRvsDtl = findViewById(R.id.tv_sts_rev_dtl);
        etCatatDtl = findViewById(R.id.catatan_dtl);

        etNameDtl.setText(modelNotif.getNmPengirim());
        etJmMskDtl.setText(modelNotif.getJmMsk());
        etJmRvsDtl.setText(modelNotif.getJmRevisi());
        etCatatDtl.setText(modelNotif.getIsiNotif());
        etStsRvsDtl.setText(modelNotif.getStsRev());
    }

    /**
     * Approval panel for page "2": shows the request type, the date formatted by Util, the note
     * and the proof photo. Glide loads the photo with disk and memory caching turned off, so it is
     * fetched again on every visit, with a placeholder until it arrives. It also starts the
     * "semua" and "izin" counter listeners.
     */
    private void appIzin() {
        clearLayout();
        lLWrpIzin.setVisibility(View.VISIBLE);
        lLWrpBtnApp.setVisibility(View.VISIBLE);

        etNamaIzin = findViewById(R.id.et_nama_izin);
        etIzin = findViewById(R.id.et_izin);
        etTglIzin = findViewById(R.id.et_tgl_izin);
        etCatatIzin = findViewById(R.id.catatan_izin);
        imgBkti = findViewById(R.id.img_bukti);

        etNamaIzin.setText(modelNotif.getNmPengirim());
        etIzin.setText(modelNotif.getNmIzin());
        etTglIzin.setText(Util.viewFormatDate(modelNotif.getTglIzin()));
        etCatatIzin.setText(modelNotif.getKetIzin());

        //dapatkan foto dari storage menggunakan URL
        Glide.with(getApplicationContext())
                .load(modelNotif.getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgBkti);

        getJmlPenSemua(modelNotif.getIdPengirim());
        getJmlPenDtl(modelNotif.getIdPengirim(), "izin");
    }

    /**
     * Read-only page "2" panel: the same fields plus the status, with the photo loaded without
     * caching.
     */
    private void dtlIzin() {
        clearLayout();
        lLWrpDtlIzin.setVisibility(View.VISIBLE);

        etNmDtlIzin = findViewById(R.id.et_nama_izin_dtl);
        etDtlIzin = findViewById(R.id.et_izin_dtl);
        etTglDtlIzin = findViewById(R.id.et_tgl_izin_dtl);
        etCatatDtlIzin = findViewById(R.id.catatan_izin_dtl);
        etStsIzinDtl = findViewById(R.id.et_sts_permit_dtl);
        imgBktDtl = findViewById(R.id.img_bukti_dtl);

        etNmDtlIzin.setText(modelNotif.getNmPengirim());
        etDtlIzin.setText(modelNotif.getNmIzin());
        etTglDtlIzin.setText(Util.viewFormatDate(modelNotif.getTglIzin()));
        etCatatDtlIzin.setText(modelNotif.getKetIzin());
        etStsIzinDtl.setText(modelNotif.getStsRev());

        //dapatkan foto dari storage menggunakan URL
        Glide.with(getApplicationContext())
                .load(modelNotif.getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgBktDtl);
    }

    /**
     * Approval panel for page "3": shows the type, the time, the formatted date and the note, and
     * starts the "semua" and "pulang" counter listeners.
     */
    private void appPulang() {
        clearLayout();
        lLWrpIzinPlg.setVisibility(View.VISIBLE);
        lLWrpBtnApp.setVisibility(View.VISIBLE);

        etNamePlg = findViewById(R.id.et_nama_pulang);
        etPlg = findViewById(R.id.et_pulang);
        etJmPlg = findViewById(R.id.et_jm_pulang);
        etTglPlg = findViewById(R.id.et_tgl_pulang);
        etCatatPlg = findViewById(R.id.catatan_pulang);

        etNamePlg.setText(modelNotif.getNmPengirim());
        etPlg.setText(modelNotif.getJnsNotif());
        etJmPlg.setText(modelNotif.getJmPlg());
        etTglPlg.setText(Util.viewFormatDate(modelNotif.getTglPlg()));
        etCatatPlg.setText(modelNotif.getIsiNotif());

        getJmlPenSemua(modelNotif.getIdPengirim());
        getJmlPenDtl(modelNotif.getIdPengirim(), "pulang");
    }

    /**
     * Read-only page "3" panel: the same fields plus the status.
     */
    private void dtlPulang() {
        clearLayout();
        lLWrpIzinPlgDetail.setVisibility(View.VISIBLE);

        etNamePlgDtl = findViewById(R.id.et_nama_pulang_detail);
        etPlgDtl = findViewById(R.id.et_pulang_detail);
        etJmPlgDtl = findViewById(R.id.et_jm_pulang_detail);
        etTglPlgDtl = findViewById(R.id.et_tgl_pulang_detail);
        etCatatPlgDtl = findViewById(R.id.catatan_pulang_detail);
        etStsPlgDtl = findViewById(R.id.tv_sts_pulang_dtl);

        etNamePlgDtl.setText(modelNotif.getNmPengirim());
        etPlgDtl.setText(modelNotif.getJnsNotif());
        etJmPlgDtl.setText(modelNotif.getJmPlg());
        etTglPlgDtl.setText(Util.viewFormatDate(modelNotif.getTglPlg()));
        etCatatPlgDtl.setText(modelNotif.getIsiNotif());
        etStsPlgDtl.setText(modelNotif.getStsRev());
    }

    /**
     * Binds the complaint panel and its controls and fills the header from modelNotif. The
     * sender's photo is loaded without disk or memory caching. Each call also schedules a reply
     * fetch, including the call made from getStsKom.
     */
    private void dtlKomplain() {
        clearLayout();
        lLWrpKomDtl.setVisibility(View.VISIBLE);

        replies = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // Replaces the layout manager set just above with an explicit vertical one; getReplyKom
        // later swaps in a reversed manager.
        LinearLayoutManager lLM = new LinearLayoutManager(getApplicationContext());
        lLM.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lLM);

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

        swipe = findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting to the swipe layout's message queue runs setRefreshing and the first fetch after
        // the view has been attached, rather than during onCreate.
        swipe.post(new Runnable() {
                       @Override
                       public void run() {
                           swipe.setRefreshing(true);
                           getReplyKom(modelNotif.getIdCreate());
                       }
                   }
        );

        //dapatkan foto dari storage menggunakan URL
        Glide.with(getApplicationContext())
                .load(modelNotif.getPhotoEmpPeng())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.new_person)
                .into(imgDtlPeng);


        etDtlKom.setText(modelNotif.getDtlKom());
        tvPeng.setText(modelNotif.getNmPengirim());
        tvTglNtf.setText(Util.viewFormatDate(modelNotif.getTglNotif()));
        // The titik2 string resource is put in front of each of these three values.
        tvPene.setText(getString(R.string.titik2) + modelNotif.getNmPenKom());
        tvUserClt.setText(getString(R.string.titik2) + modelNotif.getUserClient());
        tvClnt.setText(getString(R.string.titik2) + modelNotif.getClient());
        tvJdl.setText(modelNotif.getJdlKom());

    }


    /**
     * Shows the shimmer, hides the empty view and empties the list, then asks the server for the
     * REPLY_KOMPLAIN rows under this id_create.
     */
    private void getReplyKom(final String id_create) {
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        replies.clear();
        AndroidNetworking.get(Config.URL_GET_NOTIF)
                .addQueryParameter("id_create", id_create)
                .addQueryParameter("judul", "REPLY_KOMPLAIN")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray idioms = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            // success 1 builds the list and adapter, and 0 shows the empty view.
                            // Any other value leaves the shimmer running and the list empty.
                            if (success == 1) {
                                for (int i = 0; i < idioms.length(); i++) {
                                    JSONObject replyRow = idioms.getJSONObject(i);
                                    ModelNotif reply = new ModelNotif();
                                    reply.setIdRep(replyRow.getString("id_reply_komplain"));
                                    reply.setIdCreate(replyRow.getString("id_create"));
                                    reply.setIdEmpRep(replyRow.getString("id_employee_reply"));
                                    reply.setNmEmpRep(replyRow.getString("employee_name"));
                                    reply.setPhotoEmpRep(replyRow.getString("employee_photo"));
                                    reply.setKomRep(replyRow.getString("komplain_reply"));
                                    reply.setIdPengirim(replyRow.getString("id_pengirim"));
                                    reply.setNmEmpPeng(replyRow.getString("employee_name_pengirim"));
                                    reply.setPhotoEmpPeng(replyRow.getString("employee_photo_pengirim"));
                                    reply.setTglRep(replyRow.getString("tgl_reply"));
                                    reply.setJmRep(replyRow.getString("jm_reply"));
                                    replies.add(reply);
                                }
                                // Reversing the list and then using a reversed layout puts item 0
                                // at the bottom. Example: the server sends A, B, C; the list
                                // becomes C, B, A; the screen shows A at the top and C at the
                                // bottom, anchored to the bottom edge.
                                Collections.reverse(replies);
                                LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                                llm.setReverseLayout(true);
                                AdapterKomplainReply adapter = new AdapterKomplainReply(getApplicationContext(), replies);
                                recyclerView.setLayoutManager(llm);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                swipe.setRefreshing(false);

                            } else if (success == 0) {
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
                    public void onError(ANError error) {
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        // "connectionError" is the detail the networking library reports when no
                        // connection could be made. Any other detail is shown to the user as it
                        // is.
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.",
                                    Snackbar.LENGTH_LONG)
                                    .show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(),
                                    Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Reads this complaint's status again for the logged-in employee. The form stays hidden behind
     * the progress bar until the answer arrives.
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

                        //susun ulang tampilan detail komplain
                        dtlKomplain();

                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // Only the first row of result is used. An empty array throws
                            // JSONException, which is printed and leaves the status unchanged.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            modelNotif.setStsRev(jsonObject.getString("status_revisi"));

                            // Once the status is no longer "proses", the reply and done buttons
                            // and the answer area are hidden, the same rule onCreate applies.
                            if (!modelNotif.getStsRev().equals("proses")) {
                                btnDone.setVisibility(View.GONE);
                                btnReplay.setVisibility(View.GONE);
                                lLJwbKom.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Any failure restores the form, so the screen is usable again with the
                        // old status.
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data gagal Ditampilkan. Mohon Cek Koneksi Anda.",
                                    Snackbar.LENGTH_LONG)
                                    .show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Posts the typed answer with sts_revisi from msgDone ("reply" or "done") and resends the
     * complaint fields from modelNotif. jam_masuk is the device's local time as HH:mm:ss, for
     * example 14:05:09.
     */
    public void replayKomplain(String sts_revisi) {
        pDialog.setVisibility(View.VISIBLE);
        lLWrpKomDtl.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String jam = sdf.format(cal.getTime());
        // Each value below is trimmed, so every one of these modelNotif fields and idEmp must be
        // non-null, or the call throws before any request is sent.
        final String id_crt = modelNotif.getIdCreate().trim();
        final String id_emp = idEmp.trim();
        final String id_pen = modelNotif.getIdPengirim().trim();
        final String hsl_kom = etReplay.getText().toString().trim();
        final String jen_notif = modelNotif.getJnsNotif().trim();
        final String name_cln = modelNotif.getClient().trim();
        final String usr_clnt = modelNotif.getUserClient().trim();
        final String jdl_kom = modelNotif.getJdlKom().trim();
        final String dtl_kom = modelNotif.getDtlKom().trim();


        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/InpKom.php")
                .addBodyParameter("id_create", id_crt)
                .addBodyParameter("id_employee", id_emp)
                .addBodyParameter("id_penerima", id_pen)
                .addBodyParameter("jenis_notif", jen_notif)
                .addBodyParameter("hasil_komplain", hsl_kom)
                .addBodyParameter("nama_client", name_cln)
                .addBodyParameter("jam_masuk", jam)
                .addBodyParameter("user_client", usr_clnt)
                .addBodyParameter("status_revisi", sts_revisi)
                .addBodyParameter("judul_komplain", jdl_kom)
                .addBodyParameter("detail_komplain", dtl_kom)
                .addBodyParameter("judul", "REPLY_KOMPLAIN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            lLWrpKomDtl.setVisibility(View.VISIBLE);
                            pDialog.setVisibility(View.GONE);
                            lLProgressbar.setVisibility(View.GONE);
                            // Any response brings the complaint panel back first. Only success 1
                            // clears the answer box; otherwise the server's message is shown and
                            // the typed text is kept for another try.
                            if (response.getInt("success") == 1) {
                                etReplay.getText().clear();
                                Toast.makeText(DetailAllNotif.this, response.getString("message"),
                                        Toast.LENGTH_LONG).show();

                                // Reloads the replies and then the status. getStsKom calls
                                // dtlKomplain, which schedules one more reply fetch of its own.
                                getReplyKom(modelNotif.getIdCreate());
                                getStsKom();
                            } else {
                                Snackbar.make(lLHome, response.getString("message"),
                                        Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        pDialog.setVisibility(View.GONE);
                        lLWrpKomDtl.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome,
                                    "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.",
                                    Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends the decision on a page "1" request together with the daily record id. The whole form
     * is hidden behind the progress bar until the answer arrives.
     */
    public void replayRev(String sts_revisi) {
        //tampilkan dulu progressbar
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        final String id_crt = modelNotif.getIdCreate().trim();
        final String id_emp = idEmp.trim();

        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/InpReplayRevAbs.php")
                .addBodyParameter("id_create", id_crt)
                .addBodyParameter("id_employee", id_emp)
                .addBodyParameter("id_daily", modelNotif.getIdDaily())
                .addBodyParameter("status_revisi", sts_revisi)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") == 1) {
                                Toast.makeText(DetailAllNotif.this, response.getString("message"),
                                        Toast.LENGTH_LONG).show();
                                // On success the dashboard starts in a new task in which every
                                // earlier activity has been cleared, and this activity finishes.
                                // The counter writes below still run, because finish does not stop
                                // the current method.
                                Intent intent = new Intent(DetailAllNotif.this, DashboardNew.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                                // Writes the counters cached by the listeners from appRevAbs. For
                                // example, a stored jumlah of 4 was read and cached as 5, so 5 is
                                // written back.
                                sendJmlPenSemua(modelNotif.getIdPengirim());
                                sendJmlPenDtl(modelNotif.getIdPengirim(), "revisi");
                            } else {
                                // A success value other than 1 restores the form and shows the
                                // server's message so the user can decide again.
                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                Snackbar.make(lLHome, response.getString("message"),
                                        Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome,
                                    "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.",
                                    Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends the decision on a page "2" request under judul REPLY_IZIN. Along with the decision it
     * resends the request data held in modelNotif, including the date, photo reference, month,
     * year and day.
     */
    public void replayIzin(String sts_izin) {
        //tampilkan dulu progressbar
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        // The trimmed values must be non-null or the call throws before the request is made. The
        // fields read without trim are passed as they are stored.
        final String id_crt = modelNotif.getIdCreate().trim();
        final String id_pengirim = modelNotif.getIdPengirim().trim();
        final String id_empl = idEmp.trim();
        final String user_empl = modelNotif.getUserEmp().trim();
        final String nama = modelNotif.getNmPengirim().trim();
        final String div_empl = modelNotif.getAreaEmp().trim();
        final String user_level = modelNotif.getLvlEmp().trim();
        final String ssv_empl = modelNotif.getAmEmp().trim();
        final String bm_empl = modelNotif.getBmEmp().trim();
        final String toko = modelNotif.getAoEmp().trim();
        final String approvl = modelNotif.getNmIzin().trim();
        final String ket = modelNotif.getKetIzin().trim();
        final String tgl_ijin = modelNotif.getTglIzin();
        final String img = modelNotif.getPhoto();
        final String lat = modelNotif.getLatEmp();
        final String jam_masuk = modelNotif.getJmIzin();
        final String bln = modelNotif.getBln();
        final String thn = modelNotif.getThn();
        final String ket_hadir = modelNotif.getKetHadir();
        final String hari = modelNotif.getHariIzin();

        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/InpIzinNotif.php")
                .addBodyParameter("id_create", id_crt)
                .addBodyParameter("id_pengirim", id_pengirim)
                .addBodyParameter("id_employee", id_empl)
                .addBodyParameter("user_employee", user_empl)
                .addBodyParameter("employee_name", nama)
                .addBodyParameter("user_level", user_level)
                .addBodyParameter("ssv", ssv_empl)
                .addBodyParameter("bm", bm_empl)
                .addBodyParameter("start_date", tgl_ijin)
                .addBodyParameter("jam_masuk", jam_masuk)
                .addBodyParameter("toko", toko)
                .addBodyParameter("employee_area", div_empl)
                .addBodyParameter("lat", lat)
                .addBodyParameter("bulan", bln)
                .addBodyParameter("tahun", thn)
                .addBodyParameter("ket_hadir", ket_hadir)
                .addBodyParameter("hari", hari)
                .addBodyParameter("photos", img)
                .addBodyParameter("approval", approvl)
                .addBodyParameter("keterangan", ket)
                .addBodyParameter("status_revisi", sts_izin)
                .addBodyParameter("judul", "REPLY_IZIN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") == 1) {
                                Toast.makeText(DetailAllNotif.this, response.getString("message"),
                                        Toast.LENGTH_LONG).show();
                                // Success leaves for the dashboard exactly as replayRev does.
                                Intent intent = new Intent(DetailAllNotif.this, DashboardNew.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                                // Writes back the counters cached by appIzin's listeners, using
                                // the "izin" node for the detailed one.
                                sendJmlPenSemua(modelNotif.getIdPengirim());
                                sendJmlPenDtl(modelNotif.getIdPengirim(), "izin");
                            } else {
                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                Snackbar.make(lLHome, response.getString("message"),
                                        Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome,
                                    "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.",
                                    Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends the decision on a page "3" request under judul REPLY_ABSEN_PULANG_CEPAT, with the
     * daily id, time, date, note, type and lat taken from modelNotif.
     */
    public void replayPulang(String sts_plg) {
        //tampilkan dulu progressbar
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        // Every value here is trimmed, so none of these fields may be null.
        final String id_create = modelNotif.getIdCreate().trim();
        final String id_pengirim = modelNotif.getIdPengirim().trim();
        final String id_employee = idEmp.trim();
        final String id_daily = modelNotif.getIdDaily().trim();
        final String jam_plg = modelNotif.getJmPlg().trim();
        final String tgl_plg = modelNotif.getTglPlg().trim();
        final String isi_notifikasi = modelNotif.getIsiNotif().trim();
        final String jenis_notif = modelNotif.getJnsNotif().trim();
        final String lat = modelNotif.getLatEmp().trim();

        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/Absen.php")
                .addBodyParameter("id_create", id_create)
                .addBodyParameter("id_pengirim", id_pengirim)
                .addBodyParameter("id_employee", id_employee)
                .addBodyParameter("id_daily", id_daily)
                .addBodyParameter("jm_plg", jam_plg)
                .addBodyParameter("tgl_plg", tgl_plg)
                .addBodyParameter("isi_notif", isi_notifikasi)
                .addBodyParameter("jenis_notif", jenis_notif)
                .addBodyParameter("lat", lat)
                .addBodyParameter("status_revisi", sts_plg)
                .addBodyParameter("judul", "REPLY_ABSEN_PULANG_CEPAT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") == 1) {
                                Toast.makeText(DetailAllNotif.this, response.getString("message"),
                                        Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(DetailAllNotif.this, DashboardNew.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();

                                // Writes back the counters cached by appPulang's listeners, using
                                // the "pulang" node for the detailed one.
                                sendJmlPenSemua(modelNotif.getIdPengirim());
                                sendJmlPenDtl(modelNotif.getIdPengirim(), "pulang");
                            } else {
                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                Snackbar.make(lLHome, response.getString("message"),
                                        Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome,
                                    "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.",
                                    Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Listens on semua/<sender id> and caches its jumlah plus one in hslSemPen. The listener fires
     * once now and again on every later change, each time overwriting the cached value. A missing
     * or non-numeric jumlah throws inside the try, which is swallowed, and the previous value
     * stays.
     */
    private void getJmlPenSemua(String id_peng) {
        FirebaseDatabase.getInstance().getReference("semua")
                .child(id_peng)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            //mengubah ke integer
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

    /**
     * Works like getJmlPenSemua, but on the top-level node named by jdl_peng ("revisi", "izin" or
     * "pulang" from the callers), and it caches into hslJmlDtl.
     */
    private void getJmlPenDtl(String id_peng, String jdl_peng) {
        FirebaseDatabase.getInstance().getReference(jdl_peng)
                .child(id_peng)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            //mengubah ke integer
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
     * updateChildren sets only jumlah under semua/<sender id> and leaves that node's other
     * children alone. The value is whatever the listener cached, so with no earlier read it writes
     * the default 1.
     */
    private void sendJmlPenSemua(final String IDPengirim) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        final Map<String, Object> notifModel = new HashMap<>();
        notifModel.put("jumlah", hslSemPen);
        databaseReference.child("semua").child(IDPengirim).updateChildren(notifModel);
    }

    /**
     * Same write as sendJmlPenSemua, but on the node named by jdl with hslJmlDtl. The caller must
     * pass the same node name that getJmlPenDtl read from, or another counter gets a value it
     * never held.
     */
    private void sendJmlPenDtl(final String IDPengirim, String jdl) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        final Map<String, Object> notifModel = new HashMap<>();
        notifModel.put("jumlah", hslJmlDtl);
        databaseReference.child(jdl).child(IDPengirim).updateChildren(notifModel);
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * A swipe-to-refresh reloads the complaint replies for the same id_create.
     */
    @Override
    public void onRefresh() {
        getReplyKom(modelNotif.getIdCreate());
    }

    /**
     * The shimmer animates only while the activity is in the foreground: it restarts on resume and
     * stops in onPause before the superclass call.
     */
    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
