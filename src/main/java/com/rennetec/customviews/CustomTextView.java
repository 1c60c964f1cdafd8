/*
 * Each constructor calls init, which sets the app typeface unless the view is in the layout
 * editor. The typeface is read from assets on first use and kept in a static field, so every later
 * CustomTextView and CustomEdittext in the process reuses it.
 */
package com.rennetec.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.rennetec.bigdiscounts.R;

/**
 * A TextView drawn in the app font, read once from assets "fonts/" + R.string.sansation_regular.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * Null until the first getAppTypeface call; it is static, so it is shared by all instances and
     * outlives any one Context.
     */
    private static Typeface typeface = null;

    public CustomTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            setTypeface(getAppTypeface(context));
        }
    }

    /**
     * The app font, shared with CustomEdittext.
     */
    static Typeface getAppTypeface(Context context) {
        // Only the first call reads the asset file; every later call returns the cached font.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.sansation_regular));
        }
        return typeface;
    }
}
