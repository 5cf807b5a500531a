// Stand-in for the Android-ViewBadger library (not served here): a small red TextView laid over a corner of its target view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public static final int POSITION_TOP_RIGHT = 2;

    private final View mTarget;
    private int mPosition = POSITION_TOP_RIGHT;
    private int mMarginHorizontal;
    private int mMarginVertical;

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        attachToTarget();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mMarginHorizontal = horizontal;
        mMarginVertical = vertical;
        applyLayout();
    }

    public void setBadgePosition(int position) {
        mPosition = position;
        applyLayout();
    }

    public void show() {
        attachToTarget();
        applyLayout();
        setVisibility(VISIBLE);
    }

    // Puts the target and the badge together in a frame that takes the target's place.
    private void attachToTarget() {
        if (getParent() != null || mTarget == null) {
            return;
        }
        ViewParent parent = mTarget.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(mTarget);
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        group.removeView(mTarget);
        FrameLayout container = new FrameLayout(getContext());
        group.addView(container, index, params);
        container.addView(mTarget, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void applyLayout() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // only the top-right corner is used by this app
        params.gravity = mPosition == POSITION_TOP_RIGHT ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT;
        params.setMargins(mMarginHorizontal, mMarginVertical, mMarginHorizontal, mMarginVertical);
        setLayoutParams(params);
    }
}
