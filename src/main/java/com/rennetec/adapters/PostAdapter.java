/*
 * Lists the user's posts, one row per Offerbean, each with a title, description, picture and
 * delete and edit icons. Rows come from post_single_item and are filled in onBindViewHolder from
 * the offer at that position. Both icons carry the row position as a string tag. A tap parses the
 * tag back and calls OnItemClickedInterface with that position and an action code,
 * AppUtils.DELETE_POST or AppUtils.EDIT_POST. One callback thus serves both icons, and the caller
 * decides what to do.
 */
package com.rennetec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennetec.beans.Offerbean;
import com.rennetec.bigdiscounts.R;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.utility.AppUtils;

import java.util.List;

/**
 * Adapter used to show post screen ui.
 */

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.MyViewHolder> {

    /**
     * Kept by reference; the caller's changes show only after the adapter is notified.
     */
    private List<Offerbean> offerbeanList;
    private OnItemClickedInterface onItemClickedInterface = null;
    private Context context = null;

    public PostAdapter(Context context, List<Offerbean> offerbeanList, final OnItemClickedInterface onItemClickedInterface) {
        this.offerbeanList = offerbeanList;
        this.onItemClickedInterface = onItemClickedInterface;
        this.context = context;
    }

    /**
     * position is the adapter position of the tapped row; action tells which icon was tapped.
     */
    public interface OnItemClickedInterface {
        void onItemClicked(int position, int action);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tx_offer_title;
        TextView tx_offer_description;
        public ImageView imageView = null;
        public ImageView imageView_delete_icon, imageView_edit_icon;
        public ProgressBar progressBar = null;
        public View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            tx_offer_title = view.findViewById(R.id.tx_offer_title);
            tx_offer_description = view.findViewById(R.id.tx_offer_description);
            imageView = view.findViewById(R.id.imageview_offer);
            progressBar = view.findViewById(R.id.progress);
            imageView_delete_icon = view.findViewById(R.id.imageview_delete_icon);
            imageView_edit_icon = view.findViewById(R.id.imageview_edit_icon);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_single_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Offerbean offerbean = offerbeanList.get(position);
        // Tags and listeners are reset on each bind, so a reused row reports its current position,
        // not the one it was first bound to.
        holder.imageView_delete_icon.setTag(String.valueOf(position));
        holder.imageView_delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is invoked with no null check, so a listener must be supplied when
                // the adapter is built.
                onItemClickedInterface.onItemClicked(Integer.parseInt(view.getTag().toString()), AppUtils.DELETE_POST);
            }
        });

        holder.imageView_edit_icon.setTag(String.valueOf(position));
        holder.imageView_edit_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickedInterface.onItemClicked(Integer.parseInt(view.getTag().toString()), AppUtils.EDIT_POST);
            }
        });

        // A recycled row is cleared first. For a null entry only the icon handlers are bound.
        holder.tx_offer_title.setText("");
        holder.tx_offer_description.setText("");
        if (offerbean != null) {
            if (AppUtils.isvalueNotNull(offerbean.getOffer_name())) {
                holder.tx_offer_title.setText(offerbean.getOffer_name());
            }
            if (AppUtils.isvalueNotNull(offerbean.getOffer_description())) {
                holder.tx_offer_description.setText(offerbean.getOffer_description());
            }
            // The picture comes from the offer's own file URL, which is logged before loading;
            // without a URL the no-image placeholder is shown. The progress bar is hidden in both
            // cases.
            if (AppUtils.isvalueNotNull(offerbean.getFileURL())) {
                holder.progressBar.setVisibility(View.GONE);
                AppUtils.printLogs("ImageURL" + offerbean.getFileURL());
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(offerbean.getFileURL()).into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.no_image_available);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return offerbeanList.size();
    }
}
