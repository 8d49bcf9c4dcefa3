/*
 * Shows one complaint-reply item per list entry, each row carrying both a sender section and a
 * reply section. onCreateViewHolder inflates the row and the Muncul holder looks up its views
 * once. onBindViewHolder fills both sections from the ModelNotif at that position, then hides one
 * of them by comparing the sender id with the replier id. Images load asynchronously through Glide
 * with the Context given to the constructor.
 */
package com.eldatro.permata.permata.Adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelNotif;
import com.eldatro.permata.permata.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterKomplainReply extends RecyclerView.Adapter<AdapterKomplainReply.Muncul> {

    /**
     * Kept as passed in and not copied here; getItemCount reads its size at call time, so the
     * adapter follows the same list the caller holds.
     */
    private ArrayList<ModelNotif> notifKomp;
    Context context;

    public AdapterKomplainReply(Context context, ArrayList<ModelNotif> notifKomp) {

        this.notifKomp = notifKomp;
        this.context = context;

    }

    @NonNull
    @Override
    public Muncul onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View kom = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_komplain, null);
        return new Muncul(kom);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull final Muncul holder, final int position) {

        // Both sections are filled on every bind even though only one stays visible, so a recycled
        // row that switches sections already has the right text and images.
        holder.tvPeng.setText(notifKomp.get(position).getNmEmpPeng());
        holder.tvTglNtfPeng.setText(Util.viewFormatDate(notifKomp.get(position).getTglRep()));
        Glide.with(context).load(notifKomp.get(position).getPhotoEmpPeng()).into(holder.imgPeng);

        holder.tvNmReply.setText(notifKomp.get(position).getNmEmpRep());
        holder.tvTglNtfReply.setText(Util.viewFormatDate(notifKomp.get(position).getTglRep()));
        Glide.with(context).load(notifKomp.get(position).getPhotoEmpRep()).into(holder.imgPene);
        holder.etDtlReply.setText(notifKomp.get(position).getKomRep());

        Log.d("getReplyKom", "getIdPengirim " + notifKomp.get(position).getIdPengirim());
        Log.d("getReplyKom", "getIdEmpRep " + notifKomp.get(position).getIdEmpRep());

        // Matching ids mean the replier is the original sender, so only the sender block shows;
        // otherwise only the reply block shows. Both branches set both visibilities, which stops a
        // recycled row from keeping the state of its previous item. A null sender id throws
        // NullPointerException at equals.
        if (notifKomp.get(position).getIdPengirim().equals(notifKomp.get(position).getIdEmpRep())) {

            holder.lLPeng.setVisibility(View.VISIBLE);
            holder.lLReply.setVisibility(View.GONE);

        } else {
            holder.lLReply.setVisibility(View.VISIBLE);
            holder.lLPeng.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        return notifKomp.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class Muncul extends RecyclerView.ViewHolder {

        TextView tvPeng, tvTglNtfPeng, tvNmReply, tvTglNtfReply;
        CircleImageView imgPeng, imgPene;
        LinearLayout lLPeng, lLReply;
        EditText etDtlReply;

        /**
         * Views are found once per holder, so binding does no lookups; an id missing from the
         * inflated layout leaves its field null and the matching setter in onBindViewHolder
         * throws.
         */
        public Muncul(@NonNull View itemView) {

            super(itemView);

            tvPeng = itemView.findViewById(R.id.tv_peng);
            tvTglNtfPeng = itemView.findViewById(R.id.tv_tgl_notif_peng);
            tvNmReply = itemView.findViewById(R.id.tv_nm_reply);
            tvTglNtfReply = itemView.findViewById(R.id.tv_tgl_notif_reply);

            imgPeng = itemView.findViewById(R.id.img_peng_kom);
            imgPene = itemView.findViewById(R.id.img_pene_kom);

            lLPeng = itemView.findViewById(R.id.ll_peng_kom);
            lLReply = itemView.findViewById(R.id.ll_reply);

            etDtlReply = itemView.findViewById(R.id.et_dtl_reply);

        }
    }
}
