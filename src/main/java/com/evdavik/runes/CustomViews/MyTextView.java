/*
 * Sets font 1 from TypeFaces in the attribute constructor that layout inflation uses, so text
 * views declared in XML get it automatically.
 */
package com.evdavik.runes.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evdavik.runes.TypeFaces;

/**
 * Text view drawn in the runes font.
 */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFaces.get(context, 1));
    }
}
