/*
 * Sets font 1 from TypeFaces in the constructor that layout inflation calls, so buttons declared
 * in XML get it without extra code.
 */
package com.evdavik.runes.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.evdavik.runes.TypeFaces;

/**
 * Button drawn in the runes font.
 */
public class MyButton extends Button {

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFaces.get(context, 1));
    }
}
