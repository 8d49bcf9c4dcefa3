/*
 * Lists attendance records with two buttons per row, one to view the record and one to ask for a
 * revision. onBindViewHolder fills the row from the ModelAbsen at that position, loads the profile
 * picture with Glide and builds a fresh ModelAbsen copy that both button listeners capture. The
 * detail button starts ViewAbsen directly. The revise button first checks the approval text, then
 * calls cekRevisi, which asks a remote endpoint whether the record may be revised and starts
 * RevisiAbsen only on a success value of 1. Refusals and network failures are shown as Toasts on
 * the constructor's Context.
 */
package com.eldatro.permata.permata.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.eldatro.permata.permata.Activity.RevisiAbsen;
import com.eldatro.permata.permata.Activity.ViewAbsen;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRevisiAbsen extends RecyclerView.Adapter<AdapterRevisiAbsen.Muncul> {

    /**
     * Held by reference; item count and binding read this list live.
     */
    private ArrayList<ModelAbsen> report;
    private Context context;

    public AdapterRevisiAbsen(Context context, ArrayList<ModelAbsen> report) {

        this.report = report;
        this.context = context;

    }

    @NonNull
    @Override
    public Muncul onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View semua = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_absen_revisi, null);
        return new Muncul(semua);
    }

    @Override
    public void onBindViewHolder(@NonNull final Muncul holder, final int position) {

        // Both dates pass through Util.viewFormatDate, while the two times are shown exactly as
        // stored.
        holder.tvTglMsk.setText(Util.viewFormatDate(report.get(position).getTanggal()));
        holder.tvNmEmp.setText(report.get(position).getEmployee());
        holder.tvJmMsk.setText(report.get(position).getJammasuk());
        holder.tvJmPlg.setText(report.get(position).getJampulang());
        holder.tvKetApprov.setText(report.get(position).getApproval());
        holder.tvTglPlg.setText(Util.viewFormatDate(report.get(position).getTanggalpulang()));

        Glide.with(context).load(report.get(position).getProfile()).into(holder.imgAbs);

        // The copy includes the location and the three management ids, so both destination screens
        // receive them through the "PARCELABEL" extra; being final lets both listeners capture it,
        // and later changes to the list entry do not reach it.
        final ModelAbsen modelAbsen = new ModelAbsen();

        modelAbsen.setIdabsen(report.get(position).getIdabsen());
        modelAbsen.setTanggal(report.get(position).getTanggal());
        modelAbsen.setEmployee(report.get(position).getEmployee());
        modelAbsen.setJammasuk(report.get(position).getJammasuk());
        modelAbsen.setJampulang(report.get(position).getJampulang());
        modelAbsen.setprofile(report.get(position).getProfile());
        modelAbsen.setApproval(report.get(position).getApproval());
        modelAbsen.setTanggalpulang(report.get(position).getTanggalpulang());
        modelAbsen.setLat(report.get(position).getLat());
        modelAbsen.setLng(report.get(position).getLng());
        modelAbsen.setIdEmp(report.get(position).getIdEmp());
        modelAbsen.setRvsAbs(report.get(position).getRvsAbs());
        modelAbsen.setStatusRev(report.get(position).getStatusRev());
        modelAbsen.setBmEmp(report.get(position).getBmEmp());
        modelAbsen.setAmEmp(report.get(position).getAmEmp());
        modelAbsen.setAoEmp(report.get(position).getAoEmp());

        holder.btnDtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the clicked view's own context, not from the adapter's
                // stored Context.
                Intent pindah = new Intent(v.getContext(), ViewAbsen.class);
                pindah.putExtra("PARCELABEL", modelAbsen);
                v.getContext().startActivity(pindah);
            }
        });

        holder.btnRevisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an approval text exactly equal to "Hadir" (case-sensitive) goes on to the
                // server check; any other value shows a Toast that begins with that value. The
                // list entry is read again here at the position captured at bind time, not from
                // the copy. A null approval throws NullPointerException.
                if (report.get(position).getApproval().equals("Hadir")) {

                    cekRevisi(modelAbsen);

                } else

                    Toast.makeText(context, report.get(position).getApproval() + " Anda Tidak Bisa di Revisi.", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Posts only the record id, so the server decides whether a revision is allowed; the revision
     * screen opens only when it answers success 1, otherwise its "message" text is shown.
     */
    public void cekRevisi(final ModelAbsen modelAbsen) { // Revisi Absen

        AndroidNetworking.post("https://spotcheck.example/Service/Apps/CekRev.php")
                .addBodyParameter("id_daily", modelAbsen.getIdabsen())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") == 1) {

                                Intent pindah = new Intent(context, RevisiAbsen.class);
                                // With CLEAR_TOP, if a RevisiAbsen is already in the task, the
                                // activities above it are finished instead of another revision
                                // screen being stacked on top.
                                pindah.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                pindah.putExtra("PARCELABEL", modelAbsen);
                                context.startActivity(pindah);

                            } else

                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            // A missing or non-numeric "success" field lands here and is only
                            // printed, so the tap shows no feedback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.d("muncul", "error" + anError.getErrorDetail());

                        // The library's "connectionError" detail gets a fixed connection message;
                        // any other detail is shown as it is.
                        if (anError.getErrorDetail().equals("connectionError")) {

                            Toast.makeText(context, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(context, anError.getErrorDetail(), Toast.LENGTH_LONG).show();
                        }

                    }
                });

    }

    @Override
    public int getItemCount() {
        return report.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    static class Muncul extends RecyclerView.ViewHolder {

        TextView tvNmEmp, tvTglMsk, tvJmMsk, tvJmPlg, tvKetApprov, tvTglPlg;
        CircleImageView imgAbs;
        Button btnDtl, btnRevisi;

        /**
         * Views are found once per holder so binding does no lookups; an id missing from the
         * layout leaves its field null and the matching setter throws during binding.
         */
        Muncul(@NonNull View itemView) {

            super(itemView);

            tvNmEmp = itemView.findViewById(R.id.employee);
            tvTglMsk = itemView.findViewById(R.id.tanggal);
            tvJmMsk = itemView.findViewById(R.id.mulai);
            tvJmPlg = itemView.findViewById(R.id.selesai);
            tvKetApprov = itemView.findViewById(R.id.approval);

            tvTglPlg = itemView.findViewById(R.id.tanggalpulang);
            imgAbs = itemView.findViewById(R.id.profile);

            btnDtl = itemView.findViewById(R.id.detail);
            btnRevisi = itemView.findViewById(R.id.revisi);

        }
    }
}
