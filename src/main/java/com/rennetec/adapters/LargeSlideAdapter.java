/*
 * Supplies a ViewPager with one page for each Filebean in the shared list. Each page is inflated
 * from a layout holding an image and a progress bar, and the full-size picture is loaded into it
 * through AppUtils.loadImage. The inflated view is itself the page key: instantiateItem adds it to
 * the container and returns it, destroyItem removes that same object, and isViewFromObject matches
 * by identity. Subclasses choose another layout through the protected constructor and reuse the
 * list and context.
 */
package com.rennetec.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rennetec.beans.Filebean;
import com.rennetec.bigdiscounts.R;
import com.rennetec.utility.AppUtils;

import java.util.List;

/**
 * Pager adapter for SliderActivity: one full-size picture a page.
 */
public class LargeSlideAdapter extends PagerAdapter {

    protected List<Filebean> filebeanList;
    protected Context context;
    private int layout;

    public LargeSlideAdapter(Context context, List<Filebean> filebeanList) {
        this(context, filebeanList, R.layout.large_slide_item);
    }

    /** The layout holds a slide_image and a slide_progress. */
    protected LargeSlideAdapter(Context context, List<Filebean> filebeanList, int layout) {
        this.context = context;
        this.filebeanList = filebeanList;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return filebeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added by hand below; inflating attached would
        // return the container rather than the page.
        View view = LayoutInflater.from(context).inflate(layout, container, false);
        ImageView imageView = view.findViewById(R.id.slide_image);
        ProgressBar progressBar = view.findViewById(R.id.slide_progress);
        AppUtils.loadImage(context, filebeanList.get(position).getOriginalImageURL(), imageView, progressBar);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
