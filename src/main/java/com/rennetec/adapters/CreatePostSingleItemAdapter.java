/*
 * Shows the images attached to a post being created or edited, one row per Filebean, each with a
 * picture and sometimes a delete link. onBindViewHolder reads the caller's list by position, and
 * isEditMode decides how each row is drawn. In edit mode, an item with no local file is shown from
 * its original image URL with an underlined delete link. Any item with a local file is loaded from
 * that file and has no link. Tapping the link hands the row position back through
 * OnItemClickedInterface, and the caller removes the item.
 */
package com.rennetec.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.rennetec.beans.Filebean;
import com.rennetec.bigdiscounts.R;
import com.rennetec.customviews.CustomTextView;
import com.rennetec.utility.AppUtils;

import java.util.List;

/**
 * Adapter used to show added images on the create post layout.
 */

public class CreatePostSingleItemAdapter extends RecyclerView.Adapter<CreatePostSingleItemAdapter.MyViewHolder> {

    /**
     * Kept by reference and read on each bind and for the count, so the caller must notify the
     * adapter after changing it.
     */
    private List<Filebean> filebeanList;
    private OnItemClickedInterface onItemClickedInterface = null;
    private Context context = null;
    /**
     * Fixed at construction; when false, every row is drawn from its local file and no delete link
     * is shown.
     */
    private boolean isEditMode = false;

    public CreatePostSingleItemAdapter(Context context, List<Filebean> filebeanList, final OnItemClickedInterface onItemClickedInterface, boolean isEditMode) {
        this.filebeanList = filebeanList;
        this.onItemClickedInterface = onItemClickedInterface;
        this.context = context;
        this.isEditMode = isEditMode;
    }

    public interface OnItemClickedInterface {
        void onItemClicked(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView = null;
        public ProgressBar progressBar = null;
        public View view;
        CustomTextView customTextView_delete;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            imageView = view.findViewById(R.id.single_post_item_imageview);
            progressBar = view.findViewById(R.id.progress);
            customTextView_delete = view.findViewById(R.id.textview_delete_image);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_item_single_image_upload, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        Filebean filebean = filebeanList.get(position);
        if (isEditMode) {
            if (filebean.getFile() == null) {
                // The position is stored as a string tag so the shared click listener below can
                // parse it back; only these rows get a tag, and only these rows show the link.
                holder.customTextView_delete.setTag(String.valueOf(position));
                holder.customTextView_delete.setVisibility(View.VISIBLE);
                // The underline spans the whole current text, from index 0 to its length, and is
                // reapplied on each bind.
                SpannableString content = new SpannableString(holder.customTextView_delete.getText().toString());
                content.setSpan(new UnderlineSpan(), 0, holder.customTextView_delete.getText().toString().length(), 0);
                holder.customTextView_delete.setText(content);
                // The image is loaded only when a URL is present; else a recycled row's image is cleared.
                if (AppUtils.isvalueNotNull(filebean.getOriginalImageURL())) {
                    AppUtils.loadImage(context, filebean.getOriginalImageURL(), holder.imageView, holder.progressBar);
                } else {
                    Glide.clear(holder.imageView);
                }
            } else {
                holder.customTextView_delete.setVisibility(View.GONE);
                Uri imageUri = Uri.fromFile(filebean.getFile());
                Glide
                        .with(context)
                        .load(imageUri)
                        .into(holder.imageView);
            }

        } else {
            // Outside edit mode every item must carry a local file, since its Uri is built from
            // getFile() with no null check.
            holder.customTextView_delete.setVisibility(View.GONE);
            Uri imageUri = Uri.fromFile(filebean.getFile());
            Glide
                    .with(context)
                    .load(imageUri)
                    .into(holder.imageView);
        }
        // The listener is set on every bind, but the link is visible only on tagged rows, so a tap
        // finds a position tag to parse.
        holder.customTextView_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickedInterface.onItemClicked(Integer.parseInt(view.getTag().toString()));
            }
        });


    }

    @Override
    public int getItemCount() {
        return filebeanList.size();
    }
}
