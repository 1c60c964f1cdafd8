/*
 * Reuses the large-slide paging with the smaller slider_image_item layout and makes each page open
 * SliderActivity on a tap. The tap passes the whole picture list and the tapped page's index.
 */
package com.rennetec.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rennetec.beans.Filebean;
import com.rennetec.bigdiscounts.R;
import com.rennetec.bigdiscounts.SliderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the offer pictures on the shop details screen; a tap opens them full screen.
 */
public class ShopImageSliderAdapter extends LargeSlideAdapter {

    public ShopImageSliderAdapter(Context context, List<Filebean> filebeanList) {
        super(context, filebeanList, R.layout.slider_image_item);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = (View) super.instantiateItem(container, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SliderActivity.class);
                // Copied into an ArrayList so the extra goes as a Serializable list whatever List
                // type was passed in; SliderActivity reads it under "files" and the start page
                // under "pos".
                intent.putExtra("files", new ArrayList<Filebean>(filebeanList));
                intent.putExtra("pos", position);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
