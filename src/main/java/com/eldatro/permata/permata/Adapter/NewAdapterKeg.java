/*
 * Shows a list of ModelKegiatan items as rows of list_daily and sends a tap on a row's button to
 * one of two screens. The RecyclerView calls onCreateViewHolder to inflate a row, where Muncul
 * looks up its views once, then calls onBindViewHolder for each position to fill those views from
 * kegiatanview and pick the button label and background from the item's keterangan status. The
 * bound status is kept on the holder. The click listener compares it with "Selesai" and opens
 * DetailKegiatan for a match or FinishingJadwal otherwise, passing a field-by-field copy of the
 * item under Config.PARCELABEL.
 */
package com.eldatro.permata.permata.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.Activity.DetailKegiatan;
import com.eldatro.permata.permata.Activity.FinishingJadwal;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

public class NewAdapterKeg extends RecyclerView.Adapter<NewAdapterKeg.Muncul> {

    /**
     * The caller's own list, not a copy: changes to it appear only after the adapter is told to
     * refresh, and getItemCount reads its size on each call.
     */
    private ArrayList<ModelKegiatan> kegiatanview;
    Context context;

    public NewAdapterKeg(Context context, ArrayList<ModelKegiatan> kegiatanview) {
        this.kegiatanview = kegiatanview;
        this.context = context;
    }


