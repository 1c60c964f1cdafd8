/*
 * Shows a list of offer images full screen in a ViewPager with a circle indicator. It opens at the
 * "pos" extra, with the list coming from the serializable "files" extra. onStart hides every piece
 * of BaseActivity's navigation, leaving only the pager.
 */
package com.rennetec.bigdiscounts;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.CirclePageIndicator;
import com.rennetec.adapters.LargeSlideAdapter;
import com.rennetec.beans.Filebean;

import java.util.ArrayList;
import java.util.List;

/************************************************************************
 * this is the SliderActivity of the app .In this activity we can see
 * the multiple images of offer.
 *
 *************************************************************************/

public class SliderActivity extends BaseActivity {

    /**
     * Static fields are shared by all instances; the page listener updates currentPage, and init
     * sets NUM_PAGES to the list size.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    View view;
    private List<Filebean> imageModelArrayList;
    private ViewPager mPager;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = getLayoutInflater().inflate(R.layout.activity_slider, frameLayout_container);

        imageModelArrayList = new ArrayList<Filebean>();

        Bundle bundle = getIntent().getExtras();

        // Without extras, the list stays empty and the pager starts at position 0.
        if(bundle != null){

            imageModelArrayList = (List<Filebean>) bundle.getSerializable("files");
            position = bundle.getInt("pos");
        }

        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
        imageView_list.setVisibility(View.GONE);
        imageView_map.setVisibility(View.GONE);
        textView_settings.setVisibility(View.GONE);
        textView_options.setVisibility(View.GONE);

        linearLayout_bottomview.setVisibility(View.GONE);
    }

    private void init() {
        mPager = view.findViewById(R.id.pager);
        mPager.setAdapter(new LargeSlideAdapter(SliderActivity.this, imageModelArrayList));
        CirclePageIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // The adapter is set before the current item is chosen, so the position refers to the
        // loaded list.
        mPager.setCurrentItem(position);

        // The radius is 5 density-independent pixels converted to pixels: at density 2.0 it is 10
        // pixels.
        indicator.setRadius(5 * density);
        NUM_PAGES =imageModelArrayList.size();

        // The listener goes on the indicator, because setViewPager makes the indicator the pager's
        // page listener and it passes the events on.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage =position;
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
