package com.rennetec.bigdiscounts;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * Vendor home after login: a greeting, with the post and update buttons of BaseVendorActivity.
 */
public class WelcomeVendorActivity extends BaseVendorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Change status bar color for android 5.x and above
         */
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.vendor_header_bg_color));
        }

        getLayoutInflater().inflate(R.layout.activity_welcome_vendor, frameLayout_container);
    }

    /**
     * When reached through the vendor toolbar title (which cleared the task), Back opens the
     * shopper home instead of leaving the app.
     */
    @Override
    public void onBackPressed() {
        if (SplashActivity.isBackFromHeaderTitle) {
            SplashActivity.isBackFromHeaderTitle = false;
            startActivity(new Intent(WelcomeVendorActivity.this, MapsActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
