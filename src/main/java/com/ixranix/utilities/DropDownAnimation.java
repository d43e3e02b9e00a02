/*
 * A view animation that slides its view down from one full height above its place into its place.
 * It runs for 200 ms at constant speed and stays at the final position. initialize records the
 * view size and sets the timing, and applyTransformation works out each frame's offset from that
 * height.
 */
package com.ixranix.utilities;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class DropDownAnimation extends Animation {

    Camera camera = new Camera();
    public int width, height;

    public DropDownAnimation() {
        // All three callbacks are empty, so this listener has no effect.
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        this.width = width;
        this.height = height;

        setDuration(200);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.getMatrix(matrix);
        // setTranslate followed by preTranslate gives a net vertical offset of height*t - height.
        // With height 100, the offset is -100 at t=0, -50 at t=0.5 and 0 at t=1.
        matrix.setTranslate(0, height * interpolatedTime);
        matrix.preTranslate(0, -height);
        camera.restore();
    }

}
