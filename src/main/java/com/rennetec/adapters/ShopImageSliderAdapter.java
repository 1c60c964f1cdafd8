package com.rennetec.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.rennetec.beans.Filebean;
import com.rennetec.bigdiscounts.R;
import com.rennetec.bigdiscounts.SliderActivity;
import com.rennetec.utility.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the offer pictures on the shop details screen; a tap opens them full screen.
 */
public class ShopImageSliderAdapter extends PagerAdapter {

    private List<Filebean> filebeanList;
    private Context context;

    public ShopImageSliderAdapter(Context context, List<Filebean> filebeanList) {
        this.context = context;
        this.filebeanList = filebeanList;
    }

    @Override
    public int getCount() {
        return filebeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.slider_image_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.slider_image);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.slider_progress);
        AppUtils.loadImage(context, filebeanList.get(position).getOriginalImageURL(), imageView, progressBar);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SliderActivity.class);
                intent.putExtra("files", new ArrayList<Filebean>(filebeanList));
                intent.putExtra("pos", position);
                context.startActivity(intent);
            }
        });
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
