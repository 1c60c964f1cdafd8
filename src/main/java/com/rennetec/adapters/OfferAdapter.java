/*
 * Lists discount offers, one row per Offerbean, showing the offer title, shop name, address,
 * contact number, a like count and a picture. onCreateViewHolder inflates single_list_item, and
 * the holder looks up its views once. onBindViewHolder fills them from the offer at that position.
 * Each row's root view carries its position as a string tag. A tap on the row hands that position
 * to OnItemClickedInterface, so the caller can look the offer up in the same list it passed in.
 */
package com.rennetec.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennetec.beans.Filebean;
import com.rennetec.beans.Offerbean;
import com.rennetec.bigdiscounts.R;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.utility.AppUtils;

import java.util.List;

/**
 * Adapter used to show discount offers.
 */


public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyViewHolder> {

    /**
     * Kept by reference and read on each bind and for the count; the caller must notify the
     * adapter after changing it.
     */
    private List<Offerbean> offerbeanList;
    private OnItemClickedInterface onItemClickedInterface = null;
    private Context context = null;

    /**
     * The callback is invoked on every row tap with no null check, so a listener must be supplied.
     */
    public OfferAdapter(Context context, List<Offerbean> offerbeanList, final OnItemClickedInterface onItemClickedInterface) {
        this.offerbeanList = offerbeanList;
        this.context = context;
        this.onItemClickedInterface = onItemClickedInterface;
    }

    public interface OnItemClickedInterface {
        void onItemClicked(int position);
    }

    /**
     * Holds the row's views so they are looked up once per inflated row rather than on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tx_offer_title, customTextView_shop_name, customTextView_contact, customTextView_likes_count;
        TextView customTextView_address;
        public ImageView imageView = null;
        public ProgressBar progressBar = null;
        public View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            tx_offer_title = view.findViewById(R.id.tx_offer_title);
            customTextView_shop_name = view.findViewById(R.id.tx_offer_shop_name);
            customTextView_address = view.findViewById(R.id.tx_offer_shop_address);
            customTextView_contact = view.findViewById(R.id.tx_offer_shop_contact);
            customTextView_likes_count = view.findViewById(R.id.tx_likes_count);
            Typeface.createFromAsset(context.getAssets(), "fonts/"
                    + context.getResources().getString(R.string.sansation_regular));
            imageView = view.findViewById(R.id.imageview_offer);
            progressBar = view.findViewById(R.id.progress);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Offerbean offerbean = offerbeanList.get(position);
        // The position is stored as text and parsed back by the click handler, e.g. position 3 is
        // tagged "3" and reported as 3.
        holder.view.setTag(String.valueOf(position));
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickedInterface.onItemClicked(Integer.parseInt(view.getTag().toString()));
            }
        });

        // A recycled row is cleared first. For a null entry only the click handler is bound.
        holder.tx_offer_title.setText("");
        holder.customTextView_shop_name.setText("");
        holder.customTextView_address.setText("");
        holder.customTextView_contact.setText("");
        if (offerbean != null) {
            if (AppUtils.isvalueNotNull(offerbean.getOffer_name())) {
                holder.tx_offer_title.setText(offerbean.getOffer_name());
            }
            if (AppUtils.isvalueNotNull(offerbean.getShop_name())) {
                holder.customTextView_shop_name.setText(offerbean.getShop_name());
            }
            if (AppUtils.isvalueNotNull(offerbean.getShop_address())) {
                holder.customTextView_address.setText(offerbean.getShop_address());
            }
            if (AppUtils.isvalueNotNull(offerbean.getMobile_no())) {
                holder.customTextView_contact.setText(offerbean.getMobile_no());
            }
            // The count is followed by a space and the likes string, e.g. a count of 12 gives "12
            // " plus that text; a missing count is shown as 0 in the same way.
            if (AppUtils.isvalueNotNull(offerbean.getOffer_likes_count())) {
                holder.customTextView_likes_count.setText(offerbean.getOffer_likes_count()
                        + " " + context.getResources().getString(R.string.likes));
            } else {
                holder.customTextView_likes_count.setText("0"
                        + " " + context.getResources().getString(R.string.likes));
            }
            // The file list must not be null, since its size is read without a check; an empty
            // list shows the no-image placeholder.
            List<Filebean> filebeanList = offerbean.getFilebeanList();
            if (filebeanList.size() == 0) {
                holder.imageView.setImageResource(R.drawable.no_image_available);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            } else {
                // Only the first attached file is checked; if it has no URL, the placeholder is
                // shown instead.
                String url = filebeanList.get(0).getOriginalImageURL();
                if (AppUtils.isvalueNotNull(url)) {
                    // The progress bar is hidden in each image branch, so it is not left visible
                    // on a reused row that gets a picture or placeholder.
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(offerbean.getFileURL()).into(holder.imageView);
                } else {
                    holder.imageView.setImageResource(R.drawable.no_image_available);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return offerbeanList.size();
    }
}
