/*
 * Lists activity entries (ModelKegiatan) with their type, a client or candidate label, a formatted
 * date, the employee name and the discussion text. Each row has one button that opens
 * HasilKegiatanKaryawan. The Muncul holder caches the row views, and onBindViewHolder fills them
 * from the list given to the constructor. The button's listener sends a copy of the entry built at
 * bind time, and the Context passed in supplies the string resources for the labels.
 */
package com.eldatro.permata.permata.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.Activity.HasilKegiatanKaryawan;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

public class AdapterKegiatanKaryawan extends RecyclerView.Adapter<AdapterKegiatanKaryawan.Muncul> {

    private ArrayList<ModelKegiatan> kegiatanview;
    /**
     * Used only for getString lookups. The button starts its activity from the clicked view's
     * context instead.
     */
    Context context;

    public class Muncul extends RecyclerView.ViewHolder {
        TextView tvJnsKeg, tvClient, tvPembahas, tvTgl, tvNama, tvBtn;
        LinearLayout lLBtn, lLKet;

        public Muncul(View parent) {
            super(parent);
            tvJnsKeg = parent.findViewById(R.id.tv_jns_keg);
            tvClient = parent.findViewById(R.id.tv_client);
            tvPembahas = parent.findViewById(R.id.tv_pembahasan);
            tvTgl = parent.findViewById(R.id.tv_tgl);
            tvNama = parent.findViewById(R.id.tv_nama);
            tvBtn = parent.findViewById(R.id.tv_btn);
            lLBtn = parent.findViewById(R.id.ll_btn);
            lLKet = parent.findViewById(R.id.ll_keterangan);
        }
    }

    public AdapterKegiatanKaryawan(Context context, ArrayList<ModelKegiatan> kegiatanview) {
        this.kegiatanview = kegiatanview;
        this.context = context;
    }

    @Override
    public AdapterKegiatanKaryawan.Muncul onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_daily, null);
        Muncul viewHolder = new Muncul(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Muncul holder,
                                 final int listPosition) {

        // Lower-casing first means "Interview" or "INTERVIEW" also count. getNamakegiatan must not
        // return null for any row.
        boolean isInterview = kegiatanview.get(listPosition).getNamakegiatan().toLowerCase().equals("interview");

        holder.tvJnsKeg.setText(kegiatanview.get(listPosition).getNamakegiatan());

        // Interviews show the candidate status instead of the client name
        if(!isInterview) {
            // Non-interview rows show the client name. tvClient is set in every branch so a
            // recycled holder never shows the previous row's label.
            holder.tvClient.setText(kegiatanview.get(listPosition).getNamaclient());
        } else {
            // The candidate status uses the same lower-case match: "Baru" shows the new_kandidat
            // string, and any other value shows a fixed placeholder text. For interview rows,
            // getStsCan must not be null.
            if(kegiatanview.get(listPosition).getStsCan().toLowerCase().equals("baru")) {
                holder.tvClient.setText(context.getString(R.string.new_kandidat));
            } else {
                holder.tvClient.setText("belum di setting");
            }
        }

        // Only the displayed date goes through Util.viewFormatDate; the raw tanggaljadwal value is
        // what gets copied into the extra.
        holder.tvTgl.setText(Util.viewFormatDate(kegiatanview.get(listPosition).getTanggaljadwal()));
        holder.tvNama.setText(kegiatanview.get(listPosition).getNameEmpKeg());
        holder.tvPembahas.setText(kegiatanview.get(listPosition).getPembahasan());
        // The button label is always the detail string, whatever the entry.
        holder.tvBtn.setText(context.getString(R.string.detail));

        // The copy is built at bind time and captured by the listener. Unlike a shorter copy, it
        // also carries the location coordinates and the lks field, so the result screen receives
        // them.
        final ModelKegiatan kegiatan = new ModelKegiatan();

        kegiatan.setIdkegiatan(kegiatanview.get(listPosition).getIdkegiatan());
        kegiatan.setNamakegiatan(kegiatanview.get(listPosition).getNamakegiatan());
        kegiatan.setNamaclient(kegiatanview.get(listPosition).getNamaclient());
        kegiatan.setUserclient(kegiatanview.get(listPosition).getUserclient());
        kegiatan.setTanggaljadwal(kegiatanview.get(listPosition).getTanggaljadwal());
        kegiatan.setJamjadwal(kegiatanview.get(listPosition).getJamjadwal());
        kegiatan.setAlamatkegiatan(kegiatanview.get(listPosition).getAlamatkegiatan());
        kegiatan.setKeterangankegiatan(kegiatanview.get(listPosition).getKeterangankegiatan());
        kegiatan.setCatatan(kegiatanview.get(listPosition).getCatatan());
        kegiatan.setPembahasan(kegiatanview.get(listPosition).getPembahasan());
        kegiatan.setHasilpembahasan(kegiatanview.get(listPosition).getHasilpembahasan());
        kegiatan.setJamSelesai(kegiatanview.get(listPosition).getJamSelesai());
        kegiatan.setIdEmpKeg(kegiatanview.get(listPosition).getIdEmpKeg());
        kegiatan.setNameEmpKeg(kegiatanview.get(listPosition).getNameEmpKeg());
        kegiatan.setLvlEmpKeg(kegiatanview.get(listPosition).getLvlEmpKeg());
        kegiatan.setSchemaEmpKeg(kegiatanview.get(listPosition).getSchemaEmpKeg());
        kegiatan.setJmMulai(kegiatanview.get(listPosition).getJmMulai());
        kegiatan.setFotokegiatan(kegiatanview.get(listPosition).getFotokegiatan());
        kegiatan.setFotoKegDua(kegiatanview.get(listPosition).getFotoKegDua());
        kegiatan.setTglSelesai(kegiatanview.get(listPosition).getTglSelesai());
        kegiatan.setLatkegiatan(kegiatanview.get(listPosition).getLatkegiatan());
        kegiatan.setLongkegiatan(kegiatanview.get(listPosition).getLongkegiatan());
        kegiatan.setLksKeg(kegiatanview.get(listPosition).getLksKeg());

        // The candidate fields are copied as well. getStsCan is the same value tested above for
        // interview rows.
        kegiatan.setNoHp(kegiatanview.get(listPosition).getNoHp());
        kegiatan.setNoKtp(kegiatanview.get(listPosition).getNoKtp());
        kegiatan.setNmCan(kegiatanview.get(listPosition).getNmCan());
        kegiatan.setStsCan(kegiatanview.get(listPosition).getStsCan());

        holder.lLBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the result screen with the copy under the PARCELABEL key.
                Intent intent = new Intent(v.getContext(), HasilKegiatanKaryawan.class);
                intent.putExtra("PARCELABEL", kegiatan);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list passed to the constructor. The adapter keeps no other
        // record of its rows.
        return kegiatanview.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
