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

    private List<Filebean> filebeanList;
    private Context context;

    public LargeSlideAdapter(Context context, List<Filebean> filebeanList) {
        this.context = context;
        this.filebeanList = filebeanList;
    }

    @Override
    public int getCount() {
        return filebeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.large_slide_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.large_slide_image);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.large_slide_progress);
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
