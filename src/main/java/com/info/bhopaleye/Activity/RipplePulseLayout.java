package com.info.bhopaleye.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * A layout that draws a pulsing ring behind its children (the map pin) once
 * startRippleAnimation() is called.
 */
public class RipplePulseLayout extends FrameLayout {
    private final View ring;

    public RipplePulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#401565C0"));
        circle.setStroke((int) (3 * getResources().getDisplayMetrics().density), Color.parseColor("#1565C0"));
        ring = new View(context);
        ring.setBackground(circle);
        ring.setVisibility(INVISIBLE);
        addView(ring, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startRippleAnimation() {
        ScaleAnimation grow = new ScaleAnimation(0.2f, 1f, 0.2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        grow.setRepeatCount(Animation.INFINITE);
        fade.setRepeatCount(Animation.INFINITE);
        AnimationSet pulse = new AnimationSet(true);
        pulse.addAnimation(grow);
        pulse.addAnimation(fade);
        pulse.setDuration(1500);
        ring.setVisibility(VISIBLE);
        ring.startAnimation(pulse);
    }
}
