/*
 * Lists the reviews of a discount, one row per Reviewbean, showing the reviewer's name, the
 * creation date and the review text. Rows come from review_single_item. onBindViewHolder copies
 * each field only when AppUtils.isvalueNotNull accepts it. Rows have no click handling, and the
 * list is read by reference both for binding and for the count.
 */
package com.rennetec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennetec.beans.Reviewbean;
import com.rennetec.bigdiscounts.R;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.utility.AppUtils;

import java.util.List;

/**
 * Adapter used to show reviews of a discount.
 */


public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {

    /**
     * The caller must notify the adapter after changing this list, since it is not copied.
     */
    private List<Reviewbean> reviewbeanList;
    private Context context = null;

    public ReviewAdapter(Context context, List<Reviewbean> reviewbeanList) {
        this.reviewbeanList = reviewbeanList;
        this.context = context;
    }

    public interface OnItemClickedInterface {
        void onItemClicked(int position, int action);
    }

    /**
     * Holds the three text views so they are looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView tx_review_name, tx_review_date, customTextView_description;
        public View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            tx_review_name = view.findViewById(R.id.tx_review_name);
            tx_review_date = view.findViewById(R.id.tx_review_date);
            customTextView_description = view.findViewById(R.id.tx_review_description);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_single_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Reviewbean reviewbean = reviewbeanList.get(position);
        // A recycled row is cleared first, so a null entry or a missing field shows nothing.
        holder.tx_review_name.setText("");
        holder.tx_review_date.setText("");
        holder.customTextView_description.setText("");
        if (reviewbean != null) {
            if (AppUtils.isvalueNotNull(reviewbean.getName())) {
                holder.tx_review_name.setText(reviewbean.getName());

            }
            if (AppUtils.isvalueNotNull(reviewbean.getCreatedat())) {
                // The date is shown as the stored string, with no parsing or formatting.
                holder.tx_review_date.setText(reviewbean.getCreatedat());
            }
            if (AppUtils.isvalueNotNull(reviewbean.getReview())) {
                holder.customTextView_description.setText(reviewbean.getReview());

            }
        }
    }

    @Override
    public int getItemCount() {
        return reviewbeanList.size();
    }
}