    @Override
    public Muncul onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the root of list_daily are
        // ignored, so the row takes the RecyclerView's default layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_daily, null);
        Muncul holder = new Muncul(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(final Muncul holder, int position) {
        // Lower-casing before the exact match lets "Interview" or "INTERVIEW" count, but a name
        // with extra spaces does not; a null name throws here.
        boolean isInterview = kegiatanview.get(position).getNamakegiatan().toLowerCase().equals("interview");
        holder.tvJnsKeg.setText(kegiatanview.get(position).getNamakegiatan());
        if (!isInterview) {
            holder.tvClient.setText(kegiatanview.get(position).getNamaclient());
        } else {
            // Interview rows show the candidate status in place of a client: "baru" in any letter
            // case gives the new_kandidat string, any other status gives the fixed text, and a
            // null status throws.
            if (kegiatanview.get(position).getStsCan().toLowerCase().equals("baru")) {
                holder.tvClient.setText(context.getString(R.string.new_kandidat));
            } else {
                holder.tvClient.setText("belum di setting");
            }
        }


        holder.tvTgl.setText(Util.viewFormatDate(kegiatanview.get(position).getTanggaljadwal()));
        holder.tvPembahas.setText(kegiatanview.get(position).getPembahasan());
        // Kept on the holder so the click listener below reads the status of whichever item this
        // holder was last bound to.
        holder.status = kegiatanview.get(position).getKeterangankegiatan();

        // Exact, case-sensitive matches: "Sedang Dilaksanakan" and "Menunggu" both get the red
        // background with different labels, and every other value, including "Selesai" or an
        // unexpected one, falls through to done with green.
        if (holder.status.equals("Sedang Dilaksanakan")) {
            holder.tvBtn.setText(context.getString(R.string.on_progress));
            holder.lLKet.setBackground(ContextCompat.getDrawable(context, R.drawable.ripple_small_effect_red));
        } else if (holder.status.equals("Menunggu")) {
            holder.tvBtn.setText(context.getString(R.string.mulai));
            holder.lLKet.setBackground(ContextCompat.getDrawable(context, R.drawable.ripple_small_effect_red));
        } else {
            holder.tvBtn.setText(context.getString(R.string.done));
            holder.lLKet.setBackground(ContextCompat.getDrawable(context, R.drawable.ripple_small_effect_green));
        }
        // copy of the item handed to the next screen
        final ModelKegiatan kegiatan = new ModelKegiatan();
        // Only the fields copied here reach the next screen; a field added to ModelKegiatan stays
        // unset in the copy until a matching line is added.
        kegiatan.setIdkegiatan(kegiatanview.get(position).getIdkegiatan());
        kegiatan.setNamakegiatan(kegiatanview.get(position).getNamakegiatan());
        kegiatan.setNamaclient(kegiatanview.get(position).getNamaclient());
        kegiatan.setUserclient(kegiatanview.get(position).getUserclient());
        kegiatan.setTanggaljadwal(kegiatanview.get(position).getTanggaljadwal());
        kegiatan.setJamjadwal(kegiatanview.get(position).getJamjadwal());
        kegiatan.setAlamatkegiatan(kegiatanview.get(position).getAlamatkegiatan());
        kegiatan.setKeterangankegiatan(kegiatanview.get(position).getKeterangankegiatan());
        kegiatan.setCatatan(kegiatanview.get(position).getCatatan());
        kegiatan.setPembahasan(kegiatanview.get(position).getPembahasan());
        kegiatan.setHasilpembahasan(kegiatanview.get(position).getHasilpembahasan());
        kegiatan.setJamSelesai(kegiatanview.get(position).getJamSelesai());

        kegiatan.setIdEmpKeg(kegiatanview.get(position).getIdEmpKeg());
        kegiatan.setNameEmpKeg(kegiatanview.get(position).getNameEmpKeg());
        kegiatan.setLvlEmpKeg(kegiatanview.get(position).getLvlEmpKeg());
        kegiatan.setSchemaEmpKeg(kegiatanview.get(position).getSchemaEmpKeg());
        kegiatan.setJmMulai(kegiatanview.get(position).getJmMulai());

        kegiatan.setFotokegiatan(kegiatanview.get(position).getFotokegiatan());
        kegiatan.setFotoKegDua(kegiatanview.get(position).getFotoKegDua());
        kegiatan.setTglSelesai(kegiatanview.get(position).getTglSelesai());
        kegiatan.setLksKeg(kegiatanview.get(position).getLksKeg());
        kegiatan.setPsnJad(kegiatanview.get(position).getPsnJad());
        kegiatan.setNoHp(kegiatanview.get(position).getNoHp());
        kegiatan.setNoKtp(kegiatanview.get(position).getNoKtp());
        kegiatan.setNmCan(kegiatanview.get(position).getNmCan());
        kegiatan.setStsCan(kegiatanview.get(position).getStsCan());


        // Each bind sets a new listener that replaces the old one, so a recycled row never keeps
        // the listener of a previous item.
        holder.lLBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exact text "Selesai" opens DetailKegiatan; "Menunggu", or any other
                // value, even one shown as done above, opens FinishingJadwal.
                if (!holder.status.equals("Selesai")) {
                    Intent i = new Intent(v.getContext(), FinishingJadwal.class);
                    i.putExtra(Config.PARCELABEL, kegiatan);
                    v.getContext().startActivity(i);
                } else {
                    Intent i = new Intent(v.getContext(), DetailKegiatan.class);
                    i.putExtra(Config.PARCELABEL, kegiatan);
                    v.getContext().startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the constructor needs a non-null list.
        return kegiatanview.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * One instance per inflated row: the findViewById lookups run once here, and every later bind
     * reuses the cached views.
     */
    public class Muncul extends RecyclerView.ViewHolder {
        TextView tvJnsKeg,tvClient,tvPembahas,tvTgl,tvBtn;
        String status;
        LinearLayout lLBtn,lLKet;

        public Muncul(View v) {
            super(v);
            tvJnsKeg = v.findViewById(R.id.tv_jns_keg);
            tvClient = v.findViewById(R.id.tv_client);
            tvPembahas = v.findViewById(R.id.tv_pembahasan);
            tvTgl = v.findViewById(R.id.tv_tgl);
            tvBtn = v.findViewById(R.id.tv_btn);
            lLBtn = v.findViewById(R.id.ll_btn);
            lLKet = v.findViewById(R.id.ll_keterangan);
        }
    }
}
