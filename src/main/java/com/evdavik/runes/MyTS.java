/*
 * A TextView in the rune font that swaps its text with a fade: changeText stores the new text and
 * plays the fade-out, and onAnimationEnd, on seeing the fade-out finish, sets the stored text and
 * plays the fade-in. The view listens to both of its own animations, and the end of the fade-in
 * triggers nothing.
 */
package com.evdavik.runes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class MyTS extends TextView implements Animation.AnimationListener{


    Animation in;
    Animation out;

    String textToShow;

    public MyTS(Context context) {
        super(context);
        init(context);
    }

    public MyTS(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTS(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MyTS(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context)
    {
        setTypeface(TypeFaces.get(context, 1));

        in = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        out = AnimationUtils.loadAnimation(context, R.anim.fade_out);

        in.setAnimationListener(this);
        out.setAnimationListener(this);

    }

    public void changeText(String textToShow)
    {
        // A call made mid-fade overwrites textToShow and restarts the fade-out, so the text set
        // when the fade-out ends is the latest one passed in.
        this.textToShow = textToShow;
        clearAnimation();
        setAnimation(out);
        startAnimation(out);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(animation.equals(out)) {
            setText(textToShow);
            clearAnimation();
            setAnimation(in);
            startAnimation(in);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
