/*
 * Draws a filled circle with a 3 dp rim behind the layout's children. Once started, the circle
 * scales from a fifth of the layout's size to full size while fading out, and repeats without end.
 * The ring is added in the constructor at index 0, so it sits under every child inflated after it.
 * It stays invisible until startRippleAnimation.
 */
package com.info.bhopaleye.Activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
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
        // The stroke width is 3 dp converted to pixels by the screen density, for example 3 × 3.0
        // = 9 px on a density-3 screen.
        circle.setStroke((int) (3 * getResources().getDisplayMetrics().density), Color.parseColor("#1565C0"));
        ring = new View(context);
        ring.setBackground(circle);
        ring.setVisibility(INVISIBLE);
        addView(ring, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void startRippleAnimation() {
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(ring,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.2f, 1f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        // One pulse lasts 1500 ms; with the default restart mode each repeat jumps back to 0.2
        // scale and full opacity.
        pulse.setDuration(1500);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        ring.setVisibility(VISIBLE);
        pulse.start();
    }
}
