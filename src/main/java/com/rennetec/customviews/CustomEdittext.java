package com.rennetec.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.rennetec.bigdiscounts.R;

/**
 * An EditText drawn in the app font, read once from assets "fonts/" + R.string.sansation_regular.
 */
public class CustomEdittext extends AppCompatEditText {

    private static Typeface typeface = null;

    public CustomEdittext(Context context) {
        super(context);
        init(context);
    }

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.sansation_regular));
        }
        setTypeface(typeface);
    }
}
