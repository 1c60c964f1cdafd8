package com.rennetec.bigdiscounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Launcher screen: shows the app name, then opens MapsActivity. Also holds the statics shared by
 * the other screens.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Set by the vendor toolbar title before it opens WelcomeVendorActivity; Back there then
     * returns to the shopper home instead of leaving the app.
     */
    public static boolean isBackFromHeaderTitle = false;
    public static int DELETE_ITEM_SELECTED = -1;
    /**
     * Sub-category ids and names cached per parent category id.
     */
    public static HashMap<String, List<String>> stringListHashMap_subcategoriesIDs = new HashMap<>();
    public static HashMap<String, List<String>> stringListHashMap_subcategoriesNames = new HashMap<>();
    private static final int SPLASH_DELAY = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MapsActivity.class));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
