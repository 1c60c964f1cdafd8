/*
 * Shared base screen for the vendor side: it inflates a toolbar layout with a content container
 * and two tabs, then wires the tabs and the title. Each tab finishes the instance held in its
 * target activity's static field before starting a fresh one, and the title restarts the app on
 * WelcomeVendorActivity after setting a static flag on SplashActivity.
 */
package com.rennetec.bigdiscounts;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseVendorActivity extends AppCompatActivity {
    public ImageView imageView_list = null, imageView_map = null;
    protected TextView textView_toolbar_title;
    ActivityManager activityManager = null;
    protected TextView textview_post_new_item = null;
    protected TextView textview_update_items = null;

    FrameLayout frameLayout_container=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        frameLayout_container = findViewById(R.id.container);
        activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        textview_post_new_item=findViewById(R.id.textview_post_new_item);
        textview_update_items=findViewById(R.id.textview_update_items);
        textView_toolbar_title=findViewById(R.id.toolbar_title);
        // These listeners dereference the views found above, so the layout must contain each id,
        // or onCreate fails with a NullPointerException.
        textview_post_new_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                openCreatePost();
            }
        });

        textview_update_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(VendorPostListingActivity.vendorPostListingActivity!=null)
                    VendorPostListingActivity.vendorPostListingActivity.finish();
                Intent i = new Intent(BaseVendorActivity.this, VendorPostListingActivity.class);
                startActivity(i);
            }
        });


        textView_toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseVendorActivity.this, WelcomeVendorActivity.class);
                // Clears the current task so WelcomeVendorActivity becomes its only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Set before startActivity so the flag is already true when the new task's
                // activity starts.
                SplashActivity.isBackFromHeaderTitle=true;
                startActivity(intent);
            }
        });
    }

    private void openCreatePost()
    {

        // Closes any instance the static field holds so the new create screen replaces it; the
        // field may be null.
        if(VendorCreatePostActivity.vendorCreatePostActivity!=null)
            VendorCreatePostActivity.vendorCreatePostActivity.finish();
        Intent intent = new Intent(BaseVendorActivity.this, VendorCreatePostActivity.class);
        startActivity(intent);

    }


}
