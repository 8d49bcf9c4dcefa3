/*
 * Lists activity entries (ModelKegiatan) in a RecyclerView, one card per entry, with the text
 * fields filled from the model and a set of action buttons chosen by the entry's keterangan value.
 * onCreateViewHolder inflates the row layout, and the Muncul holder caches its child views.
 * onBindViewHolder fills those views, decides which buttons are visible, and wires each button to
 * start an activity carrying a copy of the entry. The list given to the constructor backs every
 * callback, so the caller owns it and controls its contents.
 */
package com.eldatro.permata.permata.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.Activity.DetailKegiatan;
import com.eldatro.permata.permata.Activity.FinishingJadwal;
import com.eldatro.permata.permata.Activity.Old_EditJadwal;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

public class AdapterJadwal extends RecyclerView.Adapter<AdapterJadwal.Muncul> {

    /**
     * Stored by reference, not copied. Binding, copying and getItemCount all read it, so a caller
     * that changes the list must notify the adapter before the rows refresh.
     */
    private ArrayList<ModelKegiatan> kegiatanview;

    public class Muncul extends RecyclerView.ViewHolder {
        /**
         * Holds the keterangan value of the item most recently bound to this holder. It is
         * overwritten on every bind and is read only to choose the buttons.
         */
        String status;
        TextView tvNameKeg,textViewnamaclient,textViewuserclient,textViewtanggal,textViewalamat,textViewjam,textViewketerangan;
        LinearLayout lLBtnMulai, lLBtnSelesai, lLBtnEdit, lLBtnDtl;

        /**
         * Each child view is looked up once per holder, so later binds only set text, visibility
         * and listeners. Every id must exist in the layout inflated by onCreateViewHolder.
         */
        public Muncul(View parent) {
            super(parent);
            tvNameKeg = parent.findViewById(R.id.namakegiatan);
            textViewnamaclient = parent.findViewById(R.id.namaclient);
            textViewuserclient = parent.findViewById(R.id.userclient);
            textViewtanggal = parent.findViewById(R.id.tanggal);
            textViewalamat = parent.findViewById(R.id.alamat);
            textViewjam = parent.findViewById(R.id.jam);
            textViewketerangan = parent.findViewById(R.id.keterangan);
            lLBtnMulai = parent.findViewById(R.id.mulai);
            lLBtnSelesai = parent.findViewById(R.id.selesai);
            lLBtnEdit = parent.findViewById(R.id.editjadwal);
            lLBtnDtl = parent.findViewById(R.id.detail);

        }
    }

    public AdapterJadwal(ArrayList<ModelKegiatan> kegiatanview) {
        this.kegiatanview = kegiatanview;
    }

    @Override
    public AdapterJadwal.Muncul onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_atur_jadwal, null);
        Muncul viewHolder = new Muncul(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Muncul holder,
                                 final int listPosition) {

        holder.tvNameKeg.setText(String.valueOf(kegiatanview.get(listPosition).getNamakegiatan()));
        holder.textViewnamaclient.setText(String.valueOf(kegiatanview.get(listPosition).getNamaclient()));
        holder.textViewuserclient.setText(String.valueOf(kegiatanview.get(listPosition).getUserclient()));
        holder.textViewtanggal.setText(String.valueOf(kegiatanview.get(listPosition).getTanggaljadwal()));
        holder.textViewjam.setText(String.valueOf(kegiatanview.get(listPosition).getJamjadwal()));
        holder.textViewalamat.setText(String.valueOf(kegiatanview.get(listPosition).getAlamatkegiatan()));
        holder.textViewketerangan.setText(String.valueOf(kegiatanview.get(listPosition).getKeterangankegiatan()));

        // The comparison is exact and case-sensitive. "Menunggu" takes the first branch and
        // "Selesai" the second. Any other text, including "selesai" in lower case, falls to the
        // last branch.
        holder.status = kegiatanview.get(listPosition).getKeterangankegiatan();
        boolean isWaiting = holder.status.equals("Menunggu");
        boolean isDone = holder.status.equals("Selesai");

        // Buttons shown depend on the schedule status
        if (isWaiting)
        {
            // Every branch sets all four buttons because holders are reused. Without this, a
            // holder last bound to a finished entry would keep its detail button when rebound to a
            // waiting one.
            holder.lLBtnMulai.setVisibility(View.VISIBLE);
            holder.lLBtnSelesai.setVisibility(View.GONE);
            holder.lLBtnEdit.setVisibility(View.VISIBLE);
            holder.lLBtnDtl.setVisibility(View.GONE);
        } else if (isDone) {
            holder.lLBtnMulai.setVisibility(View.GONE);
            holder.lLBtnSelesai.setVisibility(View.GONE);
            holder.lLBtnEdit.setVisibility(View.GONE);
            holder.lLBtnDtl.setVisibility(View.VISIBLE);
        } else {
            // Any status other than the two above leaves only the finish button visible.
            holder.lLBtnMulai.setVisibility(View.GONE);
            holder.lLBtnSelesai.setVisibility(View.VISIBLE);
            holder.lLBtnEdit.setVisibility(View.GONE);
            holder.lLBtnDtl.setVisibility(View.GONE);
        }

        // A fresh copy of the row's fields, read at bind time and captured by the click listeners
        // below. Only the fields set here travel to the next screen; the rest keep whatever the
        // ModelKegiatan constructor gives them.
        final ModelKegiatan kegiatan = new ModelKegiatan();

        kegiatan.setIdkegiatan(kegiatanview.get(listPosition).getIdkegiatan());
        kegiatan.setNamakegiatan(kegiatanview.get(listPosition).getNamakegiatan());
        kegiatan.setNamaclient(kegiatanview.get(listPosition).getNamaclient());
        kegiatan.setUserclient(kegiatanview.get(listPosition).getUserclient());
        kegiatan.setTanggaljadwal(kegiatanview.get(listPosition).getTanggaljadwal());
        kegiatan.setJamjadwal(kegiatanview.get(listPosition).getJamjadwal());
        kegiatan.setAlamatkegiatan(kegiatanview.get(listPosition).getAlamatkegiatan());
        kegiatan.setLksKeg(kegiatanview.get(listPosition).getLksKeg());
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

        // Start and finish both open FinishingJadwal with the same extra. Which of the two the
        // user can tap depends only on the visibility chosen above.
        holder.lLBtnMulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FinishingJadwal.class);
                // PARCELABEL is the extra key used by all four buttons, so any screen reading the
                // entry has to use that same key.
                intent.putExtra("PARCELABEL", kegiatan);
                v.getContext().startActivity(intent);
            }
        });
        holder.lLBtnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FinishingJadwal.class);
                intent.putExtra("PARCELABEL", kegiatan);
                v.getContext().startActivity(intent);
            }
        });
        holder.lLBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit can be reached only while the status is exactly "Menunggu", because only
                // that branch makes its button visible.
                Intent intent = new Intent(v.getContext(), Old_EditJadwal.class);
                intent.putExtra("PARCELABEL", kegiatan);
                v.getContext().startActivity(intent);
            }
        });
        holder.lLBtnDtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen can be reached only for entries whose status is exactly
                // "Selesai".
                Intent intent = new Intent(v.getContext(), DetailKegiatan.class);
                intent.putExtra("PARCELABEL", kegiatan);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the shared list. An empty list shows no rows, and a
        // null list would fail here.
        return kegiatanview.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
