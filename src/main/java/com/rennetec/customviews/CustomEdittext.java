/*
 * Each of the three constructors runs its superclass constructor and then init, so the field shows
 * the shared app typeface whether it is built from code or inflated from a layout.
 */
package com.rennetec.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An EditText drawn in the app font, as CustomTextView reads it.
 */
public class CustomEdittext extends AppCompatEditText {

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
        // In the layout editor's preview isInEditMode is true, so the default font stays and no
        // asset is read.
        if (!isInEditMode()) {
            setTypeface(CustomTextView.getAppTypeface(context));
        }
    }
}
