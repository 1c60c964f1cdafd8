/*
 * Shared base screen that inflates a toolbar layout with a content container, list and map icons,
 * a clickable title and a bottom bar with settings and options tabs. onCreate looks up every view
 * first, then wires the tab handlers and the title handler, which all rely on those lookups. Each
 * tab recolours both tabs' text and icons to mark itself selected, finishes whatever instances the
 * static OptionsActivity and SettingsActivity fields hold, and opens its own screen; the title
 * restarts the app on MapsActivity.
 */
package com.rennetec.bigdiscounts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Suppresses the lint warning for an activity that is not declared in the manifest.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    public ImageView imageView_list = null, imageView_map = null;
    protected TextView textView_toolbar_title;
    protected TextView textView_settings = null;
    protected TextView textView_options = null;
    LinearLayout linearLayout_bottomview;

    FrameLayout frameLayout_container=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        frameLayout_container = findViewById(R.id.container);
        imageView_list = findViewById(R.id.imageview_list_icon);
        imageView_map = findViewById(R.id.imageview_map_icon);
        textView_toolbar_title=findViewById(R.id.toolbar_title);
        textView_settings=findViewById(R.id.textview_settings);
        textView_options=findViewById(R.id.textview_options);
        linearLayout_bottomview=findViewById(R.id.ll_bottom_view);
         /*on click events for settings and options*/
        setupEvents();

        textView_toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseActivity.this, MapsActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, so MapsActivity becomes its
                // only activity and Back does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
    private void setupEvents() {
        textView_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                textView_options.setTextColor(getResources().getColor(R.color.selected_top_menu));
                textView_settings.setTextColor(getResources().getColor(R.color.selected_bottom_menu));
                setTextViewDrawableColor(textView_settings,R.color.selected_bottom_menu);
                setTextViewDrawableColor(textView_options,R.color.selected_top_menu);

                // Finishes whatever instances the static fields hold before starting the new
                // screen, so the tabs do not stack copies of either; each field may be null.
                if(OptionsActivity.optionsActivity!=null)
                    OptionsActivity.optionsActivity.finish();


                if(SettingsActivity.settingsActivity!=null)
                    SettingsActivity.settingsActivity.finish();


                Intent intent = new Intent(BaseActivity.this, SettingsActivity.class);
                // Both tabs start their screens with request code 120, so a returned result cannot
                // be told apart by its code alone.
                startActivityForResult(intent, 120);

            }
        });

        textView_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                textView_settings.setTextColor(getResources().getColor(R.color.selected_top_menu));
                textView_options.setTextColor(getResources().getColor(R.color.selected_bottom_menu));
                setTextViewDrawableColor(textView_settings,R.color.selected_top_menu);
                setTextViewDrawableColor(textView_options,R.color.selected_bottom_menu);

                if(OptionsActivity.optionsActivity!=null)
                    OptionsActivity.optionsActivity.finish();
                if(SettingsActivity.settingsActivity!=null)
                    SettingsActivity.settingsActivity.finish();

                Intent intent = new Intent(BaseActivity.this, OptionsActivity.class);
                startActivityForResult(intent, 120);
            }
        });
    }

    /**
     * color is a colour resource id resolved here, not an ARGB value. getCompoundDrawables returns
     * the left, top, right and bottom slots, and empty slots are null and skipped; SRC_IN keeps
     * each icon's shape and fills its pixels with the colour.
     */
    protected void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
