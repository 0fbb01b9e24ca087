/*
 * A TextSwitcher that fades between its two text children using the app's fade-in and fade-out
 * animations.
 */
package com.evdavik.runes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

public class TextSwitcherMy extends TextSwitcher {


    public TextSwitcherMy(Context context) {
        super(context);
        init(context);
    }

    public TextSwitcherMy(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is fed to this view's own onTouchEvent before the default interception
        // check, so the switcher reacts to gestures that its children still receive.
        onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }


}
