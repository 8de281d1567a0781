/*
 * Animates a view's layout height linearly by rewriting its LayoutParams height on every frame and
 * requesting layout. setParams must be called before the animation starts, or both heights stay 0.
 */
package org.telvorio.hamile.utilities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private View        view;
    private int startHeight;
    private int deltaHeight;
    public ResizeAnimation(View view) {
        this.view    = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 100 to 300, interpolatedTime 0.5 gives 100 + 200 * 0.5 = 200.
        view.getLayoutParams().height = (int) (startHeight + deltaHeight * interpolatedTime);
        view.requestLayout();
    }

    public void setParams(int heightFrom, int heightTo) {
        this.startHeight = heightFrom;
        this.deltaHeight = heightTo - heightFrom;
    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
